/*
 * Shows a static privacy statement screen from a layout resource. setupViews installs the toolbar
 * and sets the same fixed title on both the toolbar and the support action bar, and initStatusBar
 * makes the status bar transparent.
 */
package com.fenritec.school

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import androidx.appcompat.widget.Toolbar
import com.fenritec.common.base.BaseCompatActivity
import com.fenritec.common.empty.EmptyViewModel

class PrivateActivity : BaseCompatActivity<EmptyViewModel>() {
    override fun getContentLayoutId(): Int = R.layout.activity_private

    override fun setupViews() {


        findViewById<Toolbar>(R.id.toolbar).apply {
            setupToolbar(this)
        }
        findViewById<Toolbar>(R.id.toolbar).setTitle("西游识字隐私用户数据声明")

        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setTitle("西游识字隐私用户数据声明")
    }

    override fun initStatusBar() {
        // window.statusBarColor exists only from Lollipop, so older devices keep their default
        // status bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){

            this.window.statusBarColor = Color.TRANSPARENT

        }
    }

    private fun copy(copyStr:String){
        try {
             // Any failure getting the clipboard or setting the clip is printed and swallowed, so
             // the caller gets no sign that the copy failed.
             val cm = this.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cm.setPrimaryClip(ClipData.newPlainText("Label", copyStr))
        } catch (e:Exception) {
            e.printStackTrace();
        }
    }
}
