package com.fenritec.common.api.entry

/** The envelope of a dictionary answer of the app's API host; the app reads none of its fields. */
class Result2<T>
