/*
 * Shows the signed-in employee's profile picture full screen. onCreate inflates the layout,
 * subscribes to two AccountViewModel LiveData streams, then sets up the toolbar and asks the view
 * model for the image. A returned response body is decoded into a bitmap and shown. Any message
 * instead shows a placeholder icon. Both paths hide the progress bar and the progress dialog.
 */
package com.id.ess.ui.activities

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.id.ess.R
import com.id.ess.databinding.ActivityProfilePictureBinding
import com.id.ess.model.authentication.CommonDataDto
import com.id.ess.ui.BaseActivity
import com.id.ess.utils.CustomProgressDialog
import com.id.ess.utils.PreferenceHelper
import com.id.ess.utils.Utils
import com.id.ess.viewmodels.AccountViewModel
import okhttp3.ResponseBody

class ProfilePictureActivity : BaseActivity() {

    private lateinit var binding: ActivityProfilePictureBinding
    private lateinit var viewModel: AccountViewModel
    private lateinit var customProgressDialog: CustomProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityProfilePictureBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewModel = ViewModelProvider(this)[AccountViewModel::class.java]

        // Both observers are bound to this activity's lifecycle, so updates stop once it is
        // destroyed.
        viewModel.getProfileImgLiveData().observe(this, profileStatusObserver)
        viewModel.getMessageStatusLiveData().observe(this, msgStatusObserver)
        customProgressDialog = CustomProgressDialog(this)

        initToolbar()
        initView()

    }

    private fun initToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setDisplayHomeAsUpEnabled(true) // show back button icon
            setDisplayShowHomeEnabled(true)
        }

        // The toolbar back arrow takes the same path as the system back action.
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    private fun initView() {
        setImageBitmap()
    }

    private fun setImageBitmap() {
        // With no connection only a toast appears and no request is sent.
        if (!Utils.isInternetAvailable(this)) {
            Utils.customToast(
                this,
                getString(R.string.no_internet),
                3
            )
        } else {
            val userInfo = PreferenceHelper.read("user_info", CommonDataDto::class.java)
            // The request goes out only when stored user info has an employee key; otherwise the
            // progress bar stays hidden and nothing loads.
            if (userInfo?.empKey != null) {
                binding.progressBar.visibility = View.VISIBLE
                viewModel.getEmployeeProfileImage(userInfo.empKey)
            }
        }
    }

    private val profileStatusObserver = Observer<ResponseBody?> { body ->
        binding.progressBar.visibility = View.INVISIBLE
        Utils.hideProgressDialog(customProgressDialog)
        val inputStream = body?.byteStream()
        // A null body or undecodable bytes give a null bitmap, which clears the image view.
        val bitmap: Bitmap? = BitmapFactory.decodeStream(inputStream)
        binding.ivProfilePicFull.setImageBitmap(bitmap)

    }

    /**
     * The message text is ignored; any message swaps the picture for the ic_user placeholder.
     */
    private val msgStatusObserver = Observer<String> { msg ->
        binding.progressBar.visibility = View.INVISIBLE
        Utils.hideProgressDialog(customProgressDialog)
        binding.ivProfilePicFull.setImageResource(R.drawable.ic_user)
    }
}
