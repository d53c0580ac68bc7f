package com.fenritec.school.fragment.lianzi.Tools.Json

import com.google.gson.annotations.SerializedName

/**
 * 对应按chapter分类的类
 */

data class CUnit(
    @SerializedName("chapterlist") val chapterlist: List<Chapter>?
)
