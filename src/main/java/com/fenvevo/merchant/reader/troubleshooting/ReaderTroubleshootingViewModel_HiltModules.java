/*
 * Holds two binding declarations for ReaderTroubleshootingViewModel: BindsModule exposes it as a
 * ViewModel, and KeyModule supplies its fully qualified class name as a string key.
 */
package com.fenvevo.merchant.reader.troubleshooting;

import androidx.lifecycle.ViewModel;

public final class ReaderTroubleshootingViewModel_HiltModules {
  private ReaderTroubleshootingViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(ReaderTroubleshootingViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static String provide() {
      // The literal must match the view model's actual package and class name, because a rename
      // does not update it.
      return "com.fenvevo.merchant.reader.troubleshooting.ReaderTroubleshootingViewModel";
    }
  }
}
