/*
 * Holds the form checks the fragment calls and forwards the update to a repository built from the
 * two injected services. Being a ViewModel, it and its repository outlive configuration changes.
 */
package com.obvero.rpm.ui.user_change_pwd

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import com.obvero.rpm.data.api.RemoteUserEndpoint
import com.obvero.rpm.network.PhoneLineService
import io.reactivex.Single
import javax.inject.Inject
import kotlin.Result

@HiltViewModel
class ChangePasswordViewModel @Inject constructor(
    service: RemoteUserEndpoint,
    potsService: PhoneLineService
) : ViewModel() {

    var repository = ChangePasswordRepository(service, potsService)

    fun validatePassword(password: String?): Boolean {
        // Null or "" fails, but whitespace such as "  " passes.
        return (password != null && password.isNotEmpty())
    }

    fun validateNewPassword(newPassword: String, rePassword: String): Boolean {
        // Exact, case-sensitive comparison.
        return newPassword == rePassword
    }

    fun updatePassword(
        currentPassword: String?,
        newPassword: String?
    ): Single<Result<Boolean>> {
        // Throws NullPointerException on a null argument; the fragment always passes non-null
        // strings.
        return repository.changeUserPassword(
            curPwd = currentPassword!!,
            newPwd = newPassword!!
        )
    }

    fun isNewPassNotDiffer(
        newPassword: String,
        currentPassword: String
    ): Boolean {
        // Plain equality, so swapping the arguments gives the same answer.
        return newPassword == currentPassword
    }
}
