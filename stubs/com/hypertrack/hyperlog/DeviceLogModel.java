// Stand-in for HyperLog's DeviceLogModel (com.hypertrack.hyperlog, library not served): one stored log line.
package com.hypertrack.hyperlog;

public class DeviceLogModel {

    private final String deviceLog;

    DeviceLogModel(String deviceLog) {
        this.deviceLog = deviceLog;
    }

    public String getDeviceLog() {
        return deviceLog;
    }
}
