/*
 * Stand-in for the app's video storage (not to be had here): the write-characters videos
 * (media.example/res/xuexiehanzi/<name>.mp4) and the daily pictograph videos
 * (api.videoschool.example/res/daily/<name>.mp4). It holds the videos named below, each a small
 * placeholder MP4 (an "ftyp" box only); any other name is 404.
 */
package com.fenritec.standin;

import java.util.Set;

public final class Videos {
    private static final byte[] PLACEHOLDER = {0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm'};

    private Videos() {
    }

    public static void register(StandInServer s) {
        s.route("/res/xuexiehanzi/", held("把", "爸", "白", "百", "半", "包", "杯", "北"));
        s.route("/res/daily/", held("采", "日", "月", "山", "水"));
    }

    private static StandInServer.Route held(String... names) {
        Set<String> files = Set.of(names);
        return exchange -> {
            String path = exchange.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (name.endsWith(".mp4") && files.contains(name.substring(0, name.length() - 4))) {
                StandInServer.sendFile(exchange, "video/mp4", PLACEHOLDER);
            } else {
                StandInServer.send(exchange, 404, "text/plain", new byte[0]);
            }
        };
    }
}
