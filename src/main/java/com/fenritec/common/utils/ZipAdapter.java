/*
 * Picks the unzip implementation by platform level. Android 7.0 (N) and later use ZipUtils, and
 * older releases use zip4j. Failures from either propagate as exceptions, and the array of
 * extracted files from zip4j is discarded here.
 */
package com.fenritec.common.utils;

import android.os.Build;
import android.util.Log;

import java.io.IOException;

import net.lingala.zip4j.exception.ZipException;

public class ZipAdapter {

    private static String TAG = ZipAdapter.class.getName();

    /**
     * 解压文件
     * @param zipFilePath 待解压文件路径
     * @param destDirPath 解压目的地路径
     */
    public static void unzipFile(final String zipFilePath, final String destDirPath) throws IOException, ZipException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Log.i(TAG, "VERSION.SDK_INT >zipFile =" + zipFilePath + "destPat" + destDirPath);
            ZipUtils.unzipFile(zipFilePath, destDirPath);
        } else {
            // A null password is passed because Zip4jUtils.unzip never reads that argument.
            Zip4jUtils.unzip(zipFilePath, destDirPath, null);
            Log.i(TAG, "zipFile =" + zipFilePath + "destPat" +destDirPath);
        }

    }

}
