/*
 * Stand-in for the app's word audio server of the character-splitting (拆字) games: each word of
 * the chai books in src/main/assets is served at res/iteracy/shiziNozip/<encodeSafe(dictionary)>/
 * <encodeSafe(wordPath)>, as lianzi/SchoolBasFragment asks, as a short WAV made here.
 */
package com.fenritec.standin;

import com.fenritec.component.utils.DesCrypJsonFile;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public final class LianziAudio {
    private static final String PREFIX = "/res/iteracy/shiziNozip/";
    private static Map<String, String> words;

    private LianziAudio() {
    }

    public static void register(StandInServer s) {
        s.route(PREFIX, ex -> {
            String word = words().get(ex.getRequestURI().getPath().substring(PREFIX.length()));
            if (word == null) {
                StandInServer.send(ex, 404, "text/plain", "no such word".getBytes(StandardCharsets.UTF_8));
            } else {
                StandInServer.sendFile(ex, "audio/wav", wav(word.hashCode()));
            }
        });
    }

    /** "<encodeSafe(dictionary)>/<encodeSafe(wordPath)>" to the word, for every word of every chai book. */
    private static synchronized Map<String, String> words() throws IOException {
        if (words == null) {
            Map<String, String> m = new HashMap<>();
            DesCrypJsonFile des = new DesCrypJsonFile("xiyoU520", "UTF-8");
            for (File f : new File("src/main/assets").listFiles((d, n) -> n.endsWith("chai.json"))) {
                String json = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                for (JsonElement unit : JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("unitlists")) {
                    for (JsonElement chapter : unit.getAsJsonObject().getAsJsonArray("chapterlist")) {
                        for (JsonElement w : chapter.getAsJsonObject().getAsJsonArray("newWordList")) {
                            String dict = w.getAsJsonObject().get("dictionary").getAsString();
                            String path = w.getAsJsonObject().get("wordPath").getAsString();
                            m.put(des.encodeSafe(dict) + "/" + des.encodeSafe(path), path);
                        }
                    }
                }
            }
            words = m;
        }
        return words;
    }

    /** A tenth of a second of 8 kHz 8-bit mono square wave, its pitch from the seed. */
    private static byte[] wav(int seed) {
        int n = 800, period = 8 + Math.floorMod(seed, 24);
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
        for (int i = 0; i < n; i++) {
            b.put((byte) (i % period < period / 2 ? 0x60 : 0xA0));
        }
        return b.array();
    }
}
