/*
 * Builds DeviceManualInputViewModel objects for the Dagger graph from eight javax.inject Providers
 * that are kept from construction onward. Each call to get() asks every provider for its current
 * value and passes the results, unchanged and in a fixed order, to newInstance. newInstance is the
 * only place here that calls the view model's constructor. create is a static alternative to the
 * constructor, and callers that already hold the objects can call newInstance directly and skip
 * the providers.
 */
package com.obvero.rpm.ui.device_manual_input;

import android.content.Context;

import com.obvero.rpm.data.api.RemoteUserEndpoint;
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository;
import com.obvero.rpm.data.local.db.repo.VitalSignRepository;
import com.obvero.rpm.data.local.prefs.SharedPrefs;
import com.obvero.rpm.helper.UserAuth;
import com.obvero.rpm.helper.units.LocalizedUnit;
import com.obvero.rpm.network.MqttService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceManualInputViewModel_Factory implements Factory<DeviceManualInputViewModel> {
  /**
   * The field holds the provider rather than its value, so each get() reads whatever the provider
   * yields at that moment. The constructor does not check providers for null, so a null provider
   * fails later, inside get(), with a NullPointerException.
   */
  private final Provider<Context> contextProvider;

  private final Provider<VitalSignMeasureRepository> repositoryProvider;

  private final Provider<MqttService> mqttServiceProvider;

  private final Provider<VitalSignRepository> vitalSignRepositoryProvider;

  private final Provider<SharedPrefs> sharedPrefsProvider;

  private final Provider<UserAuth> userAuthProvider;

  private final Provider<RemoteUserEndpoint> userEndpointProvider;

  private final Provider<LocalizedUnit> localizedUnitProvider;

  public DeviceManualInputViewModel_Factory(Provider<Context> contextProvider,
      Provider<VitalSignMeasureRepository> repositoryProvider,
      Provider<MqttService> mqttServiceProvider,
      Provider<VitalSignRepository> vitalSignRepositoryProvider,
      Provider<SharedPrefs> sharedPrefsProvider, Provider<UserAuth> userAuthProvider,
      Provider<RemoteUserEndpoint> userEndpointProvider,
      Provider<LocalizedUnit> localizedUnitProvider) {
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
    this.mqttServiceProvider = mqttServiceProvider;
    this.vitalSignRepositoryProvider = vitalSignRepositoryProvider;
    this.sharedPrefsProvider = sharedPrefsProvider;
    this.userAuthProvider = userAuthProvider;
    this.userEndpointProvider = userEndpointProvider;
    this.localizedUnitProvider = localizedUnitProvider;
  }

  @Override
  public DeviceManualInputViewModel get() {
    // Java evaluates arguments left to right, so the providers are queried from contextProvider
    // through localizedUnitProvider. If one provider throws, the later providers are not asked and
    // no view model is built.
    return newInstance(contextProvider.get(), repositoryProvider.get(), mqttServiceProvider.get(), vitalSignRepositoryProvider.get(), sharedPrefsProvider.get(), userAuthProvider.get(), userEndpointProvider.get(), localizedUnitProvider.get());
  }

  public static DeviceManualInputViewModel_Factory create(Provider<Context> contextProvider,
      Provider<VitalSignMeasureRepository> repositoryProvider,
      Provider<MqttService> mqttServiceProvider,
      Provider<VitalSignRepository> vitalSignRepositoryProvider,
      Provider<SharedPrefs> sharedPrefsProvider, Provider<UserAuth> userAuthProvider,
      Provider<RemoteUserEndpoint> userEndpointProvider,
      Provider<LocalizedUnit> localizedUnitProvider) {
    return new DeviceManualInputViewModel_Factory(contextProvider, repositoryProvider, mqttServiceProvider, vitalSignRepositoryProvider, sharedPrefsProvider, userAuthProvider, userEndpointProvider, localizedUnitProvider);
  }

  public static DeviceManualInputViewModel newInstance(Context context,
      VitalSignMeasureRepository repository, MqttService mqttService,
      VitalSignRepository vitalSignRepository, SharedPrefs sharedPrefs, UserAuth userAuth,
      RemoteUserEndpoint userEndpoint, LocalizedUnit localizedUnit) {
    // The argument order must stay in step with the parameter list of the
    // DeviceManualInputViewModel constructor.
    return new DeviceManualInputViewModel(context, repository, mqttService, vitalSignRepository, sharedPrefs, userAuth, userEndpoint, localizedUnit);
  }
}
