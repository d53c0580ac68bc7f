package com.fenritec.school.fragment.lianzi.Tools.Json

import com.google.gson.annotations.SerializedName

/**
 * 装整个json对应的对象的类
 */

data class Book(
    @SerializedName("unitlists") val unitlists: List<CUnit>?
)
