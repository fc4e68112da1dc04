/*
 * Collects card number, expiry month and year, and CVV, and turns them into an encrypted
 * manual-entry payment. The first section's field set from the server screen data configures each
 * input's title, hint, masking and validation through a key-to-view mapping. Each input gets its
 * own validator, and one expiry validator spans the month and year fields. When the pay button or
 * the IME Go action fires and all validation passes, a checkout request is posted first. Its
 * success handler encrypts the card JSON with the public key from the checkout response and posts
 * the manual-entry request. Its response completes the transaction, and an error in either step
 * marks it FAILED.
 */
package com.fenvevo.merchant.ui.Fragments;

import android.app.Dialog;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvevo.android.logging.Log;
import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.Models.CheckoutResponseData;
import com.fenvevo.merchant.Models.OrderModel;
import com.fenvevo.merchant.Models.TransactionStatus;
import com.fenvevo.merchant.Network.rpcEvents.rpcEvent;
import com.fenvevo.merchant.Network.rpcEvents.rpcEventCheckout;
import com.fenvevo.merchant.R;
import com.fenvevo.merchant.events.CompleteTransactionEvent;
import com.fenvevo.merchant.events.SendCheckoutRequestEvent;
import com.fenvevo.merchant.events.SendManualEntryRequestEvent;
import com.fenvevo.merchant.helpers.ProgressDialogHelper;
import com.fenvevo.merchant.helpers.RpcEventProgressHelper;
import com.fenvevo.merchant.serverdriven.model.Accessory;
import com.fenvevo.merchant.serverdriven.model.ButtonData;
import com.fenvevo.merchant.serverdriven.model.Directive;
import com.fenvevo.merchant.serverdriven.model.Field;
import com.fenvevo.merchant.serverdriven.model.FieldSet;
import com.fenvevo.merchant.serverdriven.model.Screen;
import com.fenvevo.merchant.serverdriven.model.Section;
import com.fenvevo.merchant.ui.CardIconUpdater;
import com.fenvevo.merchant.util.KeyboardUtils;
import com.fenvevo.merchant.util.RSAUtils;
import com.fenvevo.merchant.util.StringUtils;
import com.fenvevo.base.common.util.TimeUtils;
import com.fenvevo.merchant.util.Utils;
import com.fenvevo.merchant.validators.CardNumberTextWatcher;
import com.fenvevo.merchant.validators.ExpiryValidator;
import com.fenvevo.merchant.validators.FieldValidator;
import com.fenvevo.merchant.validators.Validator;

