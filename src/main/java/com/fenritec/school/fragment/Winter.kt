/*
 * Runs a word-recognition game over four word slots. Words to learn come from the study chapters,
 * each paired with a path to its audio file, and single-character distractors come from a shared
 * word list. Each round, gameRun resets the slots to positions saved in init, and on a new word
 * SetWord puts the current word in a random slot, fills the others with distractors and plays the
 * word's audio. grow then enlarges each slot and drops it toward the squirrel. A WHAT_RUN Handler
 * message starts every round: after the last slot finishes falling, right after a wrong tap, or
 * after the success animation that follows a correct tap. playword indexes the current word and
 * isGoOn gates taps.
 */
package com.fenritec.school.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.fenritec.common.base.BaseFragment
import com.fenritec.common.empty.EmptyViewModel
import com.fenritec.common.level.CLevelGenerator
import com.fenritec.common.player.TTSMediaPlayer
import com.fenritec.common.readjson.WordList
import com.fenritec.common.utils.LZTFileUtils
import com.fenritec.common.utils.ZDLog.d
import com.fenritec.component.utils.DesCrypJsonFile
import com.fenritec.school.R
import com.fenritec.school.global.globalSchoolData

import java.io.File
import java.util.Random

import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

class Winter: BaseFragment<EmptyViewModel>() {
    companion object{
        /**
         * DEFAULT_TARGET - 1 is the slot index whose fall ending schedules the next round.
         */
        private const val DEFAULT_TARGET = 4
        /**
         * Base duration in ms: the scale-up in grow takes TIME and the fall takes four times TIME.
         */
        private const val TIME = 1000  // 1000 ms
    }
    override fun getContentLayoutId(): Int {
        return R.layout.fragment_winter
    }

    override fun setupViews() {
        super.setupViews()
        initList()
        init()
        // initList runs before this because SetWord reads the word lists by index when the first
        // message arrives 500 ms later.
        gameRun.sendEmptyMessageDelayed(WHAT_RUN,500)
    }
    var isGoOn: Boolean = false
    var percent: Float = 0f
    /**
     * Index into rightWordList and rightAudioWordList for the word being asked; it advances only
     * on a correct tap, so a wrong tap repeats the same word.
     */
    var playword: Int = 0
    protected var score: Int = 0
    protected var scoreView: TextView? = null
    protected var words: Array<TextView>? = null
    protected var target: Int = 0
    /**
     * rightWordList and rightAudioWordList are filled together, so one index gives both a word and
     * its audio path.
     */
    var rightWordList= mutableListOf<String>()
    /**
     * SetWord reads three distractors per word (two when chestnutNumber is 3), so this list is
     * grown to three times the size of rightWordList.
     */
    var wrongWordList= mutableListOf<String>()
    var rightAudioWordList= mutableListOf<String>()
    // Animators whose listeners carry the game on; cancelled when a round starts and at destroy
    private val animators = mutableListOf<Animator>()
    
    /**
     * Filled once in init; gameRun uses it to undo the grow, fall and success animations. Slot 2's
     * scaleY, for example, sits at 6*2+3 = 15.
     */
    protected var wordsPosition = ArrayList<Float>()
    /**
     * Number of slots SetWord fills; the right slot is drawn from 0 up to this value minus one.
     */
    protected open var chestnutNumber = 4
    val WHAT_RUN = 1
    var isFirstShow = true
    var wronglistRecord= mutableSetOf<String>() // Set 会去重，可用于存放错误单词
    /**
     * Words that drew a wrong tap at least once; their count lowers the final score share computed
     * in playSuccessAM.
     */
    var rightlistRecord= mutableSetOf<String>() // Set 会去重，可用于存放正确单词
    /**
     * Threshold that the final share of never-missed words is compared against.
     */
    val LOW = 0.8f

