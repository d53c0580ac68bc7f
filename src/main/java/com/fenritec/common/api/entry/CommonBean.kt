package com.fenritec.common.api.entry

/** A row of the database table commonbean: a commonly used character. */
class CommonBean
