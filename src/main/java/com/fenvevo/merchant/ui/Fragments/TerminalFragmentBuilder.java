/*
 * Builds a TerminalFragment whose arguments may hold a TerminalMode under "terminalMode". Unlike
 * in the SMS builder, the mode is optional here: injectArguments throws only when no arguments
 * Bundle is set.
 */
package com.fenvevo.merchant.ui.Fragments;

import android.os.Bundle;

public final class TerminalFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  public final TerminalFragmentBuilder terminalMode(TerminalFragment.TerminalMode terminalMode) {
    mArguments.putSerializable("terminalMode", terminalMode);
    return this;
  }

  static final void injectArguments(TerminalFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set");
    }
    // When the key is absent, mTerminalMode keeps whatever value it already had, such as one
    // restored from saved state.
    if (args.containsKey("terminalMode")) {
      fragment.mTerminalMode = (TerminalFragment.TerminalMode) args.getSerializable("terminalMode");
    }
  }

  public final TerminalFragment build() {
    TerminalFragment fragment = new TerminalFragment();
    // build sets a non-null Bundle even if terminalMode was never called, so fragments made here
    // pass the null check in injectArguments.
    fragment.setArguments(mArguments);
    return fragment;
  }
}
