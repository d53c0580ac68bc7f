/*
 * Builds the course-selection list: makeGenreCourses reads the book through
 * globalSchoolData.readJson and turns each unit into a UnitOfSchool holding one
 * ChapterOfRecycleView per chapter, which MainShoolAdapter shows in the choose_course list. While
 * the screen is visible, a raw audio resource plays through the shared TTSMediaPlayer on resume
 * and stops on pause.
 */
package com.fenritec.school.fragment

import android.net.Uri
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenritec.common.base.BaseFragment
import com.fenritec.common.empty.EmptyViewModel
import com.fenritec.common.player.TTSMediaPlayer
import com.fenritec.school.R
import com.fenritec.school.adapter.ChapterOfRecycleView
import com.fenritec.school.adapter.MainShoolAdapter
import com.fenritec.school.adapter.UnitOfSchool
import com.fenritec.school.global.globalSchoolData

class SchoolMainFragment : BaseFragment<EmptyViewModel>() {
    /**
     * Assigned in setupViews; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: MainShoolAdapter

    override fun getContentLayoutId() = R.layout.fragment_course_choose

    override fun setupViews() {
        super.setupViews()
        (activity as? AppCompatActivity)?.supportActionBar?.title = "课程选择"
        val layoutManager = LinearLayoutManager(context)
        (requireView().findViewById<RecyclerView>(R.id.choose_course).itemAnimator
                as? DefaultItemAnimator)?.supportsChangeAnimations = false
        requireView().findViewById<RecyclerView>(R.id.choose_course).layoutManager = layoutManager
        adapter = MainShoolAdapter(makeGenreCourses())
        requireView().findViewById<RecyclerView>(R.id.choose_course).adapter = adapter

        requireView().findViewById<AppCompatButton>(R.id.begin_listen).setOnClickListener {
        }
        requireView().findViewById<ImageView>(R.id.back_shool).setOnClickListener {
            activity?.onBackPressed()
        }
    }

    /**
     * Units and chapters keep their order from the book, and every unit gets the same drawable.
     */
    fun makeGenreCourses(): List<UnitOfSchool> {
        val courseLessons = mutableListOf<UnitOfSchool>()
        val book = globalSchoolData.readJson(context)
        val unitlists = book?.unitlists
        // Throws a NullPointerException if the book or its unitlists is null.
        for (unit in unitlists!!) {
            var lessons = unit.chapterlist
            val title = unit.unitname
            val lessonList = mutableListOf<ChapterOfRecycleView>()
            for (lesson in lessons!!) {
                // Each chapter row also carries its unit's title.
                lessonList.add(ChapterOfRecycleView(lesson.chapterName, title, false))
            }

            courseLessons.add(UnitOfSchool(title, lessonList, R.drawable.ic_banjo))
        }
        return courseLessons
    }

    override fun onPause() {
        super.onPause()
        // Stops the shared player so the audio does not keep playing once this screen is left.
        TTSMediaPlayer.getIntance().Stop()
    }

    override fun onResume() {
        super.onResume()
        // The URI is built from a package name and the raw resource id, and it plays again on
        // every resume.
        var course_uri: Uri = Uri.parse("android.resource://com.fenritec.xiyou/" + R.raw.unit_selection)
        TTSMediaPlayer.getIntance().play(course_uri)
    }
}
