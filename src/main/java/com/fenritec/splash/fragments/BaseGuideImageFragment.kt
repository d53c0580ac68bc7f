package com.fenritec.splash.fragments

import android.view.View
import android.widget.ImageView
import com.fenritec.common.base.BaseFragment
import com.fenritec.common.empty.BaseViewModel
import com.fenritec.splash.R

/** A guide page: shows the picture given as the argument img_res. */
abstract class BaseGuideImageFragment<VM : BaseViewModel> : BaseFragment<VM>() {
    protected var mContentView: View? = null

    override fun setupViews() {
        // view is non-null only after onCreateView, so setupViews must run after it.
        mContentView = view
        // Without arguments or img_res the id given is 0.
        mContentView!!.findViewById<ImageView>(R.id.guide_image).setImageResource(arguments?.getInt("img_res") ?: 0)
    }
}
