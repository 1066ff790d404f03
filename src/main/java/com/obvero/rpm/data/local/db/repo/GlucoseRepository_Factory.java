/*
 * A Dagger factory for GlucoseRepository. It keeps a GlucoseRecordDAO provider and a UserAuth
 * provider, and on each get() passes one instance of each to the constructor in that order. create
 * builds the factory from providers, and newInstance builds the repository from ready objects.
 */
package com.obvero.rpm.data.local.db.repo;

import com.obvero.rpm.data.local.db.dao.GlucoseRecordDAO;
import com.obvero.rpm.helper.UserAuth;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GlucoseRepository_Factory implements Factory<GlucoseRepository> {
  private final Provider<GlucoseRecordDAO> mGlucoseRecordDAOProvider;

  private final Provider<UserAuth> userAuthProvider;

  public GlucoseRepository_Factory(Provider<GlucoseRecordDAO> mGlucoseRecordDAOProvider,
      Provider<UserAuth> userAuthProvider) {
    this.mGlucoseRecordDAOProvider = mGlucoseRecordDAOProvider;
    this.userAuthProvider = userAuthProvider;
  }

  @Override
  public GlucoseRepository get() {
    // Both providers are queried on every call, and no repository is reused between calls.
    return newInstance(mGlucoseRecordDAOProvider.get(), userAuthProvider.get());
  }

  public static GlucoseRepository_Factory create(
      Provider<GlucoseRecordDAO> mGlucoseRecordDAOProvider, Provider<UserAuth> userAuthProvider) {
    return new GlucoseRepository_Factory(mGlucoseRecordDAOProvider, userAuthProvider);
  }

  public static GlucoseRepository newInstance(GlucoseRecordDAO mGlucoseRecordDAO,
      UserAuth userAuth) {
    return new GlucoseRepository(mGlucoseRecordDAO, userAuth);
  }
}
