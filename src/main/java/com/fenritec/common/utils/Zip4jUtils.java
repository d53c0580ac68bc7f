/*
 * Extracts an entire zip archive with zip4j and returns the regular files it wrote. The list is
 * built from the archive's entry headers, not by scanning the destination folder.
 */
package com.fenritec.common.utils;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

public class Zip4jUtils {


    private static String TAG = "Zip4jUtils";

    /**
     * 解压文件
     * @param unzipFilePath 待解压文件路径
     * @param destPath 解压目的地路径
     * @param password 解压密码（未使用）
     * @return 解压出的文件
     */
    public static File[] unzip(String unzipFilePath, String destPath,String password) throws ZipException {
        ZipFile zipFile = new ZipFile(new File(unzipFilePath));
        // Checking validity first makes a corrupt or missing archive fail with a ZipException
        // before anything is written.
        if (!zipFile.isValidZipFile()) {
            throw new ZipException("Invalid zip files, it may be damaged");
        }
        File destDir = new File(destPath);
        if (destDir.isDirectory() && !destDir.exists()) {
            destDir.mkdir();
        }
        zipFile.extractAll(destPath);
        Log.d(TAG, "destPath=" + destPath + "zipFilePath =" + unzipFilePath);

        List<FileHeader> fileHeaders = zipFile.getFileHeaders();

        List<File> extractFile = new ArrayList<>();

        // Directory entries are skipped, so an archive holding only folders yields an empty array.
        // Nested entries keep their relative path, so a/b.txt becomes destPath/a/b.txt.
        for (FileHeader fileHeader : fileHeaders) {
            if (!fileHeader.isDirectory()) {
                extractFile.add(new File(destDir, fileHeader.getFileName()));
            }
        }

        // An array sized to the list lets toArray fill it in place.
        File[] extractFiles = new File[extractFile.size()];
        extractFile.toArray(extractFiles);
        return extractFiles;
    }
}
