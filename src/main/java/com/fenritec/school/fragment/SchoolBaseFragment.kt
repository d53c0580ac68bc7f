/*
 * Base fragment for school screens that prepares a unit and makes sure its chapter archives are on
 * disk before the subclass continues. setupViews clears the shared word and chapter state, picks
 * the unit by level from the book JSON, and queues downloads only for archives that are missing
 * locally. onCompleteDownload runs at once when nothing needs downloading; otherwise it runs when
 * the status LiveData reports "unzip". A "failed" status shows the error view instead, and both
 * outcomes clear isBatchDownloading.
 */
package com.fenritec.school.fragment

import androidx.lifecycle.Observer

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadQueueSet
import com.liulishuo.filedownloader.FileDownloader
import com.fenritec.common.base.BaseFragment
import com.fenritec.common.empty.EmptyViewModel
import com.fenritec.common.player.TTSMediaPlayer
import com.fenritec.common.utils.DownMap
import com.fenritec.common.utils.LZTFileUtils
import com.fenritec.common.utils.SPUtils
import com.fenritec.common.utils.ZDLog
import com.fenritec.component.utils.DesCrypJsonFile
import com.fenritec.school.global.globalSchoolData
import com.fenritec.school.utils.CharpterBeanList
import com.fenritec.school.utils.WordBeanList
import com.fenritec.school.wordPathEntity.CUnit
import com.fenritec.school.wordPathEntity.Chapter

import download.CDownloadStatusLiveData
import download.DownloadStatus
import download.ProgressDialogUtil
import download.SchoolFileDownloadListener

abstract class SchoolBaseFragment<T : EmptyViewModel> : BaseFragment<T>() {

    /**
     * Stops the shared TTS player so that speech does not continue after the fragment is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        TTSMediaPlayer.getIntance().Stop()
    }

    /**
     * True only while a queued batch is running; the observer clears it on "failed" or "unzip".
     */
    @JvmField protected var isBatchDownloading = false
    var gameLevel = 1
    /**
     * Each fragment has its own LiveData, which is passed to the download listener and observed
     * with this fragment as lifecycle owner.
     */
    var downloadStatus: CDownloadStatusLiveData = CDownloadStatusLiveData()

    /**
     * encodeSafe on this object turns each chapter directory entry into the URL segment below.
     */
    val decode = DesCrypJsonFile("xiyoU520", "UTF-8")

    private fun setupObserver() {
        // The fragment is the lifecycle owner, so delivery pauses while it is inactive and stops
        // when it is destroyed.
        downloadStatus.downloadStatus?.observe(
            this,
            object : Observer<DownloadStatus> {
                override fun onChanged(downloadStatus: DownloadStatus) {
                    val downloadStatusString = downloadStatus.downloadStatus
                    when {
                        downloadStatusString.equals("failed") -> {
                            ZDLog.d(mTag, "setupview  observer init failed")
                            isBatchDownloading = false
                            ProgressDialogUtil.dismiss()
                            showError()
                        }
                        downloadStatusString.equals("unzip") -> {
                            ZDLog.d(mTag, "setupview  observer init")
                            isBatchDownloading = false
                            onCompleteDownload()
                        }
                        // Progress is shown by the dialog, so "downloading" needs no handling
                        // here.
                        downloadStatusString.equals("downloading") -> {

                        }
                    }
                }
            })
    }

    abstract fun onCompleteDownload()

