/*
 * Creates BackgroundMeasureWorker objects by combining the Context and WorkerParameters supplied
 * for each run with five injected dependencies held as providers: the MQTT service, the vital-sign
 * and notification repositories, shared preferences and user auth. The assisted-factory adapter
 * calls get(), which asks each provider for a value and forwards everything to newInstance, the
 * single place the worker constructor is invoked. The class implements no provider interface,
 * because a worker cannot be built without the runtime pair.
 */
package com.obvero.rpm.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.obvero.rpm.data.local.db.repo.AppNotificationRepository;
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository;
import com.obvero.rpm.data.local.prefs.SharedPrefs;
import com.obvero.rpm.helper.UserAuth;
import com.obvero.rpm.network.MqttService;

import javax.inject.Provider;

public final class BackgroundMeasureWorker_Factory {
  private final Provider<MqttService> mqttServiceProvider;

  private final Provider<VitalSignMeasureRepository> mVitalSignRepoProvider;

  private final Provider<AppNotificationRepository> mNotificationRepoProvider;

  private final Provider<SharedPrefs> sharedPrefsProvider;

  private final Provider<UserAuth> userAuthProvider;

  public BackgroundMeasureWorker_Factory(Provider<MqttService> mqttServiceProvider,
      Provider<VitalSignMeasureRepository> mVitalSignRepoProvider,
      Provider<AppNotificationRepository> mNotificationRepoProvider,
      Provider<SharedPrefs> sharedPrefsProvider, Provider<UserAuth> userAuthProvider) {
    this.mqttServiceProvider = mqttServiceProvider;
    this.mVitalSignRepoProvider = mVitalSignRepoProvider;
    this.mNotificationRepoProvider = mNotificationRepoProvider;
    this.sharedPrefsProvider = sharedPrefsProvider;
    this.userAuthProvider = userAuthProvider;
  }

  /**
   * Providers are queried in declaration order on every call, so each worker gets whatever
   * instance each binding yields at that moment.
   */
  public BackgroundMeasureWorker get(Context context, WorkerParameters workerParams) {
    return newInstance(context, workerParams, mqttServiceProvider.get(), mVitalSignRepoProvider.get(), mNotificationRepoProvider.get(), sharedPrefsProvider.get(), userAuthProvider.get());
  }

  /**
   * Static entry point; it just wraps the providers and does no work until get() is called.
   */
  public static BackgroundMeasureWorker_Factory create(
      Provider<MqttService> mqttServiceProvider,
      Provider<VitalSignMeasureRepository> mVitalSignRepoProvider,
      Provider<AppNotificationRepository> mNotificationRepoProvider,
      Provider<SharedPrefs> sharedPrefsProvider, Provider<UserAuth> userAuthProvider) {
    return new BackgroundMeasureWorker_Factory(mqttServiceProvider, mVitalSignRepoProvider, mNotificationRepoProvider, sharedPrefsProvider, userAuthProvider);
  }

  /**
   * Parameter order mirrors the worker constructor: the runtime pair comes first, then the five
   * injected dependencies.
   */
  public static BackgroundMeasureWorker newInstance(Context context, WorkerParameters workerParams,
      MqttService mqttService, VitalSignMeasureRepository mVitalSignRepo,
      AppNotificationRepository mNotificationRepo, SharedPrefs sharedPrefs, UserAuth userAuth) {
    return new BackgroundMeasureWorker(context, workerParams, mqttService, mVitalSignRepo, mNotificationRepo, sharedPrefs, userAuth);
  }
}
