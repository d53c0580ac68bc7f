/*
 * One word entry (id, order, text, image URL) that Android can pass between components as a
 * Parcelable.
 */
package com.fenritec.common.api.entry

import android.os.Parcel
import android.os.Parcelable

/**
 * 一年级的白色汉字的数组资源
 */
data class IteracyWords(
        var id: Int,
        var wordorder:Int,
        var word: String,
        var wordurl: String
) : Parcelable {
    /**
     * Reads fields in the same order writeToParcel writes them; a null string becomes an empty
     * string, so word and wordurl are never null after unparceling.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readString() ?: "") {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(wordorder)
        parcel.writeString(word)
        parcel.writeString(wordurl)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The name CREATOR lets the Parcelable machinery find this creator on the class.
     */
    companion object CREATOR : Parcelable.Creator<IteracyWords> {
        override fun createFromParcel(parcel: Parcel): IteracyWords {
            return IteracyWords(parcel)
        }

        /**
         * Returns an array of nulls for the framework to fill.
         */
        override fun newArray(size: Int): Array<IteracyWords?> {
            return arrayOfNulls(size)
        }
    }
}
