/*
 * Wraps the inflated profile picture layout and looks up its toolbar, progress bar and full-size
 * image once, at construction.
 */
package com.id.ess.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import com.id.ess.R

class ActivityProfilePictureBinding(val root: View) {
    /**
     * Each lookup uses !!, so a layout lacking any of these ids throws during construction.
     */
    val toolbar: Toolbar = root.findViewById(R.id.toolbar)!!
    val progressBar: ProgressBar = root.findViewById(R.id.progress_bar)!!
    val ivProfilePicFull: ImageView = root.findViewById(R.id.iv_profile_pic_full)!!

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ActivityProfilePictureBinding(inflater.inflate(R.layout.activity_profile_picture, null))
    }
}
