/*
 * Steps a learner through the words of globalSchoolData.needStudyChapter one at a time, with
 * chapterIndex and currentWordPosition acting as a shared cursor. The forward and backward click
 * handlers move that cursor across chapter boundaries and hide or show the arrow buttons at either
 * end. After each move, getPath builds the current word's relative path and initGifView loads the
 * matching animation, paused. The play button hides itself, plays the word's audio through the
 * shared TTSMediaPlayer and replays the animation once; onCompleteDownload shows the word under
 * the cursor.
 */
package com.fenritec.school.fragment

import android.view.View
import android.widget.ImageView
import androidx.navigation.fragment.findNavController
import com.fenritec.common.empty.EmptyViewModel
import com.fenritec.common.player.TTSMediaPlayer
import com.fenritec.common.readjson.WordList
import com.fenritec.common.utils.LZTFileUtils
import com.fenritec.common.utils.ZDLog
import com.fenritec.school.R
import com.fenritec.school.global.globalSchoolData
import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView
import java.io.File

class SchoolLearnFragment : SchoolBaseFragment<EmptyViewModel>() {
    /**
     * Indexes needStudyChapter; together with currentWordPosition, which indexes that chapter's
     * groupWords, it must be in range whenever getPath runs.
     */
    private var chapterIndex = 0
    private var currentWordPosition = 0

    companion object {
        fun newInstance() = SchoolLearnFragment()
    }

    override fun getContentLayoutId() = R.layout.fragment_learn

    override fun setupViews() {
        super.setupViews()
        // Runs before any click listener is attached, so the word data is read before a tap can
        // use it.
        WordList.readJson(requireContext())
        requireView().findViewById<ImageView>(R.id.im_study_play)
            .setOnClickListener(onClicktoPlay())
        // Each navigation handler is a lambda returned by a function, so it reads the cursor
        // fields when it is clicked, not when it is built.
        requireView().findViewById<ImageView>(R.id.right_button).setOnClickListener(goFoward())

        requireView().findViewById<ImageView>(R.id.left_button)
            .setOnClickListener(goBackwards())
        requireView().findViewById<ImageView>(R.id.play_audio)
            .setOnClickListener {
                // Plays only the audio, leaving the play overlay and the animation untouched,
                // unlike the im_study_play handler.
                playAudio()
            }
        requireView().findViewById<ImageView>(R.id.back_shool)
            .setOnClickListener { findNavController().popBackStack() }
    }

    private fun initGifView(path: String) {
        // Shows the play overlay again on every word load, so it stays hidden by onClicktoPlay
        // only until the next navigation.
        requireView().findViewById<ImageView>(R.id.im_study_play).visibility = View.VISIBLE

        // The path is the parent folder, a separator, getPath's result and ".so", so "a/b" becomes
        // parent/a/b.so.
        val absulutePath = LZTFileUtils.schoolWorkFileParentPath + File.separator + path + ".so"
        ZDLog.d(mTag, "initGifView absulutePath =${absulutePath}")
        // If the file is missing, the view keeps the previous word's drawable while the overlay is
        // still shown.
        if (LZTFileUtils.hasFile(absulutePath)) {
            val gifFromUri = GifDrawable(absulutePath)
            requireView().findViewById<GifImageView>(R.id.level2_learn_block)
                .setImageDrawable(gifFromUri)
            // Stops the animation right after it is attached so it stays still until the play
            // button is tapped.
            gifFromUri.stop()
            gifFromUri.seekToFrame(gifFromUri.frameByteCount)
        }
    }

    private fun playGif() {
        // The safe cast gives null when no GIF has been loaded, and then nothing plays.
        val gifDrawable = requireView().findViewById<GifImageView>(R.id.level2_learn_block)
            .getDrawable() as? GifDrawable
        gifDrawable?.let {
            it.reset()
            // Resets to the first frame and limits playback to one loop, so each tap plays the
            // animation exactly once.
            it.loopCount = 1
            it.start()
        }

    }

