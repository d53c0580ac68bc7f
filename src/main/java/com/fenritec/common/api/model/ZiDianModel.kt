/*
 * Wraps the dictionary network calls in one singleton so that screens never touch the services
 * directly. Each method gets a service from ApiImp.getInstance(), either JuHeService or
 * JiSuService, and calls one endpoint. It runs the request off the main thread and hands the
 * result to listener.onComplete or the error to listener.onFail. Every method except requestConfig
 * takes a LifecycleOwner and, directly or through report, passes the chain through
 * RxUtil.bindLifecycle before subscribing. The object keeps no state of its own, and the only
 * shared value it writes is ApiImp.CONNECT_TIME.
 */
package com.fenritec.common.api.model

import androidx.lifecycle.LifecycleOwner

import com.fenritec.common.api.ApiImp
import com.fenritec.common.api.entry.BuShouBean
import com.fenritec.common.api.entry.CizuBean
import com.fenritec.common.api.entry.ConfigBean
import com.fenritec.common.api.entry.IdiomDetailBean
import com.fenritec.common.api.entry.JiSuResult
import com.fenritec.common.api.entry.PinYinBean
import com.fenritec.common.api.entry.PinYinSortBean
import com.fenritec.common.api.entry.QueryBean
import com.fenritec.common.api.entry.QuerybsBean
import com.fenritec.common.api.entry.QueryidBean
import com.fenritec.common.api.entry.QuerypyBean
import com.fenritec.common.api.entry.Result
import com.fenritec.common.api.entry.Result2
import com.fenritec.common.api.entry.ResultV3
import com.fenritec.common.api.entry.WordBean
import com.fenritec.common.api.service.JiSuService
import com.fenritec.common.api.service.JuHeService
import com.fenritec.common.callback.RspListener
import com.fenritec.common.utils.RxUtil
import com.fenritec.common.utils.ZDLog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import okhttp3.ResponseBody

import java.util.HashMap

/**
 * 描述：字典数据处理
 *
 */
object ZiDianModel {

    /***
     * 查询应用配置接口
     * @param channel
     * @param listener
     */
    fun requestConfig(channel: String, listener: RspListener<Result2<ConfigBean>>) {
        // Unlike the other requests, this one goes through no lifecycle converter, and the
        // Disposable returned by subscribe is discarded, so nothing here cancels it once it has
        // started.
        RxUtil.backgroundToMain(
            ApiImp.getInstance().getService(JuHeService::class.java)
                .requestConfig(channel)
        ). subscribe(Consumer {
            // The whole Result2 wrapper is passed on unchanged; checking its status or payload is
            // left to the listener.
            listener.onComplete(it)
        }, Consumer {
            // Any error from the stream, including a failed connection, arrives here as a
            // Throwable, and nothing is retried.
            listener.onFail(it)
        })
        // This runs right after subscribe returns, before any response arrives and whatever the
        // outcome, so ApiImp.CONNECT_TIME is 20 as soon as requestConfig returns, even if the
        // config request later fails.
        ApiImp.CONNECT_TIME=20
    }
    /***
     * 查询拼音列表接口
     * @param lifecycleOwner
     * @param listener
     */
    fun requestPinYinList(lifecycleOwner: LifecycleOwner, listener: RspListener<Result<List<PinYinBean>>>) {
        // The first argument 4 is fixed here, as in the other JuHeService list and query calls
        // below, so callers cannot choose it.
        RxUtil.backgroundToMain(
            ApiImp.getInstance().getService(JuHeService::class.java)
                .requestPinYinList(4)
        ).`as`(RxUtil.bindLifecycle(lifecycleOwner)).subscribe(Consumer {
            listener.onComplete(it)
        }, Consumer {
            listener.onFail(it)
        })
    }

    /***
     * 查询部首列表
     * @param lifecycleOwner
     * @param listener
     */
    fun requestBuShouList(lifecycleOwner: LifecycleOwner, listener: RspListener<Result<List<BuShouBean>>>) {
        // Same chain as requestPinYinList: RxUtil.backgroundToMain wraps the call, then the
        // converter built from the owner is applied before subscribing.
        RxUtil.backgroundToMain(
            ApiImp.getInstance().getService(JuHeService::class.java)
                .requestBuShouList(4)
        ).`as`(RxUtil.bindLifecycle(lifecycleOwner)).subscribe(Consumer {
            listener.onComplete(it)
        }, Consumer {
            listener.onFail(it)
        })
    }

    /***
     * 查询生字接口
     * @param lifecycleOwner
     * @param word
     * @param listener
     */
     fun query(lifecycleOwner: LifecycleOwner, word: String, listener: RspListener<Result<QueryBean>>) {
        // word goes to the service as given, with no trimming or validation done here.
        RxUtil.backgroundToMain(
            ApiImp.getInstance().getService(JuHeService::class.java)
                .query(4, word)
        ).`as`(RxUtil.bindLifecycle(lifecycleOwner)).subscribe(Consumer {
            listener.onComplete(it)
        }, Consumer {
            listener.onFail(it)
        })
    }


