/*
 * Base fragment that downloads the audio and data files for every word of the current level, then
 * hands control to the subclass. setupViews loads the book through ReadChaiJson and fills the
 * shared chapter list. It then builds one remote URL and one local path per word, with a folder
 * per word under the unit directory from LZTFileUtil. All files are queued in order, and progress
 * reaches setupObserver through the downloadStatus live data. onCompleteDownload runs when nothing
 * needs downloading or when the observer reports the finished status; a failed status shows the
 * error view.
 */
package com.fenritec.school.fragment.lianzi

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloadQueueSet
import com.liulishuo.filedownloader.FileDownloader
import com.fenritec.common.base.BaseFragment
import com.fenritec.common.empty.EmptyViewModel
import com.fenritec.common.player.TTSMediaPlayer
import com.fenritec.common.utils.SPUtils
import com.fenritec.common.utils.ZDLog
import com.fenritec.component.utils.DesCrypJsonFile
import com.fenritec.school.downloads.SchoolFileDownloadListeners
import com.fenritec.school.fragment.lianzi.Tools.GameLevel
import com.fenritec.school.fragment.lianzi.Tools.Json.ReadChaiJson
import com.fenritec.school.fragment.lianzi.Tools.LZTFileUtil

import download.CDownloadStatusLiveData
import download.ProgressDialogUtil

import java.io.File

abstract class SchoolBasFragment<T : EmptyViewModel> : BaseFragment<T>() {

    /**
     * Shared with SchoolFileDownloadListeners, which posts queue status into it; setupObserver
     * reads the same instance.
     */
    var downloadStatus: CDownloadStatusLiveData = CDownloadStatusLiveData()
    /**
     * Turns each word's dictionary and wordPath values into the URL path segments through
     * encodeSafe.
     */
    var decode: DesCrypJsonFile = DesCrypJsonFile("xiyoU520", "UTF-8")

    override fun onDestroy() {
        super.onDestroy()
        // Stops any text-to-speech playback started by the subclass so it does not outlive the
        // fragment.
        TTSMediaPlayer.getIntance().Stop()
    }

    private fun setupObserver() {
        // Registered with the fragment as lifecycle owner, so updates stop after it is destroyed;
        // the downloading status is ignored.
        downloadStatus?.downloadStatus?.observe(this as LifecycleOwner, Observer {
            when (it.downloadStatus) {
                "" -> {
                    ZDLog.d(mTag, "setupview  observer init")

                    onCompleteDownload()
                }
                "failed" -> {
                    ZDLog.d(mTag, "setupview  observer init failed")
                    showError()
                }
                "downloading" -> {


                }
            }
        })
    }

    /**
     * Called either straight from setupViews when there are no files or from the observer once the
     * queue reports completion.
     */
    abstract fun onCompleteDownload()


    override fun setupViews() {
        // needStudyChapter is a shared object list, so it is emptied first; otherwise calling
        // setupViews again would append the chapters twice.
        ReadChaiJson.needStudyChapter.clear()
        val level = GameLevel.getInstance().getmTitle()
        ZDLog.d(mTag, "level= $level");

        val book = ReadChaiJson.readJson(context)
        // level is the GameLevel title used as a zero-based index into unitlists; it must be in
        // range or the lookup throws.
        for (chap in book?.unitlists!![level].chapterlist ?: throw NullPointerException()) {
            ReadChaiJson.needStudyChapter.add(chap)
        }

        val urls = arrayListOf<String>()
        val unZipDirArr = arrayListOf<String>()

        for (chapter in book?.unitlists!![level].chapterlist
            ?: throw NullPointerException()) {
            for (word in chapter.groupWords ?: throw NullPointerException()) {
                val dictPath = decode.encodeSafe(word.dictionary)
                val wordPath = decode.encodeSafe(word.wordFileName)
                val url =
                    "https://downloads.example/res/iteracy/shiziNozip/$dictPath"

                // The unit number passed is level + 1, so level 0 maps to unit_1. The book folder
                // name is read by first taking the string stored under grade and then using it as
                // a key, falling back to grade_one_one.json. The result is the unit directory plus
                // the URL's last segment without extension.
                val unZipDir = LZTFileUtil.getSchoolWorkFileName(
                    url,
                    level + 1, SPUtils.getInstance()
                        .getString(SPUtils.getInstance().getString("grade"), "grade_one_one.json")
                )
                val file = File(unZipDir)
                ZDLog.d(mTag, "url =$url")
                // urls and unZipDirArr are filled in step, so index i in one matches index i in
                // the other when the tasks are built.
                urls.add("$url/$wordPath")
                unZipDirArr.add("$unZipDir/$wordPath")
                // Creates the per-word folder the downloaded file is written into.
                file.mkdir()
            }
        }

        if (urls.size == 0) {
            onCompleteDownload()
        } else {
            val queueSet =
                FileDownloadQueueSet(
                    SchoolFileDownloadListeners(
                        downloadStatus,
                        urls.size
                    ) as FileDownloadListener?
                )
            val tasks = mutableListOf<BaseDownloadTask>()

            urls.forEachIndexed { index, url ->
                val task = FileDownloader.getImpl().create(url)
                    .setPath(unZipDirArr[index])
                    .setTag(1)
                tasks.add(task)
            }

            if (urls.size > 0) {
                queueSet?.disableCallbackProgressTimes()
                queueSet?.setAutoRetryTimes(5)
                // Files download one after another, and each failed file is retried up to 5 times
                // before the queue reports failure.
                queueSet?.downloadSequentially(tasks) // 按顺序下载
                context?.let { ProgressDialogUtil.showProgressDialog(it) }

                // The observer is attached before start so no status update posted by the queue is
                // missed.
                setupObserver()
                queueSet.start()
            } else {
                onCompleteDownload()
            }
        }
    }

}
