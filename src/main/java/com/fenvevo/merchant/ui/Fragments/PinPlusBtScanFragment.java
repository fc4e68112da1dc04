/*
 * Setup screen shown while a Bluetooth reader is being searched for. createInstructionView
 * inflates the layout, sets the searching text and hands the animation container to a new
 * BtScanAnimationController. onResume starts a status text that rotates every 4 seconds and starts
 * the scan animation after the next layout pass. onPause cancels the pending text change and stops
 * the animation. Both lifecycle methods use views set in createInstructionView, so that method
 * must have run first.
 */
package com.fenvevo.merchant.ui.Fragments;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.fenvevo.merchant.R;
import com.fenvevo.merchant.ui.animations.BtScanAnimationController;

public class PinPlusBtScanFragment extends PinPlusSetupFragment {
    private BtScanAnimationController mSetupAnimationController;

    private TextView mStatusTextView;

    /**
     * Bound to the main looper, so ChangeTextRunnable can change mStatusTextView directly.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * A single instance, so its index survives between posts, and removeCallbacks in onPause can
     * find the pending post.
     */
    Runnable mChangeTextRunnable = new ChangeTextRunnable();

    private ViewGroup mAnimationContainer;

    @Override
    public void onResume() {
        super.onResume();

        // Queues the first text change 4 seconds out. Each run queues the next one.
        cycleText();
        // Waits for a layout pass of the container before starting the animation. The listener
        // removes itself, so the animation starts once per resume.
        mAnimationContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @SuppressLint("NewApi")
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists only from API 16. Older versions use the
                // deprecated removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    //noinspection deprecation
                    mAnimationContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    mAnimationContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                mSetupAnimationController.startScanAnimation();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the text chain while paused. The runnable keeps its index, so after resume the
        // rotation continues where it stopped.
        mHandler.removeCallbacks(mChangeTextRunnable);
        mSetupAnimationController.stopScanAnimation();
    }

    /**
     * Queues one run 4000 ms later. Because run calls this again, one call starts a chain that
     * lasts until removeCallbacks.
     */
    private void cycleText() {
        mHandler.postDelayed(mChangeTextRunnable, 4000);
    }

    @Override
    protected View createInstructionView(ViewGroup container) {
        View instructionView = LayoutInflater.from(getActivity()).inflate(R.layout.instruction_bt_scan, container, false);
        mStatusTextView = (TextView) instructionView.findViewById(R.id.tv_status);
        mStatusTextView.setText(R.string.sumup_pp_setup_searching);
        mAnimationContainer = (ViewGroup) instructionView.findViewById(R.id.container_animation);
        mSetupAnimationController = new BtScanAnimationController();
        mSetupAnimationController.init(mAnimationContainer);
        return instructionView;
    }

    /**
     * Rotates three messages. The index starts at 0, so the first change shows the
     * charge-batteries text, then check-power, then searching, and then it wraps around.
     */
    private class ChangeTextRunnable implements Runnable {
        private static final int INSTRUCTIONS_SIZE = 3;
        int mInstructionIndex = 0;

        @Override
        public void run() {
            final String textToSet;
            switch (mInstructionIndex) {
                case 0:
                    textToSet = getString(R.string.sumup_pp_setup_charge_batteries);
                    break;
                case 1:
                    textToSet = getString(R.string.pp_setup_check_power);
                    break;
                case 2:
                    textToSet = getString(R.string.sumup_pp_setup_searching);
                    break;
                default:
                    // Unreachable while the modulo below keeps the index in 0..2.
                    throw new IllegalStateException("Unknown index " + mInstructionIndex);
            }

            // Hides the text at once, swaps it, then fades it in over 500 ms.
            mStatusTextView.animate().setDuration(0).alpha(0f).start();
            mStatusTextView.setText(textToSet);
            mStatusTextView.animate().setDuration(500).alpha(1f).start();

            // Example: index 2 gives (2 + 1) % 3 = 0, so the fourth change shows the charge text
            // again.
            mInstructionIndex = (mInstructionIndex + 1) % INSTRUCTIONS_SIZE;
            cycleText();
        }
    }
}
