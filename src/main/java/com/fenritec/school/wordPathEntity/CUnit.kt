/*
 * Gson-mapped book unit: a unit name and a nullable list of its chapters.
 */
package com.fenritec.school.wordPathEntity

import com.google.gson.annotations.SerializedName

data class CUnit(

    @SerializedName(value = "chapterlist")
    val chapterlist: MutableList<Chapter>?,
    @SerializedName(value = "unitname")
    val unitname: String?,
)
