/*
 * Gson-mapped book holding its name and a nullable list of units, matched by JSON key.
 */
package com.fenritec.school.wordPathEntity

import com.google.gson.annotations.SerializedName

data class Book(

    @SerializedName(value = "unitlists")
    val unitlists: MutableList<CUnit>?,
    @SerializedName(value = "bookName")
    val bookName: String?,
)