    /***
     * 查询笔顺接口
     * @param lifecycleOwner
     * @param word
     * @param listener
     */
     fun querybs(lifecycleOwner: LifecycleOwner, word: String, page: Int,pagesize:Int=50, listener: RspListener<Result<QuerybsBean>>) {
        // pagesize has a default but comes before listener, so to use 50 a caller must name the
        // argument: querybs(owner, w, 2, listener = l) sends page 2 with pagesize 50.
        RxUtil.backgroundToMain(
            ApiImp.getInstance().getService(JuHeService::class.java)
                .querybs(4, word,page,pagesize)
        ).`as`(RxUtil.bindLifecycle(lifecycleOwner)).subscribe(Consumer {
            listener.onComplete(it)
        }, Consumer {
            listener.onFail(it)
        })
    }


    /***
     * 查询拼音
     * @param lifecycleOwner
     * @param pinyin
     * @param page
     * @param pagesize
     * @param listener
     */
    fun querypy(lifecycleOwner: LifecycleOwner, pinyin: String,page:Int=1,pagesize:Int=50, listener: RspListener<Result<QuerypyBean>>) {
        // Both page and pagesize have defaults ahead of listener: querypy(owner, p, listener = l)
        // requests page 1 with 50 entries, and querypy(owner, p, 3, listener = l) requests page 3
        // and keeps pagesize at 50.
        RxUtil.backgroundToMain(
            ApiImp.getInstance().getService(JuHeService::class.java)
                .querypy(4, pinyin,page,pagesize)
        ).`as`(RxUtil.bindLifecycle(lifecycleOwner)).subscribe(Consumer {
            listener.onComplete(it)
        }, Consumer {
            listener.onFail(it)
        })
    }
    /***
     * 查询ID
     * @param lifecycleOwner
     * @param id
     * @param listener
     */
    fun queryid(lifecycleOwner: LifecycleOwner, id: String, listener: RspListener<Result<QueryidBean>>) {
        // id is sent as a String, with no conversion or check before the call.
        RxUtil.backgroundToMain(
            ApiImp.getInstance().getService(JuHeService::class.java)
                .queryid(4, id)
        ).`as`(RxUtil.bindLifecycle(lifecycleOwner)).subscribe(Consumer {
            listener.onComplete(it)
        }, Consumer {
            listener.onFail(it)
        })
    }



    /***
     * 查询词语
     * @param lifecycleOwner
     * @param word
     * @param listener
     */
     fun word(lifecycleOwner: LifecycleOwner, word: String, listener: RspListener<JiSuResult<WordBean>>) {
        // From here on the threads are set inline with subscribeOn(io) and observeOn(mainThread)
        // instead of RxUtil.backgroundToMain, so onComplete and onFail run on the Android main
        // thread.
        ApiImp.getInstance().getService(JiSuService::class.java)
            .word(2, word)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .`as`(RxUtil.bindLifecycle(lifecycleOwner)).subscribe(Consumer {
                listener.onComplete(it)
            }, Consumer {
                listener.onFail(it)
            })
    }

    /***
     *查询拼音接口
     * @param lifecycleOwner
     * @param word
     * @param listener
     */
    fun querypySort(lifecycleOwner: LifecycleOwner, word: String, listener: RspListener<Result<PinYinSortBean>>) {
        // This call goes to JuHeService but passes 2 rather than the 4 used by the earlier JuHe
        // queries; the constant is fixed per method.
        ApiImp.getInstance().getService(JuHeService::class.java)
            .querypySort(2, word)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .`as`(RxUtil.bindLifecycle(lifecycleOwner)).subscribe(Consumer {
                listener.onComplete(it)
            }, Consumer {
                listener.onFail(it)
            })
    }


    /**
     * 极速数据 词组接口
     * @param lifecycleOwner
     * @param word
     * @param listener
     */
     fun cizu(lifecycleOwner: LifecycleOwner, word: String, listener: RspListener<JiSuResult<CizuBean>>) {
        // ciZu, like idiom and the methods after it, takes only the word, with no leading
        // constant.
        ApiImp.getInstance().getService(JiSuService::class.java)
            .ciZu(word)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(RxUtil.bindLifecycle(lifecycleOwner)).subscribe(Consumer {
                listener.onComplete(it)
            }, Consumer {
                listener.onFail(it)
            })
    }

