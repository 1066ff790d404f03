/*
 * A Dagger factory that builds a new TimestampConverter on every get(). The factory itself is one
 * shared instance that create() returns from InstanceHolder.
 */
package com.obvero.rpm.data.local.db.entity;

import dagger.internal.Factory;

public final class TimestampConverter_Factory implements Factory<TimestampConverter> {
  @Override
  public TimestampConverter get() {
    return newInstance();
  }

  public static TimestampConverter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TimestampConverter newInstance() {
    return new TimestampConverter();
  }

  private static final class InstanceHolder {
    private static final TimestampConverter_Factory INSTANCE = new TimestampConverter_Factory();
  }
}
