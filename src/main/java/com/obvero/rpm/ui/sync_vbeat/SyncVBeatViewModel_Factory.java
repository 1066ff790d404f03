/*
 * Builds SyncVBeatViewModel instances from six injected providers for context, measurement
 * repository, file repository, MQTT service, user auth and the remote user endpoint. create() and
 * the public constructor only store the providers. The work happens in get(), which resolves every
 * provider and forwards the values to newInstance(). newInstance() is the single place that calls
 * the view model constructor. Nothing is memoised, so the lifetime of each dependency comes from
 * its provider, not from this factory.
 */
package com.obvero.rpm.ui.sync_vbeat;

import android.content.Context;

import com.obvero.rpm.data.api.RemoteUserEndpoint;
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository;
import com.obvero.rpm.data.local.file.FileRepository;
import com.obvero.rpm.helper.UserAuth;
import com.obvero.rpm.network.MqttService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SyncVBeatViewModel_Factory implements Factory<SyncVBeatViewModel> {
  /**
   * The six providers are final and set once in the constructor. Argument order in the
   * constructor, create(), get() and newInstance() is the same throughout.
   */
  private final Provider<Context> contextProvider;

  private final Provider<VitalSignMeasureRepository> repositoryProvider;

  private final Provider<FileRepository> fileRepositoryProvider;

  private final Provider<MqttService> mqttServiceProvider;

  private final Provider<UserAuth> userAuthProvider;

  private final Provider<RemoteUserEndpoint> userServiceProvider;

  public SyncVBeatViewModel_Factory(Provider<Context> contextProvider,
      Provider<VitalSignMeasureRepository> repositoryProvider,
      Provider<FileRepository> fileRepositoryProvider, Provider<MqttService> mqttServiceProvider,
      Provider<UserAuth> userAuthProvider, Provider<RemoteUserEndpoint> userServiceProvider) {
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.mqttServiceProvider = mqttServiceProvider;
    this.userAuthProvider = userAuthProvider;
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public SyncVBeatViewModel get() {
    // Resolving happens on every call, so two calls produce two separate view models even when the
    // providers return the same dependency objects.
    return newInstance(contextProvider.get(), repositoryProvider.get(), fileRepositoryProvider.get(), mqttServiceProvider.get(), userAuthProvider.get(), userServiceProvider.get());
  }

  public static SyncVBeatViewModel_Factory create(Provider<Context> contextProvider,
      Provider<VitalSignMeasureRepository> repositoryProvider,
      Provider<FileRepository> fileRepositoryProvider, Provider<MqttService> mqttServiceProvider,
      Provider<UserAuth> userAuthProvider, Provider<RemoteUserEndpoint> userServiceProvider) {
    return new SyncVBeatViewModel_Factory(contextProvider, repositoryProvider, fileRepositoryProvider, mqttServiceProvider, userAuthProvider, userServiceProvider);
  }

  /**
   * Static entry point that skips the providers entirely. Its parameters follow the
   * SyncVBeatViewModel constructor one-for-one.
   */
  public static SyncVBeatViewModel newInstance(Context context,
      VitalSignMeasureRepository repository, FileRepository fileRepository,
      MqttService mqttService, UserAuth userAuth, RemoteUserEndpoint userService) {
    return new SyncVBeatViewModel(context, repository, fileRepository, mqttService, userAuth, userService);
  }
}
