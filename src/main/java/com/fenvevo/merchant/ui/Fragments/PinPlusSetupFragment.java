/*
 * Base for the reader setup screens. It adds an optional close button to the view from
 * SetupFragment, plus helpers that reach into the hosting PinPlusSetupActivity. attemptConnection
 * sets the activity's connection mode and asks it to connect, but CABLE needs RECORD_AUDIO first.
 * When that permission is missing it is requested, and the result callback either retries
 * attemptConnection or shows an explanation dialog. Every helper casts getActivity() to
 * PinPlusSetupActivity, so these screens must be hosted by that activity.
 */
package com.fenvevo.merchant.ui.Fragments;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.appcompat.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvevo.merchant.R;
import com.fenvevo.merchant.ui.Activities.PinPlusSetupActivity;
import com.fenvevo.merchant.util.PermissionUtils;
import com.fenvevo.readerlib.model.ConnectionMode;
import com.fenvevo.readerlib.model.ReaderType;

/**
 * Used as a base class for the card reader setup screens.
 */
public abstract class PinPlusSetupFragment extends SetupFragment {

    /**
     * Request code that onRequestPermissionsResult matches to recognise the microphone request.
     */
    private static final int REQUEST_MICROPHONE_PERMISSION = 0;

    /**
     * Read in onCreateView, so setShowCloseButton only takes effect when called before the view is
     * created.
     */
    private boolean mShowCloseButton = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        if (mShowCloseButton) {
            // Inflating with the root attaches the button, so view must be a ViewGroup and
            // btn_close can be found on it just after.
            getLayoutInflater(savedInstanceState).inflate(R.layout.button_close, (ViewGroup) view);

            view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }

        return view;
    }

    protected void attemptConnection(ConnectionMode mode) {
        // Only the cable mode uses the microphone; every other mode goes straight to the activity.
        if (mode == ConnectionMode.CABLE && !PermissionUtils.hasMicrophonePermission(getActivity())) {
            // Requested through the fragment, so the result is delivered to this fragment's
            // onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_MICROPHONE_PERMISSION);
        } else {
            ((PinPlusSetupActivity) getActivity()).setConnectionMode(mode);
            ((PinPlusSetupActivity) getActivity()).handleConnectionRequest();
        }
    }

    protected void resetFragmentCounter() {
        ((PinPlusSetupActivity) getActivity()).resetFragmentCounter();
    }

    public ConnectionMode getConnectionMode() {
        return ((PinPlusSetupActivity) getActivity()).getConnectionMode();
    }

    /**
     * Convenience method to transparently know the current reader type.
     */
    public ReaderType getReaderType() {
        return ((PinPlusSetupActivity) getActivity()).getReaderType();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_MICROPHONE_PERMISSION:
                // An empty result array counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    attemptConnection(ConnectionMode.CABLE);
                } else {
                    showMicrophonePermissionExplanation();
                }
                break;
        }
    }

    private void showMicrophonePermissionExplanation() {
        // The rationale flag is false after a denial with "don't ask again", in which case the
        // only route left is the app settings, so the positive button opens those instead of
        // asking again.
        final boolean canShowExplanation = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.RECORD_AUDIO);

        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.sumup_microphone_permission_request_text)
                .setPositiveButton((canShowExplanation) ? R.string.sumup_btn_ok : R.string.sumup_app_permission_settings,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if(canShowExplanation) {
                                    PermissionUtils.requestMicrophonePermission(getActivity(), REQUEST_MICROPHONE_PERMISSION);
                                } else {
                                    PermissionUtils.startSettingsActivity(getActivity());
                                }
                            }
                        })
                .setNeutralButton(R.string.sumup_btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Cancelling leaves the setup screen the same way the back key would.
                        getActivity().onBackPressed();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Only affects views created after the call.
     */
    public void setShowCloseButton(boolean showCloseButton) {
        this.mShowCloseButton = showCloseButton;
    }
}
