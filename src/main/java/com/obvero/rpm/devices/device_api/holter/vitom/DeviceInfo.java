package com.obvero.rpm.devices.device_api.holter.vitom;

import java.nio.charset.StandardCharsets;

/**
 * Reply to the device information request: a frame like CheckMeResponse whose content is the
 * device's information as text.
 */
public class DeviceInfo {
    private final String info;

    public DeviceInfo(byte[] buf) {
        String text = new String(new CheckMeResponse(buf).getContent(), StandardCharsets.US_ASCII);
        // The text is padded with zero bytes up to the content length.
        info = text.replace("\u0000", "").trim();
    }

    @Override
    public String toString() {
        return info;
    }
}
