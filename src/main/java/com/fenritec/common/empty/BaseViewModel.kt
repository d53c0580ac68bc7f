/*
 * Base ViewModel that exposes a load-state LiveData, posted as LOADING on construction, and an
 * info-level logging helper tagged with the subclass's simple name.
 */
package com.fenritec.common.empty

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel() {
    protected val TAG by lazy { this::class.simpleName }

    protected val mTag: String = javaClass.simpleName

    val loadStatus = MutableLiveData<LoadStatus>()

    init {
        loadStatus.postValue(LoadStatus.LOADING)
    }

    protected fun LOG(message: String) {
        Log.i(TAG, message)
    }
}
