package standin.socket;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIONamespace;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * A stand-in for the app's monitoring server (`https://socket.example`, socket.io namespace `/general`), a host that
 * is not rebuilt: on netty-socketio, it takes the app's socket (bearer token in the handshake), reads the vital-sign
 * logs that the app streams to the broker (topic `vital_sign`, as the server's pipeline does) and, for each realtime
 * log with pleth samples, emits `monitoring` to the sockets of that log's patient (the SHA-256 of their token is the
 * log's token). The server's estimate from the pleth (its trained model) can't be had: the estimate is a placeholder,
 * 120/80 mmHg and 16 breaths a minute, dated at the log's measure time.
 *
 *     java -cp ... standin.socket.SocketServerStandIn 9092 tcp://127.0.0.1:1883
 */
public class SocketServerStandIn {
    public static final int SYSTOLIC = 120, DIASTOLIC = 80, RESPIRATORY_RATE = 16;

    private final SocketIOServer server;
    private final SocketIONamespace general;
    private final MqttClient broker;

    public SocketServerStandIn(int port, String brokerUri) throws MqttException {
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        server = new SocketIOServer(config);
        general = server.addNamespace("/general");
        broker = new MqttClient(brokerUri, "socket-standin-" + port, new MemoryPersistence());
        broker.connect();
        server.start();
        broker.subscribe("vital_sign", (topic, message) -> onLog(JsonParser.parseString(new String(message.getPayload(), StandardCharsets.UTF_8)).getAsJsonObject()));
    }

    /** A realtime log with pleth: its patient's sockets get the estimate. */
    private void onLog(JsonObject message) {
        JsonObject log = message.getAsJsonObject("data");
        if (!"realtime".equals(message.get("type").getAsString()) || log == null || !log.has("oxygen_saturation")) return;
        JsonObject oxygen = log.getAsJsonObject("oxygen_saturation");
        if (!oxygen.has("pleth") || oxygen.getAsJsonArray("pleth").isEmpty()) return;
        long time = log.has("measure_time") ? log.get("measure_time").getAsLong() : System.currentTimeMillis();
        String estimate = "{\"sendDate\":" + System.currentTimeMillis()
            + ",\"data\":{\"blood_pressure\":{\"dateTime\":" + time + ",\"systolic\":" + SYSTOLIC + ",\"diastolic\":" + DIASTOLIC
            + "},\"respiratory_rate\":{\"dateTime\":" + time + ",\"value\":" + RESPIRATORY_RATE + "}}}";
        String token = message.get("token").getAsString();
        for (SocketIOClient client : general.getAllClients()) {
            String auth = client.getHandshakeData().getHttpHeaders().get("Authorization");
            if (auth != null && token.equals(sha256(auth.replaceFirst("^Bearer ", "")))) client.sendEvent("monitoring", estimate);
        }
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() throws MqttException {
        broker.disconnect();
        server.stop();
    }

    public static void main(String[] args) throws Exception {
        new SocketServerStandIn(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "tcp://127.0.0.1:1883");
    }
}
