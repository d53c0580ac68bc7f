/*
 * Stand-in for the app's word-file server: for /res/iteracy/schoolOneToFourEVERY/<volume>/<name>.zip
 * it answers the zip of the book directory whose DES-encoded name is <name>, made from the books in
 * src/main/assets: for every word of that directory in the volume's books, <encoded word>.so (a
 * two-frame GIF of one solid shape) and .so1 (a short WAV tone). Any other name answers 404.
 * setFailing(true) makes every request fail (503) until set back, as a dropped network would.
 */
package com.fenritec.standin;

import com.fenritec.common.utils.DownMap;
import com.fenritec.component.utils.DesCrypJsonFile;
import com.fenritec.school.wordPathEntity.Book;
import com.fenritec.school.wordPathEntity.CUnit;
import com.fenritec.school.wordPathEntity.CWordInfo;
import com.fenritec.school.wordPathEntity.Chapter;
import com.google.gson.Gson;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public final class WordFiles {
    static final String PREFIX = "/res/iteracy/schoolOneToFourEVERY/";
    private static volatile boolean failing;

    private WordFiles() {
    }

    public static void register(StandInServer s) {
        s.route(PREFIX, ex -> {
            String name = ex.getRequestURI().getPath().substring(PREFIX.length());
            byte[] zip = failing || !name.endsWith(".zip") ? null : zip(name.substring(0, name.length() - 4));
            if (failing) {
                StandInServer.send(ex, 503, "text/plain", new byte[0]);
            } else if (zip == null) {
                StandInServer.send(ex, 404, "text/plain", new byte[0]);
            } else {
                StandInServer.sendFile(ex, "application/zip", zip);
            }
        });
    }

    /** Test control: while failing, every word-file request answers 503. */
    public static void setFailing(boolean failing) {
        WordFiles.failing = failing;
    }

    /** The zip for "<volume>/<encoded directory>", or null when no book of that volume has it. */
    static byte[] zip(String volumeAndName) throws IOException {
        DesCrypJsonFile des = new DesCrypJsonFile("xiyoU520", "UTF-8");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int words = 0;
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (File f : new File("src/main/assets").listFiles((d, n) -> n.matches("grade_.*\\d\\.json"))) {
                Book book = new Gson().fromJson(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8), Book.class);
                String volume = DownMap.map.get(book.getBookName().replaceFirst("[^.]*$", "必会字词"));
                for (CUnit unit : book.getUnitlists()) {
                    for (Chapter chapter : unit.getChapterlist()) {
                        for (CWordInfo w : chapter.getGroupWords()) {
                            if (volumeAndName.equals(volume + des.encodeSafe(w.getDictionary()))) {
                                String file = des.encodeSafe(w.getWordFileName());
                                zip.putNextEntry(new ZipEntry(file + ".so"));
                                zip.write(gif(new Color(w.getWordName().hashCode() | 0xff000000)));
                                zip.putNextEntry(new ZipEntry(file + ".so1"));
                                zip.write(wav());
                                words++;
                            }
                        }
                    }
                }
            }
        }
        return words == 0 ? null : bytes.toByteArray();
    }

    /** Two 64x64 frames: a disc of the word's colour, then the same disc darker. */
    private static byte[] gif(Color color) throws IOException {
        ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ImageOutputStream ios = ImageIO.createImageOutputStream(out)) {
            writer.setOutput(ios);
            writer.prepareWriteSequence(null);
            for (Color c : new Color[]{color, color.darker()}) {
                BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = img.createGraphics();
                g.setColor(Color.WHITE);
                g.fillRect(0, 0, 64, 64);
                g.setColor(c);
                g.fillOval(8, 8, 48, 48);
                g.dispose();
                writer.writeToSequence(new IIOImage(img, null, null), null);
            }
            writer.endWriteSequence();
        }
        return out.toByteArray();
    }

    /** A tenth of a second of a 440 Hz tone, 8 kHz 8-bit mono PCM. */
    private static byte[] wav() {
        int n = 800;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        for (int i = 0; i < n; i++) {
            b.put((byte) (128 + 40 * Math.sin(2 * Math.PI * 440 * i / 8000)));
        }
        return b.array();
    }
}
