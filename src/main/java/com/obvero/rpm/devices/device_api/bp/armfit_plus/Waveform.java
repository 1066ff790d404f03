/*
 * Mutable holder whose list starts empty; callers append samples straight to the public field.
 */
package com.obvero.rpm.devices.device_api.bp.armfit_plus;

import java.util.ArrayList;
import java.util.List;

/**
 * Real-time ECG samples carried with an ECG measuring or result wave, as raw signed counts.
 */
public class Waveform {
    public List<Short> wave_list = new ArrayList<>();
}
