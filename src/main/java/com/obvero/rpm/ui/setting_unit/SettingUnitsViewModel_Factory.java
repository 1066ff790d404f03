/*
 * Creates SettingUnitsViewModel instances for Dagger. The two providers are stored at
 * construction, and each get() call pulls one remote user endpoint and one localized unit from
 * them, passing both to newInstance. create() is a static route to the same constructor.
 */
package com.obvero.rpm.ui.setting_unit;

import com.obvero.rpm.data.api.RemoteUserEndpoint;
import com.obvero.rpm.helper.units.LocalizedUnit;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SettingUnitsViewModel_Factory implements Factory<SettingUnitsViewModel> {
  private final Provider<RemoteUserEndpoint> remoteUserEndpointProvider;

  private final Provider<LocalizedUnit> localizedUnitProvider;

  public SettingUnitsViewModel_Factory(Provider<RemoteUserEndpoint> remoteUserEndpointProvider,
      Provider<LocalizedUnit> localizedUnitProvider) {
    this.remoteUserEndpointProvider = remoteUserEndpointProvider;
    this.localizedUnitProvider = localizedUnitProvider;
  }

  @Override
  public SettingUnitsViewModel get() {
    // Providers are read on each call, so sharing between view models follows each provider's own
    // scoping.
    return newInstance(remoteUserEndpointProvider.get(), localizedUnitProvider.get());
  }

  public static SettingUnitsViewModel_Factory create(
      Provider<RemoteUserEndpoint> remoteUserEndpointProvider,
      Provider<LocalizedUnit> localizedUnitProvider) {
    return new SettingUnitsViewModel_Factory(remoteUserEndpointProvider, localizedUnitProvider);
  }

  // Static so callers that already hold both dependencies can build the view model directly.
  public static SettingUnitsViewModel newInstance(RemoteUserEndpoint remoteUserEndpoint,
      LocalizedUnit localizedUnit) {
    return new SettingUnitsViewModel(remoteUserEndpoint, localizedUnit);
  }
}
