/*
 * Declares the Retrofit GET call for the word list, sending token, platform and app version as
 * query parameters and returning an Observable that performs the request only when subscribed.
 */
package com.fenritec.common.api.service

import com.fenritec.common.api.entry.IteracyWords
import com.fenritec.common.api.entry.ResultTemplate

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface IteracyService {

    @Headers("Cache-Control: max-age=640000")
    @GET("/api/read/Iteracy/wordlist/getwordlist")
    fun getIteracywordlist(
            @Query("token") token:String,
            @Query("platform") platform:String,
            @Query("appversionname") appversionname:String
    ): Observable<ResultTemplate<List<IteracyWords>>>
}
