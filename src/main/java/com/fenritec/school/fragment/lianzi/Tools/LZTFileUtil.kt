/*
 * Builds the local paths for downloaded and unpacked school files and checks whether they are
 * usable. Unit paths are laid out as filesDir/lztSchool/<book>/unit_<n>/<name>, where name is the
 * last URL segment without its extension. Unpacked package roots sit directly under filesDir. The
 * unit path helpers create the unit folder when it is missing.
 */
package com.fenritec.school.fragment.lianzi.Tools

import com.liulishuo.filedownloader.util.FileDownloadUtils
import com.fenritec.common.base.BaseApplication
import com.fenritec.common.utils.ZDLog

import java.io.File

/**
 * 文件管理类
 */

object LZTFileUtil {

    private var mTag ="LZTFileUtils"

    /**
     * 是否存在解压后的文件包
     */
    fun hasUnZipPackage(filePath: String): Boolean {
        return File(getRootAbsoluteDir(filePath)).exists()
    }

    // 先看文件夹是否存在，再看其中是否有不超过5字节的文件。
    fun hasFile(filePath: String): Boolean {
        val file = File(filePath)
        var isExist = file.exists()
        ZDLog.d("hasFile","filePath =$filePath")
            if (isExist && file.isDirectory) {
                var f: File
                for (s in File(filePath).listFiles()) {
                    f = s
                    if (f.length() <= 5) {
                        ZDLog.d(mTag,"YES isDirectory f size ==0  =${f.name}length = ${f.length()}")
                        return false
                    }
                }
                return isExist
            }
        return isExist
    }



    fun getRootAbsoluteDir(url: String):String {
        // Takes the text after the last slash, so a URL ending in /book.zip gives book.zip and the
        // result is filesDir/book.zipunZip_1.
        val bookName: String  =  url.split("/").run { this.last() }
        return lztRoot().absolutePath +File.separator+ reName(bookName,1)
    }

    /**
     * 获取 unit 文件
     */
    fun getSchoolWorkFileName(url:String,unit:Int,book:String):String{
        val file = File(BaseApplication.getContext().filesDir.absolutePath + File.separator+"lztSchool"+File.separator + book + File.separator + "unit_"+unit.toString())

        ZDLog.d(mTag,file.toString() + "ssssssssssss")
        ZDLog.d(mTag,FileDownloadUtils.getDefaultSaveRootPath() + "")


        if (!file.exists()) {
            file.mkdir()
        }
        // For .../a/b.mp3 with unit 2 and book x.json, this gives
        // filesDir/lztSchool/x.json/unit_2/b; a name with no dot is kept whole.
        val fileName: String  =  url.split("/").run { this.last() }.substringBeforeLast(".")
        return file.absolutePath+File.separator+fileName
    }

    /**
     * 获取 unit 文件
     */
    fun getSchoolWorkFileParentPath(unit:Int,book:String):String{
        val file = File(BaseApplication.getContext().filesDir.absolutePath + File.separator+"lztSchool"+File.separator + book + File.separator + "unit_"+unit.toString())
        if (!file.exists()) {
            file.mkdir()
        }
        return file.absolutePath
    }

    fun getDownloadPath(url:String):String{
        val name = url.split("/").last()
        // Joins FileDownloader's default save root with the URL's last segment.
        return FileDownloadUtils.getDefaultSaveRootPath()+ File.separator + name
    }

    /**
     * 解压后文件名
     * @param bookName 文件名
     * @param version 版本号
     * @return 例:test --》testunZip_1
     */
    private fun reName(bookName:String,version:Int):String {
        return "${bookName}unZip_"+version
    }

    /**
     *获取 包解压后一级目录
     */
    private fun lztRoot():File{
        // Resolves to the app's filesDir and creates it if it does not exist.
        val file = File(BaseApplication.getContext().filesDir.absolutePath + File.separator+"")
        if (!file.exists()) {
            file.mkdir()
        }
        return file
    }

}
