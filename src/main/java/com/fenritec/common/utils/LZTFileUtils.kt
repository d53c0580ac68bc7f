package com.fenritec.common.utils

import com.fenritec.common.base.BaseApplication
import com.liulishuo.filedownloader.util.FileDownloadUtils
import java.io.File

/**
 * Where downloads land and where their unzipped files are read from. A chapter directory's zip
 * unzips into schoolWorkFileParentPath/<its name>, a folder per grade volume.
 */
object LZTFileUtils {

    /** The unzipped files of the chosen volume (SP grade_all). */
    val schoolWorkFileParentPath: String
        get() {
            // Falls back to DownMap.path when grade_all has no entry; a trailing '/' is dropped so
            // it is one folder name.
            val volume = (DownMap.map[SPUtils.getInstance().getString("grade_all")] ?: DownMap.path).trimEnd('/')
            val dir = File(BaseApplication.getContext().filesDir, "lztSchool" + File.separator + volume)
            // Creates the folder on every read, so callers can write into it at once.
            dir.mkdirs()
            return dir.absolutePath
        }

    /** The folder a downloaded zip unzips into: its name without extension under the volume's folder. */
    fun getSchoolWorkFileName(url: String): String {
        // e.g. ".../ch1.zip" gives schoolWorkFileParentPath + "/ch1".
        return schoolWorkFileParentPath + File.separator + url.substringAfterLast("/").substringBeforeLast(".")
    }

    /** Where the downloader stores the file at url. */
    fun getSchoolDownloadPath(url: String): String {
        return FileDownloadUtils.getDefaultSaveRootPath() + File.separator + url.substringAfterLast("/")
    }

    /** The folder the zip at url unzips into when it is not a chapter download. */
    fun getRootAbsoluteDir(url: String): String {
        // e.g. ".../a.zip" gives filesDir + "/a.zipunZip_1"; the extension stays in the name.
        return BaseApplication.getContext().filesDir.absolutePath + File.separator + url.substringAfterLast("/") + "unZip_1"
    }

    /** The file name of the wordIndex-th recording of the word at url. */
    fun parseWordName(url: String, wordIndex: Int): String {
        // e.g. (".../ni.mp3", 2) gives "ni_2".
        return url.substringAfterLast("/").substringBeforeLast(".") + "_" + wordIndex
    }

    /** The file or folder exists, and a folder holds no empty or broken (at most 5 bytes) file. */
    fun hasFile(path: String): Boolean {
        val file = File(path)
        if (!file.exists()) {
            return false
        }
        // An empty folder counts as present. listFiles() is null when the folder cannot be read.
        return !file.isDirectory || file.listFiles()!!.none { it.length() <= 5 }
    }
}