    // 收到 WHAT_RUN 时进入下一轮
    private val gameRun: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == WHAT_RUN) {
                gameRun()
            }
        }
    }

    private fun initList(){
        generateRightList()
        generateWrongList()  // 准备干扰单词

    }
    /**
     * For each word in each needed chapter, adds its name and builds its audio path:
     * schoolWorkFileParentPath, then the encoded dictionary, then the encoded file name plus
     * ".so1". Chapters whose groupWords is null add nothing.
     */
    private fun generateRightList(){
        var clevelGenerator: CLevelGenerator = CLevelGenerator()
        val decode = DesCrypJsonFile("xiyoU520", "UTF-8")

        for ( chapter in globalSchoolData.needStudyChapter){
            chapter.groupWords?.forEach {
                //清单指定单词
                rightWordList.add(it.wordName)
                var audioPath: String = LZTFileUtils.schoolWorkFileParentPath + File.separator +
                        decode.encodeSafe(it.dictionary) + File.separator + decode.encodeSafe(it.wordFileName) + ".so1"
                rightAudioWordList.add(audioPath)
            }
        }
    }

    // 每次从随机单词中取5个字，但保证不在rightlist里
    fun generateWrongList(){
        // Each pass takes entry 1 of a random one of the first 300 WordList entries and offers its
        // characters 0 to 4 as distractors. A character is kept only if it is not already a
        // distractor and not a right word. The function recurses until the list reaches three
        // times rightWordList's size; with 5 right words it stops once 15 distractors exist.
        var wordList = WordList.wordList
        var wrongLetterList = mutableListOf<Int>()

        if (wrongWordList.size < rightWordList.size * 3 ) {  // 干扰字数量为正确字的3倍
        var wordIndex = Random().nextInt(300)

            for (i in 0..4) {

                d(mTag, "wordIndex =$i" )
                val currentWord = wordList?.get(wordIndex)?.get(1)
                val letter = currentWord?.get(i)
                val wrongletter = letter.toString()

                // 不干扰自己的单词 因为player指定的是rightWordList的单词，如果随机又来了，那正确答案就重复来了
                if (!wrongWordList.contains(wrongletter) && !rightWordList.contains(wrongletter)
                ) {
                    wrongWordList.add(wrongletter)
                }
            }

            generateWrongList()

        }

    }



/**
 * Stops the Lottie overlay and drops pending WHAT_RUN messages. The animators are left running, so
 * a fall or success animation that ends later can still post a message.
 */
override fun onPause() {
    super.onPause()

    view?.findViewById<LottieAnimationView>(R.id.lott)?.animation?.cancel()
    view?.findViewById<LottieAnimationView>(R.id.lott)?.clearAnimation()

    gameRun.removeCallbacksAndMessages(null)
}
/**
 * Listeners are removed before cancel because cancel() calls onAnimationEnd, which would otherwise
 * post WHAT_RUN or call requireView() on a destroyed view.
 */
