/*
 * Parses one 44-byte packet from a mini monitor into public fields for ECG and SpO2 values. Each
 * waveform list gets five samples. Multi-byte values are read little-endian at fixed absolute
 * offsets, so the buffer position never moves. An array of any other length leaves data null,
 * every int at 0 and both lists empty. Timber logs the main values after parsing.
 */
package com.obvero.rpm.devices.device_api.holter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class MiniMonitorReading {
    /**
     * Stays null unless the constructor received exactly 44 bytes.
     */
    public ByteBuffer data = null;

    public int packetHeader;
    public int packageSize;
    public int ecgType;
    public List<Integer> wave = new ArrayList<Integer>();
    public int ecgHR;
    public int ecgQRS;
    public int ecgST;
    public int ecgPVS;
    public int ecgR;
    public int ecgNote;
    public int spoType;
    public List<Integer> pleth = new ArrayList<Integer>();
    public int spoPR;
    public int spo2;
    public int spoPI;
    public int spoPulse;
    public int spo2Note;
    public int other;
    public int battery;

    String tag = "MINI_MONITOR";

    /**
     * Returns its input unchanged, so ECG samples keep the raw signed 16-bit value.
     */
    public int ecgWavePoint(int data){
        return data;
    }

    public MiniMonitorReading(byte[] dataBuf) {
        // Only an exact length of 44 is parsed, and there is no partial parsing of shorter or
        // longer arrays.
        if (dataBuf.length == 44) {
             data = ByteBuffer.wrap(dataBuf).order(ByteOrder.LITTLE_ENDIAN);
             packetHeader = data.getShort(1);
             packageSize = data.get(2);
             ecgType = data.get(3);

             // Five signed 16-bit ECG samples at offsets 4, 6, 8, 10 and 12.
             wave.add(Integer.valueOf(ecgWavePoint(data.getShort(4))));
             wave.add(Integer.valueOf(ecgWavePoint(data.getShort(6))));
             wave.add(Integer.valueOf(ecgWavePoint(data.getShort(8))));
             wave.add(Integer.valueOf(ecgWavePoint(data.getShort(10))));
             wave.add(Integer.valueOf(ecgWavePoint(data.getShort(12))));

             ecgHR = data.getShort(14);
             ecgQRS = data.getShort(16);
             ecgST = data.getShort(18);
             ecgPVS  = data.getShort(19);
             // ByteBuffer.get returns a signed byte, so single-byte fields above 127 read as
             // negative ints.
             ecgR = data.get(21);
             ecgNote = data.get(22);
             spoType = data.get(24);
            
             // Each pleth sample is 200 minus the signed 16-bit value at offsets 25 to 33, in
             // steps of 2. For example, a stored 50 becomes 150.
             pleth.add(Integer.valueOf(200 - data.getShort(25)));
             pleth.add(Integer.valueOf(200 - data.getShort(27)));
             pleth.add(Integer.valueOf(200 - data.getShort(29)));
             pleth.add(Integer.valueOf(200 - data.getShort(31)));
             pleth.add(Integer.valueOf(200 - data.getShort(33)));

             spoPR = data.getShort(35);
             spo2 = data.get(37);
             spoPI = data.get(38);
             spoPulse = data.get(39);
             spo2Note = data.get(40);
             other = data.get(41);
             battery = data.get(42);

             Timber.i("Packet Header %d", packetHeader);
             Timber.i("Package Size %d", packageSize);
             Timber.i("ecgType %d", ecgType);
             Timber.i("ecgHR %d", ecgHR);
             Timber.i("ecgORS %d", ecgQRS);
             Timber.i("spo2Type %d", spoType);
             Timber.i("spoPR %d", spoPR);
             Timber.i("spo2 %d", spo2);
             Timber.i("spoPI %d", spoPI);
             Timber.i("spoPulse %d", spoPulse);
        }
    }

    /**
     * Dumps the parsed values under the MINI_MONITOR tag. ecgNote, spo2Note, other and battery are
     * not printed.
     */
    public void print() {
        Timber.tag(tag).i("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
        Timber.tag(tag).i("%% Packet-Header %d ", packetHeader);
        Timber.tag(tag).i("%% Package-Size %d ", packageSize);
        Timber.tag(tag).i("%% ECG-Type %d ", ecgType);
        Timber.tag(tag).i("%% ECG-HR %d ", ecgHR);
        Timber.tag(tag).i("%% ECG-QRS %d ", ecgQRS);
        Timber.tag(tag).i("%% ECG-ST %d ", ecgST);
        Timber.tag(tag).i("%% ECG-PVS %d ", ecgPVS);
        Timber.tag(tag).i("%% ECG-R %d ", ecgR);
        Timber.tag(tag).i("%% SPO2-Type %d ", spoType);
        Timber.tag(tag).i("%% SPO2-PR %d ", spoPR);
        Timber.tag(tag).i("%% SPO %d ", spo2);
        Timber.tag(tag).i("%% SPO2-PI %d ", spoPI);
        Timber.tag(tag).i("%% SPO2 Pulse %d ", spoPulse);
        Timber.tag(tag).i("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
    }

    /**
     * Hex-encodes a byte array with two lowercase digits per byte. An empty array gives an empty
     * string.
     */
    public static String arrToHexStr(byte[] b1) {
        StringBuilder sb = new StringBuilder();
        for (byte b2 : b1) {
            // Masking with 255 makes a negative byte print as two digits, so -1 becomes "ff"
            // instead of a sign-extended value.
            sb.append(String.format("%02x", Integer.valueOf(b2 & 255)));
        }
        return sb.toString();
    }
}
