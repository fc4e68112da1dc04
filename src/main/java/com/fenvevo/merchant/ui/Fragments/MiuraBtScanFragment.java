/*
 * Bluetooth-scan step of the Miura setup. It supplies an instruction view with a searching and
 * connect status text and an animation container. Creating that view injects the animation
 * controller through CoreState and initialises it on the container. On resume, the scan animation
 * starts once after the next layout pass, and on pause it stops.
 */
package com.fenvevo.merchant.ui.Fragments;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.R;
import com.fenvevo.merchant.ui.animations.BtScanAnimationController;

import javax.inject.Inject;

/**
 * Fragment for auto configuration of miura via bluetooth. Is displayed during auto configuration process
 */
public class MiuraBtScanFragment extends MiuraSetupFragment {

    private TextView mStatusTextView;
    private ViewGroup mAnimationContainer;

    @Inject BtScanAnimationController mBtScanAnimationController;

    @Override
    public void onResume() {
        super.onResume();

        // run scan animation after UI drawn
        ViewTreeObserver vto = mAnimationContainer.getViewTreeObserver();
        // A new one-shot listener is added on every resume. It removes itself before starting the
        // animation, so each resume starts the animation once.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                // Before Jelly Bean, only the older removeGlobalOnLayoutListener name exists. The
                // SuppressLint annotation covers the newer call made on later versions.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    mAnimationContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    mAnimationContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                mBtScanAnimationController.startScanAnimation();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

        mBtScanAnimationController.stopScanAnimation();
    }

    @Override
    protected View createInstructionView(ViewGroup parent) {
        // Injection runs here, before the controller is used a few lines below. onResume and
        // onPause also rely on this method having already set the controller and
        // mAnimationContainer.
        CoreState.Instance().inject(this);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.instruction_bt_scan, parent, false);
        mStatusTextView = (TextView) view.findViewById(R.id.tv_status);
        String message = getString(R.string.sumup_miura_setup_searching) + "\n" + getString(R.string.sumup_miura_setup_connect_instruction);
        mStatusTextView.setText(message);
        mAnimationContainer = (ViewGroup) view.findViewById(R.id.container_animation);
        mBtScanAnimationController.init(mAnimationContainer);

        return view;
    }
}