override fun onDestroy() {
    super.onDestroy()
    view?.findViewById<LottieAnimationView>(R.id.lott)?.animation?.cancel()
    view?.findViewById<LottieAnimationView>(R.id.lott)?.clearAnimation()
    animators.forEach { it.removeAllListeners(); it.cancel() }
    gameRun.removeCallbacksAndMessages(null)
}

 /**
  * Must run once before the first gameRun, because gameRun indexes wordsPosition and words, which
  * are set here.
  */
 fun init() {
    words = arrayOf<TextView>(
        requireView().findViewById<TextView>(R.id.wword1),
        requireView().findViewById<TextView>(R.id.wword2),
        requireView().findViewById<TextView>(R.id.wword3),
        requireView().findViewById<TextView>(R.id.wword4)
    )
    score = 0
    scoreView = requireView().findViewById<TextView>(R.id.score)
    initLottie(requireView().findViewById<LottieAnimationView>(R.id.lott))

     var gif = requireView().findViewById<GifImageView>(R.id.house)
     val resId = R.drawable.tr // Your .gif embedded in app resources.
     val drawable = GifDrawable(getResources(), resId)
     gif!!.setImageDrawable(drawable)
     drawable.start()

    for (word in words!!) {
        wordsPosition.add(word.x)
        wordsPosition.add(word.y)
        wordsPosition.add(word.scaleX)
        wordsPosition.add(word.scaleY)
        wordsPosition.add(word.translationX)
        wordsPosition.add(word.translationY)
        word?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // isGoOn is false until gameRun() finishes laying out a round, and again after a
                // correct tap, so taps during transitions or repeated taps are ignored.
                if (!isGoOn) return
                // The match holds only when the current word, as a string, equals the tapped
                // slot's first character.
                if (word.text.get(0).toString() == rightWordList.get(playword))  //正确
                {
                    var uri = String.format("android.resource://com.fenritec.xiyou/%s", R.raw.rat_hit)
                    TTSMediaPlayer.getIntance().play(Uri.parse(uri))
                    requireView().findViewById<ImageView>(R.id.squirrel).setImageResource(R.drawable.squirrel)
                    requireView().findViewById<LottieAnimationView>(R.id.lott).setImageAssetsFolder("success/images")
                    requireView().findViewById<LottieAnimationView>(R.id.lott).setAnimation("success/data.json")
                    // Its end listener runs after the increment below, so it reads playword
                    // already advanced.
                    playSuccessAM(word)   // 播放吃坚果动画后再gameRun到下一题

                    playword ++  // 答对后才会有下一个单词抽出来播放
                    score ++  //答对后才会加分
                    //playSuccessAM(word) 中有执行gameRun()

                    d(mTag, "sucess on click")
                    isGoOn = false  // 正确则不可点击，防止加多个分
                    isFirstShow = true // 正确就下次游戏需要新的单词
                }
                //错误
                else {
                    // A wrong tap records both the tapped character and the expected word;
                    // rightlistRecord's size later lowers the final share.
                    wronglistRecord.add(word.text.get(0).toString())
                    rightlistRecord.add(rightWordList.get(playword))
                    d(mTag, "wronglistRecord=$wronglistRecord" + "rightlistRecord=$rightlistRecord")
                    var uri = String.format("android.resource://com.fenritec.xiyou/%s", R.raw.mushroom_hit)
                    TTSMediaPlayer.getIntance().play(Uri.parse(uri))
                    requireView().findViewById<ImageView>(R.id.squirrel).setImageResource(R.drawable.squirrelcry)
                    requireView().findViewById<LottieAnimationView>(R.id.lott).setImageAssetsFolder("error/images")
                    requireView().findViewById<LottieAnimationView>(R.id.lott).setAnimation("error/data.json")
                    d(mTag, "failed to sendEmptyMessageDelayed ")
                    // The round restarts at once with the same words, since isFirstShow stays
                    // false and playword is unchanged; gameRun cancels the falling animators
                    // first. isGoOn stays true, so taps keep working.
                    gameRun.sendEmptyMessageDelayed(WHAT_RUN, 0)
                }
                // Both branches then show the overlay at the tapped slot; the listener set in
                // initLottie hides it when it ends.
                playLottie(word, requireView().findViewById<LottieAnimationView>(R.id.lott))
            }
        })
    }
    d("wordsPosition", "wordsPosition=$wordsPosition")
}


    /**
     * 只在正确的时候执行
     * 播放坚果升到单词上的动画，再执行下一个gamerun
     * @param word
     */
    fun playSuccessAM(word: View) {
        // The tapped word shrinks to zero scale and rises toward 300 px above the squirrel's top
        // over 2 s while the squirrel slides toward it. Only the squirrel animator is stored in
        // animators, so only it is cancelled by the next round.
        d(mTag, "playAnimation=${rightlistRecord.size}" + "rightWordList.size=${rightWordList.size}" + "percent=$percent")
        var returnImageViewAnimator = ObjectAnimator.ofFloat(word, "scaleX", 0f)

        returnImageViewAnimator.duration = 2000  // 动画持续时间
        returnImageViewAnimator.start()

        ObjectAnimator.ofFloat(word, "scaleY", 0f)
            .setDuration(2000)
            .start()

        ObjectAnimator.ofFloat(word, "translationY", (requireView().findViewById<ImageView>(R.id.squirrel).top -300).toFloat())
            .setDuration(2000)
            .start()
         // Target translationX is -(squirrel.x - (word.left - 150)); with squirrel.x 800 and
         // word.left 350 that is -(800 - 200) = -600.
         var returntoX=ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.squirrel), "translationX",
             - (requireView().findViewById<ImageView>(R.id.squirrel).x - (word.left-150))

         )
        animators.add(returntoX)
        returntoX.setDuration(2000)
            .start()

        returntoX.addListener(object:  AnimatorListenerAdapter(){
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                d(mTag, "playAnimation end")
                requireView().findViewById<ImageView>(R.id.squirrel).setImageResource(R.drawable.success)

                // Equality means every word has been answered correctly and the game ends with no
                // further round. Otherwise the next round is posted after 500 ms.
                if (playword == rightAudioWordList.size) {

                    // Share of words never missed: with 10 words and 2 of them missed, (10 - 2) /
                    // 10 = 0.8, equal to LOW. This percent is local, and the percent field keeps
                    // its value.
                    var  percent: Float = (rightWordList.size - rightlistRecord.size).toFloat() / rightWordList.size.toFloat()
                    d(mTag, "rightlistRecord.size=${rightlistRecord.size}" + "rightWordList.size=${rightWordList.size}" + "percent=${percent}")

                    if (percent > LOW)
                    else if (percent == LOW);

                }//游戏结束
                else if (playword <= rightAudioWordList.size -1) {
                    d(mTag, "playAnimation end 小于发出消息")
                    gameRun.sendEmptyMessageDelayed(WHAT_RUN, 500)
                }


            }
        })


    }

    /**
     * Places the overlay 40 px left of the slot's left edge, at the slot's y.
     */
    fun playLottie(word :View,lott: LottieAnimationView) {
        lott.x = word.left.toFloat() -40
        lott.y = word.y.toFloat()
        lott.visibility = View.VISIBLE
        lott.playAnimation()

    }
    /**
     * Sets the overlay to play once at 0.8 speed and to start hidden, and draws it above the
     * slots. Its end listener hides it again, so each playLottie shows it for one run.
     */
    fun initLottie(lott: LottieAnimationView){
        lott.repeatCount = 0
        lott.speed = 0.8f
        lott.visibility = View.INVISIBLE
        lott.bringToFront()
        lott.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                lott.visibility = View.INVISIBLE
            }

            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
            }
        })
    }

