/*
 * Holds the loaded word list for the whole process, and builds a date string from the current
 * calendar.
 */
package com.fenritec.common.global

import com.fenritec.common.api.entry.IteracyWords
import com.fenritec.common.utils.ZDLog

import java.util.Calendar

object GlobalWordData {

    var wordList: List<IteracyWords>? = null
    var TAG:String = "GlobalWordData"
    fun getDate(): String {
        val instance = Calendar.getInstance()
        val year = instance.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, hence the +1. The three parts are joined with no padding
        // or separators.
        val month = instance.get(Calendar.MONTH) + 1
        val day = instance.get(Calendar.DAY_OF_MONTH)
        val alarmData = "${year.toString()}${month.toString()}${day.toString()}"
        ZDLog.d(TAG,"year:${year}month:${month}day:${day}alarmData:${alarmData}")
        return alarmData
    }
}
