/*
 * Loads the literacy word list from the server into GlobalWordData and reports the outcome through
 * the inherited loadStatus LiveData. getIteracyWordList posts LOADING, then calls
 * IteracyModel.getwordList with the "shizi" type, the UMENG_CHANNEL manifest meta-data and the app
 * version, and the listener ends with LOAD_SUCCESS or LOAD_FAIL.
 */
package com.fenritec.splash.viewmodel

import android.util.Log
import com.fenritec.common.api.entry.IteracyWords
import com.fenritec.common.api.entry.ResultTemplate
import com.fenritec.common.api.model.IteracyModel
import com.fenritec.common.callback.RspListener
import com.fenritec.common.empty.BaseViewModel
import com.fenritec.common.empty.LoadStatus
import com.fenritec.common.global.GlobalWordData
import com.fenritec.common.utils.AppUtils
import com.fenritec.common.utils.Utils
import com.fenritec.common.utils.ZDLog
import com.fenritec.component.utils.DesCrypJsonFile

class IteracyGloabalViewModel : BaseViewModel() {
    fun getIteracyWordList() {
        loadStatus.postValue(LoadStatus.LOADING)

        val umengChannel = Utils.getAppMetaData("UMENG_CHANNEL")
        val versionInfo = Utils.getAppVersionInfo()
        IteracyModel.getwordList("shizi", umengChannel, versionInfo, object : RspListener<ResultTemplate<List<IteracyWords>>>{
            override fun onComplete(t: ResultTemplate<List<IteracyWords>>) {
               // Success needs both code 0 and a non-empty list. A code of 0 with null or empty
               // data counts as a failure, and GlobalWordData keeps its previous list.
               if(t.code == 0 && !t.data.isNullOrEmpty()){
                   GlobalWordData.wordList = t.data
                   //没根据字词获取url 只为了测试临时使用
                   val wordUrlLit = ArrayList<String>()
                   // Only debug builds decode each word's wordurl, skipping null results. The
                   // collected list is used only by the log line below, so release builds always
                   // log a size of 0.
                   if(AppUtils.isAppDebug()){
                       val desCrypJsonFile = DesCrypJsonFile("xiyoU520", "UTF-8")
                       for (item in GlobalWordData.wordList!!){
                          val wordUrl = desCrypJsonFile.decode(item.wordurl)
                           if(wordUrl != null){
                               wordUrlLit.add(wordUrl)
                           }
                       }
                   }
                   ZDLog.d(mTag, "word url size ="+wordUrlLit.size+" = List =" + wordUrlLit)

                   ZDLog.d(mTag, "word List =" + GlobalWordData.wordList)
                   loadStatus.postValue(LoadStatus.LOAD_SUCCESS)
               }else{
                   loadStatus.postValue(LoadStatus.LOAD_FAIL)
               }
            }

            override fun onFail(t: Throwable) {
                // Errors delivered to onFail end in LOAD_FAIL, the same state observers see for a
                // rejected response.
                Log.e(mTag, t.message, t)
                loadStatus.postValue(LoadStatus.LOAD_FAIL)
            }
        })

    }
}
