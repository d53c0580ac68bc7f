package com.fenritec.alarmmanager.enums

/**
 * 闹钟的类型  重复：Repeat ,一次性：ONE_TIME
 */
enum class AlarmType {
    /**
     * Two kinds only: an alarm that repeats, or one that fires once.
     */
    REPEAT, ONE_TIME
}
