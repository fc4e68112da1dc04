/*
 * Builds MiuraPairingConfirmationFragment instances that carry the terminal type as a Serializable
 * argument under "terminalType", and copies it back into the fragment's mTerminalType.
 * newMiuraPairingConfirmationFragment does the constructor and build in one call.
 */
package com.fenvevo.merchant.ui.Fragments;

import android.os.Bundle;

import com.fenvevo.adyen.MiuraTerminal;

public final class MiuraPairingConfirmationFragmentBuilder {
  private final Bundle mArguments;
  
  public MiuraPairingConfirmationFragmentBuilder(MiuraTerminal.Type terminalType) {
    mArguments = new Bundle();
    mArguments.putSerializable("terminalType", terminalType);
  }
  
  public static MiuraPairingConfirmationFragment newMiuraPairingConfirmationFragment(MiuraTerminal.Type terminalType) {
    return new MiuraPairingConfirmationFragmentBuilder(terminalType).build();
  }
  
  /**
   * Throws IllegalStateException when the fragment has no arguments or the key is missing. A key
   * that is present with a null value is accepted and leaves mTerminalType null.
   */
  static final void injectArguments(MiuraPairingConfirmationFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) throw new IllegalStateException("No arguments set");
    if (!args.containsKey("terminalType")) {
      throw new IllegalStateException("required argument terminalType is not set");
    }
    fragment.mTerminalType = (com.fenvevo.adyen.MiuraTerminal.Type) args.getSerializable("terminalType");
  }
  
  public final MiuraPairingConfirmationFragment build() {
    MiuraPairingConfirmationFragment fragment = new MiuraPairingConfirmationFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }
}
