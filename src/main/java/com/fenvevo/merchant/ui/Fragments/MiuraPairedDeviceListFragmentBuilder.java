/*
 * Creates MiuraPairedDeviceListFragment instances that carry the terminal list as a Serializable
 * argument under "miuraTerminals", and copies that list back into the fragment's field. Because
 * the list lives in the argument bundle, it is still there when the fragment is recreated from its
 * arguments.
 */
package com.fenvevo.merchant.ui.Fragments;

import android.os.Bundle;

import com.fenvevo.adyen.MiuraTerminal;

import java.util.ArrayList;

public final class MiuraPairedDeviceListFragmentBuilder {
  private final Bundle mArguments;
  
  public MiuraPairedDeviceListFragmentBuilder(ArrayList<MiuraTerminal> miuraTerminals) {
    mArguments = new Bundle();
    mArguments.putSerializable("miuraTerminals", miuraTerminals);
  }
  
  public static MiuraPairedDeviceListFragment newMiuraPairedDeviceListFragment(ArrayList<MiuraTerminal> miuraTerminals) {
    return new MiuraPairedDeviceListFragmentBuilder(miuraTerminals).build();
  }
  
  /**
   * Called from the fragment's onCreate. It throws IllegalStateException when the arguments are
   * absent or lack the key; a key that maps to null is accepted and leaves the list null.
   */
  static final void injectArguments(MiuraPairedDeviceListFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) throw new IllegalStateException("No arguments set");
    if (!args.containsKey("miuraTerminals")) {
      throw new IllegalStateException("required argument miuraTerminals is not set");
    }
    fragment.mMiuraTerminals = (java.util.ArrayList<MiuraTerminal>) args.getSerializable("miuraTerminals");
  }
  
  public final MiuraPairedDeviceListFragment build() {
    MiuraPairedDeviceListFragment fragment = new MiuraPairedDeviceListFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }
}
