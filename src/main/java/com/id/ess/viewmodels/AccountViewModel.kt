/*
 * Connects a screen to AccountRepository for login, OTP, password change, logout and profile-image
 * calls. Each request method forwards its argument to the repository, which answers through the
 * listener callbacks this class implements. Each callback stores its result in one LiveData that
 * observers read through the getters. Callbacks assign `value`, so LiveData requires them to run
 * on the main thread.
 */
package com.id.ess.viewmodels

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.id.ess.model.authentication.CommonRequestDto
import com.id.ess.model.authentication.CommonResponseDto
import com.id.ess.repositories.AccountRepository

import okhttp3.RequestBody
import okhttp3.ResponseBody

class AccountViewModel(application: Application) : AndroidViewModel(application), AccountRepository.IAccountRepoListener {
    private val authenticationRepo: AccountRepository
    private val checkUserStatusLiveData = MutableLiveData<String>()
    private val otpStatusObserver = MutableLiveData<CommonResponseDto>()
    private val messageStatusLiveData = MutableLiveData<String>()
    private val profileImgLiveData = MutableLiveData<ResponseBody>()
    /**
     * The callbacks accept null, so observers of these five LiveData may receive null values.
     */
    private val saveProfileImgLiveData = MutableLiveData<ResponseBody>()

    /**
     * Getters expose the mutable type, so callers can also set values on these streams.
     */
    fun getCheckUserStatusLiveData(): MutableLiveData<String> {
        return checkUserStatusLiveData
    }

    fun getOtpStatusObserver(): MutableLiveData<CommonResponseDto> {
        return otpStatusObserver
    }

    fun getMessageStatusLiveData(): MutableLiveData<String> {
        return messageStatusLiveData
    }

    fun getProfileImgLiveData(): MutableLiveData<ResponseBody> {
        return profileImgLiveData
    }

    fun getSaveProfileImgLiveData(): MutableLiveData<ResponseBody> {
        return saveProfileImgLiveData
    }

    /**
     * Any status text the repository reports ends up here, separate from the typed results below.
     */
    override fun onResult(status: String) {
        messageStatusLiveData.value = status
    }

    override fun onUserLogin(userModel: String?) {
        checkUserStatusLiveData.value = userModel
    }

    override fun onOTPLogin(response: CommonResponseDto?) {
        otpStatusObserver.value = response
    }

    override fun getProfileImg(body: ResponseBody?) {
        profileImgLiveData.value = body
    }

    override fun saveProfileImg(body: ResponseBody?) {
        saveProfileImgLiveData.value = body
    }

    fun loginRequest(commonRequestDto: CommonRequestDto) {
        authenticationRepo.login(commonRequestDto)
    }

    fun otpRequest(commonRequestDto: CommonRequestDto) {
        authenticationRepo.otpRequest(commonRequestDto)
    }

    fun changePasswordRequest(commonRequestDto: CommonRequestDto) {
        authenticationRepo.changePasswordRequest(commonRequestDto)
    }

    fun logoutRequest(commonRequestDto: CommonRequestDto) {
        authenticationRepo.logoutReq(commonRequestDto)
    }

    /**
     * The image comes back as a raw ResponseBody through getProfileImg, not as a return value.
     */
    fun getEmployeeProfileImage(userKey: String) {
        authenticationRepo.profileImg(userKey)
    }

    /**
     * Both parts are passed as prepared RequestBody objects, and the repository's reply arrives
     * through saveProfileImg.
     */
    fun saveEmployeeProfileImage(files: RequestBody, employeeKey: RequestBody) {
        authenticationRepo.saveEmployeeProfileImage(files, employeeKey)
    }

    companion object {
        const val TAG = "AccountViewModel"
    }

    /**
     * Kotlin runs property initializers in declaration order before this block, so the LiveData
     * fields already exist if the repository calls back during construction.
     */
    init {
        authenticationRepo = AccountRepository(application, this)
    }
}
