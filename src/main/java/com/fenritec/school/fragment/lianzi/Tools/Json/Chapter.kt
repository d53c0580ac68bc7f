package com.fenritec.school.fragment.lianzi.Tools.Json

import com.google.gson.annotations.SerializedName

/**
 * 装组词的类，用来表示一个"新词表"中对应的所有组词
 */

data class Chapter(
    @SerializedName("newWordList") val groupWords: List<CWordInfo>?
)
