/*
 * Stores a Screen in a fragment's arguments Bundle under "screenData" and reads it back again.
 * newSmsEntryFragment builds a fragment with those arguments. injectArguments, called from
 * onCreate, copies the value into mScreenData and throws IllegalStateException when the Bundle or
 * the key is missing, so the fragment has to be created through this builder.
 */
package com.fenvevo.merchant.ui.Fragments;

import android.os.Bundle;

import com.fenvevo.merchant.serverdriven.model.Screen;

public final class SmsEntryFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  public SmsEntryFragmentBuilder(Screen screenData) {
    mArguments.putSerializable("screenData", screenData);
  }

  public static SmsEntryFragment newSmsEntryFragment(Screen screenData) {
    return new SmsEntryFragmentBuilder(screenData).build();
  }

  static final void injectArguments(SmsEntryFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set");
    }
    if (!args.containsKey("screenData")) {
      throw new IllegalStateException("required argument screenData is not set");
    }
    fragment.mScreenData = (Screen) args.getSerializable("screenData");
  }

  public final SmsEntryFragment build() {
    SmsEntryFragment fragment = new SmsEntryFragment();
    // Each fragment built by one builder instance receives that builder's own mArguments Bundle.
    fragment.setArguments(mArguments);
    return fragment;
  }
}