import icepick.Icepick;
import icepick.State;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ManualEntryFragment extends CheckoutFragment {

    /**
     * The ref used to look up the pay button in the screen data, both in onCreate and in
     * applyValidationSupport.
     */
    private static final String REF_PAY_BUTTON = "pay_button";

    private Button mPayButton;
    private EditText mCardNumberField;
    private EditText mExpireMonthField;
    private EditText mExpireYearField;

    // list of icons to be displayed next to credit card number
    private List<Accessory> mAccessories;
    /**
     * Created in findComponents from the number field's accessories and handed to the
     * CardNumberTextWatcher, which drives the card icon beside the number field.
     */
    private CardIconUpdater mCardIconUpdater;

    private EditText mCvvField;

    // restored state. Screen contains a list of Sections, each Section has a FieldSet.
    // state is restored because we have to rely on this data for functionality
    @State Screen mScreenData;

    // there is only one fieldset for this screen
    private FieldSet mFieldSet;

    // button data
    private ButtonData mPayButtonData;

    public static Fragment newInstance(Screen screenData) {
        return ManualEntryFragmentBuilder.newManualEntryFragment(screenData);
    }
    //region Fragment lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Icepick.restoreInstanceState(this, savedInstanceState);
        ManualEntryFragmentBuilder.injectArguments(this);

        // Assumes the screen has at least one section and that its field set contains a NUMBER
        // field, since its accessories are read without a check.
        mFieldSet = mScreenData.getSections().get(0).getFieldset();
        mPayButtonData = mScreenData.getButton(REF_PAY_BUTTON);
        mAccessories = mFieldSet.getField(FieldSet.DisplayType.NUMBER).getAccessories();

        // Created empty here and filled in onCreateView by populateField, one validator per mapped
        // EditText.
        mValidators = new HashMap<EditText, Validator>();
    }

    @Override
    public void onSaveInstanceState(Bundle outstate) {
        super.onSaveInstanceState(outstate);
        Icepick.saveInstanceState(this, outstate);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View fragmentView = inflater.inflate(R.layout.fragment_manual_entry, container, false);
        // The order matters. The fields must be found before the mapping and validators use them.
        // The validators must exist before the button's enabled state is computed. The icon
        // updater must exist before the number watcher is added.
        findComponents(fragmentView);
        addBasicValidation(fragmentView);
        populateComponents();
        applyValidationSupport();


        // choose the api endpoint
        CoreState.Instance().getPaymentController().setApi(Directive.Api.TXGW_MANUAL_ENTRY);

        KeyboardUtils.showKeyboard(mCardNumberField);
        return fragmentView;
    }
    //endregion

    //region Setting up the UI
    private void findComponents(View fragmentView) {
        // look up UI
        mCardNumberField = (EditText) fragmentView.findViewById(R.id.card_number_field);
        mExpireMonthField = (EditText) fragmentView.findViewById(R.id.expire_month_field);
        mExpireYearField = (EditText) fragmentView.findViewById(R.id.expire_year_field);
        mCvvField = (EditText) fragmentView.findViewById(R.id.card_cvv_field);
        mPayButton = (Button) fragmentView.findViewById(R.id.pay_button);

        ImageView cardIcon = (ImageView) fragmentView.findViewById(R.id.card_icon);
        mCardIconUpdater = new CardIconUpdater(getActivity(), cardIcon, mAccessories);
    }

    private void applyValidationSupport() {
        // when the button asks for validation, it is enabled only while the form is valid
        final ButtonData payButton = mScreenData.getButton(REF_PAY_BUTTON);
        if (payButton != null && payButton.isApplyValidation()) {
            // Runs at creation, after each CVV edit and whenever a field loses focus, so the
            // button follows the current validity of every field.
            mPayButton.setEnabled(isFormValid());
        }
    }

    private void populateComponents() {
        // With no pay button data, the button is hidden and the early return also skips the CVV
        // listeners and the card number watcher.
        if (mPayButtonData == null) {
            mPayButton.setVisibility(View.GONE);
            return;
        }
        mPayButton.setText(mPayButtonData.getName());
        mPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndCheckout();
            }
        });


        //validate form on change
        mCvvField.addTextChangedListener(new Utils.AfterTextChangedOnlyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                applyValidationSupport();
            }
        });

        // add "pay" label and handling for "Go" action
        mCvvField.setImeActionLabel(mPayButtonData.getName(), EditorInfo.IME_ACTION_GO);
        mCvvField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Go action, or an Enter key on release, submits the form. Returning true
                // consumes the event, and any other action is left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_GO
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) ) {
                    validateAndCheckout();
                    return true;
                }
                return false;
            }
        });

        // The watcher receives both the field and the icon updater, so edits to the number reach
        // the card icon.
        mCardNumberField.addTextChangedListener(new CardNumberTextWatcher(mCardNumberField, mCardIconUpdater));


    }
    //endregion

    //region UI Event handlers
    private void validateAndCheckout() {
        // The && short-circuits. If the expiry check fails, the per-field validators do not run on
        // this submit.
        if (mExpiryValidator.validate() && validate()) {
            // next step in flow is sending out the checkout request,
            // its handler continues with the manual entry request
            CoreState.getBus().post(new SendCheckoutRequestEvent(Directive.SEND_TXGW_CHECKOUT,
                    new CheckoutResponseHandler(ProgressDialogHelper.getProcessingDialog(getActivity())), null));
            KeyboardUtils.hideKeyboard(getActivity());
        }
    }

    /**
     * Called from CheckoutResponseHandler.onSuccess, so it runs only after a successful checkout
     * and uses that response's public key and data. The given handler receives the manual-entry
     * response.
     */
    void sendManualEntryRequest(CheckoutResponseData checkoutResponseData, RpcEventProgressHelper.RpcEventHandler responseResponseHandler) {
        JSONObject cardDetails = createCardDetails(mCardNumberField.getText().toString(),
                mExpireYearField.getText().toString(),
                mExpireMonthField.getText().toString(),
                mCvvField.getText().toString());

        // The card JSON is serialised and encrypted with the RSA key from the checkout response,
        // then Base64-encoded before it is posted.
        String encryptedCardDetails = RSAUtils.encryptAndBase64(RSAUtils.getKey(checkoutResponseData.getPublicKey()), cardDetails.toString());

        Directive directive = getManualEntryDirective();
        CoreState.getBus().post(new SendManualEntryRequestEvent(encryptedCardDetails, checkoutResponseData, directive, responseResponseHandler));
    }

    private JSONObject createCardDetails(String pan, String yearString, String monthString, String cvv) {
        JSONObject cardDetailsJson = new JSONObject();
        try {
            // Spaces are stripped from the number, so "4111 1111 1111 1111" is stored as
            // "4111111111111111".
            pan = StringUtils.removeWhiteSpaces(pan);
            cardDetailsJson.put("pan", pan);
            String expirationDate = TimeUtils.getExpirationDate(yearString, monthString);
            cardDetailsJson.put("expiry_date", expirationDate);
            cardDetailsJson.put("csc", cvv);
        } catch (JSONException e) {
            Log.e("Exception during pan card_detail creation", e);
            failTransaction();
        }
        return cardDetailsJson;
    }
    //endregion

    //region Helper methods

    private Directive getManualEntryDirective(){
        // Returns null when there is no pay button data or when the button has no directive.
        return mPayButtonData!=null && mPayButtonData.getDirective()!=null
                ? mPayButtonData.getDirective()
                : null;
    }

    private void failTransaction() {
        // Marks the transaction held in OrderModel as FAILED. The same id is used for JSON errors
        // and for errors in the checkout and manual-entry steps.
        String txID = OrderModel.Instance().getTransactionId();
        CoreState.getBus().post(new CompleteTransactionEvent(txID, TransactionStatus.FAILED));
    }
    //endregion

    //region Validation

        private class FieldLayoutEntry {
        /**
         * The title is null for the year entry, which has no title view of its own, and
         * populateField then skips setting a title.
         */
        private final TextView mTitle;
        private final EditText mField;
        private FieldLayoutEntry(TextView title, EditText field){
            mTitle = title;
            mField = field;
        }

        private TextView getTitle() {
            return mTitle;
        }

        private EditText getField() {
            return mField;
        }
    }

    /**
     * Keyed by the EditText, so each view maps to exactly one validator. The focus listener and
     * the form checks iterate over this map.
     */
    private Map<EditText, Validator> mValidators;
    /**
     * Built after all field validators exist, because it wraps the month and year validators taken
     * from mValidators.
     */
    private ExpiryValidator mExpiryValidator;

    private void addBasicValidation(View fragmentView) {
        // only filling in the fieldset is no good here, need a mapping from FieldSet to UI
        final Map<String, FieldLayoutEntry> mapping = getFieldMapping(fragmentView);

        // Every key in the field set must be one of the four keys from getFieldMapping, because
        // populateField uses the looked-up entry without a null check.
        for (Map.Entry<String, Field> entryFromJson : mFieldSet.getFields().entrySet()) {
            final Field fieldFromJson = entryFromJson.getValue();
            final FieldLayoutEntry targetFromUI = mapping.get(entryFromJson.getKey());
            populateField(fieldFromJson, targetFromUI);
        }

        // it gets more complicated with the expiry date here, multiple fields are involved
        // so additional setup here
        final String expiredErrorMessage = getString(R.string.L10N_Err_CardPayment_Expired);
        // If the field set had no month or year entry, mValidators.get would return null for it
        // here.
        mExpiryValidator = new ExpiryValidator(
                mValidators.get(mExpireMonthField), mExpireMonthField,
                mValidators.get(mExpireYearField), mExpireYearField,
                expiredErrorMessage);
    }

    private void populateField(Field fieldData, FieldLayoutEntry layoutEntry) {
        final EditText field = layoutEntry.getField();

        //populating title - if the field has one
        final TextView title = layoutEntry.getTitle();
        if (title != null) {
            title.setText(fieldData.getTitle());
        }

        //setting placeholder text if provided
        if (!TextUtils.isEmpty(fieldData.getPlaceholderText())) {
            field.setHint(fieldData.getPlaceholderText());
        }

        //masking if needed
        if (fieldData.isMasked()) {
            field.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        //validation
        final FieldValidator validator = new FieldValidator(field, fieldData.getValidation());
        // Putting a validator under the same EditText again replaces the earlier one.
        mValidators.put(field, validator);
        field.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Validation runs when focus leaves the field, not on every keystroke. The pay
                // button's enabled state is then recomputed.
                if (!hasFocus) {
                    mValidators.get(field).validate();
                    applyValidationSupport();
                }
            }
        });
    }

    private boolean isFormValid() {
        // Reads each validator's isValid without running validate, and stops at the first invalid
        // one. An empty map counts as valid.
        for (Validator validator : mValidators.values()) {
            if (!validator.isValid()) {
                return false;
            }
        }
        return true;
    }

    private boolean validate() {
        boolean valid = true;
        for (EditText fieldView : mValidators.keySet()) {
            // validate() is called before && valid, so every validator runs even after one fails.
            // For example, with results false, true, true all three run and the result is false.
            valid = mValidators.get(fieldView).validate() && valid;
        }
        return valid;
    }

    private Map<String, FieldLayoutEntry> getFieldMapping(View fragmentView) {
        final Map<String, FieldLayoutEntry> fieldMapping = new HashMap<String, FieldLayoutEntry>();
        // The keys are the DisplayType names, matching the keys of the server field set.
        fieldMapping.put(FieldSet.DisplayType.NUMBER.toString(),
                new FieldLayoutEntry((TextView) fragmentView.findViewById(R.id.card_number_title), mCardNumberField));
        fieldMapping.put(FieldSet.DisplayType.EXPIRATION_MONTH.toString(),
                new FieldLayoutEntry((TextView) fragmentView.findViewById(R.id.card_expire_title), mExpireMonthField));
        fieldMapping.put(FieldSet.DisplayType.EXPIRATION_YEAR.toString(),
                new FieldLayoutEntry(null, mExpireYearField));
        fieldMapping.put(FieldSet.DisplayType.CVV.toString(),
                new FieldLayoutEntry((TextView) fragmentView.findViewById(R.id.card_cvv_title), mCvvField));
        return fieldMapping;
    }
    //endregion

    //region CheckoutFragment methods

    @Override
    public String getTitle() {
        if (mScreenData != null) {
            return mScreenData.getTitle();
        }
        else {
            return null;
        }
    }
    //endregion

    //region Nested Classes

    private class ManualEntryResponseHandler extends RpcEventProgressHelper.ResponseProgressHandler<rpcEventCheckout> {
        public ManualEntryResponseHandler(Dialog pd) {
            super(pd);
        }

        @Override
        public void onError(rpcEvent responseError) {
            failTransaction();
        }

        @Override
        public void onSuccess(rpcEventCheckout responseSuccess) {
            // An empty transaction id does not overwrite the stored one, but the completion event
            // still carries the id exactly as received.
            if(!TextUtils.isEmpty(responseSuccess.getTxId())) {
                OrderModel.Instance().setTransactionId(responseSuccess.getTxId());
            }
            CoreState.getBus().post(new CompleteTransactionEvent(responseSuccess.getTxId(), responseSuccess.getTransactionStatus(), responseSuccess.getResultString()));
        }
    }


    //handler for the checkout response; continues with the manual entry request
    private class CheckoutResponseHandler extends RpcEventProgressHelper.ResponseProgressHandler<rpcEventCheckout> {
        private CheckoutResponseHandler(Dialog pd) {
            super(pd);
        }

        @Override
        public void onError(rpcEvent responseError) {
            failTransaction();
        }

        @Override
        public void onSuccess(rpcEventCheckout responseSuccess) {
            // Chains the second step by opening a new processing dialog for the manual-entry
            // request and passing a ManualEntryResponseHandler to finish the transaction.
            sendManualEntryRequest(responseSuccess.getCheckoutResponseData(), new ManualEntryResponseHandler(ProgressDialogHelper.getProcessingDialog(getActivity())));
        }
    }
    //endregion
}
