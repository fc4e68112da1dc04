/*
 * Runs an SMS checkout screen whose texts, buttons, phone field and phone validation spec come
 * from a server-supplied Screen read in onCreate. One action button changes meaning with
 * mCurrentSmsState: in ENTER_PHONE it validates the number and posts a checkout request on the
 * CoreState bus, and in WAITING_FOR_CUSTOMER it posts a status request. Each request carries an
 * inner response handler that moves the screen to its next state, posts CompleteTransactionEvent
 * once a status is no longer pending, and falls back to an earlier state on error. Outside
 * ENTER_PHONE, a back press asks whether to cancel and, if confirmed, posts a cancel request.
 */
package com.fenvevo.merchant.ui.Fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.Models.OrderModel;
import com.fenvevo.merchant.Models.TransactionStatus;
import com.fenvevo.merchant.Models.UserModel;
import com.fenvevo.merchant.Network.rpcEvents.rpcEvent;
import com.fenvevo.merchant.Network.rpcEvents.rpcEventCancelCheckout;
import com.fenvevo.merchant.Network.rpcEvents.rpcEventCheckout;
import com.fenvevo.merchant.Network.rpcEvents.rpcEventGetTransactionStatus;
import com.fenvevo.merchant.Network.rpcEvents.rpcEventTransactionInfo;
import com.fenvevo.merchant.R;
import com.fenvevo.merchant.events.CompleteTransactionEvent;
import com.fenvevo.merchant.events.ConfirmCheckoutRequestEvent;
import com.fenvevo.merchant.events.SendCancelCheckoutRequest;
import com.fenvevo.merchant.events.SendCheckoutRequestEvent;
import com.fenvevo.merchant.events.SendGetTransactionStatusRequest;
import com.fenvevo.merchant.helpers.ProgressDialogHelper;
import com.fenvevo.merchant.helpers.RpcEventProgressHelper;
import com.fenvevo.merchant.helpers.TransactionHelper;
import com.fenvevo.merchant.serverdriven.model.ButtonData;
import com.fenvevo.merchant.serverdriven.model.Directive;
import com.fenvevo.merchant.serverdriven.model.Field;
import com.fenvevo.merchant.serverdriven.model.Params;
import com.fenvevo.merchant.serverdriven.model.PhoneSpec;
import com.fenvevo.merchant.serverdriven.model.Screen;
import com.fenvevo.merchant.tracking.EventTracker;
import com.fenvevo.merchant.util.KeyboardUtils;
import com.fenvevo.merchant.util.OSUtils;
import com.fenvevo.merchant.util.Utils;
import com.fenvevo.merchant.validators.PhoneNumberValidator;
import com.fenvevo.merchant.validators.ValidPhoneWatcher;

import icepick.Icepick;
import icepick.State;

import javax.inject.Inject;

public class SmsEntryFragment extends CheckoutFragment {

    /**
     * States passed to updateUI. CHECKING_STATUS and SENDING_SMS share one display in which the
     * button is disabled, so a second request cannot be started while one is outstanding.
     */
    public enum SmsState {
        ENTER_PHONE,
        WAITING_FOR_CUSTOMER,
        CHECKING_STATUS,
        SENDING_SMS
    }

    /**
     * Passed to startActivityForResult for the contact picker and checked in onActivityResult to
     * recognise that reply.
     */
    private static final int REQUEST_CODE_PICK_PHONE_NUMBER = 2;
    /**
     * Key into the screen's supplementary info for the message shown once the SMS has gone out.
     */
    private static final String SUPP_TEXT_SENT = "text_sent";

    /**
     * Server screen description; injectArguments sets it in onCreate, and Icepick saves it across
     * recreation.
     */
    @State
    Screen mScreenData;
    /**
     * These are parts of mScreenData looked up once in onCreate. Views and handlers read them
     * without null checks, so the screen must contain all of them.
     */
    private Field mPhoneNumberFieldData;
    private PhoneSpec mPhoneSpecData;
    private ButtonData mSendSmsButtonData;
    private ButtonData mCheckStatusButtonData;
    private ButtonData mCancelButtonData;
    /**
     * Last state given to updateUI; the click, editor-action and back handlers branch on it. It
     * stays null until onCreateView calls updateUI.
     */
    private SmsState mCurrentSmsState;

