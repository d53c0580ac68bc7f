/*
 * Looks up a character's pinyin in the bundled data.json list, which is parsed on first use and
 * kept in wordList for later lookups.
 */
package com.fenritec.school.utils

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.BufferedReader
import java.io.InputStreamReader

object BeanList {
    var wordList: List<WordBean>? = null
    val fileName = "data.json"
    //从json文件中读取数据

    fun readJson(context: Context, word :String): String? {
        if (wordList.isNullOrEmpty()) {
            val inputStream = context.assets.open(fileName)
            val content = BufferedReader(InputStreamReader(inputStream)).readText()
            //使用TypeToken将json文件里的数据转换为List<WordBean>类型

            val type = object : TypeToken<List<WordBean>>() {}.type
            wordList = Gson().fromJson<List<WordBean>>(content, type)
        }
        // A linear scan returns the first entry whose name equals the word, keeping only the
        // reading before the first comma, e.g. "hao,hào" becomes "hao"; null means no entry
        // matched.
        for (wordBean in wordList!!) {
            if (wordBean.name != null && wordBean.name == word) {
                if (wordBean.pinyin.contains(",")) {
                    return wordBean.pinyin.substring(0,wordBean.pinyin.indexOf(","))
                } else {
                    return wordBean.pinyin
                }
            }
        }
        return null
    }

}
