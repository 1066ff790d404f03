/*
 * Holds package-visible UUIDs for the write, notify and setup channels, parsed once at class load.
 */
package com.obvero.rpm.devices.device_api.spirometer.mir;

import java.util.UUID;

public class MIRSpirobankConstants {
    static final UUID PP_WRITE = UUID.fromString("");
    static final UUID PP_NOTIFY = UUID.fromString("");
    static final UUID PP_SETUP = UUID.fromString("");

}
