/*
 * Holds one alarm's settings as mutable properties: context, id, trigger time, repeat or one-time
 * type, and listener.
 */
package com.fenritec.alarmmanager.builder

import android.content.Context

import com.fenritec.alarmmanager.enums.AlarmType
import com.fenritec.alarmmanager.interfaces.IAlarmListener

class Alarm(var context: Context, var id: String, var time: Long, var alarmType: AlarmType, var alarmListener: IAlarmListener) {
}
