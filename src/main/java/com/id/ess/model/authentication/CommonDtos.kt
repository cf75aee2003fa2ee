/*
 * Request and reply bodies for the account calls; every field defaults to null, so callers fill
 * only what they need.
 */
package com.id.ess.model.authentication

data class CommonDataDto(val empKey: String? = null)

data class CommonRequestDto(
    val userName: String? = null, val password: String? = null, val otp: String? = null, val newPassword: String? = null
)

data class CommonResponseDto(val message: String? = null, val data: CommonDataDto? = null)
