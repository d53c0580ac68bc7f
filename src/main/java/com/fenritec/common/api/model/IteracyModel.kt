/*
 * Fetches the word list over the network and hands the parsed result, or the error, to an
 * RspListener on the Android main thread, with the request itself running on the IO scheduler
 * through backgroundToMain.
 */
package com.fenritec.common.api.model

import com.fenritec.common.api.ApiImpForWord
import com.fenritec.common.api.entry.IteracyWords
import com.fenritec.common.api.entry.ResultTemplate
import com.fenritec.common.api.service.IteracyService
import com.fenritec.common.callback.RspListener

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object IteracyModel {



    /**
     * subscribeOn picks the thread the request runs on, and observeOn moves the callbacks to the
     * main thread, so listeners may update views.
     */
    private fun <T> backgroundToMain(observable: Observable<T>): Observable<T> {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun getwordList(token:String,platform:String,appversionname:String,listener: RspListener<ResultTemplate<List<IteracyWords>>>) {
        // Only an empty token becomes "default"; a blank token such as " " is sent unchanged.
        val actualToken = if (token.isEmpty()) "default" else token
        val observable = ApiImpForWord.getInstance().getService(IteracyService::class.java)
                .getIteracywordlist(actualToken,platform,appversionname)
        backgroundToMain(observable)
                .subscribe({ result -> listener.onComplete(result) }, {
                    e -> listener.onFail(e)
                })

    }

}
