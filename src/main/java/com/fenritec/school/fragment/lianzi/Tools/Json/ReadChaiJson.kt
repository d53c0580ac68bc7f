/*
 * Loads the book JSON from app assets and caches the parsed Book in globalBook. The asset name
 * comes from preferences: grade_chai gives a grade key, and that key gives the file name.
 * needStudyChapter is shared mutable state that SchoolBasFragment clears and refills.
 */
package com.fenritec.school.fragment.lianzi.Tools.Json

import android.content.Context

import com.google.gson.Gson
import com.fenritec.common.utils.SPUtils
import com.fenritec.common.utils.ZDLog

import java.io.BufferedReader
import java.io.InputStreamReader

/**
 * 读取拆词Json文件
 */

object ReadChaiJson {

    val mTag = "readChaiJson"

    var globalBook: Book? = null
    /**
     * Chapters of the current level, filled by SchoolBasFragment.setupViews.
     */
    var needStudyChapter = mutableListOf<Chapter>()

    var bookName: String? = null

    fun readJson(context: Context?):Book? {
        val grade = SPUtils.getInstance().getString("grade_chai", "小一.上册.第一部分")

        ZDLog.e(mTag, "grade =$grade")

        val spBookName = SPUtils.getInstance().getString(grade, "grade_1_1_0chai.json")
        // Returns the cached book only while the preference still names the same asset; a changed
        // grade forces a reload.
        if (globalBook != null && bookName == spBookName){
            return globalBook
        }else{
            ZDLog.e(mTag, "spBookNamess =$spBookName")
            ZDLog.e(mTag, "bookNamess =$bookName")
            bookName = spBookName
        }

        val manager = context?.applicationContext?.assets


        // A null context leaves the stream null, so the parse step gets no asset to read.
        val inputStream = bookName?.let { manager?.open(it) }
        val string = BufferedReader(InputStreamReader(inputStream)).use { it.readText() }
        // Replaces the cache with the newly parsed book, which the next call can reuse.
        globalBook = Gson().fromJson(string,Book::class.java)
        return globalBook
    }

}
