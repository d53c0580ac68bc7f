/*
 * Declares the dictionary calls as Retrofit GETs returning RxJava Observables, which run when
 * subscribed. Most take a type and a word. The answers come wrapped in one of three envelopes:
 * Result, Result2 or ResultV3. The type argument is passed through unchanged.
 */
package com.fenritec.common.api.service

import com.fenritec.common.api.entry.BuShouBean
import com.fenritec.common.api.entry.ConfigBean
import com.fenritec.common.api.entry.PinYinBean
import com.fenritec.common.api.entry.PinYinSortBean
import com.fenritec.common.api.entry.QueryBean
import com.fenritec.common.api.entry.QuerybsBean
import com.fenritec.common.api.entry.QueryidBean
import com.fenritec.common.api.entry.QuerypyBean
import com.fenritec.common.api.entry.Result
import com.fenritec.common.api.entry.Result2
import com.fenritec.common.api.entry.ResultV3
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/** The dictionary calls of the app's API host: lists, lookups, configuration and reports. */
interface JuHeService {
    /**
     * The only call whose answer uses the Result2 envelope; the channel string is its sole
     * parameter.
     */
    @GET("api/config")
    fun requestConfig(@Query("channel") channel: String): Observable<Result2<ConfigBean>>

    @GET("api/xhzd/pinyin")
    fun requestPinYinList(@Query("type") type: Int): Observable<Result<List<PinYinBean>>>

    @GET("api/xhzd/bushou")
    fun requestBuShouList(@Query("type") type: Int): Observable<Result<List<BuShouBean>>>

    @GET("api/xhzd/query")
    fun query(@Query("type") type: Int, @Query("word") word: String): Observable<Result<QueryBean>>

    /**
     * This call and querypy are paged: page picks which slice to return and pagesize sets its
     * length.
     */
    @GET("api/xhzd/querybs")
    fun querybs(@Query("type") type: Int, @Query("word") word: String, @Query("page") page: Int,
                @Query("pagesize") pagesize: Int): Observable<Result<QuerybsBean>>

    @GET("api/xhzd/querypy")
    fun querypy(@Query("type") type: Int, @Query("word") word: String, @Query("page") page: Int,
                @Query("pagesize") pagesize: Int): Observable<Result<QuerypyBean>>

    /**
     * The id argument goes out under the query name word, the same key the other lookups use.
     */
    @GET("api/xhzd/queryid")
    fun queryid(@Query("type") type: Int, @Query("word") id: String): Observable<Result<QueryidBean>>

    @GET("api/xhzd/querypysort")
    fun querypySort(@Query("type") type: Int, @Query("word") word: String): Observable<Result<PinYinSortBean>>

    /**
     * adConfig, clearCahce and reporter each send one opaque data string and answer in the
     * ResultV3 envelope; adConfig's payload is a string-to-string map.
     */
    @GET("api/adconfig")
    fun adConfig(@Query("data") data: String): Observable<ResultV3<HashMap<String, String>>>

    @GET("api/clearcache")
    fun clearCahce(@Query("data") data: String): Observable<ResultV3<String>>

    @GET("api/report")
    fun reporter(@Query("data") data: String): Observable<ResultV3<String>>
}
