/*
 * One pager page for a single paired terminal. It shows a picture chosen by the terminal type,
 * adds a green background when the terminal is the default, and opens an options dialog when
 * tapped. From that dialog the user can forget the terminal or, if it is not the default, make it
 * the default. Both actions go through the presenter of the hosting MiuraSetupActivity. Setting
 * the default keeps a progress dialog up until the listener reports completion or an error, and an
 * error then opens an alert.
 */
package com.fenvevo.merchant.ui.Fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenvevo.adyen.AdyenClient;
import com.fenvevo.adyen.MiuraTerminal;
import com.fenvevo.android.logging.Log;
import com.fenvevo.merchant.R;
import com.fenvevo.merchant.helpers.ProgressDialogHelper;
import com.fenvevo.merchant.ui.Activities.MiuraSetupActivity;

public class MiuraTerminalPageFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the terminal and onCreate reads it back.
     */
    private static final String EXTRA_MIURA_TERMINAL = "miura_terminal";

    /**
     * Read from the arguments in onCreate; the picture, the background, the dialog text and the
     * address for set-default all come from it.
     */
    private MiuraTerminal mMiuraTerminal;

    private ImageView mMiuraFrontView;
    private ImageView mBackgroundView;
    private RelativeLayout mContainer;

    public static MiuraTerminalPageFragment newInstance(MiuraTerminal miuraTerminal) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(EXTRA_MIURA_TERMINAL, miuraTerminal);
        MiuraTerminalPageFragment miuraTerminalPageFragment = new MiuraTerminalPageFragment();
        miuraTerminalPageFragment.setArguments(arguments);
        return miuraTerminalPageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments returns null when the fragment was created without newInstance, and this
        // line then throws NullPointerException. Keeping the terminal as an argument means it is
        // available again when the page is recreated.
        this.mMiuraTerminal = (MiuraTerminal) getArguments().getSerializable(EXTRA_MIURA_TERMINAL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_miura_reader_page,
                container, false);
        mMiuraFrontView = (ImageView) rootView.findViewById(R.id.iv_miura_front);
        mBackgroundView = (ImageView) rootView.findViewById(R.id.iv_background);
        mContainer = (RelativeLayout) rootView.findViewById(R.id.container);

        // Only M06 and M10 are supported; any other type throws IllegalArgumentException while the
        // view is being created.
        switch (mMiuraTerminal.getType()) {
            case M06:
                mMiuraFrontView.setImageResource(R.drawable.setup_m6_terminal);
                break;
            case M10:
                mMiuraFrontView.setImageResource(R.drawable.setup_m10_terminal);
                break;
            default:
                throw new IllegalArgumentException("Type " + mMiuraTerminal.getType() + " is not supported");
        }

        // Only the default terminal gets the green circle; other terminals keep the layout's own
        // background.
        if (mMiuraTerminal.isDefault()) {
            mBackgroundView.setImageResource(R.drawable.setup_green_background_circle);
        }

        // A tap anywhere in the container opens the options dialog for this terminal's name.
        mContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionsDialog(mMiuraTerminal.getName());
            }
        });

        return rootView;
    }

    /**
     * Gets a progress dialog from ProgressDialogHelper, then asks the presenter to make this
     * terminal the default, identified by its address; the name is used only in messages. On
     * success the presenter is told through onSetDefaultSuccessful. On failure an alert is shown
     * and the error is logged. In both cases the progress dialog is dismissed afterwards.
     */
    private void setDefaultDevice(final String miuraDeviceName) {
        final Dialog processingIndicator = ProgressDialogHelper.getDialog(getActivity(),
                getString(R.string.sumup_miura_terminal_set_default_in_progress, miuraDeviceName));

        ((MiuraSetupActivity) getActivity()).getMiuraSetupPresenter()
                .setDefaultDevice(mMiuraTerminal.getAddress(), new AdyenClient.DefaultDeviceSelectionListener() {
            @Override
            public void onComplete() {
                ((MiuraSetupActivity) getActivity()).getMiuraSetupPresenter().onSetDefaultSuccessful();
                processingIndicator.dismiss();
            }

            @Override
            public void onError(String errorMessage) {
                // handleSetDefaultDeviceFailed posts its alert through runOnUiThread, so this
                // callback can call it from any thread.
                handleSetDefaultDeviceFailed(miuraDeviceName);
                Log.e("Can not connect to the device : " + errorMessage);
                processingIndicator.dismiss();
            }
        });
    }

    /**
     * Builds and shows the alert inside runOnUiThread, so it always appears on the UI thread; the
     * OK button has no listener and only closes the alert.
     */
    private void handleSetDefaultDeviceFailed(final String miuraDeviceName) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.sumup_miura_terminal_set_default_failed_title))
                        .setMessage(getString(R.string.sumup_miura_terminal_set_default_failed_message,
                                miuraDeviceName))
                        .setPositiveButton(getString(R.string.sumup_btn_ok), null)
                        .show();
            }
        });
    }

    /**
     * Forgets the terminal by its name, whereas set-default identifies the terminal by its
     * address.
     */
    private void forgetDevice(String miuraDeviceName) {
        ((MiuraSetupActivity) getActivity()).getMiuraSetupPresenter().forgetDevice(miuraDeviceName);
    }

    /**
     * The dialog always has a Done button that only closes it, and tapping outside also closes it.
     */
    private void showOptionsDialog(final String miuraDeviceName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setPositiveButton(getString(R.string.sumup_btn_done), null)
                .setCancelable(true);

        // A default terminal gets only Forget, as the negative button. Any other terminal gets
        // Forget as the neutral button and Set default as the negative button.
        if (mMiuraTerminal.isDefault()) {
            builder.setTitle(getString(R.string.selected_card_reader_title))
                    .setMessage(getString(R.string.selected_card_reader_message, miuraDeviceName))
                    .setNegativeButton(getString(R.string.sumup_miura_setup_forget), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            forgetDevice(miuraDeviceName);
                        }
                    });
        } else {
            builder.setTitle(getString(R.string.available_card_reader_title))
                    .setMessage(getString(R.string.available_card_reader_message, miuraDeviceName))
                    .setNeutralButton(getString(R.string.sumup_miura_setup_forget), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            forgetDevice(miuraDeviceName);
                        }
                    })
                    .setNegativeButton(getString(R.string.sumup_miura_setup_set_default), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setDefaultDevice(miuraDeviceName);
                        }
                    });
        }

        builder.show();
    }
}