    override fun setupViews() {
        // The word and chapter holders are shared globally and are reset on every setup so that a
        // previous screen's data does not leak into this one.
        WordBeanList.wordList=null
        CharpterBeanList.wordList=null
        CharpterBeanList.number=null
        globalSchoolData.needStudyChapter.clear()
        // A "params" String takes precedence over the int "level"; for example, params "2" gives
        // gameLevel 2 and selects unitlists[2].
        if (arguments?.get("params") == null) {
            // getInt returns 0 for a missing key; the ?: 0 applies only when arguments is null.
            gameLevel = arguments?.getInt("level") ?: 0
        } else {
            gameLevel = Integer.valueOf(arguments?.get("params") as String)
        }
        ZDLog.d(mTag, "level= $gameLevel")
        val book = globalSchoolData.readJson(context)
        ZDLog.d(mTag, "bookBase= $book")
        // getOrNull gives null for a level that is out of range, which leads to the
        // missing-chapterlist branch below.
        val currentUnit: CUnit? = book?.unitlists?.getOrNull(gameLevel)

        // Without "params", only a non-warm launch continues to the download
        if (arguments?.get("params") == null && arguments?.getBoolean("warm") != false) {
            // This early return does not call onCompleteDownload; with null arguments the check
            // compares null with false and also returns.
            return
        }
        val chapters: List<Chapter>? = currentUnit?.chapterlist
        if (chapters == null) {
            ZDLog.e(mTag, "chapterlist is null, gameLevel=$gameLevel")
            // A missing chapter list is treated as nothing to download, so the subclass is still
            // notified.
            onCompleteDownload()
            return
        }
        for (chapter in chapters) {
            // Every chapter of the unit is recorded as needing study, whether or not its files
            // still have to be downloaded.
            globalSchoolData.needStudyChapter.add(chapter)
        }
        val downloadPaths = ArrayList<String>()
        for (chapter in chapters) {
            val list = chapter.directoryList
            if (list != null) {
                for (directory in list) {
                    val dbUrl = decode.encodeSafe(directory)
                    val baseUrl =
                        "https://read.school-app.example/res/iteracy/schoolOneToFourEVERY/"
                    val versionString = DownMap.map.get(SPUtils.getInstance().getString("grade_all"))
                    val fullPath = baseUrl + versionString + dbUrl
                    ZDLog.d(mTag, "chapter path =" + fullPath)
                    val schoolWorkFileName =
                        LZTFileUtils.getSchoolWorkFileName(fullPath)
                    // Presence is checked by the local name derived from the URL without ".zip";
                    // only missing entries are queued, for example ".../X" becomes ".../X.zip".
                    if (!LZTFileUtils.hasFile(schoolWorkFileName)) {
                        ZDLog.d(mTag, "chapter has path =" + schoolWorkFileName)
                        downloadPaths.add("$fullPath.zip")
                    }
                }
            }
        }
        if (downloadPaths.size == 0) {
            onCompleteDownload()
            return
        }
        // The listener receives the number of queued URLs as its threshold, so "unzip" is posted
        // only after every task has either finished or failed.
        val queueSet = FileDownloadQueueSet(SchoolFileDownloadListener(downloadStatus,downloadPaths.size))
        val tasks = ArrayList<BaseDownloadTask>()
        ZDLog.d(mTag, "downloadPaths = $downloadPaths")
        for (url in downloadPaths) {
            val downloadFilePath = LZTFileUtils.getSchoolDownloadPath(url)
            ZDLog.d(mTag, "downloadFilePath = $downloadFilePath")
            val task = FileDownloader.getImpl().create(url)
                .setPath(downloadFilePath)
                .setTag(1)
            tasks.add(task)
        }

        ZDLog.d(mTag, "need to download$downloadPaths")
        if (downloadPaths.size > 0) {
            isBatchDownloading = true
            // This turns off per-chunk progress callbacks; tasks run one after another, and each
            // is retried up to three times before an error is reported.
            queueSet.disableCallbackProgressTimes()
            queueSet.setAutoRetryTimes(3)
            queueSet.downloadSequentially(tasks)
            queueSet.start()
            context?.let {
                ProgressDialogUtil.showProgressDialog(it)
            }
            // The observer is attached after start(); LiveData delivers the latest posted value
            // once the observer becomes active.
            setupObserver()
        } else {
            onCompleteDownload()
        }
    }

}
