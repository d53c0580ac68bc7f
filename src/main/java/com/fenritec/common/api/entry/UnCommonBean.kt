package com.fenritec.common.api.entry

/** A row of the database table uncommonbean: a less common character. */
class UnCommonBean
