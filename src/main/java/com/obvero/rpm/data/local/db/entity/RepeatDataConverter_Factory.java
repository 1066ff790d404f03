/*
 * A Dagger factory that builds a new RepeatDataConverter on every get(). create() always returns
 * the single factory held in InstanceHolder.
 */
package com.obvero.rpm.data.local.db.entity;

import dagger.internal.Factory;

public final class RepeatDataConverter_Factory implements Factory<RepeatDataConverter> {
  @Override
  public RepeatDataConverter get() {
    return newInstance();
  }

  public static RepeatDataConverter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RepeatDataConverter newInstance() {
    return new RepeatDataConverter();
  }

  /**
   * The shared factory is created only when create() first touches this holder class.
   */
  private static final class InstanceHolder {
    private static final RepeatDataConverter_Factory INSTANCE = new RepeatDataConverter_Factory();
  }
}
