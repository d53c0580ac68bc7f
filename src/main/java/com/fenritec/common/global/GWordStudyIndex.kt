/*
 * Keeps the set of studied word indexes as strings in a preferences store under one key. Reads
 * fall back to the five default indexes. Each add or remove reads the set, copies it, edits the
 * copy and writes it back.
 */
package com.fenritec.common.global

import com.fenritec.common.utils.SPUtils
import com.fenritec.common.utils.ZDLog

/**
 * 单词学习序号的存取，保存在 SP 中
 */
class GWordStudyIndex(
) {
    val mTag =  "GWordStudyIndex"
    val sp = SPUtils.getInstance("wordindex")
    val spKey = "index"
    val defaultIndex = mutableSetOf<String>("1","2","3","4","5")

    val showNumber   =10
    fun initSp(){
        sp.put(spKey,defaultIndex)
    }
    fun getIndexSet():MutableSet<String>{

        ZDLog.d(mTag,"sp=${sp.getStringSet(spKey, defaultIndex)}")
        return sp.getStringSet(spKey, defaultIndex)
    }

    fun putSpindex(index: String){

        // The set is copied into a new HashSet, so the store receives a new object instead of an
        // edited one.
        val indexTempSet = HashSet(getIndexSet())
        indexTempSet.add(index)
        sp.put(spKey,indexTempSet)
        ZDLog.d(mTag,"putSpindex indexTempSet=${sp.getStringSet(spKey, defaultIndex)}tempSet=${indexTempSet}")

    }


    fun remove(index:String){


        val indexSet = HashSet(getIndexSet())
        indexSet.remove(index)
        sp.put(spKey,indexSet)


    }

    fun find(index:String) : Boolean = getIndexSet().contains(index)

    /**
     * This compares integers, unlike find: a stored "07" matches 7 here but does not match "7"
     * there. toInt throws on any entry that is not numeric.
     */
    fun findByWorderInex(wordOder:Int): Boolean {
        val 获取已学词=getIndexSet()

        val 已学词id组=    获取已学词.map { it.toInt() }.toSet()

        ZDLog.d(mTag,"intTmepSet=${已学词id组}")
        return  已学词id组.contains(wordOder)
    }

}
