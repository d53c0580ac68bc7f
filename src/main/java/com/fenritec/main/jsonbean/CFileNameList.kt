/*
 * Gson data holder with a nullable list of file names and a nullable video album name, each read
 * from the JSON key of the same name.
 */
package com.fenritec.main.jsonbean

import com.google.gson.annotations.SerializedName

data class CFileNameList(
    @SerializedName("fileNameList")val fileNameList: List<String>?,
    @SerializedName("videoAlbumName")val videoAlbumName:String?
)
