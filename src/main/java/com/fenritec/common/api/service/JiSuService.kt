/*
 * Declares the Retrofit lookups for words, phrases and idioms. Each returns an RxJava Observable
 * that sends its GET only when subscribed, with paths resolved under the client's base URL and
 * query values URL-encoded by Retrofit.
 */
package com.fenritec.common.api.service

import com.fenritec.common.api.entry.CizuBean
import com.fenritec.common.api.entry.IdiomDetailBean
import com.fenritec.common.api.entry.JiSuResult
import com.fenritec.common.api.entry.WordBean
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Query

/** The word, phrase and idiom calls of the app's API host. */
interface JiSuService {
    @GET("api/zidian/word")
    fun word(@Query("type") type: Int, @Query("word") word: String): Observable<JiSuResult<WordBean>>

    @GET("api/cidian/word")
    fun ciZu(@Query("word") word: String): Observable<JiSuResult<CizuBean>>

    @GET("api/chengyu/detail")
    fun idiom(@Query("chengyu") word: String): Observable<JiSuResult<IdiomDetailBean>>

    /**
     * ResponseBody hands over the raw, unparsed answer; the caller reads it and must close it.
     */
    @GET("api/cihuifenlei")
    fun loadCihuifenlei(@Query("word") word: String): Observable<ResponseBody>

    @GET("api/ziyuanjieshuo")
    fun loadZiYuanJieShuo(@Query("word") word: String): Observable<ResponseBody>

    /**
     * Gson parses this answer straight into a list of strings, with no envelope around it.
     */
    @GET("api/chengyu/list")
    fun idiomList(@Query("word") word: String): Observable<List<String>>
}
