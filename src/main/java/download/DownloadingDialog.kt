package download

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/** The waiting dialog while word files download: a spinner and a line of text. */
class DownloadingDialog(context: Context) : Dialog(context) {
    init {
        // Back cannot close it, so its owner must dismiss it when the download ends.
        setCancelable(false)
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.gravity = Gravity.CENTER
        // The padding is in pixels, not dp.
        layout.setPadding(48, 48, 48, 48)
        layout.addView(ProgressBar(context))
        layout.addView(TextView(context).apply { text = "正在下载，请稍候…" })
        setContentView(layout)
    }
}
