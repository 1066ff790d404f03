/*
 * Extends the shared authentication view model with a lookup of the username held by userAuth and
 * a change-password flag that callers can set.
 */
package com.obvero.rpm.ui.authenticate.viewModel

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context

import com.obvero.rpm.data.api.RemoteUserEndpoint
import com.obvero.rpm.data.repository.LoginRepository
import com.obvero.rpm.helper.UserAuth

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

@HiltViewModel
class ResetPasswordViewModel @Inject constructor(@ApplicationContext context: Context,
                                                 userAuth: UserAuth, userEndpoint: RemoteUserEndpoint,
                                                 loginRepository: LoginRepository
): AuthenticateViewModel(context, userAuth,userEndpoint,loginRepository ) {
    /**
     * Returns null when userAuth has no user.
     */
    fun getUsername(): String? {
        return userAuth.user()?.username
    }

    /**
     * Defaults to false, and nothing in this class reads it.
     */
    var isChangePassword: Boolean = false

}
