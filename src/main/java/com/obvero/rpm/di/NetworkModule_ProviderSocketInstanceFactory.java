package com.obvero.rpm.di;

import com.obvero.rpm.data.model.TokenStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.socket.client.Socket;

import javax.inject.Provider;

/**
 * Produces an io.socket Socket from a TokenStore and a SocketClient, both resolved from their
 * providers whenever get() runs and then passed to NetworkModule.INSTANCE.providerSocketInstance.
 */
public final class NetworkModule_ProviderSocketInstanceFactory implements Factory<Socket> {
  private final Provider<TokenStore> tokenStoreProvider;

  private final Provider<SocketClient> socketClientProvider;

  public NetworkModule_ProviderSocketInstanceFactory(Provider<TokenStore> tokenStoreProvider,
      Provider<SocketClient> socketClientProvider) {
    this.tokenStoreProvider = tokenStoreProvider;
    this.socketClientProvider = socketClientProvider;
  }

  @Override
  public Socket get() {
    // The token store is resolved before the socket client, following argument order; nothing is
    // cached between calls.
    return providerSocketInstance(tokenStoreProvider.get(), socketClientProvider.get());
  }

  public static NetworkModule_ProviderSocketInstanceFactory create(
      Provider<TokenStore> tokenStoreProvider, Provider<SocketClient> socketClientProvider) {
    return new NetworkModule_ProviderSocketInstanceFactory(tokenStoreProvider, socketClientProvider);
  }

  public static Socket providerSocketInstance(TokenStore tokenStore, SocketClient socketClient) {
    // A null socket from the module raises a NullPointerException here, so callers never see null.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providerSocketInstance(tokenStore, socketClient));
  }
}
