/*
 * Fills four fields of an App instance: a BLE client, a worker factory, an MQTT service and a
 * shared prefs store. The constructor, or create, keeps one provider for each dependency.
 * injectMembers then asks each provider for a value, in the order BLE client, worker factory, MQTT
 * service, prefs, and passes it to the matching static setter. The static setters can also be
 * called alone to assign one field without going through providers.
 */
package com.obvero.rpm;

import androidx.hilt.work.HiltWorkerFactory;

import com.obvero.rpm.data.local.prefs.SharedPrefs;
import com.obvero.rpm.network.MqttService;
import com.polidea.rxandroidble2.RxBleClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class App_MembersInjector implements MembersInjector<App> {
    private final Provider<RxBleClient> rxBleClientProvider;

    private final Provider<HiltWorkerFactory> workerFactoryProvider;

    private final Provider<MqttService> mqttServiceProvider;

    private final Provider<SharedPrefs> sharedPrefsProvider;

    public App_MembersInjector(Provider<RxBleClient> rxBleClientProvider,
            Provider<HiltWorkerFactory> workerFactoryProvider,
            Provider<MqttService> mqttServiceProvider, Provider<SharedPrefs> sharedPrefsProvider) {
        this.rxBleClientProvider = rxBleClientProvider;
        this.workerFactoryProvider = workerFactoryProvider;
        this.mqttServiceProvider = mqttServiceProvider;
        this.sharedPrefsProvider = sharedPrefsProvider;
    }

    public static MembersInjector<App> create(Provider<RxBleClient> rxBleClientProvider,
            Provider<HiltWorkerFactory> workerFactoryProvider,
            Provider<MqttService> mqttServiceProvider, Provider<SharedPrefs> sharedPrefsProvider) {
        return new App_MembersInjector(rxBleClientProvider, workerFactoryProvider, mqttServiceProvider, sharedPrefsProvider);
    }

    /**
     * Each call asks every provider again; whether that gives a new object or a shared one depends
     * on how that provider is scoped.
     */
    @Override
    public void injectMembers(App instance) {
        injectRxBleClient(instance, rxBleClientProvider.get());
        injectWorkerFactory(instance, workerFactoryProvider.get());
        injectMqttService(instance, mqttServiceProvider.get());
        injectSharedPrefs(instance, sharedPrefsProvider.get());
    }

    /**
     * Writes the field directly, so App must keep these fields visible to this package for the
     * assignment to compile.
     */
    public static void injectRxBleClient(App instance, RxBleClient rxBleClient) {
        instance.rxBleClient = rxBleClient;
    }

    public static void injectWorkerFactory(App instance, HiltWorkerFactory workerFactory) {
        instance.workerFactory = workerFactory;
    }

    public static void injectMqttService(App instance, MqttService mqttService) {
        instance.mqttService = mqttService;
    }

    public static void injectSharedPrefs(App instance, SharedPrefs sharedPrefs) {
        instance.sharedPrefs = sharedPrefs;
    }
}
