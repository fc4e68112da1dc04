/*
 * Saves and restores SmsEntryFragment's mScreenData in a Bundle for Icepick, as a Serializable
 * under the helper's key prefix plus the field name. save lets the superclass write its state
 * first, and restore reads this field before handing on to the superclass.
 */
package com.fenvevo.merchant.ui.Fragments;

import android.os.Bundle;

import com.fenvevo.merchant.serverdriven.model.Screen;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class SmsEntryFragment$$Icepick<T extends com.fenvevo.merchant.ui.Fragments.SmsEntryFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

  private static final Injector.Helper H = new Injector.Helper("com.fenvevo.merchant.ui.Fragments.SmsEntryFragment$$Icepick.", BUNDLERS);
  @Override public void restore(T target, Bundle state) {
    // A null Bundle, as on a first start, leaves the target untouched and skips the superclass
    // restore as well.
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
