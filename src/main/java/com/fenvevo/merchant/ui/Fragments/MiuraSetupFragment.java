/*
 * Base class for the reader setup screens. It adds a close button to the view that SetupFragment
 * builds, and it forwards connection attempts to the presenter of the hosting MiuraSetupActivity.
 */
package com.fenvevo.merchant.ui.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvevo.merchant.R;
import com.fenvevo.merchant.ui.Activities.MiuraSetupActivity;

public abstract class MiuraSetupFragment extends SetupFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Inflating with the view as root attaches the close button directly to it, which requires
        // that view to be a ViewGroup. Pressing the button behaves like the back key.
        getLayoutInflater(savedInstanceState).inflate(R.layout.button_close, (ViewGroup) view);
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                getActivity().onBackPressed();
            }
        });

        return view;
    }

    /**
     * Works only when the host activity is a MiuraSetupActivity; any other host makes the cast
     * throw ClassCastException.
     */
    protected void attemptConnection(boolean silent) {
        ((MiuraSetupActivity) getActivity()).getMiuraSetupPresenter().attemptConnection(silent);
    }
}
