/*
 * Supplies Starter objects, which need no dependencies, so there is a single shared factory but a
 * new Starter on each get call.
 */
package com.obvero.rpm.services;

import dagger.internal.Factory;

public final class Starter_Factory implements Factory<Starter> {
  @Override
  public Starter get() {
    return newInstance();
  }

  public static Starter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Starter newInstance() {
    return new Starter();
  }

  /**
   * The holder class is loaded only on first use, which makes creation of the shared factory lazy
   * and thread-safe.
   */
  private static final class InstanceHolder {
    private static final Starter_Factory INSTANCE = new Starter_Factory();
  }
}
