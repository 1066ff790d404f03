/*
 * A Dagger factory for AppNotificationRepository. It holds a single provider for the notification
 * DAO. Each get() builds a new repository from a fresh provider lookup. newInstance builds the
 * repository directly from a DAO already in hand, and create wraps a provider in a new factory.
 */
package com.obvero.rpm.data.local.db.repo;

import com.obvero.rpm.data.local.db.dao.AppNotificationDAO;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppNotificationRepository_Factory implements Factory<AppNotificationRepository> {
  private final Provider<AppNotificationDAO> mAppNotificationDAOProvider;

  public AppNotificationRepository_Factory(
      Provider<AppNotificationDAO> mAppNotificationDAOProvider) {
    this.mAppNotificationDAOProvider = mAppNotificationDAOProvider;
  }

  @Override
  public AppNotificationRepository get() {
    return newInstance(mAppNotificationDAOProvider.get());
  }

  public static AppNotificationRepository_Factory create(
      Provider<AppNotificationDAO> mAppNotificationDAOProvider) {
    return new AppNotificationRepository_Factory(mAppNotificationDAOProvider);
  }

  public static AppNotificationRepository newInstance(AppNotificationDAO mAppNotificationDAO) {
    return new AppNotificationRepository(mAppNotificationDAO);
  }
}
