/*
 * Callback receiving an integer code and a HashMap payload.
 */
package com.obvero.rpm.devices.device_api.band.e80;

import java.util.HashMap;

public interface BleRealDataResponse {
    void onRealDataResponse(int code, HashMap data);
}
