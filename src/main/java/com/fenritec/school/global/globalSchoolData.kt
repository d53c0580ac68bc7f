/*
 * Holds the process-wide loaded Book and the chapters queued for study. readJson picks the book
 * file name stored in preferences for the saved grade, then parses that asset with Gson and caches
 * it, so repeated calls for the same file reuse the parsed Book.
 */
package com.fenritec.school.global

import android.content.Context
import com.google.gson.Gson
import com.fenritec.common.utils.SPUtils
import com.fenritec.common.utils.ZDLog
import com.fenritec.school.wordPathEntity.Book
import com.fenritec.school.wordPathEntity.Chapter
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader

object globalSchoolData {
    val mTag = "globalSchoolData"

    var globalBook: Book? = null

    var bookName: String? = null
    /**
     * CharpterBeanList reads the first element to find its chapter, so this list must be non-empty
     * before that call.
     */
    var needStudyChapter :MutableList<Chapter> = mutableListOf()

    fun readJson(context: Context?): Book? {
        var grade = SPUtils.getInstance().getString("grade")
        ZDLog.e(mTag, "grade =" + grade)
        // The grade value is itself the preference key for the file name; with no entry, the fixed
        // default file name is used.
        var spBookName = SPUtils.getInstance().getString(grade, "grade_1_1_0.json")
        // Reuses the cache only when a book is loaded and the stored file name is unchanged; a
        // different grade gives a different spBookName and forces a reparse.
        if (globalBook != null && bookName == spBookName) {
            ZDLog.e(mTag, "spBookName =" + globalBook)
            return globalBook
        }
        ZDLog.e(mTag, "spBookName =" + spBookName)
        ZDLog.e(mTag, "bookName =" + bookName + "u")
        bookName = spBookName

        var assetManager = context?.getAssets()
        var inputStream: InputStream? = null
        if (bookName != null && assetManager != null) {
            inputStream = assetManager!!.open(bookName!!)
        }
        val content = BufferedReader(InputStreamReader(inputStream)).use { it.readText() }
        globalBook = Gson().fromJson<Book>(content, Book::class.java)
        ZDLog.e(mTag, "spBookName =" + globalBook)
        return globalBook
    }


}
