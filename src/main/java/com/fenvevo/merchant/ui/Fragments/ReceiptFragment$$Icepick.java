/*
 * Persists ReceiptFragment's two @State fields into the saved-state Bundle and reads them back:
 * mScreenData as a Serializable and mTransactionCode as a String. ReceiptFragment calls save from
 * onSaveInstanceState and restore from onCreate.
 */
package com.fenvevo.merchant.ui.Fragments;

import android.os.Bundle;

import com.fenvevo.merchant.serverdriven.model.Screen;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class ReceiptFragment$$Icepick<T extends com.fenvevo.merchant.ui.Fragments.ReceiptFragment>
    extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper(
      "com.fenvevo.merchant.ui.Fragments.ReceiptFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means a fresh start, so the fields keep their current values and the
    // superclass restore is skipped too.
    if (state == null) { return; }
    target.mScreenData = (Screen) H.getSerializable(state, "mScreenData");
    target.mTransactionCode = H.getString(state, "mTransactionCode");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "mScreenData", target.mScreenData);
    H.putString(state, "mTransactionCode", target.mTransactionCode);
  }
}
