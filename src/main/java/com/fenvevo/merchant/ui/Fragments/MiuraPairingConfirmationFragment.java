/*
 * Pairing confirmation status screen whose picture depends on the terminal type. The type arrives
 * as a fragment argument, is injected in onCreate, and getStatusImageResource uses it to pick the
 * drawable; the status text is one fixed string.
 */
package com.fenvevo.merchant.ui.Fragments;

import android.os.Bundle;
import androidx.annotation.Nullable;

import com.fenvevo.adyen.MiuraTerminal;
import com.fenvevo.merchant.R;

public class MiuraPairingConfirmationFragment extends MiuraSetupStatusFragment {

    MiuraTerminal.Type mTerminalType;

    public static MiuraPairingConfirmationFragment newInstance(MiuraTerminal.Type terminalType) {
        return MiuraPairingConfirmationFragmentBuilder.newMiuraPairingConfirmationFragment(terminalType);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiuraPairingConfirmationFragmentBuilder.injectArguments(this);
    }

    @Override
    protected int getStatusImageResource() {
        // Only M06 and M10 have pictures, and any other type throws IllegalStateException. A null
        // mTerminalType throws NullPointerException from the switch itself.
        switch (mTerminalType) {
            case M06:
                return R.drawable.miura_pairing_confirmation_m6;
            case M10:
                return R.drawable.miura_pairing_confirmation_m10;
            default:
                throw new IllegalStateException("Reader of type " + mTerminalType + "unknown!");
        }
    }

    @Override
    protected String getStatusText() {
        return getString(R.string.sumup_confirm_pairing_miura);
    }
}
