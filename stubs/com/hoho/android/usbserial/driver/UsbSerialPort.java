// Stand-in for usb-serial-for-android's UsbSerialPort (com.hoho.android.usbserial, library not served): one
// serial port of a USB device.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDeviceConnection;

import java.io.IOException;

/**
 * Only these calls exist here; the library's UsbSerialPort also has setRTS, status-line getters
 * such as getCD and getCTS, purgeHwBuffers and setBreak.
 */
public interface UsbSerialPort {

    void open(UsbDeviceConnection connection) throws IOException;

    void close() throws IOException;

    boolean isOpen();

    /** Bytes read into dest; 0 when none came within timeoutMs (0 = wait without limit). */
    int read(byte[] dest, int timeoutMs) throws IOException;

    /** Writes all of src or throws; timeoutMs per transfer, 0 = no limit. */
    void write(byte[] src, int timeoutMs) throws IOException;

    /** parity: 0 none, 1 odd, 2 even, 3 mark, 4 space; stopBits: 1, 2 or 3 (= 1.5). */
    void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException;

    boolean getDTR() throws IOException;

    void setDTR(boolean value) throws IOException;
}
