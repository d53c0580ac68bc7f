/*
 * Loads a JSON asset of file-name groups and shows them as a four-column grid, with one
 * CXuexiehanziHolder cell per group. All data work happens in onCreate. setupViews only attaches a
 * CAlarmListener to the lifecycle.
 */
package com.fenritec.school.fragment.write

import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.fenritec.common.alarmmanager.builder.CAlarmListener
import com.fenritec.common.base.BaseCompatActivity
import com.fenritec.common.empty.EmptyViewModel
import com.fenritec.common.utils.ZDLog
import com.fenritec.main.jsonbean.CFileNameList
import com.fenritec.school.R
import java.io.BufferedReader
import java.io.InputStreamReader

class XuexiehanziActivity : BaseCompatActivity<EmptyViewModel>() {
    override fun getContentLayoutId(): Int {
        return R.layout.activity_xuexi
    }

    override fun initStatusBar() {
        super.initStatusBar()
        try {
            // This runs in a try block so that a failure to set the colour is only printed and
            // does not stop startup.
            window.statusBarColor = Color.TRANSPARENT
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.title = "学写汉字"
        findViewById<ImageView>(R.id.button_back).setOnClickListener {
            onBackPressed()
        }

        // Change animations are turned off on the grid before it gets its adapter.
        val layoutManager = GridLayoutManager(this, 4)
        (findViewById<RecyclerView>(R.id.guess_word_list).itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations =
            false

        // The whole asset is read synchronously on the main thread. A missing asset throws an
        // IOException that is not caught here.
        val inputStream = assets.open("xuexie_hanzi.json")
        val reader = BufferedReader(InputStreamReader(inputStream))
        // use closes the reader and, through it, the asset stream, even if the read fails.
        val data = reader.use { it.readText() }
        val gson: Gson = Gson()
        val fileNameList = gson.fromJson(data, CFileNameList::class.java)
        ZDLog.d(mTag, "data=" + fileNameList.toString())
        // Only the fileNameList field of the parsed object reaches the adapter. Each element is
        // the word list that a holder later passes to the play screen.
        val adapter = CXuexiehanziAdapter(fileNameList.fileNameList)
        findViewById<RecyclerView>(R.id.guess_word_list).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.guess_word_list).adapter = adapter

    }

    override fun setupViews() {
        super.setupViews()
        // The listener is tied to this activity's lifecycle, so it receives lifecycle events as
        // they happen.
        val listener = CAlarmListener(this)
        lifecycle.addObserver(listener)
    }

}
