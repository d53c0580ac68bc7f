/*
 * Shows and dismisses a single shared DownloadingDialog used for download progress.
 */
package download

import android.content.Context
import android.content.ContextWrapper
import android.widget.ProgressBar
import com.fenritec.common.utils.ZDLog

/**
 * Holds at most one dialog; the cached instance is made again for a context other than its own.
 */
object ProgressDialogUtil {
        var mAlertDialog : DownloadingDialog? = null
        private var process : ProgressBar? = null
        private var mTag : String = "ProgressDialogUtil"

        fun showProgressDialog(context : Context){
            // The cast assumes the dialog's context is a ContextWrapper. Its base context is
            // compared with the caller's, so repeated calls with the same context reuse the cached
            // dialog.
            if(mAlertDialog == null || (mAlertDialog!!.context as ContextWrapper).baseContext != context){
               mAlertDialog = DownloadingDialog(context)
            }

            mAlertDialog!!.show()
        }

        fun setProcess(p : Int){
            ZDLog.d(mTag, "setProcess p =$p")
            process?.setProgress(p)
        }

        fun dismiss(){
            // Only a showing dialog is dismissed and cleared. A cached dialog that is not showing
            // stays cached for reuse.
            mAlertDialog?.let {
                if(it.isShowing){
                    it.dismiss()
                    mAlertDialog = null
                }
            }
        }
}
