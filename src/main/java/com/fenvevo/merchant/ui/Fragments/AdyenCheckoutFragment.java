/*
 * Runs the card-reader checkout screen by building a presenter over the flow's readers and giving
 * it a UI callback object. Those callbacks switch between the reader instruction, the progress
 * animation, and a not-found panel with retry and cancel buttons. The fragment forwards its
 * lifecycle to the presenter: attach in onStart, resume in onResume, pause through
 * handleActivityOnPause, and detach in onStop. Results from the Bluetooth enable request and the
 * reader setup screen either reset the presenter's cancel state or leave the screen. The builder
 * must have set both the flow state and the screen data as arguments before onCreate runs.
 */
package com.fenvevo.merchant.ui.Fragments;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvevo.adyen.PaymentProgressState;
import com.fenvevo.adyenui.PaylevenTools;
import com.fenvevo.merchant.R;
import com.fenvevo.merchant.presenter.AdyenCheckoutPresenter;
import com.fenvevo.merchant.serverdriven.FlowState;
import com.fenvevo.merchant.serverdriven.model.Screen;
import com.fenvevo.merchant.ui.Activities.MiuraSetupActivity;
import com.fenvevo.merchant.util.LogUtils;

import icepick.State;

import java.util.Set;

public class AdyenCheckoutFragment extends CheckoutFragment {

    /**
     * onActivityResult treats this code and REQUEST_RETRY the same way, and it ignores any other
     * request code.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    private static final int REQUEST_RETRY = 1002;

    /**
     * Only the builder's argument injection sets this field. onCreate reads its readers to build
     * the presenter, so it must be non-null by then.
     */
    FlowState mFlowState;
    /**
     * Supplies the title. The field is marked for Icepick state saving, but the argument injection
     * in onCreate sets it again from the arguments.
     */
    @State
    Screen mScreenData;

    private AdyenCheckoutPresenter mAdyenPresenter;

    private TextView mReaderInstruction;

    private LinearLayout mStatusContainer;
    private ImageView mStatusImageView;
    private TextView mStatusTextView;

    private Button mCancelButton;
    private Button mRetryButton;

    private ViewGroup mPaymentProgressStateView;

    /**
     * Delegates to the builder, so the flow state and screen data travel as fragment arguments.
     */
    public static AdyenCheckoutFragment newInstance(Screen screenData, FlowState flowState) {
        return AdyenCheckoutFragmentBuilder.newAdyenCheckoutFragment(flowState, screenData);
    }

