/*
 * Shows the merchant's payment settings: cash, mobile and reader toggles, and a list of checkout
 * preferences, all read from UserModel. Flipping a toggle or picking a different list row sends a
 * settings update through UserModel. Each update carries an UpdateSettingsHandler tagged with a
 * HandlerType, and that tag decides how the reply is handled. On error the handler puts the
 * control back to the model's value. A successful reader change refreshes the list and starts the
 * setup activity for the chosen reader. When that setup returns RESULT_OK, onActivityResult
 * finishes the host activity.
 */
package com.fenvevo.merchant.ui.Fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.fenvevo.merchant.AdyenLibManager;
import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.Models.CheckoutPreference;
import com.fenvevo.merchant.reader.models.FeatureSetting;
import com.fenvevo.merchant.Models.UserModel;
import com.fenvevo.merchant.Network.rpcActions.rpcActionUpdateSettings;
import com.fenvevo.merchant.Network.rpcEvents.rpcEvent;
import com.fenvevo.merchant.Network.rpcEvents.rpcEventGetDetails;
import com.fenvevo.merchant.R;
import com.fenvevo.merchant.cardreader.ReaderLibManager;
import com.fenvevo.merchant.helpers.ProgressDialogHelper;
import com.fenvevo.merchant.helpers.RpcEventProgressHelper;
import com.fenvevo.merchant.ui.Activities.MiuraSetupActivity;
import com.fenvevo.merchant.ui.Activities.PinPlusSetupActivity;
import com.fenvevo.merchant.ui.Adapters.PaymentSettingAdapter;
import com.fenvevo.readerlib.model.ConnectionMode;
import com.fenvevo.readerlib.model.ReaderType;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class PaymentSettingsFragment extends Fragment {
    /**
     * onCreateView reads mUserModel straight away, so these fields must already be filled when the
     * view is created.
     */
    @Inject UserModel mUserModel;
    @Inject ReaderLibManager mReaderLibManager;
    @Inject AdyenLibManager mAdyenLibManager;

    private ListView mReadersList;
    private PaymentSettingAdapter mAdapter;
    private CompoundButton mCashToggle;
    private CompoundButton mMobileToggle;
    private CompoundButton mReaderToggle;

    public PaymentSettingsFragment(){
        CoreState.Instance().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_settings, container, false);
        FeatureSetting cashPaymentFeatureSetting = mUserModel.getCashPaymentFeatureSetting();
        FeatureSetting mobilePaymentFeatureSetting = mUserModel.getMobilePaymentFeatureSetting();
        FeatureSetting readerPaymentFeatureSetting = mUserModel.getReaderPaymentFeatureSetting();

        // A row is shown only when its setting may be changed; visibility ignores whether the
        // setting is ON or OFF.
        view.findViewById(R.id.cash_payment_container).setVisibility(getVisibilityFromFeatureSetting(cashPaymentFeatureSetting));
        view.findViewById(R.id.mobile_payment_container).setVisibility(getVisibilityFromFeatureSetting(mobilePaymentFeatureSetting));
        view.findViewById(R.id.reader_payment_container).setVisibility(getVisibilityFromFeatureSetting(readerPaymentFeatureSetting));

        mReadersList = (ListView) view.findViewById(R.id.list_payment_types);

        // Unlike the rows above, the preference list follows the reader setting's ON state, not
        // isChangeAllowed.
        mReadersList.setVisibility(readerPaymentFeatureSetting == FeatureSetting.ON? View.VISIBLE : View.GONE);

        // Only the reader toggle's container is hidden here; its listener is still attached below.
        if(!mobilePaymentFeatureSetting.isChangeAllowed() && !cashPaymentFeatureSetting.isChangeAllowed()) {
            // hide reader toggle if mobile and cash toggles aren't available
            view.findViewById(R.id.reader_toggle_container).setVisibility(View.GONE);
        }

        mCashToggle = (CompoundButton) view.findViewById(R.id.cash_payment_toggle);
        // The checked state is set before the listener is attached, so the initial value does not
        // send an update request.
        mCashToggle.setChecked(isSettingOn(cashPaymentFeatureSetting));
        // "cash_payment" is the setting key passed to changeFeatureSetting; each toggle has its
        // own key and HandlerType.
        mCashToggle.setOnCheckedChangeListener(new ToggleCheckCheckedListener("cash_payment", HandlerType.CASH_TOGGLE));

        mMobileToggle = (CompoundButton) view.findViewById(R.id.mobile_payment_toggle);
        mMobileToggle.setChecked(isSettingOn(mobilePaymentFeatureSetting));
        mMobileToggle.setOnCheckedChangeListener(new ToggleCheckCheckedListener("mobile_payment", HandlerType.MOBILE_TOGGLE));

        mReaderToggle = (CompoundButton) view.findViewById(R.id.reader_payment_toggle);
        mReaderToggle.setChecked(isSettingOn(readerPaymentFeatureSetting));
        mReaderToggle.setOnCheckedChangeListener(new ToggleCheckCheckedListener("reader_payment", HandlerType.READER_TOGGLE));

        initAdapter();
        return view;
    }

    /**
     * Builds the list from the model's preferences and marks the row for the currently selected
     * preference id as checked.
     */
    private void initAdapter() {
        final List<CheckoutPreference> preferences = mUserModel.getCheckoutPreferences();
        int selectedId = mUserModel.getSelectedCheckoutPreferenceId();

        mAdapter = new PaymentSettingAdapter(getActivity(), preferences, selectedId);
        mReadersList.setAdapter(mAdapter);
        mReadersList.setItemChecked(mAdapter.getSelectedIndex(), true);
        mReadersList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id is used as the checkout preference id and compared with the model's
                // current selection.
                int selectedId = (int) id;
                // A different id sends a change request. Picking the current one again re-runs
                // setup for its reader, checked in the order GMX, Air, Miura; a preference with
                // none of these does nothing.
                if (selectedId != mUserModel.getSelectedCheckoutPreferenceId()) {
                    mUserModel.sendUserSettingsUpdate(rpcActionUpdateSettings.changeCheckoutPreference(selectedId),
                            new UpdateSettingsHandler(HandlerType.READER_CHANGE));
                } else {
                    //Already selected Reader; Re-select it's setup
                    if(preferences.get(position).includesPinPlusGmx()) {
                        startPinPlusGmxSetup();
                    }else if(preferences.get(position).includesPinPlusAir()) {
                        startPinPlusAirSetup();
                    }else if(preferences.get(position).includesMiuraAdyenReader()) {
                        startMiuraSetup();
                    }
                }
            }
        });
    }

    private void startMiuraSetup() {
        // The result comes back to onActivityResult under REQUEST_MIURA_SETUP.
        startActivityForResult(MiuraSetupActivity.getIntent(getActivity(), false), MiuraSetupActivity.REQUEST_MIURA_SETUP);
    }

    private void startPinPlusAirSetup(){
        // The Air connection mode is read from the user preferences each time setup starts.
        startActivityForResult(PinPlusSetupActivity.getIntent(getActivity(), ReaderType.PINPLUS_AIR,
                CoreState.Instance().getUserPreferences().getPinPlusAirConnectionMode()),PinPlusSetupActivity.REQUEST_PINPLUS_SETUP);
    }

    private void startPinPlusGmxSetup() {
        final ConnectionMode connectionMode = CoreState.Instance().getUserPreferences().getPinPlusGmxConnectionMode();
        startActivityForResult(PinPlusSetupActivity.getIntent(getActivity(), ReaderType.PINPLUS_GMX, connectionMode), PinPlusSetupActivity.REQUEST_PINPLUS_SETUP);
    }

    private int getVisibilityFromFeatureSetting(FeatureSetting featureSetting){
        return featureSetting.isChangeAllowed() ? View.VISIBLE : View.GONE;
    }

    /**
     * Only ON counts as on; any other FeatureSetting value gives false.
     */
    private boolean isSettingOn(FeatureSetting featureSetting) {
        return featureSetting == FeatureSetting.ON;
    }

    /**
     * One listener per toggle. The setting name is the key sent to the server, and the HandlerType
     * picks which other settings are checked and how the reply is handled.
     */
    private class ToggleCheckCheckedListener implements CompoundButton.OnCheckedChangeListener {
        private final String mSettingName;
        private final HandlerType mHandlerType;

        public ToggleCheckCheckedListener(String settingName, HandlerType handlerType) {
            mSettingName = settingName;
            mHandlerType = handlerType;
        }

        @Override
        public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
            // setting.name() sends the enum name, "ON" or "OFF", as the new value.
            FeatureSetting setting = isChecked? FeatureSetting.ON : FeatureSetting.OFF;
            // Example: cash is unchecked while the model has reader OFF and mobile ON. The other
            // settings are [OFF, ON], so the update is sent. If both were OFF, the error dialog
            // shows and no request is made. The check reads the model's values, not the other
            // toggles' checked states.
            if(isOnePaymentMethodSelected(isChecked, getOtherSettings())) {
                mUserModel.sendUserSettingsUpdate(rpcActionUpdateSettings.
                        changeFeatureSetting(mSettingName, setting.name()), new UpdateSettingsHandler(mHandlerType));
            } else {
                showPaymentMethodRequiredError(buttonView);
            }
        }

        /**
         * Collects the two settings that are not this toggle's own. For READER_TOGGLE that is
         * mobile then cash.
         */
        private List<FeatureSetting> getOtherSettings() {
            List<FeatureSetting> settings = new ArrayList<>();
            if(mHandlerType != HandlerType.READER_TOGGLE) {
                settings.add(mUserModel.getReaderPaymentFeatureSetting());
            }
            if(mHandlerType != HandlerType.MOBILE_TOGGLE) {
                settings.add(mUserModel.getMobilePaymentFeatureSetting());
            }
            if(mHandlerType != HandlerType.CASH_TOGGLE) {
                settings.add(mUserModel.getCashPaymentFeatureSetting());
            }
            return settings;
        }

        /**
         * Turning a method on always passes. Turning one off passes only if some other setting is
         * ON, so an empty list gives false.
         */
        private boolean isOnePaymentMethodSelected(boolean isChecked, List<FeatureSetting> otherSettings) {
            if(isChecked){ // if we're toggling a payment type on then a payment method is definitely selected
                return true;
            }
            for(FeatureSetting setting : otherSettings){
                if(setting == FeatureSetting.ON){ // if any other payment type is on
                    return true;
                }
            }
            return false;
        }

        /**
         * The toggle has already been unchecked by the user; the dialog's dismiss button puts it
         * back on.
         */
        private void showPaymentMethodRequiredError(final CompoundButton buttonView) {
            new AlertDialog.Builder(getActivity()).setTitle(R.string.sumup_error_payment_method_required)
                    .setMessage(R.string.error_payment_method_required_desc).setPositiveButton(R.string.sumup_btn_dismiss,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // set the checked value to true again to "not do anything"
                            buttonView.setOnCheckedChangeListener(null);
                            // The listener is removed around setChecked(true) so that restoring
                            // the toggle does not run onCheckedChanged and send an ON update; it
                            // is reattached right after.
                            buttonView.setChecked(true);
                            buttonView.setOnCheckedChangeListener(ToggleCheckCheckedListener.this);
                        }
                    }).show();
        }
    }

    /**
     * READER_CHANGE tags list selections; the other three each belong to one toggle.
     */
    private enum HandlerType{
     READER_CHANGE, READER_TOGGLE, CASH_TOGGLE, MOBILE_TOGGLE
    }

    /**
     * Reply handler for a settings update. Its HandlerType selects which control onError restores
     * and what onSuccess does.
     */
    class UpdateSettingsHandler extends RpcEventProgressHelper.ResponseProgressHandler<rpcEventGetDetails>{
        private final HandlerType mHandlerType;

        UpdateSettingsHandler(HandlerType type) {
            // Uses a processing dialog built for the current activity; the second constructor
            // takes a caller-supplied dialog instead.
            super(ProgressDialogHelper.getProcessingDialog(getActivity()));
            mHandlerType = type;
        }

        UpdateSettingsHandler(Dialog progressDialog, HandlerType type) {
            super(progressDialog);
           mHandlerType = type;
        }

        @Override
        public void onError(rpcEvent event) {
            // On error the control goes back to the model's state. CASH_TOGGLE has a case too, so a
            // failed cash change puts the toggle back to the model's value.
            switch (mHandlerType) {
                // Re-syncs the list with the model so the previously selected preference is
                // checked again.
                case READER_CHANGE:
                    mAdapter.update(mUserModel.getCheckoutPreferences(), mUserModel.getSelectedCheckoutPreferenceId());
                    mReadersList.setItemChecked(mAdapter.getSelectedIndex(), true);
                    break;
                case READER_TOGGLE:
                    // The toggle listeners stay attached, so if this changes the checked state,
                    // onCheckedChanged runs again for the restored value.
                    mReaderToggle.setChecked(isSettingOn(mUserModel.getReaderPaymentFeatureSetting()));
                    break;
                case MOBILE_TOGGLE:
                    mMobileToggle.setChecked(isSettingOn(mUserModel.getMobilePaymentFeatureSetting()));
                break;
                case CASH_TOGGLE:
                    mCashToggle.setChecked(isSettingOn(mUserModel.getCashPaymentFeatureSetting()));
                    break;
            }
        }

        @Override
        public void onSuccess(rpcEventGetDetails response) {
            // Only READER_CHANGE and READER_TOGGLE act on success; cash and mobile toggles already
            // show their new value.
            switch (mHandlerType) {
                case READER_CHANGE:
                    // The list and the selected preference are read from the model after the reply
                    // arrives.
                    mAdapter.update(mUserModel.getCheckoutPreferences(), mUserModel.getSelectedCheckoutPreferenceId());
                    mReadersList.setItemChecked(mAdapter.getSelectedIndex(), true);
                    //forget reader after changing payment option & re-register listeners if needed
                    mReaderLibManager.clearHotPlugListener();

                    //Start Reader Setup Flow
                    CheckoutPreference checkoutPreference = mUserModel.getSelectedCheckoutPreference();
                    // A hot-plug listener is installed for GMX only in CABLE mode. Air and Miura
                    // get none, and preferences without any of the three readers get one.
                    if (checkoutPreference.includesPinPlusGmx()) {
                        if(CoreState.Instance().getUserPreferences().getPinPlusGmxConnectionMode() == ConnectionMode.CABLE)
                            mReaderLibManager.installHotPlugListener();
                        startPinPlusGmxSetup();

                    } else if (checkoutPreference.includesPinPlusAir()) {
                        startPinPlusAirSetup();

                    } else if (checkoutPreference.includesMiuraAdyenReader()) {
                        startMiuraSetup();

                    }else{
                        //Enable detection For other Reader Hardwares as well.
                        mReaderLibManager.installHotPlugListener();
                    }
                    // startActivityForResult does not block, so forgetDevice runs before the
                    // started setup activity appears.
                    mReaderLibManager.forgetDevice();
                    break;
                case READER_TOGGLE:
                    boolean havePaymentMethod = isSettingOn(mUserModel.getReaderPaymentFeatureSetting());
                    // INVISIBLE keeps the list's layout space, whereas onCreateView uses GONE for
                    // the same condition.
                    mReadersList.setVisibility(havePaymentMethod ? View.VISIBLE : View.INVISIBLE);
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from a PIN+ or Miura setup request finishes the host activity; any other
        // code or result leaves this screen open.
        if ((requestCode == PinPlusSetupActivity.REQUEST_PINPLUS_SETUP || requestCode == MiuraSetupActivity.REQUEST_MIURA_SETUP)
                && resultCode == Activity.RESULT_OK) {
            //Finish the activity once a card reader was set up
            getActivity().finish();
            return;
        }
    }
}
