/*
 * Gson model for one word; dictionary and wordPath become the folder and file names that are
 * downloaded for it.
 */
package com.fenritec.school.fragment.lianzi.Tools.Json

import com.google.gson.annotations.SerializedName

data class CWordInfo(
    @SerializedName("dictionary") val dictionary: String,
    @SerializedName("wordPath") val wordFileName: String,
    @SerializedName("wordName") var wordName: String,
    @SerializedName("ChaiZi") var wordChaiZi: MutableList<String>
)