    private EditText mPhoneNumberField;
    private Button mSmsActionButton;
    private TextView mSmsInfo;
    private ImageView mSmsStateImage;
    /**
     * Set by the constructor's CoreState inject call before any lifecycle callback reads them.
     */
    @Inject
    EventTracker mTracker;
    @Inject
    UserModel mUserModel;

    public static Fragment newInstance(Screen screenData) {
        // The builder puts the screen in the arguments Bundle, so injectArguments can read it back
        // in onCreate, including after the system recreates the fragment.
        return SmsEntryFragmentBuilder.newSmsEntryFragment(screenData);
    }

    public SmsEntryFragment() {
        CoreState.Instance().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Icepick restores first, then injectArguments sets mScreenData from the arguments, so the
        // arguments value is the one used. It throws IllegalStateException if the arguments or
        // their screenData key are missing.
        Icepick.restoreInstanceState(this, savedInstanceState);
        SmsEntryFragmentBuilder.injectArguments(this);

        // Treats the first field of the first section as the phone field. The screen needs at
        // least one section with one field, and that field must carry a validation with a phone
        // spec.
        mPhoneNumberFieldData = mScreenData.getSections().get(0).getFields().get(0);
        mPhoneSpecData = mPhoneNumberFieldData.getValidation().getPhoneSpec();
        // Buttons are found by these server ids, and their directives and names are used later
        // without null checks.
        mSendSmsButtonData = mScreenData.getButton("send_sms_button");
        mCheckStatusButtonData = mScreenData.getButton("check_sms_status_button");
        mCancelButtonData = mScreenData.getButton("cancel_sms_checkout_button");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sms_entry, container, false);

        setComponents(rootView);
        setUpEditTextState();

