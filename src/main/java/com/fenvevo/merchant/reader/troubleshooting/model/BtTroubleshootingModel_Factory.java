/*
 * Supplies BtTroubleshootingModel, which needs no dependencies, so create returns one shared
 * factory from InstanceHolder, built on first access. Each get creates a new model.
 */
package com.fenvevo.merchant.reader.troubleshooting.model;

import dagger.internal.Factory;

public final class BtTroubleshootingModel_Factory implements Factory<BtTroubleshootingModel> {
  @Override
  public BtTroubleshootingModel get() {
    return newInstance();
  }

  public static BtTroubleshootingModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BtTroubleshootingModel newInstance() {
    return new BtTroubleshootingModel();
  }

  public static final class InstanceHolder {
    private static final BtTroubleshootingModel_Factory INSTANCE = new BtTroubleshootingModel_Factory();

    private InstanceHolder() {
    }
  }
}
