/*
 * Turns FileDownloader callbacks for a zip download into DownloadStatus values posted on the
 * shared CDownloadStatusLiveData. Progress posts a percentage with "downloading". A completed
 * download is unzipped on an IO thread into a directory derived from the task URL; the zip is then
 * deleted and "unzip" is posted. Download or unzip errors post "failed", while warn, pending and
 * paused only log.
 */
package download

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.util.FileDownloadUtils
import com.fenritec.common.scheduler.RxScheduler
import com.fenritec.common.scheduler.task.IOTask
import com.fenritec.common.utils.LZTFileUtils
import com.fenritec.common.utils.ZDLog
import com.fenritec.common.utils.ZipAdapter
import java.io.File

open class LZTFileDownloadListener(var downloadStatusLiveData : CDownloadStatusLiveData) : FileDownloadListener() {
    private val TAG = "LZTFileDownloadListener"
    override fun warn(task: BaseDownloadTask?) {
        ZDLog.d(TAG,"warn" + task)
    }

    override fun completed(task: BaseDownloadTask?) {
        ZDLog.d(TAG,"completed" + task?.path)
        // A null task gives an empty zip path and an empty URL, and both are still passed to
        // unzipFile.
        val zipPath = task?.path ?: ""

        unzipFile(zipPath, LZTFileUtils.getRootAbsoluteDir(task?.url ?: ""))
    }

    override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
        ZDLog.d(TAG,"pending")
        ZDLog.d(TAG, "savePath :" + FileDownloadUtils.getDefaultSaveRootPath())
    }


    override fun error(task: BaseDownloadTask?, e: Throwable?) {
        ZDLog.d(TAG, "error,message:${e?.message}" +
                "hashCode=${hashCode()}" +
                "obsers=${downloadStatusLiveData.downloadStatus.hasObservers()}")
        // postValue can be called from any thread and delivers on the main thread. If several
        // posts arrive before delivery, observers see only the last one.
        downloadStatusLiveData.downloadStatus.postValue(DownloadStatus(0,"failed"))
    }

    override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
        var progress = 0
        // A zero or unknown total reports 0 instead of dividing by it. Otherwise, 512 of 2048
        // bytes gives 0.25 × 100 = 25.
        if(totalBytes<=0){
            progress = 0
        }else{
            progress = (soFarBytes*1.0f/totalBytes*100).toInt()

        }
        downloadStatusLiveData.downloadStatus.postValue(DownloadStatus(progress,"downloading"))
    }

    override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
        ZDLog.d(TAG,"paused")
    }

    fun unzipFile(zipPath : String, desPath: String) {

        RxScheduler.doOnIoThread(object : IOTask<Unit> {
            override fun doOnIoThread() {
                //解压后，再删除这zip包
                ZipAdapter.unzipFile(zipPath, desPath)
            }

            // Runs after ZipAdapter.unzipFile returns without throwing. The archive is deleted
            // first, so it is already gone by the time "unzip" is posted.
            override fun onComplete(result: Unit) {
                val file = File(zipPath)
                file.delete()

                if (downloadStatusLiveData == null){
                    ZDLog.d(TAG,"onComplete downloadStatus == null")
                } else{
                    ZDLog.d(TAG,"downloadStatusLiveData=${downloadStatusLiveData.hashCode()}" + "onComplete downloadStatus != null observer= ${downloadStatusLiveData.downloadStatus.hasObservers()}")
                }
                ZDLog.d(TAG, "zippaht=$zipPath" + "desPath=$desPath")
                downloadStatusLiveData.downloadStatus.postValue(DownloadStatus(0,"unzip"))
            }

            // Unzip failure is logged and posted as "failed".
            override fun onFail(e: Throwable) {
                ZDLog.e(TAG, "unzip failed, ${e.message}", e)
                downloadStatusLiveData.downloadStatus.postValue(DownloadStatus(0,"failed"))
            }
        })

    }
}