        // Every new view starts in ENTER_PHONE, because mCurrentSmsState is not part of the saved
        // state.
        updateUI(SmsState.ENTER_PHONE);

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes mScreenData into outState so that Icepick's restore in onCreate can read it back.
        Icepick.saveInstanceState(this, outState);
    }

    private void setComponents(View rootView) {

        this.mPhoneNumberField = (EditText) rootView.findViewById(R.id.phone_number_field);
        this.mSmsActionButton = (Button) rootView.findViewById(R.id.sms_action_button);
        this.mSmsInfo = (TextView) rootView.findViewById(R.id.sms_info);
        this.mSmsStateImage = (ImageView) rootView.findViewById(R.id.sms_state_images);

        // Pre-fills the field with the receipt phone number, but only when the user's API
        // information has been loaded and that number is non-empty.
        if (mUserModel.APIInformation().isApiInformationPopulated() && !TextUtils.isEmpty(mUserModel.APIInformation().getReceiptPhoneNumber())) {
            this.mPhoneNumberField.setText(mUserModel.APIInformation().getReceiptPhoneNumber());
        }

        mSmsActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's action depends on the state. In CHECKING_STATUS and SENDING_SMS the
                // button is disabled, and the default branch ignores any click that still arrives.
                switch (mCurrentSmsState) {
                    case ENTER_PHONE:

                        handleSendSmsClick(mSendSmsButtonData.getDirective());

                        break;
                    case WAITING_FOR_CUSTOMER:

                        handleCheckStatusClick(mCheckStatusButtonData.getDirective());

                        break;
                    default:
                        //Do nothing
                        break;
                }
            }
        });
        // Hides the contact icon when OSUtils reports no picker. Otherwise the icon launches an
        // ACTION_PICK for phone entries, and the result comes back to onActivityResult under
        // REQUEST_CODE_PICK_PHONE_NUMBER.
        if (!OSUtils.isContactPickerAvailable(getActivity())) {
            rootView.findViewById(R.id.pick_phone_contact).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.pick_phone_contact).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTracker.checkoutEvent("mobile_payment_pick_contact");
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    startActivityForResult(intent, REQUEST_CODE_PICK_PHONE_NUMBER);
                }
            });
        }
    }

    public void updateUI(SmsState smsState) {
        // The state is stored before the views change, so handlers that run afterwards see the new
        // value.
        mCurrentSmsState = smsState;

        switch (smsState) {
            case ENTER_PHONE:
                mSmsStateImage.setImageResource(R.drawable.enter_phone);
                mSmsInfo.setText(mPhoneNumberFieldData.getTitle());
                // The send button is enabled only if the field holds text. For example, an empty
                // field leaves it disabled, while any single character enables it.
                mSmsActionButton.setEnabled(!TextUtils.isEmpty(mPhoneNumberField.getText().toString()));
                mSmsActionButton.setText(mSendSmsButtonData.getName());
                break;
            case WAITING_FOR_CUSTOMER:
                mSmsStateImage.setImageResource(R.drawable.enter_card_data);
                // The waiting message comes from the screen's supplementary info under
                // SUPP_TEXT_SENT, read as a String.
                mSmsInfo.setText(mScreenData.getSuppInfo(SUPP_TEXT_SENT, String.class));
                mSmsActionButton.setEnabled(true);
                mSmsActionButton.setText(mCheckStatusButtonData.getName());
                break;
            case CHECKING_STATUS:
            case SENDING_SMS:
                // The busy states leave the button label as it was and show a fixed waiting string
                // instead of server text.
                mSmsStateImage.setImageResource(R.drawable.check_status);
                mSmsInfo.setText(R.string.waiting_customer);
                mSmsActionButton.setEnabled(false);
                break;
        }
    }

    private void sendCancelCheckoutRequest(Directive theDirective) {
        CoreState.getBus().post(new SendCancelCheckoutRequest(theDirective, new CancelCheckoutResponseHandler()));
    }

    private void sendGetTransactionStatusRequestEvent(Directive theDirective) {
        CoreState.getBus().post(new SendGetTransactionStatusRequest(theDirective, new GetTransactionStatusResponseHandler()));
    }

    /**
     * Moves to CHECKING_STATUS before posting, so the button stays disabled until
     * GetTransactionStatusResponseHandler returns the screen to WAITING_FOR_CUSTOMER.
     */
    private void handleCheckStatusClick(final Directive theDirective) {
        updateUI(SmsState.CHECKING_STATUS);

        sendGetTransactionStatusRequestEvent(theDirective);

        trackEvent("check_status");
    }

    private void handleSendSmsClick(final Directive theDirective) {

        String phoneNumber = mPhoneNumberField.getText().toString();
        // The check uses the screen's phone spec and the user's business country code, the same
        // inputs gatherInput later uses for normalising.
        boolean isValid = PhoneNumberValidator.isPhoneValid(phoneNumber, mPhoneSpecData, mUserModel.getBusinessCountryCode());

        if (isValid) {
            makeCheckoutRequest(theDirective);
            return;
        }

        // When validation fails, a confirmation dialog shows the number with the country code of
        // the spec's local country. The checkout is sent only if that dialog calls back the
        // listener given here; otherwise the state stays ENTER_PHONE.
        String guessedCountryCode = mPhoneSpecData.getLocalCountry().getCountryCode();

        Utils.showPhoneNumberConfimationDialog(getActivity(), phoneNumber, guessedCountryCode, mUserModel.getLocalisedBusinessCountryName(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                makeCheckoutRequest(theDirective);
            }
        });
    }

    /**
     * Builds the request params: first the phone number, normalised with the same spec and country
     * code used in validation, then every param carried by the directive.
     */
    private Params gatherInput(final Directive theDirective) {
        Params params = new Params();

        params.put(Params.Key.CUSTOMER_MOBILE_PHONE, PhoneNumberValidator.normalisePhoneNumber(mPhoneNumberField.getText().toString(), mPhoneSpecData, mUserModel.getBusinessCountryCode()));
        params.put(theDirective.getParams());

        return params;
    }

    private void makeCheckoutRequest(final Directive theDirective) {
        // SENDING_SMS disables the button before the request is posted, so a second tap cannot
        // send it again. The order model keeps the raw field text, not the normalised number that
        // goes into the request.
        updateUI(SmsState.SENDING_SMS);
        Params params = gatherInput(theDirective);
        SendCheckoutRequestEvent sendCheckoutRequestEvent = new SendCheckoutRequestEvent(theDirective, new CheckoutResponseHandler(), params);
        CoreState.getBus().post(sendCheckoutRequestEvent);
        OrderModel.Instance().setCustomerPhone(mPhoneNumberField.getText().toString());
        trackEvent("send_sms");
    }

    private void setUpEditTextState() {
        final String buttonName = mSendSmsButtonData.getName();
        // The keyboard's GO key is labelled with the send button's server name, so both controls
        // read the same.
        mPhoneNumberField.setImeActionLabel(buttonName, EditorInfo.IME_ACTION_GO);

        mPhoneNumberField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // This acts only in ENTER_PHONE. The length check applies to the GO action alone,
                // because && binds tighter than ||, so an Enter key release sends even when the
                // field is empty. Returning true consumes the event.
                if (mCurrentSmsState == SmsState.ENTER_PHONE && (mPhoneNumberField.getText().toString().length() > 0 && i == EditorInfo.IME_ACTION_GO ||
                        (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP))) {
                    KeyboardUtils.hideKeyboard(getActivity());

                    handleSendSmsClick(mSendSmsButtonData.getDirective());

                    return true;
                }

                return false;
            }
        });

        // The watcher is given the field, the action button, the phone spec and the country code,
        // the same inputs used for validation.
        mPhoneNumberField.addTextChangedListener(new ValidPhoneWatcher(getActivity(), mPhoneNumberField, mSmsActionButton, mPhoneSpecData, mUserModel.getBusinessCountryCode()));
    }

    private void trackEvent(String event) {
        // Prefixes every event name; for example, "send_sms" is tracked as
        // "mobile_payment_send_sms".
        mTracker.checkoutEvent("mobile_payment_" + event);
    }

    /**
     * Request failures after the initial send return to WAITING_FOR_CUSTOMER, which re-enables
     * the check-status button. A failed initial send returns to ENTER_PHONE instead.
     */
    private void handleAsError() {
        updateUI(SmsState.WAITING_FOR_CUSTOMER);
    }


    @Override
    public boolean handleOnBackPressed() {
        // Hides the keyboard in all cases. In ENTER_PHONE it returns false, leaving the back press
        // unhandled here; in any other state it consumes the press and asks for confirmation.
        KeyboardUtils.hideKeyboard(getActivity());

        if (mCurrentSmsState == SmsState.ENTER_PHONE) {
            return false;
        }

        // The positive choice posts the server's cancel directive. The null second listener means
        // declining does nothing beyond closing the dialog.
        showConfirmCancelPayment(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendCancelCheckoutRequest(mCancelButtonData.getDirective());
            }
        }, null);

        return true;
    }

    @Override
    public String getTitle() {
        // mScreenData is null until onCreate runs, so a title requested earlier comes back as
        // null.
        if (mScreenData != null) {
            return mScreenData.getTitle();
        } else {
            return null;
        }
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // Acts only on this picker's OK result that carries a URI. It then reads the NUMBER column
        // of the first row into the field; a null or empty cursor leaves the field unchanged.
        if (reqCode == REQUEST_CODE_PICK_PHONE_NUMBER && resultCode == Activity.RESULT_OK && data.getData() != null) {

            Uri contactUri = data.getData();
            Cursor cursor = getActivity().getContentResolver().query(contactUri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                String phoneNumber = cursor.getString(column);
                mPhoneNumberField.setText(phoneNumber, TextView.BufferType.EDITABLE);
            }
        }
    }

    /**
     * Handles the checkout reply. On success it stores the transaction ids and posts a
     * ConfirmCheckoutRequestEvent whatever the status. If the status is already final, it also
     * posts CompleteTransactionEvent. It then locks the phone field in grey and waits for the
     * customer. On error it returns to ENTER_PHONE so the number can be edited and sent again.
     */
    private class CheckoutResponseHandler extends RpcEventProgressHelper.ResponseProgressHandler {

        public CheckoutResponseHandler() {
            super();
        }

        @Override
        public void onSuccess(rpcEvent event) {
            rpcEventCheckout checkoutClazz = (rpcEventCheckout) event;

            TransactionHelper.storeTransactionIdsForOrder(checkoutClazz);

            int transactionId = checkoutClazz.getCheckoutTransactionIdAsInt();
            TransactionStatus transactionStatus = checkoutClazz.getTransactionStatus();
            ConfirmCheckoutRequestEvent confirmCheckoutRequestEvent = new ConfirmCheckoutRequestEvent(transactionId, transactionStatus, new ConfirmCheckoutResponseHandler());
            CoreState.getBus().post(confirmCheckoutRequestEvent);


            if (!TransactionStatus.isTransactionPending(checkoutClazz.getTransactionStatus())) {
                CompleteTransactionEvent completeTransactionEvent = new CompleteTransactionEvent(checkoutClazz.getCheckoutTransactionId(), transactionStatus);
                CoreState.getBus().post(completeTransactionEvent);
            }

            mPhoneNumberField.setEnabled(false);
            mPhoneNumberField.setTextColor(getResources().getColor(R.color.sumup_light_grey));
            updateUI(SmsState.WAITING_FOR_CUSTOMER);
        }

        @Override
        public void onError(rpcEvent event) {
            updateUI(SmsState.ENTER_PHONE);
        }
    }

    /**
     * Handles the reply to the confirm request. Success needs no action, because the checkout
     * handler has already moved the screen to WAITING_FOR_CUSTOMER; an error goes through
     * handleAsError.
     */
    private class ConfirmCheckoutResponseHandler extends RpcEventProgressHelper.ResponseProgressHandler {
        @Override
        public void onSuccess(rpcEvent event) {

        }

        @Override
        public void onError(rpcEvent event) {
            handleAsError();
        }
    }

    private class GetTransactionStatusResponseHandler extends RpcEventProgressHelper.ResponseProgressHandler {
        @Override
        public void onSuccess(rpcEvent event) {
            rpcEventGetTransactionStatus clazz = (rpcEventGetTransactionStatus) event;

            TransactionStatus transactionStatus;
            // An error flag in the reply replaces the status with CUSTOMER_ENTRY_PENDING rather
            // than completing the transaction.
            if (clazz.isError()) {
                transactionStatus = TransactionStatus.CUSTOMER_ENTRY_PENDING;
            } else {
                transactionStatus = clazz.getTransactionStatus();
            }

            if (!TransactionStatus.isTransactionPending(transactionStatus)) {

                // For a final status the same event is cast to rpcEventTransactionInfo, so the
                // status reply must also be of that type. Its info is stored, and its result
                // string is sent with the CompleteTransactionEvent.
                rpcEventTransactionInfo transactionInfo = (rpcEventTransactionInfo) event;

                TransactionHelper.storeTransactionInfo(transactionInfo);

                String resultString = event.getResultString();

                CompleteTransactionEvent completeTransactionEvent = new CompleteTransactionEvent(clazz.getCheckoutTransactionId(), transactionStatus, resultString);
                CoreState.getBus().post(completeTransactionEvent);
            }
            // Returns to WAITING_FOR_CUSTOMER whether or not the transaction finished, which
            // re-enables the check-status button.
            updateUI(SmsState.WAITING_FOR_CUSTOMER);
        }

        @Override
        public void onError(rpcEvent event) {
            handleAsError();
        }
    }

    /**
     * Handles the cancel reply and shows a processing dialog through the progress helper. On
     * success it stores the ids and transaction info and completes the transaction as
     * CANCELLED_IN_APP, whatever status the server reports. On error it returns to
     * WAITING_FOR_CUSTOMER.
     */
    private class CancelCheckoutResponseHandler extends RpcEventProgressHelper.ResponseProgressHandler {
        public CancelCheckoutResponseHandler() {
            super(ProgressDialogHelper.getProcessingDialog(getActivity()));
        }

        @Override
        public void onSuccess(rpcEvent event) {
            rpcEventCancelCheckout cancelCheckoutClazz = ((rpcEventCancelCheckout) event);

            TransactionHelper.storeTransactionIdsForOrder(cancelCheckoutClazz);

            TransactionHelper.storeTransactionInfo(cancelCheckoutClazz);


            String resultString = event.getResultString();

            CompleteTransactionEvent completeTransactionEvent = new CompleteTransactionEvent(cancelCheckoutClazz.getCheckoutTransactionId(), TransactionStatus.CANCELLED_IN_APP, resultString);
            CoreState.getBus().post(completeTransactionEvent);

        }

        @Override
        public void onError(rpcEvent event) {
            handleAsError();
        }
    }
}
