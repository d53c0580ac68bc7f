/*
 * Builds quiz data for a level. Each level's correct words are two consecutive indexes: level n
 * gives 2n-1 and 2n. The characters of these words come from WordList rows. Their audio paths come
 * from decrypted URLs of the matching GlobalWordData entries, five paths per word. Distractor
 * characters come from earlier words: fixed word lists for levels 1 to 3, and one random word per
 * index band for higher levels. The grade does not change which indexes are chosen.
 */
package com.fenritec.common.level

import com.fenritec.common.api.entry.IteracyWords
import com.fenritec.common.global.GlobalWordData
import com.fenritec.common.readjson.WordList
import com.fenritec.common.utils.LZTFileUtils
import com.fenritec.common.utils.ZDLog
import com.fenritec.component.utils.DesCrypJsonFile

import java.util.Random

/**
 * 生成闯关题目的数据：
 * 1、正确答案的字符串
 * 2、正确答案的音频路径
 * 3、错误答案（干扰选项）
 */
class CLevelGenerator {

    private val mTag = "level"



    /**
     * The path is the root directory derived from the URL, then the file name parsed for this
     * sub-index, then the ".so1" suffix.
     */
    private fun getAudioLocalPath(url: String, wordIndex: Int): String {
        val logDirPath = LZTFileUtils.getRootAbsoluteDir(url)
        val audioFileName = LZTFileUtils.parseWordName(url, wordIndex)
        val audioFullName = "$logDirPath/$audioFileName.so1"
        ZDLog.d(mTag, "audioFullName = $audioFullName")
        return audioFullName
    }

    /**
     * 获取正确的单词JSON
     */
    private fun getRightWord(wordList: Set<Int>): MutableList<IteracyWords> {
        // For each index, in set order, every entry in the global list whose wordorder equals that
        // index is added. If the global list is null, the result is empty.
        val rightWordList = mutableListOf<IteracyWords>()
        wordList.forEach {
                wordindex ->
            GlobalWordData?.wordList?.forEach {
                ZDLog.d(mTag, "it =$it wordindex.toInt()=$wordindex")
                if (it.wordorder.equals(wordindex.toInt())) {

                    // 获取的json串
                    ZDLog.d(mTag, "it.equals(wordindex.toInt()")

                    rightWordList.add(it)
                }
            }
        }

        return rightWordList
    }

    /**
     * 获取正确单词的（url对应的）独立音频path，每个单词5份
     */
    private fun getRAudioPathList(wordindexList: Set<Int>): MutableList<String> {
        val ritghtWordList = getRightWord(wordindexList)

        val returnList = mutableListOf<String>()

        /**
         * 解密
         */
        val desCrypJsonFile = DesCrypJsonFile("xiyoU520", "UTF-8")

        // Each matched word yields five paths, for sub-indexes 0 to 4, so two matched words give
        // ten paths. The !! throws if decode returns null.
        ritghtWordList.forEach {
            val decode = desCrypJsonFile.decode(it.wordurl)
            for (i in 0..4) {
                returnList.add(
                    getAudioLocalPath(
                        decode!!,
                        i
                    )
                )
            }
        }
        ZDLog.d(mTag,"audioPath returnList = $returnList")
        return returnList
    }

    /**
     * A row matches when its first column, converted with toInt, equals the index. Element 0 to 4
     * of its second column are added as strings. A missing row or null column adds nothing. A
     * value shorter than five throws.
     */
    private fun getStringList(wordindexList: Set<Int>): MutableList<String> {
        val wordList = WordList.wordList
        val returnList = mutableListOf<String>()
        wordindexList.forEach { index ->
            val row = wordList?.find {
                val value = it[0].toInt()
                value == index
            }
            // 取该词的前5个字符
            for (i in 0..4) {
                if (row != null && row[1] != null) {
                    returnList.add(row[1]!![i].toString())
                }
            }
        }
        ZDLog.d(mTag, "getRStringList = $returnList")
        return returnList
    }

    /**
     * 正确的字符串列表
     */
    fun getRStringList(grade: GameGrade,level: Int): MutableList<String> {

        // For level 3 the index set is {5, 6}, so up to ten strings are returned: five for word 5,
        // then five for word 6.
        val generateRihgtWordIndexSet = generateRihgtWordIndexSet(grade,level)
        ZDLog.d(mTag, "getRStringList = ${getStringList(generateRihgtWordIndexSet)}")
        return getStringList(generateRihgtWordIndexSet)
    }

