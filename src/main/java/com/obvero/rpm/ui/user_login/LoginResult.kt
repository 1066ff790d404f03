/*
 * Carries one outcome of a login attempt: each constructor sets only the parsed response, an error
 * string resource id or a raw message, leaving the rest null; toString renders it as JSON through
 * Gson.
 */
package com.obvero.rpm.ui.user_login

import com.obvero.rpm.data.api.response.LoginResponse
import com.google.gson.Gson

/**
 * Authentication result : success (user details) or error message.
 */
class LoginResult {

    var success: LoginResponse? = null
        private set

    var error: Int? = null
        private set

    var message: String? = null
        private set

    constructor(success: LoginResponse?) {
        this.success = success
    }

    constructor(error: Int?) {
        this.error = error
    }

    constructor(mess: String?) {
        this.message = mess
    }

    override fun toString(): String {
        return Gson().toJson(this)
    }
}
