/*
 * Fills the dependency fields of a KumoService that already exists, because that service receives
 * its collaborators through fields rather than its constructor. The injector keeps six providers
 * from the moment it is built. injectMembers takes one value from each provider and hands it to
 * the matching static inject method, which assigns the field. The static inject methods also work
 * on their own, so one field can be set without the others.
 */
package com.obvero.rpm.services;

import com.obvero.rpm.data.local.db.repo.AppNotificationRepository;
import com.obvero.rpm.data.local.db.repo.HealthDeviceRepository;
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository;
import com.obvero.rpm.data.local.prefs.SharedPrefs;
import com.obvero.rpm.helper.UserAuth;
import com.obvero.rpm.network.MqttService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class KumoService_MembersInjector implements MembersInjector<KumoService> {
  private final Provider<HealthDeviceRepository> repositoryProvider;

  private final Provider<VitalSignMeasureRepository> vsRepositoryProvider;

  private final Provider<AppNotificationRepository> notificationRepoProvider;

  private final Provider<MqttService> mqttServiceProvider;

  private final Provider<SharedPrefs> sharedPrefsProvider;

  private final Provider<UserAuth> userAuthProvider;

  public KumoService_MembersInjector(Provider<HealthDeviceRepository> repositoryProvider,
      Provider<VitalSignMeasureRepository> vsRepositoryProvider,
      Provider<AppNotificationRepository> notificationRepoProvider,
      Provider<MqttService> mqttServiceProvider, Provider<SharedPrefs> sharedPrefsProvider,
      Provider<UserAuth> userAuthProvider) {
    this.repositoryProvider = repositoryProvider;
    this.vsRepositoryProvider = vsRepositoryProvider;
    this.notificationRepoProvider = notificationRepoProvider;
    this.mqttServiceProvider = mqttServiceProvider;
    this.sharedPrefsProvider = sharedPrefsProvider;
    this.userAuthProvider = userAuthProvider;
  }

  /**
   * Only stores the providers; no dependency is resolved until injectMembers is called on a
   * service instance.
   */
  public static MembersInjector<KumoService> create(
      Provider<HealthDeviceRepository> repositoryProvider,
      Provider<VitalSignMeasureRepository> vsRepositoryProvider,
      Provider<AppNotificationRepository> notificationRepoProvider,
      Provider<MqttService> mqttServiceProvider, Provider<SharedPrefs> sharedPrefsProvider,
      Provider<UserAuth> userAuthProvider) {
    return new KumoService_MembersInjector(repositoryProvider, vsRepositoryProvider, notificationRepoProvider, mqttServiceProvider, sharedPrefsProvider, userAuthProvider);
  }

  @Override
  public void injectMembers(KumoService instance) {
    // Fields are assigned in this fixed order, with one provider get call each. A provider that
    // throws leaves the fields after it unset.
    injectRepository(instance, repositoryProvider.get());
    injectVsRepository(instance, vsRepositoryProvider.get());
    injectNotificationRepo(instance, notificationRepoProvider.get());
    injectMqttService(instance, mqttServiceProvider.get());
    injectSharedPrefs(instance, sharedPrefsProvider.get());
    injectUserAuth(instance, userAuthProvider.get());
  }

  /**
   * This assigns the field directly from another class, so KumoService must keep it non-private
   * within this package. The same applies to every inject method below.
   */
  public static void injectRepository(KumoService instance, HealthDeviceRepository repository) {
    instance.repository = repository;
  }

  public static void injectVsRepository(KumoService instance,
      VitalSignMeasureRepository vsRepository) {
    instance.vsRepository = vsRepository;
  }

  public static void injectNotificationRepo(KumoService instance,
      AppNotificationRepository notificationRepo) {
    instance.notificationRepo = notificationRepo;
  }

  public static void injectMqttService(KumoService instance, MqttService mqttService) {
    instance.mqttService = mqttService;
  }

  public static void injectSharedPrefs(KumoService instance, SharedPrefs sharedPrefs) {
    instance.sharedPrefs = sharedPrefs;
  }

  public static void injectUserAuth(KumoService instance, UserAuth userAuth) {
    instance.userAuth = userAuth;
  }
}
