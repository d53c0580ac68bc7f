/*
 * Tracks a batch of taskNumber downloads, extracting each finished archive with ZipAdapter and
 * reporting overall status only after every task has been counted. The downloader calls the
 * overridden callbacks: completed passes the file to unzipFileShowToast, which extracts it on an
 * IO thread through RxScheduler and deletes the archive when extraction succeeds. The shared
 * counter number goes up on each download error, unzip success and unzip failure. Once it reaches
 * taskNumber, ProgressDialogUtil.dismiss is called and an "unzip" status is posted, while progress
 * callbacks post "downloading" with a percentage.
 */
package download

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.util.FileDownloadUtils
import com.fenritec.common.scheduler.RxScheduler
import com.fenritec.common.scheduler.task.IOTask
import com.fenritec.common.utils.LZTFileUtils
import com.fenritec.common.utils.ZDLog
import com.fenritec.common.utils.ZipAdapter

import java.io.File

/**
 * @des 该类用于多文件下载，当其中zip解压成功时，才算完成。
 */
class RatLZTFileDownloadListener(downloadStatusLiveData: CDownloadStatusLiveData, var taskNumber:Int) :
        LZTFileDownloadListener(downloadStatusLiveData) {
    /**
     * Counts finished tasks, whether they succeeded or not. For example, with taskNumber 3, two
     * extracted archives plus one failed download make 3 and trigger the final "unzip" post.
     */
    private var number=0
    private val TAG:String="RatLZTFileDownloadListener"
    override fun warn(task: BaseDownloadTask?) {
        ZDLog.d(TAG, "warn$task")
    }

    override fun completed(task: BaseDownloadTask?) {
        ZDLog.d(TAG, "completed"+Thread.currentThread())
        //将该压缩包进行解压
        unzipFileShowToast(
            task?.path?:"", LZTFileUtils.getRootAbsoluteDir(task?.url?:""))

    }

    override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
        ZDLog.d(TAG, "pending")
        ZDLog.d(TAG, "savePath :${FileDownloadUtils.getDefaultSaveRootPath()}")
    }

    override fun error(task: BaseDownloadTask?, e: Throwable?) {
        // A failed download never reaches completed, so it is counted here to let the batch still
        // finish.
        number++
        ZDLog.d(TAG, "error,message:${e?.message}"+"hashCode="+hashCode()+"obsers="+downloadStatusLiveData?.downloadStatus!!.hasObservers())
        if(number>=taskNumber){
            ProgressDialogUtil.dismiss()
            downloadStatusLiveData?.downloadStatus!!.postValue(DownloadStatus(0, "unzip"))
        }
        // Posted on every error, even after an "unzip" post, so that status follows "unzip" when
        // the last task fails.
        downloadStatusLiveData?.downloadStatus!!.postValue(DownloadStatus(0, "failed"))

    }

    override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
        ZDLog.d(TAG, "progress soFarBytes")
        var progress :Int
        // A non-positive total means the size is unknown, so progress stays 0 instead of being
        // divided by it.
        if(totalBytes<=0){
            progress=0
        }else{
            // Multiplying by 1f forces float division. For example, 512 of 2048 bytes gives 0.25 ×
            // 100 = 25, whereas integer division would give 0.
            progress= (soFarBytes*1f/totalBytes*100).toInt()
        }
        ProgressDialogUtil.setProcess(progress)
        downloadStatusLiveData?.downloadStatus!!.postValue(DownloadStatus(progress, "downloading"))
    }

    override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
        ZDLog.d(TAG, "paused")
    }

    private fun unzipFileShowToast(zipPath: String, desPath: String) {
        RxScheduler.doOnIoThread(object : IOTask<Unit> {
            override fun doOnIoThread() {
                ZipAdapter.unzipFile(zipPath, desPath)
            }

            override fun onComplete(t:Unit) {
                // The archive is removed only after a successful extract; on failure it stays on
                // disk.
                File(zipPath).delete()
                //number++表明一次解压完成
                ZDLog.d(TAG, "onComplete zipPath== $zipPath")
                number ++
                if(downloadStatusLiveData==null){
                    ZDLog.d(TAG, "onComplete downloadStatus == null")
                }else{
                    ZDLog.d(TAG, "downloadStatusLiveData="+downloadStatusLiveData.hashCode()+"onComplete downloadStatus != null" +
                            " observer= ${downloadStatusLiveData?.downloadStatus!!.hasObservers()}")
                }
                ZDLog.d(TAG,"zippaht="+zipPath+"desPath="+desPath)
                // Because the check is >= rather than ==, every counted event at or past
                // taskNumber posts "unzip" again.
                if(number>=taskNumber){
                    ProgressDialogUtil.dismiss()
                    ZDLog.d(TAG,"postValue number$number"+"taskNumber="+taskNumber)
                    downloadStatusLiveData?.downloadStatus!!.postValue(DownloadStatus(0, "unzip"))
                }
            }

            // An unzip failure closes the dialog and counts like a finished zip.
            override fun onFail(e:Throwable) {
                ZDLog.e(TAG, "unzip failed,  zipPath== $zipPath${e.message}", e)
                // This dismiss happens on every unzip failure, even before the batch count is
                // reached.
                ProgressDialogUtil.dismiss()
                number++
                if(number>=taskNumber){
                    downloadStatusLiveData?.downloadStatus!!.postValue(DownloadStatus(0, "unzip"))
                }
            }
        })
    }
}
