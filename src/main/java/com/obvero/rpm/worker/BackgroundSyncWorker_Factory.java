/*
 * Builds BackgroundSyncWorker objects from the per-run Context and WorkerParameters plus three
 * injected dependencies held as providers: the MQTT service, the vital-sign measurement repository
 * and user auth. get() resolves the providers and hands all five values to newInstance, which
 * calls the worker constructor.
 */
package com.obvero.rpm.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository;
import com.obvero.rpm.helper.UserAuth;
import com.obvero.rpm.network.MqttService;

import javax.inject.Provider;

public final class BackgroundSyncWorker_Factory {
  private final Provider<MqttService> mqttServiceProvider;

  private final Provider<VitalSignMeasureRepository> repositoryProvider;

  private final Provider<UserAuth> userAuthProvider;

  public BackgroundSyncWorker_Factory(Provider<MqttService> mqttServiceProvider,
      Provider<VitalSignMeasureRepository> repositoryProvider,
      Provider<UserAuth> userAuthProvider) {
    this.mqttServiceProvider = mqttServiceProvider;
    this.repositoryProvider = repositoryProvider;
    this.userAuthProvider = userAuthProvider;
  }

  public BackgroundSyncWorker get(Context context, WorkerParameters workerParams) {
    // Each call resolves all three providers again, so any instance sharing between workers comes
    // only from how the bindings are scoped.
    return newInstance(context, workerParams, mqttServiceProvider.get(), repositoryProvider.get(), userAuthProvider.get());
  }

  /**
   * Equivalent to the constructor; it stores the providers without resolving them.
   */
  public static BackgroundSyncWorker_Factory create(Provider<MqttService> mqttServiceProvider,
      Provider<VitalSignMeasureRepository> repositoryProvider,
      Provider<UserAuth> userAuthProvider) {
    return new BackgroundSyncWorker_Factory(mqttServiceProvider, repositoryProvider, userAuthProvider);
  }

  public static BackgroundSyncWorker newInstance(Context context, WorkerParameters workerParams,
      MqttService mqttService, VitalSignMeasureRepository repository, UserAuth userAuth) {
    return new BackgroundSyncWorker(context, workerParams, mqttService, repository, userAuth);
  }
}