    @Override
    public String getTitle() {
        if (mScreenData != null) {
            return mScreenData.getTitle();
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the presenter is built below, because that step reads mFlowState. It
        // throws IllegalStateException if either argument is missing.
        AdyenCheckoutFragmentBuilder.injectArguments(this);

        // A device without a Bluetooth adapter cannot start this checkout, so creation fails with
        // an exception instead of continuing.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            throw new IllegalStateException("Default bluetooth adapter is null. This device doesn't have Bluetooth");
        } else {
            Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
            // Joins the paired device names with a trailing separator. For example, two devices
            // "A" and "B" give "A, B, ", and no paired devices give an empty list in the log line.
            StringBuilder sb = new StringBuilder();
            for (BluetoothDevice d : pairedDevices) {
                sb.append(d.getName());
                sb.append(", ");
            }
            String deviceList = sb.toString();
            LogUtils.sendLogToBackend(LogUtils.ADYEN_LOG + "#checkout#starting#paired_devices#" + deviceList + "#btle_enable#" + bluetoothAdapter.isEnabled());
        }

        // Casts the host to AppCompatActivity and hides home and up in its action bar, so the host
        // must be an AppCompatActivity with a support action bar.
        setUpActionBar();

        // The presenter drives the screen only through these callbacks. The view fields they touch
        // are filled in onCreateView, which runs before onStart tells the presenter the view is
        // attached.
        AdyenCheckoutPresenter.AdyenCheckoutUI ui = new AdyenCheckoutPresenter.AdyenCheckoutUI() {

            @Override
            public void requestBluetoothPermission() {
                Intent checkBluetoothIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // The system's answer arrives in onActivityResult under REQUEST_ENABLE_BT.
                startActivityForResult(checkBluetoothIntent, REQUEST_ENABLE_BT);
            }

            @Override
            public void showNoDeviceFound(String deviceName) {

                // The presenter can report this after the fragment is detached. In that case the
                // event is only logged and no view is touched.
                if (getActivity() == null) {
                    LogUtils.sendLogToBackend(LogUtils.ADYEN_LOG + "#showNoDeviceFound#" + "AdyenCheckoutFragmentNotAttached");
                    return;
                }

                // Retry asks the presenter to resume again and switches from the not-found panel
                // back to the progress animation and instruction text.
                mRetryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mAdyenPresenter.onViewResumed();
                        mCancelButton.setVisibility(View.GONE);
                        mRetryButton.setVisibility(View.GONE);
                        mStatusContainer.setVisibility(View.GONE);

                        mPaymentProgressStateView.setVisibility(View.VISIBLE);
                        mReaderInstruction.setVisibility(View.VISIBLE);
                    }
                });
                mCancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel passes the failure to the presenter; the fragment does not leave
                        // the screen itself here.
                        mAdyenPresenter.onDevicePreparationFailed();
                    }
                });
                // Shows the not-found panel, with the device name filled into the message, and
                // hides the progress views. The retry listener reverses exactly these visibility
                // changes.
                mStatusImageView.setImageResource(R.drawable.sumup_setup_power_on);
                mStatusTextView.setText(getString(R.string.sumup_miura_terminal_not_found, deviceName));
                mCancelButton.setVisibility(View.VISIBLE);
                mRetryButton.setVisibility(View.VISIBLE);
                mStatusContainer.setVisibility(View.VISIBLE);
                mPaymentProgressStateView.setVisibility(View.GONE);
                mReaderInstruction.setVisibility(View.GONE);

            }

            @Override
            public void startDeviceSetup() {
                boolean shouldProceedToSetupFlow = true;
                // The setup screen's result comes back under REQUEST_RETRY. There, RESULT_OK
                // resets the presenter's cancel state and any other result leaves through a back
                // press.
                Intent intent = MiuraSetupActivity.getIntent(getActivity(), shouldProceedToSetupFlow);
                startActivityForResult(intent, REQUEST_RETRY);
            }

            @Override
            public void showPrepareDevice() {
                PaylevenTools.showDevicePreparation(getActivity(),
                        mPaymentProgressStateView);

                mReaderInstruction.setText(getString(R.string.sumup_connecting_miura_terminal));
            }

            @Override
            public void showPaymentStarting() {
                mReaderInstruction.setText(getString(R.string.sumup_checkout_in_progress));
            }

            @Override
            public void updatePaymentProgress(PaymentProgressState state) {
                // The animation always follows the state name. The instruction text changes only
                // for states that getProgressText maps; for any other state the previous text
                // stays.
                PaylevenTools.showPaymentProgressAnimation(getActivity(), mPaymentProgressStateView, state.name());
                String text = getProgressText(state);
                if (text != null) {
                    mReaderInstruction.setText(text);
                }
            }

            @Override
            public void showPaymentSuccessful() {
                mReaderInstruction.setText(getString(R.string.L10N_App_Processing));
            }
        };

        // This is the only place the presenter is created, so every lifecycle method below assumes
        // onCreate ran and mAdyenPresenter is non-null.
        mAdyenPresenter = new AdyenCheckoutPresenter(ui, mFlowState.getReaders());
    }

    private void setUpActionBar() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle args) {
        View view = inflater.inflate(R.layout.fragment_adyen_checkout, container, false);
        // Fills the view fields used by the presenter callbacks; the ids must exist in the
        // fragment_adyen_checkout layout.
        findViews(view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Attaching first lets the presenter work with a live view. The STARTED animation is then
        // shown as the initial state.
        mAdyenPresenter.onViewAttached();

        // show animation on loading
        PaylevenTools.showPaymentProgressAnimation(getActivity(), mPaymentProgressStateView, PaymentProgressState.STARTED.name());
    }

    @Override
    public void onResume() {
        super.onResume();
        mAdyenPresenter.onViewResumed();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Pairs with onViewAttached in onStart, so the presenter is detached from the view while
        // the fragment is stopped.
        mAdyenPresenter.onViewDetached();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String msg = String.format("onActivityResult() - Request Code %s - Result Code %s ", requestCode, resultCode);
        // Bluetooth enable and reader setup results share this path. RESULT_OK, such as Bluetooth
        // being turned on, calls resetCancel, while a refusal or cancellation triggers the
        // activity's back press. Other request codes are ignored, and super is not called.
        if (requestCode == REQUEST_ENABLE_BT || requestCode == REQUEST_RETRY) {
            if (resultCode == Activity.RESULT_OK) {
                mAdyenPresenter.resetCancel();
            } else {
                getActivity().onBackPressed();
            }
        }
    }

    /**
     * Maps reader progress states to instruction strings. For example, REQUEST_ENTER_PIN gives the
     * enter-PIN text, and any state not listed returns null so the caller keeps the current text.
     */
    private String getProgressText(PaymentProgressState progressState) {

        String progressText;
        switch (progressState) {

            case CARD_INSERTED:
                progressText = getString(R.string.checkout_reading_card);
                break;
            case PIN_ENTERED:
                progressText = getString(R.string.sumup_checkout_pin_entered);
                break;
            case REQUEST_ENTER_PIN:
                progressText = getString(R.string.sumup_checkout_enter_pin);
                break;
            case REQUEST_INSERT_CARD:
                progressText = getString(R.string.sumup_checkout_insert_card);
                break;
            case REQUEST_PRESENT_CARD:
                progressText = getString(R.string.sumup_checkout_present_card);
                break;
            case REQUEST_SWIPE_CARD:
                progressText = getString(R.string.L10N_CardCheckout_SwipeCard);
                break;
            case STARTED:
                progressText = getString(R.string.sumup_checkout_in_progress);
                break;
            default:
                progressText = null;
                break;
        }
        return progressText;
    }

    @Override
    public boolean handleOnBackPressed() {

        // While a transaction runs, this returns true. Otherwise the presenter is told to cancel
        // with the backend, and false is returned, matching the base class default.
        if (mAdyenPresenter.isTransactionRunning()) {
            return true;
        } else {
            mAdyenPresenter.setCancelWithBackend();
            return false;
        }
    }

    @Override
    public void handleActivityOnPause() {
        // Forwards the host's pause hook to the presenter. Unlike resume, pausing here is not tied
        // to the fragment's own onPause.
        mAdyenPresenter.onViewPaused();
    }

    private void findViews(View view) {

        mPaymentProgressStateView = (ViewGroup) view.findViewById(R.id.container_animation);

        mStatusContainer = (LinearLayout) view.findViewById(R.id.container_status);
        mStatusImageView = (ImageView) view.findViewById(R.id.iv_status);
        mStatusTextView = (TextView) view.findViewById(R.id.tv_status);

        mReaderInstruction = (TextView) view.findViewById(R.id.reader_instruction);
        mCancelButton = (Button) view.findViewById(R.id.cancel_button);
        mRetryButton = (Button) view.findViewById(R.id.retry_button);
    }
}
