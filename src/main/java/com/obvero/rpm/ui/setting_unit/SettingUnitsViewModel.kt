/*
 * Holds the user's unit choices for temperature, weight, height and distance as an editable
 * UserConfig in LiveData, seeded from localizedUnit.config when the view model is built. The
 * supported-unit getters copy localizedUnit's maps into lists for pickers, and each update method
 * posts an edited copy so observers see a new object. saveConfig sends the current value as the
 * settings of a profile update, and on a 200 reply hands the returned profile to
 * localizedUnit.updateConfig. fetchUserInformation reads the stored settings back as a UserConfig,
 * which a caller can apply with setConfig.
 */
package com.obvero.rpm.ui.setting_unit

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.obvero.rpm.data.api.RemoteUserEndpoint
import com.obvero.rpm.data.api.request.UpdateProfileRequest
import com.obvero.rpm.data.api.response.UserProfile
import com.obvero.rpm.data.model.RemoteUserSettings
import com.obvero.rpm.helper.ErrorHandler
import com.obvero.rpm.helper.units.Converter
import com.obvero.rpm.helper.units.LocalizedUnit
import com.obvero.rpm.helper.units.UserConfig

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import javax.inject.Inject

import retrofit2.Response

@HiltViewModel
class SettingUnitsViewModel @Inject constructor(
    private val remoteUserEndpoint: RemoteUserEndpoint,
    private val localizedUnit: LocalizedUnit
) : ViewModel() {

    /**
     * Current unsaved selection. userConfig() hands this holder out, so outside code can also set
     * it, even to null; getConfig then falls back to localizedUnit.config.
     */
    private val mConfig: MutableLiveData<UserConfig> = MutableLiveData()

    init {
        mConfig.value = localizedUnit.config
    }

    /**
     * Each supported-unit getter copies the map's values into a new list, so callers may change
     * the list without touching localizedUnit; the order is the map's iteration order.
     */
    fun getSupportedHeightUnits(): List<Converter> {
        return ArrayList(localizedUnit.supportedHeightUnits.values)
    }

    fun getSupportedWeightUnits(): List<Converter> {
        return ArrayList(localizedUnit.supportedWeightUnits.values)
    }

    fun getSupportedTemperature(): List<Converter> {
        return ArrayList(localizedUnit.supportedThermalUnits.values)
    }

    fun getSupportedBloodGlucoseUnits(): List<Converter> {
        return ArrayList(localizedUnit.getSupportedBloodGlucoseUnits().values)
    }

    fun getSupportedDistanceUnits(): List<Converter> {
        return ArrayList(localizedUnit.supportedDistanceUnits.values)
    }

    fun updateTemperatureUnit(item: Converter) {
        // A copy is edited: until the profile's answer replaces it, getConfig is the shared
        // localizedUnit.config itself, which only a save may change.
        val config = getConfig().copy()
        config.temperatureUnit = item.code
        mConfig.value = config
    }

    fun updateWeightUnit(item: Converter) {
        val config = getConfig().copy()
        config.weightUnit = item.code
        mConfig.value = config
    }

    fun updateHeightUnit(item: Converter) {
        val config = getConfig().copy()
        config.heightUnit = item.code
        mConfig.value = config
    }

    fun updateDistanceUnit(item: Converter) {
        val config = getConfig().copy()
        config.distanceUnit = item.code
        mConfig.value = config
    }

    /**
     * The selected-unit getters read getConfig, so they reflect any update made here, saved or
     * not.
     */
    fun getSelectedTemperature(): String? {
        return getConfig().temperatureUnit
    }

    fun getSelectedWeightUnit(): String? {
        return getConfig().weightUnit
    }

    fun getConfig(): UserConfig {
        return mConfig.value ?: localizedUnit.config
    }

    fun setConfig(userConfig: UserConfig) {
        mConfig.value = userConfig
    }

    fun getSelectedHeightUnit(): String? {
        return getConfig().heightUnit
    }

    fun getSelectedDistanceUnit(): String? {
        return getConfig().distanceUnit
    }

    /**
     * mConfig is read when saveConfig is called, not when the result is subscribed. A null value
     * fails at subscription through config!!. Single.just(1) only defers the request until then.
     */
    fun saveConfig(): Completable {
        val config = mConfig.value
        return Single.just(1)
            .flatMapObservable { updateUserConfig(config!!) }
            .flatMapCompletable { response: Response<UserProfile> ->
                if (response.code() != 200) {
                    // Any status other than 200, including other 2xx codes, ends the Completable
                    // with an error that carries the parsed message.
                    val error = ErrorHandler.parse(response.errorBody())
                    throw Throwable(error.message)
                }
                // The server's returned profile, not the local config, becomes localizedUnit's
                // state, and a 200 reply must carry a body.
                localizedUnit.updateConfig(response.body()!!)
            }

    }

    /**
     * Only the settings field of the request is filled; the other UpdateProfileRequest fields keep
     * their defaults.
     */
    private fun updateUserConfig(config: UserConfig): Observable<Response<UserProfile>> {
        val body = UpdateProfileRequest()
        body.settings = RemoteUserSettings(config)
        return remoteUserEndpoint.updateUserProfile(body)
    }

    /**
     * Maps each profile emission to its configs without touching mConfig, so nothing changes on
     * screen until a caller passes the result to setConfig. A profile without settings ends the
     * stream with an error.
     */
    fun fetchUserInformation(): Observable<UserConfig> {
        return remoteUserEndpoint.profile()
            .map { it.settings }
            .map { it!!.getConfigs() }
    }

    /**
     * Returns the holder itself, so the screen can observe every update and setConfig call.
     */
    fun userConfig(): MutableLiveData<UserConfig> {
        return mConfig
    }
}
