/*
 * Tracks one batch of downloads through the file downloader's callbacks and reports its state
 * through a shared CDownloadStatusLiveData. Progress callbacks set the progress dialog and post a
 * "downloading" percentage. Each completed task is counted in an RxScheduler callback after an IO
 * step, and each error is counted directly, so both paths raise the same counter. Once the counter
 * reaches taskNumber, the dialog is dismissed and "unzip" is posted.
 */
package com.fenritec.school.downloads

import android.util.Log

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.util.FileDownloadUtils
import com.fenritec.common.scheduler.RxScheduler
import com.fenritec.common.scheduler.task.IOTask
import com.fenritec.common.utils.ZDLog
import com.fenritec.school.fragment.lianzi.Tools.GameLevel
import com.fenritec.school.fragment.lianzi.Tools.LZTFileUtil
import com.fenritec.school.fragment.lianzi.Tools.ThreadAudio.PlayAudio

import download.CDownloadStatusLiveData
import download.DownloadStatus
import download.LZTFileDownloadListener
import download.ProgressDialogUtil

/**
 * taskNumber is the threshold the shared counter is compared with, so it must equal the number of
 * tasks that report to this listener.
 */
class SchoolFileDownloadListeners(
    downloadStatusLiveData: CDownloadStatusLiveData,
    taskNumber:Int
) : LZTFileDownloadListener(downloadStatusLiveData) {
    /**
     * Counts finished tasks, both completed and failed; it is raised from downloader callbacks and
     * from scheduler callbacks alike.
     */
    private var number = 0
    var taskNumber = 0
    private val TAG = "SchoolFileDownloadListener"
    private val playAudio = PlayAudio()

    var gameLevel = GameLevel.getInstance()

    /**
     * The constructor parameter shadows the property of the same name, so it is copied here
     * explicitly.
     */
    init {
        this.taskNumber = taskNumber
    }

    override fun warn(task: BaseDownloadTask?) {
        ZDLog.d(TAG, "warn"+task)
    }

    override fun completed(task: BaseDownloadTask?) {
        ZDLog.d(TAG, "completed task?.path  = ${task?.path}")
        // A null task gives an empty path and URL; the target name is derived from the URL, not
        // from the saved path.
        unzipFileShowToast(
            task?.path?:"",
            LZTFileUtil.getSchoolWorkFileName(
                task?.url?:"",
                0,
                "test"
            )
        )
    }


    override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
        ZDLog.d(TAG, "pending")
        ZDLog.d(TAG, "savePath :${FileDownloadUtils.getDefaultSaveRootPath()}")
    }

    override fun error(task: BaseDownloadTask?, e: Throwable?) {
        // An error also counts toward taskNumber and is checked as the unzip callbacks are; "failed"
        // is posted last, so it is the status observers get when the last task fails.
        number++
        ZDLog.d(TAG, "error,message:${e?.message}" + "hashCode=" + this.hashCode() + "obsers=" + downloadStatusLiveData?.downloadStatus?.hasObservers())
        if (number >=taskNumber) {
            ProgressDialogUtil.dismiss()
            downloadStatusLiveData?.downloadStatus?.postValue(DownloadStatus(0, "unzip"))
        }
        downloadStatusLiveData?.downloadStatus?.postValue(DownloadStatus(0, "failed"))
    }

    override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
        ZDLog.d(TAG, "progress soFarBytes")
        // Converting to float before dividing avoids integer division; for example 512 of 2048
        // bytes gives 0.25 × 100 = 25, while an unknown or zero total reports 0.
        val progressPercentage = if (totalBytes <= 0) 0
        else { (soFarBytes * 1f / totalBytes * 100).toInt() }
        ProgressDialogUtil.setProcess(progressPercentage)
        // postValue can be called off the main thread; if several values are posted before the
        // main thread dispatches, observers see only the latest.
        downloadStatusLiveData?.downloadStatus?.postValue(
            DownloadStatus(
                progressPercentage,
                "downloading"
            )

        )
    }

    override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
        ZDLog.d(TAG, "paused")
    }

    private fun unzipFileShowToast(
        zipPath: String,
        desPath: String
    ) {
        // Whether the IO step succeeds or throws, the task is counted in onComplete or onFail, so
        // one failing step does not keep the batch from finishing.
        RxScheduler.doOnIoThread(object : IOTask<Unit> {
            override fun doOnIoThread() {
            }

            override fun onComplete(result:Unit) {
                number++
                ZDLog.d(TAG, "onComplete zipPath= $zipPath")
                if (downloadStatusLiveData == null) {
                    ZDLog.d(TAG, "onComplete downloadStatus == null")
                } else {
                    ZDLog.d(
                        TAG,
                        "downloadStatusLiveData=" + downloadStatusLiveData?.hashCode() + "onComplete downloadStatus != null observer= " + downloadStatusLiveData?.downloadStatus?.hasObservers()
                    )
                }
                ZDLog.d(TAG, "zippaht=" + zipPath + "desPath=" + desPath)
                Log.i("lom",number.toString()+"     "+taskNumber)
                // With taskNumber 3, a sequence of completed, error and completed reaches 3 here;
                // because the test is >=, any later callback posts "unzip" again.
                if (number >=taskNumber) {
                    playAudio.playAudio(0, 0)
                    ProgressDialogUtil.dismiss()
                    ZDLog.d(TAG, "postValue number" + number + "taskNumber=" + taskNumber)
                    downloadStatusLiveData?.downloadStatus?.postValue(DownloadStatus(0, "unzip"))

                }
            }

            // A failed step counts toward the threshold like a success, but it posts no "failed"
            // status.
            override fun onFail(e: Throwable) {
                ZDLog.e(TAG, "unzip failed zipPath= $zipPath, ${e.message}", e)
                number++
                if (number >=taskNumber) {
                    ProgressDialogUtil.dismiss()
                    downloadStatusLiveData?.downloadStatus?.postValue(DownloadStatus(0, "unzip"))

                }
                Log.i("lmsDownNumber", "fail")
            }
        })
    }
}
