package com.obvero.rpm.di;

import android.content.Context;

import com.obvero.rpm.data.repository.AppRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds an HttpClient from a Context and an AppRepository, both pulled from their providers on
 * each get() call and passed to NetworkModule.INSTANCE.providerHttpClient.
 */
public final class NetworkModule_ProviderHttpClientFactory implements Factory<HttpClient> {
  private final Provider<Context> contextProvider;

  private final Provider<AppRepository> appRepositoryProvider;

  public NetworkModule_ProviderHttpClientFactory(Provider<Context> contextProvider,
      Provider<AppRepository> appRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.appRepositoryProvider = appRepositoryProvider;
  }

  @Override
  public HttpClient get() {
    // The context provider is resolved first, then the repository provider, matching the module
    // method's argument order.
    return providerHttpClient(contextProvider.get(), appRepositoryProvider.get());
  }

  public static NetworkModule_ProviderHttpClientFactory create(Provider<Context> contextProvider,
      Provider<AppRepository> appRepositoryProvider) {
    return new NetworkModule_ProviderHttpClientFactory(contextProvider, appRepositoryProvider);
  }

  public static HttpClient providerHttpClient(Context context, AppRepository appRepository) {
    // A null from the module is rejected with a NullPointerException, so this factory never hands
    // out a null client.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providerHttpClient(context, appRepository));
  }
}
