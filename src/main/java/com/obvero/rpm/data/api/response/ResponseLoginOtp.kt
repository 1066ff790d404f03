package com.obvero.rpm.data.api.response

/**
 * The session an OTP login, activation or set-password call returns.
 */
class ResponseLoginOtp : LoginResponse()
