package com.fenvevo.merchant.reader.identitylib.managers;

import android.content.SharedPreferences;

/**
 * Stand-in for the card-reader SDK class of this name, which the tree does not hold: what its
 * generated Dagger code sets (injected fields) and calls (the constructor).
 */
public class IdentityPreferencesManager {
    public final SharedPreferences sharedPreferences;

    public IdentityPreferencesManager(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }
}
