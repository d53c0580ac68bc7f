package com.fenritec.common.api.entry

/** A dictionary answer of the app's API host; the app reads none of its fields. */
class BuShouBean
