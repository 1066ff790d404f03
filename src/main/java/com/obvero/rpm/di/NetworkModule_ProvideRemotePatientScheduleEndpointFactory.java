/*
 * Turns the Retrofit instance from its provider into a RemotePatientScheduleEndpoint through
 * NetworkModule.INSTANCE.provideRemotePatientScheduleEndpoint. With no caching at this level, two
 * get() calls invoke the module method twice.
 */
package com.obvero.rpm.di;

import com.obvero.rpm.data.api.RemotePatientScheduleEndpoint;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideRemotePatientScheduleEndpointFactory implements Factory<RemotePatientScheduleEndpoint> {
  private final Provider<Retrofit> retrofitClientProvider;

  public NetworkModule_ProvideRemotePatientScheduleEndpointFactory(
      Provider<Retrofit> retrofitClientProvider) {
    this.retrofitClientProvider = retrofitClientProvider;
  }

  @Override
  public RemotePatientScheduleEndpoint get() {
    return provideRemotePatientScheduleEndpoint(retrofitClientProvider.get());
  }

  public static NetworkModule_ProvideRemotePatientScheduleEndpointFactory create(
      Provider<Retrofit> retrofitClientProvider) {
    // create does the same as the public constructor: it only stores the provider and does not
    // resolve it.
    return new NetworkModule_ProvideRemotePatientScheduleEndpointFactory(retrofitClientProvider);
  }

  public static RemotePatientScheduleEndpoint provideRemotePatientScheduleEndpoint(
      Retrofit retrofitClient) {
    // A null endpoint from the module is turned into a NullPointerException here rather than
    // passed on.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRemotePatientScheduleEndpoint(retrofitClient));
  }
}
