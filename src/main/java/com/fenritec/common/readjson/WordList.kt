package com.fenritec.common.readjson

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The asset wordlist.json: rows of [id, a run of characters], read once. Distractor characters
 * for the games and Winter's falling words come from it.
 */
object WordList {
    var wordList: List<List<String>>? = null

    fun readJson(context: Context): List<List<String>> {
        wordList?.let { return it }
        val text = context.assets.open("wordlist.json").bufferedReader().use { it.readText() }
        val list: List<List<String>> = Gson().fromJson(text, object : TypeToken<List<List<String>>>() {}.type)
        wordList = list
        return list
    }
}
