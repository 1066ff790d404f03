/*
 * Backs the profile update form. It checks the height and email the user enters, and it sends the
 * edited profile through RemoteUserRepository. A height in feet is converted to centimeters before
 * the range check. A height in any other unit is parsed as a whole number.
 */
package com.obvero.rpm.ui.profile_update

import android.util.Patterns
import androidx.lifecycle.ViewModel
import com.obvero.omh.HealthUnits
import com.obvero.rpm.data.api.request.UpdateProfileRequest
import com.obvero.rpm.data.api.response.UserProfile
import com.obvero.rpm.data.model.HealthData
import com.obvero.rpm.data.repository.RemoteUserRepository
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.helper.VitalSignValidator
import com.obvero.rpm.helper.units.LocalizedUnit
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.Observable
import javax.inject.Inject
import kotlin.math.roundToInt
import retrofit2.Response

@HiltViewModel
class UpdateProfileViewModel @Inject constructor(
    userAuth: UserAuth,
    private val remoteUserRepository: RemoteUserRepository
) : ViewModel() {

    /**
     * Starts as the cached profile's gender; the form sets it.
     */
    var gender: String? = userAuth.user()?.gender

    /**
     * The height is required and must lie in the accepted range once converted to centimeters.
     */
    fun validate(height: HealthData.Height?): Boolean {
        // A missing or unparsable height fails validation instead of passing unchecked.
        if (height == null) return false
        val cm = toCentimeters(height) ?: return false
        return VitalSignValidator.isValidHeight(cm)
    }

    fun isEmailValid(email: String): Boolean {
        // The pattern must match the whole string, so an empty email is invalid.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    /**
     * Sends the profile fields; a null gender or height is left out of the request.
     */
    @Suppress("UNCHECKED_CAST")
    fun updateProfile(
        gender: String?,
        height: HealthData.Height?,
        email: String,
        phone: String
    ): Observable<Response<UserProfile?>> {
        // Uses the gender parameter, not the gender property; a caller passes the property if the
        // form's choice should be sent.
        val body = UpdateProfileRequest(
            healthData = height?.let { HealthData(height = it) },
            mail = email,
            gender = gender,
            phoneNumber = phone
        )
        // Unchecked cast of the repository's observable to the nullable-body response type.
        return remoteUserRepository.updateUserProfile(body) as Observable<Response<UserProfile?>>
    }

    /**
     * A height in feet comes as "5'10\"" or "6'"; null when the value does not parse.
     */
    private fun toCentimeters(height: HealthData.Height): Int? {
        // Any unit other than feet is read as whole centimeters, so "170.5" gives null.
        if (height.unit != HealthUnits.FT.code) return height.value.toIntOrNull()
        // "5'10\"" becomes "5'10" and splits into "5" and "10"; "6'" splits into "6" and an empty
        // string.
        val parts = height.value.replace("\"", "").split("'")
        val feet = parts[0].trim().toIntOrNull() ?: return null
        val inchesText = parts.getOrNull(1)?.trim().orEmpty()
        // Empty inches count as 0. For 5'10 the total is 70 inches, which is then scaled by
        // INCH_RATIO and rounded.
        val inches = if (inchesText.isEmpty()) 0 else inchesText.toIntOrNull() ?: return null
        return ((feet * 12 + inches) * LocalizedUnit.INCH_RATIO).roundToInt()
    }
}
