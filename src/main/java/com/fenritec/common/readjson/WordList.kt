package com.fenritec.common.readjson

import android.content.Context
import com.fenritec.common.base.BaseApplication
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The asset wordlist.json: rows of [id, a run of characters], read once. Distractor characters
 * for the games and Winter's falling words come from it.
 */
object WordList {
    /**
     * null until the first read; after that every call returns this list without touching the
     * asset.
     */
    private var rows: List<List<String>>? = null

    val wordList: List<List<String>>
        get() = readJson(BaseApplication.getContext())

    fun readJson(context: Context): List<List<String>> {
        rows?.let { return it }
        // Reads the asset on the calling thread.
        val text = context.assets.open("wordlist.json").bufferedReader().use { it.readText() }
        val list: List<List<String>> = Gson().fromJson(text, object : TypeToken<List<List<String>>>() {}.type)
        rows = list
        return list
    }
}