    /**
     * 正确的音频路径列表
     */
    fun getRAudioStringList(grade: GameGrade, level: Int): MutableList<String> {
        // This uses the same index pair as getRStringList, so the paths follow the same word
        // order.
        return getRAudioPathList(generateRihgtWordIndexSet(grade,level))
    }


    /**
     * 干扰选项
     *
     * @param ratio 分组方式：1、2、3 分别把前面的词分成 2、4、6 组，每组随机取一个词
     */
    fun getEStringList(grade: GameGrade,level: Int, ratio: Int = 1): MutableList<String> {

       var  mErrorResults: MutableList<String> = mutableListOf()

        // Level 1 has no earlier words, so the distractors are the level's own correct strings in
        // reverse order.
        if (level == 1){
            mErrorResults = getRStringList(grade,1).reversed().toMutableList()

        }else if (level == 2){

            // Level 2: the correct strings for words 3 and 4 come first, followed by the strings
            // of words 1 and 2.
            val tempErrorList=getStringList(mutableSetOf(1)).toMutableList()
            tempErrorList.addAll(getStringList(mutableSetOf(2)).toMutableList())

            mErrorResults = getRStringList(grade,level).toMutableList()
            mErrorResults.addAll(tempErrorList)

        }else if (level==3) {
            // Level 3: the correct strings for words 5 and 6 come first, followed by the strings
            // of words 6, 3, 2 and 1. The reversal also flips the characters within each word.
            val tempErrorList=getStringList(mutableSetOf(1)).toMutableList()
            tempErrorList.addAll(getStringList(mutableSetOf(2)).toMutableList())
            tempErrorList.addAll(getStringList(mutableSetOf(3)).toMutableList())
            tempErrorList.addAll(getStringList(mutableSetOf(6)).toMutableList())
            mErrorResults = getRStringList(grade,level).toMutableList()

            mErrorResults.addAll(tempErrorList.reversed().toMutableList())
        }else{
            // Levels 4 and above pick random earlier words by ratio. A ratio outside 1 to 3 adds
            // nothing, so the list stays empty.
            val oddevenType = level.rem(2)
            // maxEarlierIndex is the highest word index before this level; for level 5, it is 8.
            val maxEarlierIndex = 2 * level - 2

            // The quarter points use integer division. For level 4, maxEarlierIndex = 6 gives
            // boundaries 1, 3, 4 and 6, so the bands are 1..1, 2..3, 4..4 and 5..6.
            val groupOne = maxEarlierIndex / 4
            val groupTwo = maxEarlierIndex / 2
            val groupThree = maxEarlierIndex * 3 / 4
            val groupFour = maxEarlierIndex
            val random = Random()


            // With maxEarlierIndex = 8 the ranges are 1..2, 3..4, 5..6 and 7..8, with one random
            // index from each.
            if (ratio == 2) {   // 组干扰项目
                // nextInt needs a positive bound; groupOne is 0 when maxEarlierIndex is under 4, and
                // nextInt then throws.
                var pickOne = random.nextInt(groupOne - 1 + 1) + 1
                // Each pick is nextInt(hi - lo + 1) + lo, which is uniform over the band from the
                // previous boundary + 1 to this boundary.
                var pickTwo = random.nextInt(groupTwo - (groupOne + 1) + 1) + (groupOne + 1)
                var pickThree = random.nextInt(groupThree - (groupTwo + 1) + 1) + (groupTwo + 1)
                var pickFour = random.nextInt(groupFour - (groupThree + 1) + 1) + (groupThree + 1)
                ZDLog.d(
                    mTag,
                    "levle=${level}ratio=${ratio}groupOne=${pickOne}groupTwo=${pickTwo}groupThree=${pickThree}groupFour=${pickFour}"
                )

                // The bands do not overlap, so the picks are distinct words. Each adds up to five
                // strings, for up to twenty in all.
                mErrorResults.addAll(getStringList(mutableSetOf(pickOne)))
                mErrorResults.addAll(getStringList(mutableSetOf(pickTwo)))
                mErrorResults.addAll(getStringList(mutableSetOf(pickThree)))
                mErrorResults.addAll(getStringList(mutableSetOf(pickFour)))

            } else if (ratio == 3) {

                // Six bands; for level 7, maxEarlierIndex = 12 gives 1..2, 3..4, 5..6, 7..8, 9..10 and
                // 11..12.
                var groupOne = maxEarlierIndex / 6
                // These locals shadow the outer quarter-point variables inside this branch only.
                // For level 4 each of the six bands holds a single index.
                var groupTwo = maxEarlierIndex / 3
                var groupThree = maxEarlierIndex / 2
                var groupFour = maxEarlierIndex * 2 / 3
                var groupFive = maxEarlierIndex * 5 / 6
                var groupSix = maxEarlierIndex

                // For level 7, nextInt(2) + 1 gives 1 or 2. The later picks shift by the previous
                // boundary + 1 in the same way.
                var pickOne = random.nextInt(groupOne - 1 + 1) + 1
                var pickTwo = random.nextInt(groupTwo - (groupOne + 1) + 1) + (groupOne + 1)
                var pickThree = random.nextInt(groupThree - (groupTwo + 1) + 1) + (groupTwo + 1)
                var pickFour = random.nextInt(groupFour - (groupThree + 1) + 1) + (groupThree + 1)
                var pickFive = random.nextInt(groupFive - (groupFour + 1) + 1) + (groupFour + 1)
                var pickSix = random.nextInt(groupSix - (groupFive + 1) + 1) + (groupFive + 1)

                ZDLog.d(mTag,
                    "levle=${level}ratio=  ${ratio}groupOne=${pickOne}groupTwo=${pickTwo}groupThree=${pickThree}groupFour=${pickFour}groupFive=${pickFive}${pickSix}"
                )

                // Six words give up to thirty strings, ordered from the lowest band to the
                // highest.
                mErrorResults.addAll(getStringList(mutableSetOf(pickOne)))
                mErrorResults.addAll(getStringList(mutableSetOf(pickTwo)))
                mErrorResults.addAll(getStringList(mutableSetOf(pickThree)))
                mErrorResults.addAll(getStringList(mutableSetOf(pickFour)))
                mErrorResults.addAll(getStringList(mutableSetOf(pickFive)))
                mErrorResults.addAll(getStringList(mutableSetOf(pickSix)))

            }else if(ratio ==1){

                // Two bands; for level 4, maxEarlierIndex = 6 gives 1..3 and 4..6.
                var groupOne = maxEarlierIndex / 2
                var groupTwo = maxEarlierIndex
                // For level 4, pickOne = nextInt(3) + 1 falls in 1..3, and pickTwo = nextInt(3) +
                // 4 falls in 4..6.
                var pickOne = random.nextInt(groupOne - 1 + 1) + 1
                var pickTwo = random.nextInt(groupTwo - (groupOne + 1) + 1) + (groupOne + 1)
                ZDLog.d(mTag,
                    "levle=${level}ratio=${ratio}groupOne=${pickOne}groupTwo=${pickTwo}"
                )
                mErrorResults.addAll(getStringList(mutableSetOf(pickOne)))
                mErrorResults.addAll(getStringList(mutableSetOf(pickTwo)))
            }

        }

        ZDLog.d(mTag, "wrongList = $mErrorResults")

        // Distractors for levels 4 and above contain no correct strings. For levels 1 to 3 they
        // include the correct ones.
        return mErrorResults
    }

