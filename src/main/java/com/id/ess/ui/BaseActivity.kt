/*
 * Initialises PreferenceHelper on each creation, so subclasses that call super.onCreate first can
 * read preferences afterwards.
 */
package com.id.ess.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.id.ess.utils.PreferenceHelper

open class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PreferenceHelper.init(this)
    }
}
