/*
 * Guide page fragment that shows one image. newInstance builds each page and stores its drawable
 * id in the fragment arguments under img_res.
 */
package com.fenritec.splash.fragments

import android.os.Bundle

import androidx.annotation.DrawableRes

import com.fenritec.common.empty.EmptyViewModel
import com.fenritec.splash.R

/**
 * <pre>
 * desc : 引导页 Fragment
 * </pre>
 */
class GuideImageFragment : BaseGuideImageFragment<EmptyViewModel>() {

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_guide_image
    }

    companion object {
        /**
         * @param imageRes 引导页图片
         */
        fun newInstance(@DrawableRes imageRes: Int): BaseGuideImageFragment<*> {
            // Arguments set through a Bundle are kept when the system recreates the fragment.
            val fragment = GuideImageFragment()
            val bundle = Bundle()
            bundle.putInt("img_res", imageRes)
            fragment.arguments = bundle
            return fragment
        }
    }
}
