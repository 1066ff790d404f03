/*
 * Creates LocalAlarmReceiver objects for Dagger in two steps. It first calls the no-argument
 * constructor, then uses the static methods of LocalAlarmReceiver_MembersInjector to fill four
 * dependency fields from the providers it holds. Because of this, a receiver is fully wired only
 * after get returns.
 */
package com.obvero.rpm.services;

import com.obvero.rpm.data.local.db.repo.AlarmPendingRequestRepository;
import com.obvero.rpm.data.local.db.repo.AppNotificationRepository;
import com.obvero.rpm.data.local.db.repo.LocalReminderRepository;
import com.obvero.rpm.helper.UserAuth;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocalAlarmReceiver_Factory implements Factory<LocalAlarmReceiver> {
  private final Provider<AppNotificationRepository> appNotificationRepoProvider;

  private final Provider<UserAuth> userAuthProvider;

  private final Provider<LocalReminderRepository> localReminderRepositoryProvider;

  private final Provider<AlarmPendingRequestRepository> alarmPendingRequestRepositoryProvider;

  public LocalAlarmReceiver_Factory(
      Provider<AppNotificationRepository> appNotificationRepoProvider,
      Provider<UserAuth> userAuthProvider,
      Provider<LocalReminderRepository> localReminderRepositoryProvider,
      Provider<AlarmPendingRequestRepository> alarmPendingRequestRepositoryProvider) {
    this.appNotificationRepoProvider = appNotificationRepoProvider;
    this.userAuthProvider = userAuthProvider;
    this.localReminderRepositoryProvider = localReminderRepositoryProvider;
    this.alarmPendingRequestRepositoryProvider = alarmPendingRequestRepositoryProvider;
  }

  @Override
  public LocalAlarmReceiver get() {
    // At this point the instance has none of its dependencies yet. The four assignments below must
    // all finish before the receiver is used.
    LocalAlarmReceiver instance = newInstance();
    LocalAlarmReceiver_MembersInjector.injectAppNotificationRepo(instance, appNotificationRepoProvider.get());
    LocalAlarmReceiver_MembersInjector.injectUserAuth(instance, userAuthProvider.get());
    LocalAlarmReceiver_MembersInjector.injectLocalReminderRepository(instance, localReminderRepositoryProvider.get());
    LocalAlarmReceiver_MembersInjector.injectAlarmPendingRequestRepository(instance, alarmPendingRequestRepositoryProvider.get());
    // Every call to get returns a new receiver with freshly resolved provider values.
    return instance;
  }

  public static LocalAlarmReceiver_Factory create(
      Provider<AppNotificationRepository> appNotificationRepoProvider,
      Provider<UserAuth> userAuthProvider,
      Provider<LocalReminderRepository> localReminderRepositoryProvider,
      Provider<AlarmPendingRequestRepository> alarmPendingRequestRepositoryProvider) {
    return new LocalAlarmReceiver_Factory(appNotificationRepoProvider, userAuthProvider, localReminderRepositoryProvider, alarmPendingRequestRepositoryProvider);
  }

  /**
   * Returns a bare receiver with no fields set; callers of this method must inject the fields
   * themselves.
   */
  public static LocalAlarmReceiver newInstance() {
    return new LocalAlarmReceiver();
  }
}