/**
 * Returns the squirrel to sampleSqu's x and shows the score. It picks new words only when
 * isFirstShow is true, cancels earlier animators, restores every slot, starts grow on each, and
 * only then enables taps.
 */
fun gameRun() {
    requireView().findViewById<ImageView>(R.id.squirrel).x = requireView().findViewById<ImageView>(R.id.sampleSqu).x

    requireView().findViewById<ImageView>(R.id.squirrel).setImageResource(R.drawable.squirrel)
    scoreView!!.text = score.toString()
    if(isFirstShow) {
        SetWord()
        isFirstShow = false
    }
    // Listeners are stripped before cancel so the cancelled falls do not post a second WHAT_RUN
    // through their onAnimationEnd.
    animators.forEach { it.removeAllListeners(); it.cancel() }
    animators.clear()
    for ((index, word) in words!!.withIndex()) {
        word?.animation?.cancel()
        word?.clearAnimation()
        var squirrel = requireView().findViewById<ImageView>(R.id.squirrel)
        squirrel?.animation?.cancel()
        squirrel?.clearAnimation()
        // 每个单词保存了6个值：x, y, scaleX, scaleY, translationX, translationY
        word.scaleX = wordsPosition[6 * index + 2]
        d(mTag, "wordsPosition after scaleX word?.x=${word?.x}"  + "wordsPosition[4 * index + 0]=${wordsPosition[6 * index + 0]}")
        word.scaleY = wordsPosition[6 * index + 3]

        word.translationX = wordsPosition[6 * index + 4]
        d(mTag, "wordsPosition after translationX word?.x=${word?.x}"  + "wordsPosition[4 * index + 0]=${wordsPosition[6 * index + 0]}")
        word.translationY = wordsPosition[6 * index + 5]
        d(mTag, "wordsPosition before word?.x=${word?.x}"  + "wordsPosition[4 * index + 0]=${wordsPosition[6 * index + 0]}")
        // Setting x rewrites translationX as x minus left, so the stored x fixes the final
        // position and replaces the translationX written above; y works the same way.
        word?.x = wordsPosition[6 * index + 0].toFloat()
        d(mTag, "wordsPosition after word?.x=${word?.x}"  + "wordsPosition[4 * index + 0]=${wordsPosition[6 * index + 0]}")
        word?.y = wordsPosition[6 * index + 1].toFloat()
        d(mTag, "wordsPosition word?.x=${word?.x}" + "word?.y=${word.y}" + "wordsPosition[4 * index + 0]=${wordsPosition[6 * index + 0]}")



        grow(word,index)

    }
    isGoOn = true
}

