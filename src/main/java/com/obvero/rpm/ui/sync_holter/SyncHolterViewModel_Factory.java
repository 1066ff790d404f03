/*
 * Supplies SyncHolterViewModel instances for dependency injection. It keeps one Provider for each
 * of the six constructor dependencies and resolves all of them whenever get() is called. create()
 * wraps the providers in a factory. get() pulls a value from each provider and passes them to
 * newInstance(), which calls the view model constructor directly; callers that already hold the
 * dependencies can call newInstance() themselves. The six final provider references are the only
 * state, and the factory never keeps a view model it has built.
 */
package com.obvero.rpm.ui.sync_holter;

import android.content.Context;

import com.obvero.rpm.data.api.RemoteUserEndpoint;
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository;
import com.obvero.rpm.data.local.file.FileRepository;
import com.obvero.rpm.helper.UserAuth;
import com.obvero.rpm.network.MqttService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SyncHolterViewModel_Factory implements Factory<SyncHolterViewModel> {
  /**
   * The constructor and create() take the providers in the same order as these six fields, and
   * get() resolves them in that order.
   */
  private final Provider<Context> contextProvider;

  private final Provider<VitalSignMeasureRepository> repositoryProvider;

  private final Provider<FileRepository> fileRepositoryProvider;

  private final Provider<MqttService> mqttServiceProvider;

  private final Provider<UserAuth> userAuthProvider;

  private final Provider<RemoteUserEndpoint> userServiceProvider;

  public SyncHolterViewModel_Factory(Provider<Context> contextProvider,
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
  public SyncHolterViewModel get() {
    // Each call asks every provider for a value and builds a new SyncHolterViewModel. Whether two
    // view models share a repository, service or context depends on the providers passed in, not
    // on this class.
    return newInstance(contextProvider.get(), repositoryProvider.get(), fileRepositoryProvider.get(), mqttServiceProvider.get(), userAuthProvider.get(), userServiceProvider.get());
  }

  public static SyncHolterViewModel_Factory create(Provider<Context> contextProvider,
      Provider<VitalSignMeasureRepository> repositoryProvider,
      Provider<FileRepository> fileRepositoryProvider, Provider<MqttService> mqttServiceProvider,
      Provider<UserAuth> userAuthProvider, Provider<RemoteUserEndpoint> userServiceProvider) {
    return new SyncHolterViewModel_Factory(contextProvider, repositoryProvider, fileRepositoryProvider, mqttServiceProvider, userAuthProvider, userServiceProvider);
  }

  /**
   * Takes already-resolved dependencies in the same order as the view model constructor, so it
   * works without any Provider.
   */
  public static SyncHolterViewModel newInstance(Context context,
      VitalSignMeasureRepository repository, FileRepository fileRepository,
      MqttService mqttService, UserAuth userAuth, RemoteUserEndpoint userService) {
    return new SyncHolterViewModel(context, repository, fileRepository, mqttService, userAuth, userService);
  }
}