    /**
     * 正确答案的序号
     */
    private fun generateRihgtWordIndexSet(grade: GameGrade =GameGrade.LOW,level: Int): Set<Int> {

        // LinkedHashSet keeps insertion order, so the lower index of the pair always comes first
        // in the derived lists.
        val result = LinkedHashSet<Int>()


        when(grade){
            GameGrade.LOW, GameGrade.MEDIA, GameGrade.HIGH -> {
                // The range runs from 2(level-1)+1 to 2(level-1)+2. Level 1 gives {1, 2}, level 5
                // gives {9, 10}, and level 0 would give {-1, 0}.
                for (i in (((level - 1) * 2) + 1)..((level - 1) * 2 + 2)) {
                    result.add(i)
                }
            }
        }

        return result
    }

    fun findByWorderInex(level: Int ,wordId:Int) : Boolean {
        // The default grade LOW is used here. Every grade yields the same pair, so the result does
        // not depend on the grade.
        val 目前需要学习的词的id组=generateRihgtWordIndexSet(level = level)
        return     目前需要学习的词的id组.contains(wordId)
    }


    /**
     * Each value is listed in generateRihgtWordIndexSet, and they all share one branch.
     */
    enum class GameGrade{
        LOW,
        MEDIA,
        HIGH
    }
}