/**
 * Picks rightSlot at random and fills the other slots in order from wrongWordList, starting at
 * playword*3 (playword*2 with three slots). With playword 2, four slots and rightSlot 1, slots 0,
 * 2 and 3 get entries 6, 7 and 8.
 */
fun SetWord(){

    var rightSlot = Random().nextInt(chestnutNumber) //坚果所在序号
    var begin = 0
    var end = chestnutNumber - 1
    var step = 1
    var count = 0  // 记录这次使用的错误单词个数
    for (i in begin..end step step) {
        if (i == rightSlot) {
            words?.get(i)!!.setText(rightWordList.get(playword))
            d(mTag, "rightWordList=$rightAudioWordList" + "rightWordList[playword]=${rightWordList.get(playword)}")

        } else {


            if (chestnutNumber == 3) {
                d(mTag, "wrongWordList=$wrongWordList" + "wrongWordList[playword]=${wrongWordList.get(playword * 2 + count)}" + "playword=${playword}")
                words?.get(i)!!.setText(wrongWordList.get(playword * 2 + count))

            } else {
                d(mTag, "wrongWordList=$wrongWordList" + "wrongWordList[playword]=${wrongWordList.get(playword * 3 + count)}" + "playword=${playword}")
                words?.get(i)!!.setText(wrongWordList.get(playword*3 + count))
            }

            count++

        }
    }
    // Plays the current word's audio from the path built in generateRightList.
    TTSMediaPlayer.getIntance().play(rightAudioWordList.get(playword))
    d(mTag, "rightAudioWordList=$rightAudioWordList" + "rightAudioWordList[playword]=${rightAudioWordList.get(playword)}")

}



/**
 * Scales the word to 1.8 times wide and 1.5 times tall over TIME ms, then drops its translationY
 * to the squirrel's bottom. All three animators go into animators so gameRun and onDestroy can
 * cancel them.
 */
open fun grow(word: TextView,index :Int) {
    var scaleXAnimator = ObjectAnimator.ofFloat(word, "scaleX", 1.8f)
    scaleXAnimator?.setDuration(TIME.toLong())

    var scaleYAnimator = ObjectAnimator.ofFloat(word, "scaleY", 1.5f)
    scaleYAnimator?.setDuration(TIME.toLong())
    animators.add(scaleXAnimator)
    animators.add(scaleYAnimator)

        scaleXAnimator.addListener(object : AnimatorListenerAdapter() {//放大的结束回调
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)

            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                //球开始移动
                var  returnImageViewAnimator= ObjectAnimator.ofFloat(word, "translationY",requireView().findViewById<ImageView>(R.id.squirrel).bottom.toFloat())
                // 4.toLong() binds before the multiplication, so the fall lasts 1000 * 4 = 4000
                // ms.
                returnImageViewAnimator.setDuration(TIME*4.toLong()).start()
                animators.add(returnImageViewAnimator)

                returnImageViewAnimator?.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        d(mTag, "onAnimationEnd")
                        // Only the word at index 3 schedules the next round; the four fall
                        // animations start together and take equal time, so index 3 ending stands
                        // in for all of them. If chestnutNumber is 3, no word has index 3 and no
                        // next round is sent from here. After a correct tap (isGoOn false) the
                        // success animation sends the next round, or none after the last word.
                        if (index == DEFAULT_TARGET -1 && isGoOn)  // 最后一个单词落到底部后进入下一轮
                        {
                            d(mTag, "onAnimationEnd sendEmptyMessageDelayed")

                            gameRun.sendEmptyMessageDelayed(WHAT_RUN,0)
                        }
                    }
                })

            }

        })

    scaleXAnimator.start()
    scaleYAnimator.start()

}
}
