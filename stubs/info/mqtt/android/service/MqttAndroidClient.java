// Stand-in for the Android MQTT client (info.mqtt.android.service, library not served): the served paho
// MqttAsyncClient with in-memory persistence, so it really talks MQTT; it runs on paho's own threads
// instead of an Android service, so the context is not needed.
package info.mqtt.android.service;

import android.content.Context;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MqttAndroidClient extends MqttAsyncClient {

    /**
     * The context is ignored here; the library's client uses it to bind its Android service.
     */
    public MqttAndroidClient(Context context, String serverURI, String clientId) throws MqttException {
        super(serverURI, clientId, new MemoryPersistence());
    }
}
