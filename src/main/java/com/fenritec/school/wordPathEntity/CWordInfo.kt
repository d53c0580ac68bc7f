/*
 * Gson-mapped word entry, where the JSON key wordPath fills wordFileName and wordName stays
 * reassignable after parsing.
 */
package com.fenritec.school.wordPathEntity

import com.google.gson.annotations.SerializedName

data class CWordInfo(

    @SerializedName(value = "dictionary")
    val dictionary: String,
    @SerializedName(value = "wordPath")
    val wordFileName: String,
    @SerializedName(value = "wordName")
    var wordName: String,
)
