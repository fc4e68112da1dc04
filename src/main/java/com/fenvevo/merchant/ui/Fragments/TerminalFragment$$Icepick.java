/*
 * Writes TerminalFragment's mTerminalMode enum into a saved-state Bundle and restores it from
 * there, as a Serializable under the helper's key prefix plus the field name. Superclass state is
 * saved before this field and restored after it. A null Bundle skips restoring altogether.
 */
package com.fenvevo.merchant.ui.Fragments;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class TerminalFragment$$Icepick<T extends com.fenvevo.merchant.ui.Fragments.TerminalFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

  private static final Injector.Helper H = new Injector.Helper("com.fenvevo.merchant.ui.Fragments.TerminalFragment$$Icepick.", BUNDLERS);
  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.mTerminalMode = (TerminalFragment.TerminalMode) H.getSerializable(state, "mTerminalMode");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "mTerminalMode", target.mTerminalMode);
  }
}
