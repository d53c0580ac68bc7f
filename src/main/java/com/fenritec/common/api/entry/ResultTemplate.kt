package com.fenritec.common.api.entry

/** The word-list server's answer: code 0 with data on success. */
data class ResultTemplate<T>(val code: Int, val data: T?)
