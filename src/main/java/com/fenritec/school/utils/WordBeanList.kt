/*
 * Loads the full word list from the bundled data.json with Gson and keeps it in wordList, so later
 * calls return the same list without reading the asset again.
 */
package com.fenritec.school.utils

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.BufferedReader
import java.io.InputStreamReader

object WordBeanList {
    var wordList: ArrayList<WordBean>? = null
    val fileName = "data.json"
    //从json文件中读取数据

    fun readJson(context: Context) : List<WordBean>? {
        // An empty parsed list also counts as not loaded, so the asset is read again on the next
        // call.
        if (wordList.isNullOrEmpty()) {
            val inputStream = context.assets.open(fileName)
            val content = BufferedReader(InputStreamReader(inputStream)).use { it.readText() }
            //使用TypeToken将json文件里的数据转换为ArrayList<WordBean>类型
            val type = object : TypeToken<ArrayList<WordBean>>() {}.type
            wordList = Gson().fromJson(content, type)
            return wordList
        } else {
            return wordList
        }
    }

}
