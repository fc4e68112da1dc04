/*
 * Saves and restores the fragment's screen data in instance state for the Icepick library. On save
 * the superclass injector writes first and then mScreenData is stored as a Serializable; on
 * restore it is read back before the superclass restores its own fields.
 */
package com.fenvevo.merchant.ui.Fragments;

import android.os.Bundle;

import com.fenvevo.merchant.serverdriven.model.Screen;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class AdyenCheckoutFragment$$Icepick<T extends AdyenCheckoutFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final Injector.Helper H = new Injector.Helper("com.fenvevo.merchant.ui.Fragments.AdyenCheckoutFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null bundle means there is no saved state, so the target keeps its current field values.
    if (state == null) {
      return;
    }
    target.mScreenData = (Screen) H.getSerializable(state, "mScreenData");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "mScreenData", target.mScreenData);
  }
}
