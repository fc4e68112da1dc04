/*
 * Creates a ClearableAutoCompleteTextView from only a Context, taken from the stored provider at
 * each get() call; newInstance does the same construction for a Context already in hand.
 */
package com.fenvevo.merchant.reader.ui.views;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ClearableAutoCompleteTextView_Factory implements Factory<ClearableAutoCompleteTextView> {
    private final Provider<Context> contextProvider;

    public ClearableAutoCompleteTextView_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static ClearableAutoCompleteTextView_Factory create(Provider<Context> contextProvider) {
        return new ClearableAutoCompleteTextView_Factory(contextProvider);
    }

    public static ClearableAutoCompleteTextView newInstance(Context context) {
        return new ClearableAutoCompleteTextView(context);
    }

    /**
     * A new view is built per call, tied to whatever Context the provider returns at that moment.
     */
    @Override
    public ClearableAutoCompleteTextView get() {
        return newInstance(contextProvider.get());
    }
}
