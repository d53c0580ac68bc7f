/*
 * Gson-mapped chapter, where the JSON key newWordList fills groupWords, alongside nullable
 * directory names and a chapter name.
 */
package com.fenritec.school.wordPathEntity

import com.google.gson.annotations.SerializedName

data class Chapter(

    @SerializedName(value = "newWordList")
    val groupWords: MutableList<CWordInfo>?,
    @SerializedName(value = "directoryList")
    val directoryList: MutableList<String>?,
    @SerializedName(value = "chapterName")
    val chapterName: String,
)
