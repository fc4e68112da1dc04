/*
 * Base class for setup screens that show one picture and one line of text. createInstructionView
 * inflates the generic status layout and fills it by calling the two abstract methods, so a
 * subclass only supplies those two values. The views are kept in fields and exposed through
 * getters.
 */
package com.fenvevo.merchant.ui.Fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvevo.merchant.R;

public abstract class MiuraSetupStatusFragment extends MiuraSetupFragment {

    protected TextView mStatusTextView;

    protected ImageView mStatusImageView;

    @Override
    protected View createInstructionView(ViewGroup container) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.instruction_generic_status, container, false);
        mStatusTextView = (TextView) view.findViewById(R.id.tv_status);
        mStatusImageView = (ImageView) view.findViewById(R.id.iv_status);

        mStatusTextView.setText(getStatusText());
        mStatusImageView.setImageResource(getStatusImageResource());

        return view;
    }

    protected abstract int getStatusImageResource();

    protected abstract String getStatusText();

    /**
     * Returns null until createInstructionView has run.
     */
    public TextView getStatusTextView() {
        return mStatusTextView;
    }

    public ImageView getStatusImageView() {
        return mStatusImageView;
    }
}
