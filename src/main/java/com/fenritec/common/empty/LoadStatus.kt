package com.fenritec.common.empty

/**
 * LOAD_EMPTY is separate from LOAD_SUCCESS so a view can show an empty state instead of a blank
 * list.
 */
enum class LoadStatus {
    LOADING,        // The data is loading
    LOAD_SUCCESS,   // Loading success
    LOAD_FAIL,      // Loading failed
    LOAD_EMPTY      // Loading is successful, but the data is empty
}
