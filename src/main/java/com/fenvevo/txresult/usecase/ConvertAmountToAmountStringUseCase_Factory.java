/*
 * Hands out one shared factory: create() returns the INSTANCE held by InstanceHolder, built when
 * that class first loads, while get() and newInstance() construct a new use case on each call.
 */
package com.fenvevo.txresult.usecase;

import dagger.internal.Factory;

@SuppressWarnings("nullness")
public final class ConvertAmountToAmountStringUseCase_Factory implements Factory {
  @Override
  public ConvertAmountToAmountStringUseCase get() {
    return newInstance();
  }

  public static ConvertAmountToAmountStringUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ConvertAmountToAmountStringUseCase newInstance() {
    return new ConvertAmountToAmountStringUseCase();
  }

  public static final class InstanceHolder {
    private static final ConvertAmountToAmountStringUseCase_Factory INSTANCE = new ConvertAmountToAmountStringUseCase_Factory();

    private InstanceHolder() {
    }
  }
}
