/*
 * Runs the firmware upload screen of the reader setup flow, with a circular progress view and a
 * status text driven by FirmwareFileLoadUpdateEvent posts on the shared CoreState bus. The
 * fragment is registered on the bus from onCreate until onDestroy, so events can arrive during
 * that whole span. onProgressUpdate writes to the two view fields that createInstructionView
 * assigns, so it relies on that view having been built. The screen stays on while the fragment is
 * resumed, and the left button asks the hosting PinPlusSetupActivity to confirm cancelling.
 */
package com.fenvevo.merchant.ui.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.R;
import com.fenvevo.merchant.events.FirmwareFileLoadUpdateEvent;
import com.fenvevo.merchant.ui.Activities.PinPlusSetupActivity;
import com.fenvevo.merchant.ui.Views.CircleProgress;

import static android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

public class PinPlusFirmwareUploadOngoingFragment extends PinPlusSetupFragment {

    private TextView mStatusTextView;
    private CircleProgress mCircleProgressView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CoreState.getBus().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Keeps the display awake during the upload; onPause clears the flag again so it does not
        // outlive this screen.
        getActivity().getWindow().addFlags(FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onPause() {
        super.onPause();

        getActivity().getWindow().clearFlags(FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CoreState.getBus().unregister(this);
    }

    @Override
    protected View createInstructionView(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View instructionView = layoutInflater.inflate(R.layout.instruction_firmware_update_progress, parent, false);

        // Kept as a field so onProgressUpdate can rewrite the status under the same base text.
        mStatusTextView = (TextView) instructionView.findViewById(R.id.tv_status);
        mStatusTextView.setText(getString(R.string.pp_setup_text_firmware_update_ongoing));

        mCircleProgressView = (CircleProgress) instructionView.findViewById(R.id.circle_progress);

        return instructionView;
    }

    @Override
    protected int getLeftButtonText() {
        return R.string.sumup_btn_cancel;
    }

    @Override
    protected void handleLeftButtonClick() {
        PinPlusSetupActivity activity = (PinPlusSetupActivity) getActivity();

        activity.showConfirmCancelFWUpdateDialog();
    }

    @Override
    protected int getLeftButtonLayout() {
        return R.layout.button_setup_tertiary;
    }

    @Subscribe
    public void onProgressUpdate(FirmwareFileLoadUpdateEvent event) {
        new StringBuilder().append("onProgressUpdate: ").append(event);

        String text = null;
        // Integer division truncates milliseconds to whole seconds, e.g. 125500 ms gives 125.
        long remainingTime = event.getEstimatedRemainingTimeMs() / 1000;

        // 100 percent shows the installing text whatever the remaining-time estimate says.
        if (event.getProgressPercent() == 100) {
            text = getString(R.string.sumup_pp_setup_firmware_update_installing);
        } else if (remainingTime > 60) {
            // Adds one whole minute to the truncated count, e.g. 125 s gives 2 + 1 = 3, and
            // exactly 120 s also gives 3. Only estimates above 60 s reach here; 60 s or less,
            // including 0, falls to the one-minute text.
            int minutes = (int) (remainingTime / 60) + 1;
            text = getString(R.string.sumup_pp_setup_firmware_update_minutes_remaining, minutes);
        } else {
            text = getString(R.string.sumup_pp_setup_firmware_update_one_minute_remaining);
        }

        mCircleProgressView.setProgress(event.getProgressPercent());
        // The base text stays as the first line, and the detail follows after a blank line.
        mStatusTextView.setText(getString(R.string.pp_setup_text_firmware_update_ongoing) + "\n\n" + text);
    }
}
