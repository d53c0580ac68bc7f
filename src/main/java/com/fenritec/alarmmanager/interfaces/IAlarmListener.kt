package com.fenritec.alarmmanager.interfaces

import androidx.lifecycle.LifecycleObserver

/**
 * 闹钟时间回调的一个抽象:(每一个闹钟的执行方式：比如：开始，暂停，继续，停止时间等)
 */
interface IAlarmListener : LifecycleObserver {
}
