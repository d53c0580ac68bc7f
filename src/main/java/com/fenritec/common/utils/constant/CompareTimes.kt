/*
 * Parses a timestamp in "yyyy.MM.dd HH:mm:ss" form and reports whether the current moment is
 * already after it.
 */
package com.fenritec.common.utils.constant

import java.text.SimpleDateFormat
import java.util.Calendar

object CompareTimes {

    fun compareTimeWithNow(fixDateString: String): Boolean {

        val fixDate = SimpleDateFormat("yyyy.MM.dd HH:mm:ss").parse(fixDateString)
        val now = Calendar.getInstance().time

        return now.after(fixDate)
    }
}
