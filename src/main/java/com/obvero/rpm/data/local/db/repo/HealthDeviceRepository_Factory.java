/*
 * A Dagger factory for HealthDeviceRepository, the only one here that mixes a local DAO with
 * stored preferences, a remote endpoint and UserAuth. On each get() it resolves all four providers
 * and passes them to the constructor in the order DAO, SharedPrefs, RemoteUserEndpoint, UserAuth.
 * create wraps the four providers in a new factory, and newInstance builds the repository directly
 * from ready objects.
 */
package com.obvero.rpm.data.local.db.repo;

import com.obvero.rpm.data.api.RemoteUserEndpoint;
import com.obvero.rpm.data.local.db.dao.HealthDeviceDAO;
import com.obvero.rpm.data.local.prefs.SharedPrefs;
import com.obvero.rpm.helper.UserAuth;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HealthDeviceRepository_Factory implements Factory<HealthDeviceRepository> {
  private final Provider<HealthDeviceDAO> mHeathDeviceDaoProvider;

  private final Provider<SharedPrefs> sharedPrefsProvider;

  private final Provider<RemoteUserEndpoint> serviceProvider;

  private final Provider<UserAuth> userAuthProvider;

  public HealthDeviceRepository_Factory(Provider<HealthDeviceDAO> mHeathDeviceDaoProvider,
      Provider<SharedPrefs> sharedPrefsProvider, Provider<RemoteUserEndpoint> serviceProvider,
      Provider<UserAuth> userAuthProvider) {
    this.mHeathDeviceDaoProvider = mHeathDeviceDaoProvider;
    this.sharedPrefsProvider = sharedPrefsProvider;
    this.serviceProvider = serviceProvider;
    this.userAuthProvider = userAuthProvider;
  }

  @Override
  public HealthDeviceRepository get() {
    // The four arguments must stay in the constructor's order; SharedPrefs, RemoteUserEndpoint and
    // UserAuth are distinct types, so a swap among them would not compile.
    return newInstance(mHeathDeviceDaoProvider.get(), sharedPrefsProvider.get(), serviceProvider.get(), userAuthProvider.get());
  }

  public static HealthDeviceRepository_Factory create(
      Provider<HealthDeviceDAO> mHeathDeviceDaoProvider, Provider<SharedPrefs> sharedPrefsProvider,
      Provider<RemoteUserEndpoint> serviceProvider, Provider<UserAuth> userAuthProvider) {
    return new HealthDeviceRepository_Factory(mHeathDeviceDaoProvider, sharedPrefsProvider, serviceProvider, userAuthProvider);
  }

  /**
   * Callers that already hold the four dependencies use this to skip the providers; it creates a
   * new repository on each call.
   */
  public static HealthDeviceRepository newInstance(HealthDeviceDAO mHeathDeviceDao,
      SharedPrefs sharedPrefs, RemoteUserEndpoint service, UserAuth userAuth) {
    return new HealthDeviceRepository(mHeathDeviceDao, sharedPrefs, service, userAuth);
  }
}
