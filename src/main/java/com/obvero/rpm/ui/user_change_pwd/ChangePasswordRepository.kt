/*
 * Changes the password over one of two transports, chosen on each call, and turns both replies
 * into the same Single of Result. True means the change was accepted; a failure holds a Throwable
 * whose message describes why.
 */
package com.obvero.rpm.ui.user_change_pwd

import com.obvero.rpm.data.api.RemoteUserEndpoint
import com.obvero.rpm.data.api.request.PasswordChangeRequest
import com.obvero.rpm.helper.ErrorHandler
import com.obvero.rpm.network.PhoneLineService
import com.calnebex.rxcom.model.SerialResponseCode
import io.reactivex.Single
import kotlin.Result

class ChangePasswordRepository(
    private val service: RemoteUserEndpoint,
    private val potsService: PhoneLineService
) {

    fun changeUserPassword(
        curPwd: String,
        newPwd: String
    ): Single<Result<Boolean>> {
        // The phone-line path is taken whenever sendWithPhoneLine is true, and its numeric reply
        // code is mapped to a Result.
        return if (potsService.sendWithPhoneLine()) {
            potsService.publishNewPassword(curPwd, newPwd).map {
                when {
                    (it == CURRENT_PASSWORD_NOT_CORRECT) -> {
                        Result.failure(Throwable("Current password not correct"))
                    }
                    (it == SerialResponseCode.ACK.code) -> {
                        Result.success(true)
                    }
                    else -> {
                        Result.failure(Throwable("Can not update user password"))
                    }
                }
            }
        } else {
            // firstOrError takes only the first response, and it errors if the stream completes
            // empty. A non-successful HTTP response becomes a failure whose message is parsed from
            // the error body.
            service.updateUserPassword(PasswordChangeRequest(curPwd, newPwd))
                .firstOrError()
                .map {
                    if (it.isSuccessful) Result.success(true)
                    else Result.failure(Throwable(ErrorHandler.parse(it.errorBody()).message))
                }
        }
    }

    companion object {
        /**
         * Reply code from the phone-line path that means the current password was rejected.
         */
        const val CURRENT_PASSWORD_NOT_CORRECT = 3
    }
}
