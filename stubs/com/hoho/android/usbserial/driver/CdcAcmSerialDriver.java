// Stand-in for usb-serial-for-android's CdcAcmSerialDriver (com.hoho.android.usbserial, library not served): a
// USB CDC-ACM (virtual COM port) device over Android's USB host API. The port claims the communication and
// data interfaces (or the single interface of a one-interface device), moves data with bulk transfers and
// sets line coding (SET_LINE_CODING) and DTR (SET_CONTROL_LINE_STATE) with class requests.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class CdcAcmSerialDriver implements UsbSerialDriver {

    private static final int REQUEST_TYPE_CLASS_INTERFACE_OUT = 0x21;
    private static final int SET_LINE_CODING = 0x20;
    private static final int SET_CONTROL_LINE_STATE = 0x22;

    private final UsbDevice device;
    private final UsbSerialPort port;

    public CdcAcmSerialDriver(UsbDevice device) {
        this.device = device;
        this.port = new CdcAcmSerialPort();
    }

    @Override
    public UsbDevice getDevice() {
        return device;
    }

    @Override
    public List<UsbSerialPort> getPorts() {
        // Always exactly one port here, while usb-serial-for-android's CdcAcmSerialDriver gives
        // one port per CDC-ACM function of a composite device.
        return Collections.singletonList(port);
    }

    public class CdcAcmSerialPort implements UsbSerialPort {

        private UsbDeviceConnection connection;
        private UsbInterface controlInterface;
        private UsbInterface dataInterface;
        private UsbEndpoint readEndpoint;
        private UsbEndpoint writeEndpoint;
        private boolean dtr;

        @Override
        public void open(UsbDeviceConnection connection) throws IOException {
            if (this.connection != null) {
                throw new IOException("Already open");
            }
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                UsbInterface usbInterface = device.getInterface(i);
                if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_COMM && controlInterface == null) {
                    controlInterface = usbInterface;
                } else if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_CDC_DATA && dataInterface == null) {
                    dataInterface = usbInterface;
                }
            }
            if (dataInterface == null && device.getInterfaceCount() > 0) {
                dataInterface = device.getInterface(device.getInterfaceCount() - 1);
            }
            if (controlInterface == null) {
                controlInterface = dataInterface;
            }
            if (dataInterface == null) {
                throw new IOException("No data interface");
            }
            for (int i = 0; i < dataInterface.getEndpointCount(); i++) {
                UsbEndpoint endpoint = dataInterface.getEndpoint(i);
                if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) {
                    continue;
                }
                if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                    readEndpoint = endpoint;
                } else {
                    writeEndpoint = endpoint;
                }
            }
            if (readEndpoint == null || writeEndpoint == null) {
                throw new IOException("No bulk endpoints");
            }
            if (!connection.claimInterface(controlInterface, true)
                    || !connection.claimInterface(dataInterface, true)) {
                throw new IOException("Cannot claim interfaces");
            }
            this.connection = connection;
        }

        @Override
        public void close() throws IOException {
            if (connection == null) {
                throw new IOException("Already closed");
            }
            connection.releaseInterface(dataInterface);
            connection.releaseInterface(controlInterface);
            connection.close();
            connection = null;
        }

        @Override
        public boolean isOpen() {
            return connection != null;
        }

        @Override
        public int read(byte[] dest, int timeoutMs) throws IOException {
            UsbDeviceConnection c = openConnection();
            long start = System.currentTimeMillis();
            int n = c.bulkTransfer(readEndpoint, dest, dest.length, timeoutMs);
            if (n >= 0) {
                return n;
            }
            // A failure before the timeout ran out means the device is gone rather than silent.
            if (timeoutMs == 0 || System.currentTimeMillis() - start < timeoutMs) {
                throw new IOException("Connection lost");
            }
            return 0;
        }

        /**
         * Each bulk transfer here gets the full timeoutMs, and a short write throws a plain
         * IOException. The library's port spends timeoutMs over the whole write instead, and with
         * a timeout set it throws SerialTimeoutException carrying the bytes already written.
         */
        @Override
        public void write(byte[] src, int timeoutMs) throws IOException {
            UsbDeviceConnection c = openConnection();
            int offset = 0;
            while (offset < src.length) {
                int n = c.bulkTransfer(writeEndpoint, src, offset, src.length - offset, timeoutMs);
                if (n <= 0) {
                    throw new IOException("Wrote " + offset + " of " + src.length + " bytes");
                }
                offset += n;
            }
        }

        @Override
        public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
            if (baudRate <= 0 || dataBits < 5 || dataBits > 8 || stopBits < 1 || stopBits > 3
                    || parity < 0 || parity > 4) {
                throw new IllegalArgumentException("Invalid serial parameters");
            }
            // Line coding: rate (4 bytes, little endian), stop bits (0 = 1, 1 = 1.5, 2 = 2), parity, data bits.
            int stopBitsCode = stopBits == 1 ? 0 : stopBits == 3 ? 1 : 2;
            byte[] lineCoding = {
                    (byte) baudRate, (byte) (baudRate >> 8), (byte) (baudRate >> 16), (byte) (baudRate >> 24),
                    (byte) stopBitsCode, (byte) parity, (byte) dataBits};
            control(SET_LINE_CODING, 0, lineCoding);
        }

        @Override
        public boolean getDTR() {
            return dtr;
        }

        /**
         * RTS always goes out as off here. The library's port sends the RTS level last set by its
         * setRTS in the same request.
         */
        @Override
        public void setDTR(boolean value) throws IOException {
            // Bit 0 is DTR; bit 1 (RTS) stays off.
            control(SET_CONTROL_LINE_STATE, value ? 1 : 0, null);
            dtr = value;
        }

        private void control(int request, int value, byte[] data) throws IOException {
            int length = data == null ? 0 : data.length;
            int n = openConnection().controlTransfer(REQUEST_TYPE_CLASS_INTERFACE_OUT, request, value,
                    controlInterface.getId(), data, length, 5000);
            if (n < 0) {
                throw new IOException("Control request 0x" + Integer.toHexString(request) + " failed");
            }
        }

        private UsbDeviceConnection openConnection() throws IOException {
            if (connection == null) {
                throw new IOException("Port not open");
            }
            return connection;
        }
    }
}
