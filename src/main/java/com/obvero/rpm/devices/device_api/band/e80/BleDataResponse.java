/*
 * Callback receiving an integer code, a float, and a HashMap payload.
 */
package com.obvero.rpm.devices.device_api.band.e80;

import java.util.HashMap;

public interface BleDataResponse {
    void onDataResponse(int code, float responseData, HashMap data);
}
