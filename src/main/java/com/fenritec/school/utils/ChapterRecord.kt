/*
 * Remembers learning progress in its own preference file: a set of chapter names under one key and
 * the current unit name under another. When nothing is stored, it falls back to the 天地人 chapter
 * and the 第一单元 unit.
 */
package com.fenritec.school.utils

import com.fenritec.common.utils.SPUtils
import com.fenritec.common.utils.ZDLog

object ChapterRecord {
    private var mTag = "ChapterRecord"
    private val sp =  SPUtils.getInstance("ChapterRecord")
    private var chapterKey =  "chapterKey"//章节key
    private val defaultChapter  = mutableSetOf("天地人")//默认章节
    private var unitKey = "unitKey" //单元key
    private var defaultUnit = "第一单元"//默认单元
    /**
     * 读取sp 上次学习到的章节
     * @return Set 上次学习到的章节
     * */
    fun getChapters(): Set<String?> {
        ZDLog.d(mTag,"sp=" + sp.getStringSet(chapterKey,defaultChapter))
         return sp.getStringSet(chapterKey,defaultChapter)
    }

    /**
     * 记录看到哪个章节
     * @param  chapter
     * */
    fun putChapter(chapter:String){
        // Copies the current set into a new HashSet and writes the whole set back, so the set
        // returned by the store is not changed in place; adding a name already present leaves the
        // set as it was.
        val chapters = getChapters()
        var tempSet = HashSet(chapters)
        tempSet.add(chapter)
        sp.put(chapterKey, tempSet)
        ZDLog.d(mTag,"putSpindex indexTempSet=" + sp.getStringSet(chapterKey,defaultChapter) +
                "tempSet=" + tempSet)
    }

    fun removeChapter(chapter:String){
        val chapters = getChapters()
        var tempSet = HashSet(chapters)
        tempSet.remove(chapter)
        sp.put(chapterKey, tempSet)
    }
    /**
     * Writes an empty set under the key instead of deleting the key.
     */
    fun removeAll(){
        var tempSet = HashSet<String>()
        sp.put(chapterKey, tempSet)
    }

    /**
     * 获取记忆的单元名称
     * @return String
     * */
    fun getUnit() :String{
        ZDLog.d(mTag,"getUnit=" + sp.getString(unitKey,defaultUnit))
        return sp.getString(unitKey,defaultUnit)
    }
    /**
     * 记录当前的单元名称
     * @param  unit
     * */
    fun putUnit(unit :String){
        sp.put(unitKey, unit)
    }


}
