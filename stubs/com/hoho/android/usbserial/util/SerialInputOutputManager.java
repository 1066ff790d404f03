// Stand-in for usb-serial-for-android's SerialInputOutputManager (com.hoho.android.usbserial, library not
// served): only its DEBUG switch, which the code reads to log reads and writes.
package com.hoho.android.usbserial.util;

/**
 * Only DEBUG exists here; the library's class also runs the read loop that hands incoming data to
 * a Listener.
 */
public class SerialInputOutputManager {

    public static boolean DEBUG = false;
}
