/*
 * Downloads several archives for one batch and extracts each into a destination derived from its
 * URL, counting outcomes until taskNumber is reached. The downloader calls completed, which queues
 * extraction on an IO thread through RxScheduler. The IOTask callbacks onComplete and onFail,
 * together with the download error callback, each raise the shared counter number. When number
 * reaches taskNumber, ProgressDialogUtil.dismiss is called and "unzip" is posted. Progress updates
 * post a "downloading" status with a percentage of bytes received.
 */
package download

import android.util.Log

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.util.FileDownloadUtils
import com.fenritec.common.scheduler.RxScheduler
import com.fenritec.common.scheduler.task.IOTask
import com.fenritec.common.utils.LZTFileUtils
import com.fenritec.common.utils.ZDLog
import com.fenritec.common.utils.ZipAdapter

import java.io.File

//包含多个解压则在RxJava在解压后判断解压次数，
class SchoolFileDownloadListener(downloadStatusLiveData: CDownloadStatusLiveData,var taskNumber:Int) :
        LZTFileDownloadListener(downloadStatusLiveData) {
    /**
     * Shared by download callbacks and unzip callbacks. Each error, extracted archive or failed
     * extraction adds one, so a batch of 2 finishes after one success and one error.
     */
    private var number=0
    private val TAG:String= "SchoolFileDownloadListener"

    override fun warn(task: BaseDownloadTask?) {
        ZDLog.d(TAG, "warn$task")
    }

    override fun completed(task: BaseDownloadTask?) {
        ZDLog.d(TAG, "completed task?.path  = ${task?.path}")
        // LZTFileUtils.getSchoolWorkFileName(url) supplies the extraction target, so two URLs
        // mapping to the same name extract into the same place.
        unzipFileShowToast(
            task?.path?:"",LZTFileUtils.getSchoolWorkFileName(task?.url?:""))
               }


    override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
        ZDLog.d(TAG, "pending")
        ZDLog.d(TAG, "savePath :${FileDownloadUtils.getDefaultSaveRootPath()}")
    }

    override fun error(task: BaseDownloadTask?, e: Throwable?) {
        //当出现error，同样说明解压完成
        number++
        ZDLog.d(TAG, "error,message:${e?.message}"+"hashCode="+hashCode()+"obsers="+downloadStatusLiveData?.downloadStatus!!.hasObservers())
        if(number>=taskNumber){
            ProgressDialogUtil.dismiss()
            downloadStatusLiveData?.downloadStatus!!.postValue(DownloadStatus(0, "unzip"))
        }
        // Follows any "unzip" post, so a final failing task leaves "failed" as the later value.
        downloadStatusLiveData?.downloadStatus!!.postValue(DownloadStatus(0, "failed"))
    }

    override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
        ZDLog.d(TAG, "progress soFarBytes")
        var progress :Int
        // Unknown or zero size keeps progress at 0, which avoids a division by zero.
        if(totalBytes<=0){
            progress=0
        }else{
            // Float math gives fractional percentages before truncation, e.g. 300 of 1000 bytes
            // gives 30, and 999 of 1000 gives 99.
            progress=(soFarBytes*1f/totalBytes*100).toInt()
        }
        ProgressDialogUtil.setProcess(progress)
        downloadStatusLiveData?.downloadStatus!!.postValue(DownloadStatus(progress, "downloading"))
    }

    override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
        ZDLog.d(TAG, "paused")
    }

    private fun unzipFileShowToast(zipPath: String, desPath: String) {
        RxScheduler.doOnIoThread(object : IOTask<Unit> {
            override fun onFail(e:Throwable) {
                ZDLog.e(TAG, "unzip failed zipPath= $zipPath, ${e.message}", e)
                // A failed extraction still counts, so the batch can complete; the archive is not
                // deleted here.
                number++

                if(number>=taskNumber){
                    // Unlike a successful extraction, a failure dismisses only once the batch
                    // count is reached.
                    ProgressDialogUtil.dismiss()
                    downloadStatusLiveData?.downloadStatus!!.postValue(DownloadStatus(0, "unzip"))
                }

                Log.i("lmsDownNumber",  "fail")
            }
            override fun doOnIoThread() {
                ZipAdapter.unzipFile(zipPath, desPath)

            }

            override fun onComplete(t:Unit) {
                // Deleting the archive happens only after ZipAdapter.unzipFile returns without
                // throwing.
                File(zipPath).delete()
                //number++表明一次解压成功
                number++
                ZDLog.d(TAG, "onComplete zipPath= $zipPath")
                if(downloadStatusLiveData==null){
                    ZDLog.d(TAG, "onComplete downloadStatus == null")
                }else{
                    ZDLog.d(TAG, "downloadStatusLiveData="+downloadStatusLiveData.hashCode()+"onComplete downloadStatus != null" +
                            " observer= ${downloadStatusLiveData?.downloadStatus!!.hasObservers()}")
                }
                ZDLog.d(TAG,"zippaht="+zipPath+"desPath="+desPath)
                Log.i("lmsDownNumber",number.toString()+"     "+taskNumber)
                // Since the check is >=, any extra callback past taskNumber posts "unzip" again.
                if(number>=taskNumber){
                    ProgressDialogUtil.dismiss()
                    ZDLog.d(TAG,"postValue number$number"+"taskNumber="+taskNumber)
                    downloadStatusLiveData?.downloadStatus!!.postValue(DownloadStatus(0, "unzip"))
                }
            }
        })
    }
}
