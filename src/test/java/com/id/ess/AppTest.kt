package com.id.ess

import android.net.ConnectivityManager
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import com.id.ess.model.authentication.CommonRequestDto
import com.id.ess.ui.activities.ProfilePictureActivity
import com.id.ess.viewmodels.AccountViewModel
import okhttp3.RequestBody
import okhttp3.mockwebserver.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val server = MockWebServer().apply { start(8080) }
    private val app = RuntimeEnvironment.getApplication()
    private val model = AccountViewModel(app)

    @After
    fun stop() = server.shutdown()

    private fun call(reply: MockResponse, value: () -> Any?, request: () -> Unit): String {
        server.enqueue(reply)
        request()
        repeat(200) { if (value() == null) Thread.sleep(9).also { ShadowLooper.idleMainLooper() } }
        return "${value()} " + server.takeRequest().run { "$path ${body.readUtf8()}" }
    }

    private fun ok(body: String) = MockResponse().setBody(body)

    private fun open(user: String? = """{"empKey":"7"}""") = app.getSharedPreferences("ess", 0).edit()
        .putString("user_info", user).commit().let { Robolectric.setupActivity(ProfilePictureActivity::class.java) }

    @Test
    fun screenShowsPictureOrDefaultIconAndBackLeaves() {
        lateinit var screen: ProfilePictureActivity
        val resId = { screen.findViewById<ImageView>(R.id.iv_profile_pic_full)!!.drawable?.let { shadowOf(it).createdFromResId } }
        val png = okio.Buffer().write(app.resources.openRawResource(R.drawable.ic_user).readBytes())
        assertEquals("-1 /api/employee/profile-image/7 ", call(MockResponse().setBody(png), resId) { screen = open() })
        screen.findViewById<Toolbar>(R.id.toolbar)!!.touchables[0].performClick()
        assertTrue(screen.isFinishing)
        assertEquals("${R.drawable.ic_user} /api/employee/profile-image/7 ", call(ok("").setResponseCode(404), resId) { screen = open() })
    }

    @Test
    fun screenSendsNothingWithoutUserOrOffline() {
        open(null)
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        open()
        assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast())
        Thread.sleep(300)
        assertEquals(0, server.requestCount)
    }

    @Test
    fun login() = assertEquals("""hi /api/account/login {"userName":"a"}""",
        call(ok("hi"), { model.getCheckUserStatusLiveData().value }) { model.loginRequest(CommonRequestDto("a")) })

    @Test
    fun otp() = assertEquals("""7 /api/account/otp {"otp":"1"}""", call(ok("""{"data":{"empKey":"7"}}"""),
        { model.getOtpStatusObserver().value?.data?.empKey }) { model.otpRequest(CommonRequestDto(otp = "1")) })

    @Test
    fun changePassword() = assertEquals("""ok /api/account/change-password {"password":"p","newPassword":"n"}""",
        call(ok("""{"message":"ok"}"""), { model.getMessageStatusLiveData().value }) {
            model.changePasswordRequest(CommonRequestDto(password = "p", newPassword = "n"))
        })

    @Test
    fun logoutErrorReply() = assertEquals("""no /api/account/logout {}""",
        call(ok("no").setResponseCode(401), { model.getMessageStatusLiveData().value }) { model.logoutRequest(CommonRequestDto()) })

    @Test
    fun saveProfileImage() = assertTrue(Regex("(?s).* /api/employee/profile-image .*\"files\".*PIX.*\"employeeKey\".*7.*").matches(
        call(ok(""), { model.getSaveProfileImgLiveData().value }) {
            model.saveEmployeeProfileImage(RequestBody.create(null, "PIX"), RequestBody.create(null, "7"))
        }))
}
