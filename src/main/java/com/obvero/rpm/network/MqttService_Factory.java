/*
 * Builds MqttService objects for Dagger. It holds one Provider for each constructor argument. Each
 * time an instance is requested, it takes a value from every provider and passes them, in
 * constructor order, to newInstance. create is the static way to wire the providers in.
 * newInstance lets callers build a service directly from values they already have.
 */
package com.obvero.rpm.network;

import android.content.Context;

import com.obvero.rpm.data.api.RemoteUserEndpoint;
import com.obvero.rpm.data.local.prefs.SharedPrefs;
import com.obvero.rpm.helper.UserAuth;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MqttService_Factory implements Factory<MqttService> {
  private final Provider<Context> contextProvider;

  private final Provider<RemoteUserEndpoint> serviceProvider;

  private final Provider<UserAuth> userAuthProvider;

  private final Provider<SharedPrefs> sharedPrefsProvider;

  private final Provider<PhoneLineService> phoneLineServiceProvider;

  private final Provider<MqttConnectionFactory> mqttConnectionFactoryProvider;

  public MqttService_Factory(Provider<Context> contextProvider,
      Provider<RemoteUserEndpoint> serviceProvider, Provider<UserAuth> userAuthProvider,
      Provider<SharedPrefs> sharedPrefsProvider,
      Provider<PhoneLineService> phoneLineServiceProvider,
      Provider<MqttConnectionFactory> mqttConnectionFactoryProvider) {
    this.contextProvider = contextProvider;
    this.serviceProvider = serviceProvider;
    this.userAuthProvider = userAuthProvider;
    this.sharedPrefsProvider = sharedPrefsProvider;
    this.phoneLineServiceProvider = phoneLineServiceProvider;
    this.mqttConnectionFactoryProvider = mqttConnectionFactoryProvider;
  }

  @Override
  public MqttService get() {
    // Every call builds a new MqttService and calls each provider once, in argument order. Whether
    // those values are shared or fresh depends on how each provider is scoped.
    return newInstance(contextProvider.get(), serviceProvider.get(), userAuthProvider.get(), sharedPrefsProvider.get(), phoneLineServiceProvider.get(), mqttConnectionFactoryProvider.get());
  }

  /**
   * Does nothing but store the providers; none of them is called until get runs.
   */
  public static MqttService_Factory create(Provider<Context> contextProvider,
      Provider<RemoteUserEndpoint> serviceProvider, Provider<UserAuth> userAuthProvider,
      Provider<SharedPrefs> sharedPrefsProvider,
      Provider<PhoneLineService> phoneLineServiceProvider,
      Provider<MqttConnectionFactory> mqttConnectionFactoryProvider) {
    return new MqttService_Factory(contextProvider, serviceProvider, userAuthProvider, sharedPrefsProvider, phoneLineServiceProvider, mqttConnectionFactoryProvider);
  }

  /**
   * The argument order must match MqttService's constructor exactly, because get and any direct
   * caller depend on that order.
   */
  public static MqttService newInstance(Context context, RemoteUserEndpoint service,
      UserAuth userAuth, SharedPrefs sharedPrefs, PhoneLineService phoneLineService,
      MqttConnectionFactory mqttConnectionFactory) {
    return new MqttService(context, service, userAuth, sharedPrefs, phoneLineService, mqttConnectionFactory);
  }
}