    /**
     * Fetches the details of an idiom for word from JiSuService; the listener receives the
     * JiSuResult wrapper unchanged, and any error from the stream goes to onFail.
     */
    fun idiom(lifecycleOwner: LifecycleOwner, word: String, listener: RspListener<JiSuResult<IdiomDetailBean>>) {
        ApiImp.getInstance().getService(JiSuService::class.java)
            .idiom(word)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(RxUtil.bindLifecycle(lifecycleOwner)).subscribe(Consumer {
                listener.onComplete(it)
            }, Consumer {
                listener.onFail(it)
            })
    }
    /**
     * 词汇分类
     * @param lifecycleOwner
     * @param word
     * @param listener
     */
    fun loadCihuifenlei(lifecycleOwner: LifecycleOwner, word: String, listener: RspListener<ResponseBody>) {
        // The result is the raw OkHttp ResponseBody rather than a parsed bean, so the listener
        // owns it and must read and close it to release the connection.
        ApiImp.getInstance().getService(JiSuService::class.java)
            .loadCihuifenlei(word)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(RxUtil.bindLifecycle(lifecycleOwner)).subscribe(Consumer {
                listener.onComplete(it)
            }, Consumer {
                listener.onFail(it)
            })
    }

    /**
     *字源解说
     * @param lifecycleOwner
     * @param word
     * @param listener
     */
     fun loadZiyuanjieshuo(lifecycleOwner: LifecycleOwner, word: String, listener: RspListener<ResponseBody>) {
        // Same raw-body contract as loadCihuifenlei: the listener owns the body and must read and
        // close it.
        ApiImp.getInstance().getService(JiSuService::class.java)
            .loadZiYuanJieShuo(word)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(RxUtil.bindLifecycle(lifecycleOwner)).subscribe(Consumer {
                listener.onComplete(it)
            }, Consumer {
                listener.onFail(it)
            })
    }


    /**
     *成语推荐列表
     * @param lifecycleOwner
     * @param word
     * @param listener
     */
    fun getIdiomList(lifecycleOwner: LifecycleOwner, word: String, listener: RspListener<List<String>>) {
        // The service yields a bare List<String> with no wrapper and so no status field; an empty
        // list reaches onComplete, not onFail.
        ApiImp.getInstance().getService(JiSuService::class.java)
            .idiomList(word)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(RxUtil.bindLifecycle(lifecycleOwner)).subscribe(Consumer {
                listener.onComplete(it)
            }, Consumer {
                listener.onFail(it)
            })
    }


    /**
     *  广告配置
     */
    fun getAdConif(lifecycleOwner: LifecycleOwner, data: String, listener: RspListener<ResultV3<HashMap<String,String>>>) {
        // data is forwarded unchanged, and the ResultV3 reply, whose payload is a String-to-String
        // map, is handed over as the service returned it.
        ApiImp.getInstance().getService(JuHeService::class.java)
            .adConfig(data)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(RxUtil.bindLifecycle(lifecycleOwner)).subscribe(Consumer {
                listener.onComplete(it)
            }, Consumer {
                listener.onFail(it)
            })
    }
    /**
     *  应用缓存清理
     */

    fun getCacheClear(lifecycleOwner: LifecycleOwner, data: String, listener: RspListener<ResultV3<String>>) {
        // Only sends the clear request and reports its ResultV3<String>; this method clears
        // nothing on the device.
        ApiImp.getInstance().getService(JuHeService::class.java)
            .clearCahce(data)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(RxUtil.bindLifecycle(lifecycleOwner)).subscribe(Consumer {
                listener.onComplete(it)
            }, Consumer {
                listener.onFail(it)
            })
    }

    /**
     *  上报接口
     */
    private fun report(lifecycleOwner: LifecycleOwner, data: String, listener: RspListener<ResultV3<String>>) {
        // Private, so report_log is its only caller in this object, and the listener supplied
        // there discards the result.
        ApiImp.getInstance().getService(JuHeService::class.java)
            .reporter(data)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(RxUtil.bindLifecycle(lifecycleOwner)).subscribe(Consumer {
                listener.onComplete(it)
            }, Consumer {
                listener.onFail(it)
            })
    }
    /**
     * Reporting without a callback: the caller gets nothing back, only a debug log line from the
     * anonymous listener, and the request is still bound to lifecycleOwner through report.
     */
    fun report_log(lifecycleOwner: LifecycleOwner, data: String) {
        report(lifecycleOwner,data,object :RspListener<ResultV3<String>>{
            override fun onComplete(t: ResultV3<String>) {
                // Only the fixed tag and message are logged; the ResultV3 value is not inspected.
                ZDLog.d("report_log","onComplete")
            }

            override fun onFail(t: Throwable) {
                // The Throwable is dropped after a fixed message is logged, so a failure leaves no
                // detail in the log and is not retried.
                ZDLog.d("report_log","onFail")
            }

        })
    }
}
