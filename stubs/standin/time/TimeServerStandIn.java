// Stand-in for the network time server that SNTPClient asks (pool.ntp.org), which the tests and runs can't
// reach: a small SNTP server (RFC 4330) on this machine's loopback address. It answers each client request
// with its own clock, the JVM's clock moved by a fixed offset, so a server whose time differs from the
// phone's can be had. The app is pointed at it with the system properties rpm.ntp.host and rpm.ntp.port.
//
// Start: java stubs/standin/time/TimeServerStandIn.java [port] [offset in minutes]   (from the project root)
// or in-process: new TimeServerStandIn(offsetMillis).start(0), then getPort(); stop() ends it.
package standin.time;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;

public class TimeServerStandIn {

    private static final int PACKET_SIZE = 48;
    private static final int MODE_CLIENT = 3, MODE_SERVER = 4;
    /** Seconds from 1900, where NTP time starts, to 1970. */
    private static final long SECONDS_1900_TO_1970 = 2208988800L;

    private final long offsetMillis;
    private DatagramSocket socket;
    private Thread thread;

    /** A server whose clock runs offsetMillis ahead of this machine's (behind when negative). */
    public TimeServerStandIn(long offsetMillis) {
        this.offsetMillis = offsetMillis;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 1123;
        long offset = args.length > 1 ? Long.parseLong(args[1]) * 60_000 : 0;
        TimeServerStandIn server = new TimeServerStandIn(offset);
        server.start(port);
        System.out.println("Time server stand-in on udp 127.0.0.1:" + server.getPort() + ", clock offset " + offset + " ms");
    }

    /** Starts answering on the loopback address; port 0 takes any free port (see getPort). */
    public synchronized void start(int port) throws SocketException {
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        thread = new Thread(this::serve, "time-server-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized void stop() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    private void serve() {
        DatagramSocket s = socket;
        byte[] buffer = new byte[PACKET_SIZE];
        while (!s.isClosed()) {
            DatagramPacket request = new DatagramPacket(buffer, buffer.length);
            try {
                s.receive(request);
                long received = System.currentTimeMillis() + offsetMillis;
                // Only a whole client request gets an answer, as a real server drops anything else.
                if (request.getLength() < PACKET_SIZE || (buffer[0] & 0x7) != MODE_CLIENT) continue;
                int version = (buffer[0] >> 3) & 0x7;
                // Bytes 4 to 11 are root delay and root dispersion and stay zero here, where a
                // real server reports its distance from its reference source.
                byte[] reply = new byte[PACKET_SIZE];
                reply[0] = (byte) (version << 3 | MODE_SERVER); // no leap warning, the client's version
                reply[1] = 1; // stratum 1: a primary server
                reply[2] = buffer[2]; // the client's poll interval
                reply[3] = (byte) -20; // precision, about a microsecond
                System.arraycopy("LOCL".getBytes(), 0, reply, 12, 4); // reference: an uncalibrated local clock
                // A real server puts here the time its clock was last set; this one gives the
                // request's receive time.
                writeTimestamp(reply, 16, received); // reference time
                System.arraycopy(buffer, 40, reply, 24, 8); // originate: the client's transmit time
                writeTimestamp(reply, 32, received); // receive time
                writeTimestamp(reply, 40, System.currentTimeMillis() + offsetMillis); // transmit time
                s.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
            } catch (IOException e) {
                if (!s.isClosed()) e.printStackTrace();
            }
        }
    }

    private static void writeTimestamp(byte[] buffer, int offset, long millis) {
        long seconds = millis / 1000 + SECONDS_1900_TO_1970;
        // Only milliseconds reach the fraction: 500 ms gives 500 * 2^32 / 1000 = 0x80000000, and
        // lower bits that a finer clock would fill stay zero.
        long fraction = (millis % 1000) * 0x100000000L / 1000;
        for (int i = 3; i >= 0; i--, seconds >>= 8) buffer[offset + i] = (byte) seconds;
        for (int i = 7; i >= 4; i--, fraction >>= 8) buffer[offset + i] = (byte) fraction;
    }
}
