/*
 * Returns the slice of data.json words for the first chapter queued in globalSchoolData. It caches
 * that slice in wordList and stores the chapter's word count in number.
 */
package com.fenritec.school.utils

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fenritec.school.global.globalSchoolData
import java.io.BufferedReader
import java.io.InputStreamReader

object CharpterBeanList {
    var wordList: List<WordBean>? = null
    val fileName = "data.json"
    var number :Int? = null
    //从json文件中读取数据
    fun readJson(context: Context): List<WordBean>? {
        var words = GetCharpterWords()
        val (_, chapter) = globalSchoolData.needStudyChapter[0]
        var charpNum: Int = 0
        // 章节编号取自名称开头的一位或两位数字
        for (c in chapter!!) {
            val cString = c[0].toString()
            charpNum = if (c[1] in '0'..'9') "${c[0]}${c[1]}".toInt() else cString.toInt()
        }
        val listWordString = words.getWords()
        number = listWordString.size
        if (wordList.isNullOrEmpty()) {
            val inputStream = context.assets.open(fileName)
            val content = BufferedReader(InputStreamReader(inputStream)).use { it.readText() }
            //使用TypeToken将json文件里的数据转换为List<WordBean>类型
            val type = object : TypeToken<List<WordBean>>() {}.type
            val allWords = Gson().fromJson<List<WordBean>>(content, type)
            // Chapter n starts at index (n-1)*5, so chapter 3 starts at 10, and the slice takes as
            // many entries as getWords() returned.
            val start = (charpNum - 1) * 5
            val listWordBean = allWords.subList(start,start+listWordString.size)
            wordList = listWordBean
            return listWordBean
        } else {
            // Once filled, the cached slice is returned without recomputing it from the current
            // chapter.
            return wordList
        }
    }

}
