/*
 * Fetches SPO2 calibration settings for a device model from the remote user endpoint. It always
 * sends the fixed type "pleth" with the model and returns the result as an RxJava Observable.
 */
package com.obvero.rpm.ui.calib_input_bp

import com.obvero.rpm.data.api.RemoteUserEndpoint
import com.obvero.rpm.data.api.request.Spo2CalibrationRequest
import com.obvero.rpm.data.api.response.CalibrationSpo2Config
import io.reactivex.Observable
import javax.inject.Inject

class CalibSPO2Repository @Inject constructor(
        private val userEndpoint: RemoteUserEndpoint
) {
    fun getCalibrationInfo(deviceModel: String): Observable<CalibrationSpo2Config> {
        return userEndpoint.getCalibSpo2MLInfo(Spo2CalibrationRequest(deviceModel, "pleth"))
    }
}
