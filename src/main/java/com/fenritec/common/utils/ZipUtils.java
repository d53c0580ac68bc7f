/*
 * Extracts a zip archive into a folder. Each entry's path is checked against the canonical target
 * before writing. Folders are created as needed and file entries are copied in 8 KB chunks.
 * Entries extracted before a failing one stay on disk.
 */
package com.fenritec.common.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Unzips with java.util.zip. */
public class ZipUtils {
    /** Extracts every entry of the zip below destDirPath; an entry that would land outside it fails. */
    public static void unzipFile(String zipFilePath, String destDirPath) throws IOException {
        File destDir = new File(destDirPath);
        // The trailing separator keeps a sibling such as /data/out2 from passing a check against
        // /data/out.
        String destCanonical = destDir.getCanonicalPath() + File.separator;
        try (ZipFile zip = new ZipFile(zipFilePath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(destDir, entry.getName());
                // Canonical paths resolve .. parts, so an entry named ../x lands outside the
                // target and fails here.
                if (!out.getCanonicalPath().startsWith(destCanonical)) {
                    throw new IOException("zip entry outside the target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // A zip can list a file before its folder, or never list the folder at all, so the
                // parent is created first.
                out.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    // read() returns -1 at the end of the entry, which ends the loop.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
