/*
 * Supplies the word list to observers, fetching it over the network only when the shared
 * GlobalWordData cache is null or empty, and otherwise replaying a copy of the cached list. Each
 * call posts LOADING to loadStatus first, then LOAD_SUCCESS or LOAD_FAIL once the list is known or
 * the request ends.
 */
package com.fenritec.common.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.fenritec.common.api.entry.IteracyWords
import com.fenritec.common.api.entry.ResultTemplate
import com.fenritec.common.api.model.IteracyModel
import com.fenritec.common.callback.RspListener
import com.fenritec.common.empty.BaseViewModel
import com.fenritec.common.empty.LoadStatus
import com.fenritec.common.global.GlobalWordData
import com.fenritec.common.utils.Utils

class IteracyViewModel : BaseViewModel() {

    var iteracyList = MutableLiveData<List<IteracyWords>>()

    fun getIteracyWordList(): MutableLiveData<List<IteracyWords>> {

        loadStatus.postValue(LoadStatus.LOADING)

        // A cache hit posts its values at once, while a miss defers them to the RspListener
        // callbacks.
        if (GlobalWordData.wordList == null || GlobalWordData.wordList!!.isEmpty()) {
            // The !! throws if the UMENG_CHANNEL metadata lookup returns null, before any request
            // is made.
            val channel = Utils.getAppMetaData("UMENG_CHANNEL")
            val versionName = Utils.getAppVersionInfo()
            IteracyModel.getwordList(
                "shizi", channel!!, versionName,
                object : RspListener<ResultTemplate<List<IteracyWords>>> {
                    override fun onComplete(t: ResultTemplate<List<IteracyWords>>) {
                        // A response counts as success only with code 0 and a non-empty data list;
                        // anything else is reported as a failure and leaves the cache untouched.
                        if (t.code == 0 && !t.data.isNullOrEmpty()) {
                            iteracyList.postValue(t.data!!.toMutableList())
                            // Filling the shared cache lets later calls skip the request.
                            GlobalWordData.wordList = t.data!!.toMutableList()
                            loadStatus.postValue(LoadStatus.LOAD_SUCCESS)
                        } else {
                            loadStatus.postValue(LoadStatus.LOAD_FAIL)
                        }
                    }

                    override fun onFail(t: Throwable) {
                        Log.e(mTag, t.message, t)
                        loadStatus.postValue(LoadStatus.LOAD_FAIL)

                    }
                },
            )
        } else {
            iteracyList.postValue(GlobalWordData.wordList!!.toMutableList())
            loadStatus.postValue(LoadStatus.LOAD_SUCCESS)
        }

        // Returned right away, so on the network path the value arrives later and callers must
        // observe it rather than read it.
        return iteracyList
    }
}
