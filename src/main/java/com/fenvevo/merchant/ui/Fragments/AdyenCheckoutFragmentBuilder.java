/*
 * Packs the flow state and screen data into a fragment argument bundle and later copies them back
 * into the fragment's fields. Both sides must use the same "flowState" and "screenData" keys.
 */
package com.fenvevo.merchant.ui.Fragments;

import android.os.Bundle;

import com.fenvevo.merchant.serverdriven.FlowState;
import com.fenvevo.merchant.serverdriven.model.Screen;

public final class AdyenCheckoutFragmentBuilder {
    private final Bundle mArguments;

    /**
     * Builder for the {@link AdyenCheckoutFragment} fragment.
     */
    public AdyenCheckoutFragmentBuilder(FlowState flowState, Screen screenData) {
        mArguments = new Bundle();
        mArguments.putSerializable("flowState", flowState);
        mArguments.putSerializable("screenData", screenData);
    }

    public static AdyenCheckoutFragment newAdyenCheckoutFragment(FlowState flowState, Screen screenData) {
        return new AdyenCheckoutFragmentBuilder(flowState, screenData).build();
    }


    /**
     * Injects the arguments from the {@link com.fenvevo.merchant.ui.Fragments.AdyenCheckoutFragmentBuilder#mArguments} into the fragment.
     *
     * @param adyenCheckoutFragment The fragment to inject the arguments into.
     */
    static final void injectArguments(AdyenCheckoutFragment adyenCheckoutFragment) {
        Bundle args = adyenCheckoutFragment.getArguments();
        // Fails fast when the fragment was created without the builder's arguments. A key set to
        // null still passes the containsKey check and leaves the field null.
        if (args == null) {
            throw new IllegalStateException("No arguments set");
        }

        if (!args.containsKey("flowState")) {
            throw new IllegalStateException("required argument flowState is not set");
        }
        adyenCheckoutFragment.mFlowState = (FlowState) args.getSerializable("flowState");

        if (!args.containsKey("screenData")) {
            throw new IllegalStateException("required argument screenData is not set");
        }
        adyenCheckoutFragment.mScreenData = (Screen) args.getSerializable("screenData");

    }

    public final AdyenCheckoutFragment build() {
        AdyenCheckoutFragment fragment = new AdyenCheckoutFragment();
        // These arguments are what injectArguments reads back during the fragment's onCreate.
        fragment.setArguments(mArguments);
        return fragment;
    }

}
