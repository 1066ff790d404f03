/*
 * Fills the injectable fields of a DmpActivity that already exists, using two Providers.
 * injectMembers first hands the Starter to the base activity's injector and then sets userAuth
 * through injectUserAuth.
 */
package com.obvero.rpm.ui.dmp;

import com.obvero.rpm.helper.UserAuth;
import com.obvero.rpm.services.Starter;
import com.obvero.rpm.ui.base.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DmpActivity_MembersInjector implements MembersInjector<DmpActivity> {
  private final Provider<Starter> starterProvider;

  private final Provider<UserAuth> userAuthProvider;

  public DmpActivity_MembersInjector(Provider<Starter> starterProvider,
      Provider<UserAuth> userAuthProvider) {
    this.starterProvider = starterProvider;
    this.userAuthProvider = userAuthProvider;
  }

  public static MembersInjector<DmpActivity> create(Provider<Starter> starterProvider,
      Provider<UserAuth> userAuthProvider) {
    return new DmpActivity_MembersInjector(starterProvider, userAuthProvider);
  }

  @Override
  public void injectMembers(DmpActivity instance) {
    // The base-class member is injected before this class's own field.
    BaseActivity_MembersInjector.injectStarter(instance, starterProvider.get());
    injectUserAuth(instance, userAuthProvider.get());
  }

  public static void injectUserAuth(DmpActivity instance, UserAuth userAuth) {
    // This is a plain field assignment, so userAuth must stay visible to this package. Calling the
    // method again replaces the earlier value.
    instance.userAuth = userAuth;
  }
}