    private fun goFoward(): (View) -> Unit {
        return {
            // Stops the previous word's audio before the cursor moves.
            TTSMediaPlayer.getIntance().Stop()
            currentWordPosition += 1
            ZDLog.d(
                mTag,
                "goFoward currentWordPosition =$currentWordPosition currentChapter =$chapterIndex"
            )
            ZDLog.d(
                mTag,
                "goFoward groupWords!!.size =${globalSchoolData.needStudyChapter[chapterIndex].groupWords!!.size} needStudyChapter.size =${globalSchoolData.needStudyChapter.size}"
            )
            // Example: with two chapters of 3 words, moving from chapter 1 position 1 to 2 hits
            // size - 1 on the last chapter, so the word loads and forward hides. The last word of
            // an earlier chapter takes the next branch instead.
            if (currentWordPosition == globalSchoolData.needStudyChapter[chapterIndex].groupWords!!.size
                - 1
                && chapterIndex == globalSchoolData.needStudyChapter.size - 1
            ) {
                initGifView(getPath())
                requireView().findViewById<ImageView>(R.id.right_button).visibility =
                    View.INVISIBLE
            } else if (currentWordPosition < globalSchoolData.needStudyChapter[chapterIndex].groupWords!!.size) {
                initGifView(getPath())
                requireView().findViewById<ImageView>(R.id.left_button).visibility = View.VISIBLE
            } else {
                // Past the end of a chapter, move to the first word of the next one; on the last
                // chapter the position steps back to the last word and the forward button hides.
                if (chapterIndex < globalSchoolData.needStudyChapter.size - 1) {
                    chapterIndex += 1
                    this@SchoolLearnFragment.currentWordPosition = 0
                    initGifView(getPath())
                    requireView().findViewById<ImageView>(R.id.left_button).visibility = View.VISIBLE
                } else {
                    // Steps back so the cursor stays on a valid index.
                    currentWordPosition -= 1
                    requireView().findViewById<ImageView>(R.id.right_button).visibility = View.INVISIBLE
                }

            }

        }
    }

    /**
     * Reads both cursor fields directly; an out-of-range position throws, and a null groupWords
     * throws through !!.
     */
    private fun getPath(): String {
        var chapter = globalSchoolData.needStudyChapter[chapterIndex]

        val dirEncode = decode.encodeSafe(
            chapter.groupWords!![currentWordPosition].dictionary
        )
        val fileNameEncode =
            decode.encodeSafe(chapter.groupWords!![currentWordPosition].wordFileName)
        // Gives "dir/file" with no suffix; initGifView and playAudio each add their own.
        val path = dirEncode + File.separator + fileNameEncode
        ZDLog.d(mTag, "getpah = dirEncode =$dirEncode" + "path=$path" + "fileNameEncode=$fileNameEncode")
        return path
    }

    override fun onCompleteDownload() {
        // A level without chapters leaves no word to show.
        if (globalSchoolData.needStudyChapter.isNotEmpty()) initGifView(getPath())
    }

    private fun goBackwards(): (View) -> Unit {
        return {
            TTSMediaPlayer.getIntance().Stop()
            // The branches below test the already-decremented position.
            currentWordPosition -= 1
            ZDLog.d(
                mTag,
                "goBackwards currentWordPosition =$currentWordPosition currentChapter =$chapterIndex"
            )
            ZDLog.d(
                mTag,
                "goBackwards groupWords!!.size =${globalSchoolData.needStudyChapter[chapterIndex].groupWords!!.size} needStudyChapter.size =${globalSchoolData.needStudyChapter.size}"
            )

            // Example: from chapter 0 position 1, the cursor becomes 0, the first word loads and
            // the back button hides.
            if (currentWordPosition == 0 && chapterIndex == 0) {
                initGifView(getPath())
                requireView().findViewById<ImageView>(R.id.left_button).visibility = View.INVISIBLE
            } else if (currentWordPosition >= 0) {
                initGifView(getPath())
                // Forward is shown again because it may have been hidden at the last word.
                requireView().findViewById<ImageView>(R.id.right_button).visibility = View.VISIBLE
            } else {
                // Stepping back before a chapter's first word moves to the last word of the
                // previous chapter, e.g. a 5-word chapter resumes at position 4; before the first
                // chapter the position stays at its first word and the backward button hides.
                if (chapterIndex >= 1) {
                    chapterIndex -= 1
                    currentWordPosition =
                        globalSchoolData.needStudyChapter[chapterIndex].groupWords!!.size - 1
                    initGifView(getPath())
                    requireView().findViewById<ImageView>(R.id.right_button).visibility =
                        View.VISIBLE
                } else {
                    currentWordPosition += 1
                    requireView().findViewById<ImageView>(R.id.left_button).visibility = View.INVISIBLE
                }

            }
        }
    }

    private fun playAudio() {
        val path = getPath()
        // Uses the same relative path as the animation but with ".so1"; if the file is missing,
        // nothing plays and no error is shown.
        val absulutePath = LZTFileUtils.schoolWorkFileParentPath + File.separator + path + ".so1"
        ZDLog.d(mTag, "playAudio =$absulutePath")
        if (LZTFileUtils.hasFile(absulutePath)) {
            TTSMediaPlayer.getIntance().play(absulutePath)
        }
    }

    private fun onClicktoPlay(): (View) -> Unit {
        return {
            ZDLog.d(mTag, "onClicktoPlay")
            // The overlay stays hidden until initGifView shows it on the next word.
            requireView().findViewById<ImageView>(R.id.im_study_play).visibility = View.INVISIBLE
            playAudio()
            playGif()
        }
    }

}
