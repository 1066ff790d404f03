/*
 * A Dagger factory that builds a new DmpConverter on every get(). The factory itself is one shared
 * instance, created lazily through InstanceHolder.
 */
package com.obvero.rpm.data.local.db.entity;

import dagger.internal.Factory;

public final class DmpConverter_Factory implements Factory<DmpConverter> {
  @Override
  public DmpConverter get() {
    return newInstance();
  }

  public static DmpConverter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DmpConverter newInstance() {
    return new DmpConverter();
  }

  private static final class InstanceHolder {
    private static final DmpConverter_Factory INSTANCE = new DmpConverter_Factory();
  }
}
