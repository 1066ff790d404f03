/*
 * Unchecked error that measureEcg wraps in a Result when the band reports ECG or PPG status 1.
 */
package com.obvero.rpm.devices.device_api.band.e80;

public class FingerConnectError extends RuntimeException {
}
