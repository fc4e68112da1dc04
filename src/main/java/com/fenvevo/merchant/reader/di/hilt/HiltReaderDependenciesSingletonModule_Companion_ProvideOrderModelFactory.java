/*
 * Supplies an OrderModel from the companion of HiltReaderDependenciesSingletonModule with no
 * inputs. create() gives back the one factory kept in InstanceHolder. Each get() asks the
 * companion again through provideOrderModel, which refuses null with NullPointerException.
 */
package com.fenvevo.merchant.reader.di.hilt;

import com.fenvevo.merchant.reader.models.OrderModel;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class HiltReaderDependenciesSingletonModule_Companion_ProvideOrderModelFactory implements Factory {
  @Override
  public OrderModel get() {
    return provideOrderModel();
  }

  public static HiltReaderDependenciesSingletonModule_Companion_ProvideOrderModelFactory create(
      ) {
    return InstanceHolder.getInstance();
  }

  public static OrderModel provideOrderModel() {
    OrderModel model = HiltReaderDependenciesSingletonModule.Companion.provideOrderModel();
    Preconditions.checkNotNullFromProvides(model);
    return model;
  }

  /**
   * INSTANCE is created on the first use of getInstance and shared after that.
   */
  public static final class InstanceHolder {
    private static final HiltReaderDependenciesSingletonModule_Companion_ProvideOrderModelFactory INSTANCE = new HiltReaderDependenciesSingletonModule_Companion_ProvideOrderModelFactory();

    private InstanceHolder() {
    }

    public static HiltReaderDependenciesSingletonModule_Companion_ProvideOrderModelFactory getInstance() {
      return INSTANCE;
    }
  }
}
