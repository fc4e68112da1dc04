/*
 * Base for setup screens made of one image and one status text. createInstructionView inflates the
 * generic status layout and fills it from the two abstract hooks that subclasses implement. The
 * getters expose the two views so others can change them later; they stay null until
 * createInstructionView has run.
 */
package com.fenvevo.merchant.ui.Fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvevo.merchant.R;

public abstract class PinPlusSetupStatusFragment extends PinPlusSetupFragment {

    protected TextView mStatusTextView;
    protected ImageView mStatusImageView;

    @Override
    protected View createInstructionView(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View instructionView = layoutInflater.inflate(R.layout.instruction_generic_status, parent, false);

        mStatusTextView = (TextView) instructionView.findViewById(R.id.tv_status);
        mStatusImageView = (ImageView) instructionView.findViewById(R.id.iv_status);
        // The hooks run while the view is built, so implementations that call getString rely on
        // the fragment being attached.
        mStatusTextView.setText(getStatusText());
        mStatusImageView.setImageResource(getStatusImageResource());

        return instructionView;
    }

    protected abstract int getStatusImageResource();

    protected abstract String getStatusText();

    public TextView getStatusTextView() {
        return mStatusTextView;
    }

    public ImageView getStatusImageView() {
        return mStatusImageView;
    }

}
