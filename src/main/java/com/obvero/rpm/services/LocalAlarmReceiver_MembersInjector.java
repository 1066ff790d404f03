/*
 * Fills the four dependency fields of an existing LocalAlarmReceiver. It is used both for a
 * receiver created by the system and for one built by LocalAlarmReceiver_Factory, which calls the
 * static inject methods directly. injectMembers takes one value from each stored provider in a
 * fixed order and passes it to the matching static method.
 */
package com.obvero.rpm.services;

import com.obvero.rpm.data.local.db.repo.AlarmPendingRequestRepository;
import com.obvero.rpm.data.local.db.repo.AppNotificationRepository;
import com.obvero.rpm.data.local.db.repo.LocalReminderRepository;
import com.obvero.rpm.helper.UserAuth;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocalAlarmReceiver_MembersInjector implements MembersInjector<LocalAlarmReceiver> {
  private final Provider<AppNotificationRepository> appNotificationRepoProvider;

  private final Provider<UserAuth> userAuthProvider;

  private final Provider<LocalReminderRepository> localReminderRepositoryProvider;

  private final Provider<AlarmPendingRequestRepository> alarmPendingRequestRepositoryProvider;

  public LocalAlarmReceiver_MembersInjector(
      Provider<AppNotificationRepository> appNotificationRepoProvider,
      Provider<UserAuth> userAuthProvider,
      Provider<LocalReminderRepository> localReminderRepositoryProvider,
      Provider<AlarmPendingRequestRepository> alarmPendingRequestRepositoryProvider) {
    this.appNotificationRepoProvider = appNotificationRepoProvider;
    this.userAuthProvider = userAuthProvider;
    this.localReminderRepositoryProvider = localReminderRepositoryProvider;
    this.alarmPendingRequestRepositoryProvider = alarmPendingRequestRepositoryProvider;
  }

  /**
   * Only stores the providers; nothing is resolved until injectMembers runs.
   */
  public static MembersInjector<LocalAlarmReceiver> create(
      Provider<AppNotificationRepository> appNotificationRepoProvider,
      Provider<UserAuth> userAuthProvider,
      Provider<LocalReminderRepository> localReminderRepositoryProvider,
      Provider<AlarmPendingRequestRepository> alarmPendingRequestRepositoryProvider) {
    return new LocalAlarmReceiver_MembersInjector(appNotificationRepoProvider, userAuthProvider, localReminderRepositoryProvider, alarmPendingRequestRepositoryProvider);
  }

  @Override
  public void injectMembers(LocalAlarmReceiver instance) {
    // Each provider is called once for each injection. If one throws, the fields after it stay
    // unset.
    injectAppNotificationRepo(instance, appNotificationRepoProvider.get());
    injectUserAuth(instance, userAuthProvider.get());
    injectLocalReminderRepository(instance, localReminderRepositoryProvider.get());
    injectAlarmPendingRequestRepository(instance, alarmPendingRequestRepositoryProvider.get());
  }

  /**
   * This assigns the field from outside the receiver class, so the receiver must keep these four
   * fields non-private and in this package. Renaming or hiding any of them breaks both this class
   * and LocalAlarmReceiver_Factory.
   */
  public static void injectAppNotificationRepo(LocalAlarmReceiver instance,
      AppNotificationRepository appNotificationRepo) {
    instance.appNotificationRepo = appNotificationRepo;
  }

  public static void injectUserAuth(LocalAlarmReceiver instance, UserAuth userAuth) {
    instance.userAuth = userAuth;
  }

  public static void injectLocalReminderRepository(LocalAlarmReceiver instance,
      LocalReminderRepository localReminderRepository) {
    instance.localReminderRepository = localReminderRepository;
  }

  public static void injectAlarmPendingRequestRepository(LocalAlarmReceiver instance,
      AlarmPendingRequestRepository alarmPendingRequestRepository) {
    instance.alarmPendingRequestRepository = alarmPendingRequestRepository;
  }
}
