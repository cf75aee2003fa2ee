/*
 * Runs one end-to-end account session under Robolectric against a Python stub server, started for
 * each test instance with ann, pw and 7. These match the user, password and empKey the test later
 * expects. The first line the stub prints is skipped at startup, and the next one supplies the
 * OTP. Each step fires an asynchronous request through AccountViewModel, then polls the resulting
 * LiveData with expect until it matches.
 */
package com.id.ess

import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import com.id.ess.model.authentication.CommonRequestDto
import com.id.ess.ui.activities.ProfilePictureActivity
import com.id.ess.viewmodels.AccountViewModel
import okhttp3.RequestBody
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val server = ProcessBuilder("python3", "stubs/ess.py", "ann", "pw", "7").start()
    private val console = server.inputStream.bufferedReader().apply { readLine() }
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() = server.destroy()

    private fun <T> expect(expected: T, value: () -> T) {
        // Polls up to 500 times, sleeping 9 ms and draining the main looper after each miss so
        // main-thread callbacks can land. That allows about 4.5 s before the final assert.
        repeat(500) { if (value() != expected) Thread.sleep(9).also { ShadowLooper.idleMainLooper() } }
        Assert.assertEquals(expected, value())
    }

    @Test
    fun userSession() = with(AccountViewModel(app)) {
        loginRequest(CommonRequestDto("ann", "pw"))
        expect("Code sent") { getCheckUserStatusLiveData().value }
        otpRequest(CommonRequestDto("ann", otp = console.readLine()))
        expect("7") { getOtpStatusObserver().value?.data?.empKey }
        val png = app.resources.openRawResource(R.drawable.ic_user).readBytes()
        saveEmployeeProfileImage(RequestBody.create(null, png), RequestBody.create(null, "7"))
        expect(true) { getSaveProfileImgLiveData().value != null }
        app.getSharedPreferences("ess", 0).edit().putString("user_info", """{"empKey":"7"}""").commit()
        val screen = Robolectric.setupActivity(ProfilePictureActivity::class.java)
        // Expects a drawable that was not built from a resource id, which Robolectric reports as
        // -1.
        expect(-1) { screen.findViewById<ImageView>(R.id.iv_profile_pic_full)!!.drawable?.let { Shadows.shadowOf(it).createdFromResId } }
        ShadowBitmapFactory.setAllowInvalidImageData(false)
        screen.recreate()
        // Clicks the toolbar's first touchable view, which is expected to finish the activity.
        screen.findViewById<Toolbar>(R.id.toolbar)!!.touchables[0].performClick()
        expect(true) { screen.isFinishing }
        changePasswordRequest(CommonRequestDto("ann", "pw", newPassword = "new"))
        expect("change-password done") { getMessageStatusLiveData().value }
        logoutRequest(CommonRequestDto("ann"))
        expect("logout done") { getMessageStatusLiveData().value }
    }
}
