/*
 * Sends account and profile-image requests to the server named by the base_url string and reports
 * each outcome through one listener. Every public method builds a Retrofit call and hands it to
 * enqueue, which runs it asynchronously. Because of the main executor, replies arrive on the main
 * thread. Successful bodies go to a call-specific listener method. HTTP errors and transport
 * failures both reach onResult as text, so onResult carries message-action results and errors
 * alike.
 */
package com.id.ess.repositories

import android.app.Application
import androidx.core.content.ContextCompat
import com.id.ess.R
import com.id.ess.model.authentication.*
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.*
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.*

class AccountRepository(application: Application, private val listener: IAccountRepoListener) {

    interface IAccountRepoListener {
        fun onResult(status: String)
        fun onUserLogin(userModel: String?)
        fun onOTPLogin(response: CommonResponseDto?)
        fun getProfileImg(body: ResponseBody?)
        fun saveProfileImg(body: ResponseBody?)
    }

    interface Api {
        @POST("api/account/login")
        fun login(@Body request: CommonRequestDto): Call<ResponseBody>

        /**
         * One endpoint serves several actions; the path segment picks which, as in
         * api/account/otp.
         */
        @POST("api/account/{action}")
        fun send(@Path("action") action: String, @Body request: CommonRequestDto): Call<CommonResponseDto>

        @GET("api/employee/profile-image/{empKey}")
        fun profileImg(@Path("empKey") empKey: String): Call<ResponseBody>

        @Multipart
        @POST("api/employee/profile-image")
        fun saveProfileImg(@Part("files") files: RequestBody, @Part("employeeKey") key: RequestBody): Call<ResponseBody>
    }

    private val api = Retrofit.Builder().baseUrl(application.getString(R.string.base_url))
        .addConverterFactory(GsonConverterFactory.create())
        .callbackExecutor(ContextCompat.getMainExecutor(application))
        .build().create(Api::class.java)

    // Reads the raw body as one string; a null body passes null to onUserLogin.
    fun login(request: CommonRequestDto) = enqueue(api.login(request)) { listener.onUserLogin(it?.string()) }

    fun otpRequest(request: CommonRequestDto) = enqueue(api.send("otp", request), listener::onOTPLogin)

    fun changePasswordRequest(request: CommonRequestDto) = sendForMessage("change-password", request)

    fun logoutReq(request: CommonRequestDto) = sendForMessage("logout", request)

    fun profileImg(empKey: String) = enqueue(api.profileImg(empKey), listener::getProfileImg)

    fun saveEmployeeProfileImage(files: RequestBody, employeeKey: RequestBody) =
        enqueue(api.saveProfileImg(files, employeeKey), listener::saveProfileImg)

    // A null reply or null message becomes the text "null", because toString is called on the
    // nullable value.
    private fun sendForMessage(action: String, request: CommonRequestDto) =
        enqueue(api.send(action, request)) { listener.onResult(it?.message.toString()) }

    private fun <T> enqueue(call: Call<T>, onReply: (T?) -> Unit) = call.enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) =
            if (response.isSuccessful) onReply(response.body()) else listener.onResult(response.errorBody()!!.string())

        override fun onFailure(call: Call<T>, t: Throwable) = listener.onResult(t.toString())
    })
}
