/*
 * Shows the receipt screen after a payment, where the receipt can be sent to an email address or
 * mobile number, skipped, or printed. The layout comes either from fixed resources or from a
 * server-sent Screen in mScreenData, whose receipt_input_section decides which inputs and buttons
 * appear. Text watchers on the email and phone fields keep the send button enabled only for a
 * submittable combination. Sending posts a SendRequestReceiptEvent on the CoreState bus, and
 * ReceiptRequestResponseHandler finishes the flow on success. Printing is set up when the options
 * menu is created, and its outcome arrives as bus events while the fragment is resumed.
 */
package com.fenvevo.merchant.ui.Fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.otto.Subscribe;
import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.Models.OrderModel;
import com.fenvevo.merchant.Models.UserModel;
import com.fenvevo.merchant.Network.rpcEvents.rpcEvent;
import com.fenvevo.merchant.Network.rpcEvents.rpcEventRequestReceipt;
import com.fenvevo.merchant.R;
import com.fenvevo.merchant.events.SendRequestReceiptEvent;
import com.fenvevo.merchant.helpers.KeyboardHelper;
import com.fenvevo.merchant.helpers.ProgressDialogHelper;
import com.fenvevo.merchant.helpers.RpcEventProgressHelper;
import com.fenvevo.merchant.print.ReceiptPrintService;
import com.fenvevo.merchant.reader.print.PrintFailureReasonMessageMapperKt;
import com.fenvevo.print.contract.event.ReceiptImageDownloadFailedEvent;
import com.fenvevo.print.contract.event.ReceiptPrintingFailedEvent;
import com.fenvevo.print.contract.event.ReceiptPrintingSucceededEvent;
import com.fenvevo.merchant.serverdriven.model.ButtonData;
import com.fenvevo.merchant.serverdriven.model.Directive;
import com.fenvevo.merchant.serverdriven.model.Field;
import com.fenvevo.merchant.serverdriven.model.Params;
import com.fenvevo.merchant.serverdriven.model.PhoneSpec;
import com.fenvevo.merchant.serverdriven.model.Screen;
import com.fenvevo.merchant.serverdriven.model.Section;
import com.fenvevo.merchant.tracking.EventTracker;
import com.fenvevo.merchant.ui.Activities.ResendReceiptActivity;
import com.fenvevo.merchant.util.OSUtils;
import com.fenvevo.merchant.util.Utils;
import com.fenvevo.merchant.validators.PhoneNumberValidator;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import icepick.Icepick;
import icepick.State;

import java.util.Map;

import javax.inject.Inject;

public class ReceiptFragment extends CheckoutFragment {

    /**
     * The two request codes tell onActivityResult which contact picker returned: email or phone.
     */
    private static final int REQUEST_CODE_PICK_EMAIL = 1;
    private static final int REQUEST_CODE_PICK_PHONE_NUMBER = 2;
    private View mRootView;
    private EditText mEmail;
    private EditText mPhone;
    /**
     * Stays null unless the server's phone field carries validation; while null, getCountryCode
     * falls back to the business country.
     */
    private PhoneSpec mPhoneSpec;
    private ImageView mImageView;
    private KeyboardHelper mKeyBoardHelper;

    /**
     * Written by the two text watchers and read only by setSendButtonState.
     */
    private boolean mCanSubmitEmail;
    private boolean mCanSubmitPhoneNumber;
    /**
     * Set to true in onCreate, so an untouched email field does not block a phone-only send.
     */
    private boolean mIsEmptyEmail;

    /**
     * True from the start of a print until one of the three print result events arrives; onDestroy
     * keeps the cached receipt image while it is set.
     */
    private boolean mIsPrinting;

    /**
     * Kept across recreation through Icepick and also filled from the fragment arguments; it
     * identifies the transaction for the send request and for historic printing.
     */
    @State
    String mTransactionCode;

    @Inject
    UserModel mUserModel;

    @State
    Screen mScreenData;
    @Inject
    ImageLoader mImageLoader;
    @Inject
    EventTracker mTracker;

    /**
     * Captured in initViews before any text is set, so PhoneWatcher can restore the normal colour
     * once a number becomes valid.
     */
    private int mDefaultEditTextColour;
    /**
     * Read from the screen data's "receipt_urls" supplementary info; it stays null without screen
     * data, and a non-historic receipt can only be printed when it is non-null.
     */
    private Map<String, String> mTransactionReceiptUrls;
    private Button mSendButton;
    private Button mSkipButton;
    private TextView mSectionTitle;
    private View mEmailSection;
    private View mPhoneSection;
    private View mPickPhoneContactView;
    private View mPickEmailContactView;
    private View mReceiptInputSection;
    /**
     * Null until onCreateOptionsMenu runs; setPrintingInProgress and setUpReceiptPrinting rely on
     * it being set.
     */
    private MenuItem mPrinterItem;

    /**
     * Without screen data the fragment uses the fixed titles, buttons and directive.
     */
    public static ReceiptFragment newInstance(String transactionCode) {
        return newInstance(transactionCode, null);
    }

    /**
     * ReceiptFragmentBuilder stores both values as arguments, and onCreate reads them back through
     * injectArguments.
     */
    public static ReceiptFragment newInstance(String transactionCode, Screen screenData) {
        return new ReceiptFragmentBuilder(transactionCode).screenData(screenData).build();
    }

    /**
     * Injects the dependencies at construction, so mUserModel, mTracker and mImageLoader are ready
     * before onCreate.
     */
    public ReceiptFragment() {
        CoreState.Instance().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state is restored first and the arguments are applied after it.
        Icepick.restoreInstanceState(this, savedInstanceState);
        ReceiptFragmentBuilder.injectArguments(this);

        setHasOptionsMenu(true);
        final Activity activity = getActivity();
        // Keeps the keyboard hidden on entry and pans the window instead of resizing it when the
        // keyboard opens.
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        if (mScreenData != null) {
            // The raw Map class gives an unchecked map, which is later handed to the print service
            // as string-keyed URLs.
            mTransactionReceiptUrls = mScreenData.getSuppInfo("receipt_urls", Map.class);
        }

        mIsEmptyEmail = true;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views must be found here, because onActivityCreated uses the fields straight away.
        View view = inflater.inflate(R.layout.fragment_receipt, container, false);
        findViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run before populateUiFromScreenData, because the latter may replace the
        // default send click listener that initViews installs.
        initViews();
        if (mScreenData == null) {
            // Without screen data, the title depends only on whether the host is
            // ResendReceiptActivity.
            int titleResource = isHistoricTransaction() ? R.string.sumup_resend_receipt_title : R.string.fragment_send_receipt;
            getActivity().setTitle(titleResource);
        } else {
            populateUiFromScreenData();
        }

        // populate the phone number and email from the API information, if present.
        UserModel.APIInformation apiInformation = mUserModel.APIInformation();
        // Prefill from the API information wins every time. The order's customer phone is used
        // only on a first creation, so a field restored with the view is not overwritten. Each
        // setText also fires the watchers, which update the send button.
        if (apiInformation.isApiInformationPopulated()) {
            mPhone.setText(apiInformation.getReceiptPhoneNumber());
            mEmail.setText(apiInformation.getReceiptEmailAddress());
        } else {
            // populate phone number field from order (if not restoring prior state).
            if (savedInstanceState == null) {
                final String customerPhone = OrderModel.Instance().getCustomerPhone();
                if (!TextUtils.isEmpty(customerPhone)) {
                    mPhone.setText(customerPhone);
                }
            }
        }
    }

    private void findViews(View view) {
        mReceiptInputSection = view.findViewById(R.id.receipt_input_layout);
        mSectionTitle = (TextView) view.findViewById(R.id.receipt_title);
        mImageView = (ImageView) view.findViewById(R.id.top_image);
        mEmailSection = view.findViewById(R.id.receipt_email_layout);
        mEmail = (EditText) view.findViewById(R.id.receipt_email);
        mPhoneSection = view.findViewById(R.id.receipt_phone_layout);
        mPhone = (EditText) view.findViewById(R.id.receipt_phone);
        mRootView = view.findViewById(R.id.root_view);
        mSendButton = (Button) view.findViewById(R.id.receipt_btn_send);
        mSkipButton = (Button) view.findViewById(R.id.receipt_btn_skip);
        mPickPhoneContactView = view.findViewById(R.id.pick_phone_contact);
        mPickEmailContactView = view.findViewById(R.id.pick_email_contact);
    }

    /**
     * The send button starts disabled here; only the watchers can enable it later.
     */
    private void initViews() {
        mEmail.addTextChangedListener(new EmailWatcher());
        mPhone.addTextChangedListener(new PhoneWatcher());
		
            mSendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The default directive is replaced when the screen data supplies a send
                    // button.
                    handleSendReceipt(Directive.createForApiCall(Directive.Api.TRIANGLE, Directive.Method.REQUEST_RECEIPT));
                }
            });
            mSendButton.setEnabled(false);

            mSkipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // report that no receipt was sent
                    if (mUserModel.APIInformation().isApiInformationPopulated()) {
                        // The caller is told that no receipt was sent only when API information
                        // exists; the order data is cleared in either case.
                        sendAffiliateResponseSuccessWithoutReceipt();
                    }
                    cleanOrderTransactionDataAndFinish();
                    mTracker.receiptScreenEvent("skip_receipt");
                }
            });

            if (isHistoricTransaction()) {
                // Customise the icon and skip string for when we are resending receipts (historic transaction).
                mImageView.setImageResource(R.drawable.receipt_resend);
                mSkipButton.setText(R.string.sumup_btn_cancel);
            }

            // Read before any setText in onActivityCreated, so the error colour can never be
            // captured here.
            mDefaultEditTextColour = mPhone.getCurrentTextColor();

            // Without a contact picker, both pick buttons are hidden and no click listeners are
            // set.
            if (!OSUtils.isContactPickerAvailable(getActivity())) {
                // the OS doesn't have contact picker:hide the controls
                mPickPhoneContactView.setVisibility(View.GONE);
                mPickEmailContactView.setVisibility(View.GONE);
            } else {
                //pick phone contact intent
                mPickPhoneContactView.findViewById(R.id.pick_phone_contact).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTracker.receiptScreenEvent("pick_phone_contact");
                        Intent pickContact = new Intent(Intent.ACTION_PICK);
                        pickContact.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                        // The result comes back in onActivityResult under
                        // REQUEST_CODE_PICK_PHONE_NUMBER.
                        startActivityForResult(pickContact, REQUEST_CODE_PICK_PHONE_NUMBER);
                    }
                });
                // pick email contact intent
                mPickEmailContactView.findViewById(R.id.pick_email_contact).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTracker.receiptScreenEvent("pick_email_contact");
                        Intent pickContact = new Intent(Intent.ACTION_PICK);
                        pickContact.setType(ContactsContract.CommonDataKinds.Email.CONTENT_TYPE);
                        startActivityForResult(pickContact, REQUEST_CODE_PICK_EMAIL);
                    }
                });
            }

            // On short devices the top image is hidden while the keyboard is up, to leave room for
            // the inputs; tall devices keep it visible.
            mKeyBoardHelper = new KeyboardHelper(mRootView,
                    new KeyboardHelper.KeyboardListener() {
                        @Override
                        public void onKeyboardShown() {
                            if (getResources().getBoolean(R.bool.isTallDevice)) {
                                mImageView.setVisibility(View.VISIBLE);
                            } else {
                                mImageView.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onKeyboardHidden() {
                            mImageView.setVisibility(View.VISIBLE);
                        }
                    },
                    mEmail, mPhone
            );
        }

    /**
     * The printer item is shown only if printing is enabled app-wide and for the user, a receipt
     * source exists and a printer is selected. For example, a historic resend with a selected
     * printer shows the item even though the URL map is null. New transactions may auto-print;
     * otherwise the receipt image is cached ahead of time.
     */
    private void setUpReceiptPrinting() {
        final boolean printingAvailable = CoreState.isPrintingEnabled() && !mUserModel.isPrintingUnavailable();
        final boolean receiptAvailable = isHistoricTransaction() || (mTransactionReceiptUrls != null);
        final boolean printerSelected = ReceiptPrintService.isPrintingEnabled() && ReceiptPrintService.isPrinterSelected();

        if (printingAvailable && receiptAvailable && printerSelected) {
            // printing is possible: show the item
            mPrinterItem.setVisible(true);

            // check auto-printing
            if (ReceiptPrintService.isAutoPrintingEnabled() && !isHistoricTransaction()) {
                final int numOfReceipts = ReceiptPrintService.getReceiptPrintCount();
                String.format("Auto-printing %d receipts...", numOfReceipts);
                // The printing flag is set before the print starts, so the item is disabled and
                // onDestroy keeps the cache until a result event resets it.
                setPrintingInProgress(true);
                // The auto path passes the configured receipt count; the manual print in
                // onOptionsItemSelected does not.
                ReceiptPrintService.printReceiptForUrls(getActivity(), mTransactionReceiptUrls, numOfReceipts);
                mTracker.receiptScreenEvent("print_receipt", "automatic");
            } else if (isHistoricTransaction()) {
                // cache the receipt image if resending historic receipts
                ReceiptPrintService.cacheReceiptImageForTransactionCode(getActivity(), mTransactionCode);
            } else {
                // cache the receipt image if printing enabled
                ReceiptPrintService.cacheReceiptImageForUrls(getActivity(), mTransactionReceiptUrls);
            }

        } else {
            // hide the item
            mPrinterItem.setVisible(false);
        }
    }

    /**
     * Sets the title and image, then the input section, then the send and skip buttons, all from
     * mScreenData.
     */
    private void populateUiFromScreenData() {
        // 1. top image and title
        final Activity activity = getActivity();
        activity.setTitle(mScreenData.getTitle());
        setUpImageView(mScreenData, mImageLoader, mImageView, "successful");

        // 2. input fields
        final Section inputSection = mScreenData.getSection("receipt_input_section");
        // Without an input section, both the inputs and the send button are hidden, leaving only
        // skip.
        if (inputSection == null) {
            // don't show input view and button if there is no receipt_input_section
            mReceiptInputSection.setVisibility(View.GONE);
            mSendButton.setVisibility(View.GONE);
        } else {
            // title
            final String receiptTitle = getSectionTitle(inputSection);
            if (!TextUtils.isEmpty(receiptTitle)) {
                this.mSectionTitle.setText(receiptTitle);
            }
            //email
            setUpInputField(inputSection.getField("email"), mEmailSection, mEmail);

            //phone
            final Field phoneField = inputSection.getField("phone");
            setUpInputField(phoneField, mPhoneSection, mPhone);
            // If the server sent no phone field, mPhoneSpec keeps its previous value.
            readPhoneSpec(phoneField);

            // 3. send button
            final ButtonData buttonData = mScreenData.getButton("send_success_receipt_button");
            if (buttonData != null) {
                mSendButton.setText(buttonData.getName());
                // Replaces the default listener from initViews, so the server's directive is the
                // one sent.
                mSendButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleSendReceipt(buttonData.getDirective());
                    }
                });
            }

            // 4. skip button
            final ButtonData skipButtonData = mScreenData.getButton("skip_receipt_button");
            if (skipButtonData != null) {
                // Only the label changes; the skip click behaviour from initViews stays.
                mSkipButton.setText(skipButtonData.getName());
            }
        }
    }

    /**
     * Both the field and its validation must be present, otherwise mPhoneSpec is left as it was.
     */
    private void readPhoneSpec(final Field phoneField) {
        if (phoneField != null && phoneField.getValidation() != null) {
            mPhoneSpec = phoneField.getValidation().getPhoneSpec();
        }
    }

    private String getSectionTitle(final Section section) {
        // Falls back to the "message_text_2" supplementary info, which may be empty; the caller
        // then keeps the layout's default title.
        return !TextUtils.isEmpty(section.getTitle()) ? section.getTitle() : mScreenData.getSuppInfo("message_text_2", String.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering only while resumed means the print result handlers below run only between
        // onResume and onPause.
        CoreState.getBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        CoreState.getBus().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The keyboard helper is released only when the activity is not finishing.
        if (mKeyBoardHelper != null && !getActivity().isFinishing())
            mKeyBoardHelper.onDestroy();

        // If not printing, clear the cached receipt.
        if (!mIsPrinting) {
            ReceiptPrintService.clearCache();
        }
    }

    /**
     * An empty phone with a valid email is sent directly. A phone that fails validation, for
     * example "123", opens a confirmation dialog and is sent only from its listener. A valid
     * number is sent at once.
     */
    private void handleSendReceipt(final Directive directive) {
        final String phoneNumber = mPhone.getText().toString();
        if (phoneNumber.isEmpty() && mCanSubmitEmail) {
            // Only a valid email address was given: send it
            sendReceiptRequest(directive);
        } else if (!PhoneNumberValidator.isPhoneValid(phoneNumber, mPhoneSpec, getCountryCode())) {
            // Show confirmation dialog for invalid phone number
            String countryCode = getCountryCode();
            Utils.showPhoneNumberConfimationDialog(getActivity(), phoneNumber, countryCode, mUserModel.getLocalisedBusinessCountryName(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    sendReceiptRequest(directive);
                }
            });
        } else {
            // Phone number is of valid format
            sendReceiptRequest(directive);
        }
    }

    /**
     * The server's phone spec takes precedence over the user's business country; PhoneWatcher,
     * handleSendReceipt and sendReceiptRequest all use this code.
     */
    private String getCountryCode() {
        // get country code
        String countryCode;
        if (mPhoneSpec != null) {
            countryCode = mPhoneSpec.getLocalCountry().getCountryCode();
        } else {
            countryCode = mUserModel.getBusinessCountryCode();
        }
        return countryCode;
    }

    /**
     * Posts the receipt request for the entered email address and phone number.
     */
    private void sendReceiptRequest(final Directive directive) {
        mTracker.receiptScreenEvent("send_receipt");
        final Params params = new Params();
        // The email is always included, even when empty; the phone is added only while its section
        // is shown, after being normalised with the same spec and country code used for
        // validation.
        params.put(Params.Key.TRANSACTION_CODE, mTransactionCode);
        params.put(Params.Key.CUSTOMER_EMAIL_ADDRESS, mEmail.getText().toString());
        if (mPhoneSection.getVisibility() == View.VISIBLE) {
            params.put(Params.Key.CUSTOMER_MOBILE_PHONE, PhoneNumberValidator.normalisePhoneNumber(mPhone.getText().toString(), mPhoneSpec, getCountryCode()));
        }
        // The response arrives in ReceiptRequestResponseHandler rather than in this method.
        final SendRequestReceiptEvent event = new SendRequestReceiptEvent(directive, new ReceiptRequestResponseHandler(), params);
        CoreState.getBus().post(event);
    }

    /**
     * Called with false after a failed request, so the inputs and send button become usable again.
     */
    private void setRequestInProgress(boolean isInProgress) {
        mSendButton.setEnabled(!isInProgress);
        mPhone.setEnabled(!isInProgress);
        mEmail.setEnabled(!isInProgress);
    }

    @Subscribe
    public void onReceiptImageDownloadFailed(final ReceiptImageDownloadFailedEvent event) {
        // Each of the three print handlers clears the printing state, which re-enables the printer
        // item.
        Crouton.showText(getActivity(), R.string.L10N_Print_Failed_ImageUnavailable, Style.ALERT);
        setPrintingInProgress(false);
    }

    @Subscribe
    public void onReceiptPrintingFailed(final ReceiptPrintingFailedEvent event) {
        // The failure reason is turned into user-facing text before it is shown.
        Crouton.showText(getActivity(), PrintFailureReasonMessageMapperKt.getMessageForFailureReason(event.getReason()), Style.ALERT);
        setPrintingInProgress(false);
    }

    @Subscribe
    public void onReceiptPrintingSucceeded(final ReceiptPrintingSucceededEvent event) {
        setPrintingInProgress(false);
    }

    //--------------------------------------------------------------------------------------------
    // Utility methods
    //--------------------------------------------------------------------------------------------

    private boolean isHistoricTransaction() {
        // Historic means resending from ResendReceiptActivity; before the fragment is attached
        // this is false.
        return this.getActivity() instanceof ResendReceiptActivity;
    }

    private void setPrintingInProgress(boolean printingState) {
        mIsPrinting = printingState;
        // The printer item is disabled while printing, so a second tap cannot start another job.
        mPrinterItem.setEnabled(!printingState);
    }

    /**
     * A null field hides the whole container, so nothing from that input is shown; otherwise only
     * the hint comes from the server.
     */
    private static void setUpInputField(final Field field, final View containerView, final TextView inputView) {
        if (field == null) {
            // don't show this view if there is no field info
            containerView.setVisibility(View.GONE);
        } else {
            inputView.setHint(field.getPlaceholderText());
        }
    }

    private void setSendButtonState() {
        // A non-empty phone sends if the email is empty or valid; a valid email alone also sends.
        // For example, phone "0712" with email "" enables the button, while phone "0712" with
        // email "abc" disables it. Phone format is checked later, in handleSendReceipt.
        final boolean enabled = (mCanSubmitPhoneNumber && (mIsEmptyEmail || mCanSubmitEmail)) || (mCanSubmitEmail);
        mSendButton.setEnabled(enabled);
    }

    /**
     * When back pressed, report an affiliate transaction as finished without
     * receipt and delete the order transaction data.
     */
    @Override
    public boolean handleOnBackPressed() {
        // Back checks isAffiliateTransaction, whereas skip checks the API information; returning
        // true marks the press as handled.
        if (mUserModel.isAffiliateTransaction()) {
            sendAffiliateResponseSuccessWithoutReceipt();
        }
        cleanOrderTransactionDataAndFinish();
        return true;
    }

    @Override
    protected boolean shouldShowTotalBar() {
        // The total bar is hidden on this screen.
        return false;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_printer, menu);
        // mPrinterItem must be set before setUpReceiptPrinting, which shows or hides it.
        mPrinterItem = menu.findItem(R.id.printer);
        setUpReceiptPrinting();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.printer) {
            setPrintingInProgress(true);

            // Clears any earlier failure message before the new attempt.
            Crouton.clearCroutonsForActivity(getActivity());
            if (isHistoricTransaction()) {
                // A historic receipt prints by transaction code; a new one prints from the receipt
                // URL map.
                ReceiptPrintService.printReceiptForTransactionCode(getActivity(), mTransactionCode);
                mTracker.receiptScreenEvent("print_receipt", "historic");
            } else {
                ReceiptPrintService.printReceiptForUrls(getActivity(), mTransactionReceiptUrls);
                mTracker.receiptScreenEvent("print_receipt", "manual");
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getTitle() {
        // Null when the fixed layout is used, since the title is then set on the activity in
        // onActivityCreated.
        return mScreenData != null ? mScreenData.getTitle() : null;
    }

    //--------------------------------------------------------------------------------------------
    // Inner Classes
    //--------------------------------------------------------------------------------------------

    private class PhoneWatcher extends Utils.AfterTextChangedOnlyTextWatcher {
        @Override
        public void afterTextChanged(final Editable s) {
            // The colour shows phone validity, but mCanSubmitPhoneNumber only needs a non-empty
            // value; invalid numbers are handled by the confirmation dialog when sending.
            mPhone.setTextColor(
                    PhoneNumberValidator.isPhoneValid(s.toString(), mPhoneSpec, getCountryCode())
                            ? mDefaultEditTextColour
                            : getResources().getColor(R.color.sumup_error));

            mCanSubmitPhoneNumber = s.length() > 0;
            setSendButtonState();
        }
    }

    private class EmailWatcher extends Utils.AfterTextChangedOnlyTextWatcher {
        @Override
        public void afterTextChanged(final Editable s) {
            // Both flags are recomputed on every edit, so clearing the field sets mIsEmptyEmail
            // back to true.
            mIsEmptyEmail = s.toString().isEmpty();
            mCanSubmitEmail = Utils.isEmailValid(s.toString());
            setSendButtonState();
        }
    }

    private class ReceiptRequestResponseHandler extends RpcEventProgressHelper.ResponseProgressHandler<rpcEventRequestReceipt> {

        public ReceiptRequestResponseHandler() {
            // The processing dialog comes from the host activity at construction time.
            super(ProgressDialogHelper.getProcessingDialog(getActivity()));
        }

        @Override
        public void onSuccess(final rpcEventRequestReceipt response) {
            // On success, the caller is told a receipt was sent (when API information exists), and
            // the flow ends.
            if (mUserModel.APIInformation().isApiInformationPopulated()) {
                sendAffiliateResponseSuccessWithReceipt();
            }
            cleanOrderTransactionDataAndFinish();
        }

        @Override
        public void onError(final rpcEvent error) {
            // The fragment stays open with its inputs re-enabled, so the user can retry or skip.
            Utils.showMessage(getActivity(), getString(R.string.receipt_request_failed));
            setRequestInProgress(false);

            // Report back to the client app that no receipt was sent.
            if (mUserModel.APIInformation().isApiInformationPopulated()) {
                sendAffiliateResponseSuccessWithoutReceipt();
            }
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent result) {
        // Any other request code is ignored.
        switch (requestCode) {
            case REQUEST_CODE_PICK_EMAIL:
                if (resultCode == Activity.RESULT_OK && result.getData() != null) {
                    Uri contactData = result.getData();
                    Cursor cursor = getActivity().getContentResolver().
                            query(contactData, null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        // Only the first row of the picked contact is read, and its value replaces
                        // the field's text, which fires the matching watcher.
                        String email = cursor.getString(cursor.getColumnIndex(
                                ContactsContract.CommonDataKinds.Email.DATA));
                        mEmail.setText(email, TextView.BufferType.EDITABLE);
                    }
                }
                break;
            case REQUEST_CODE_PICK_PHONE_NUMBER:
                if (resultCode == Activity.RESULT_OK && result.getData() != null) {
                    Uri contactData = result.getData();
                    Cursor cursor = getActivity().getContentResolver()
                            .query(contactData, null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        // Reads the number column of the picked phone entry; setting the text runs
                        // PhoneWatcher, which updates the colour and the send button.
                        int columnIndex = cursor.getColumnIndex(
                                ContactsContract.CommonDataKinds.Phone.NUMBER);
                        final String phone = cursor.getString(columnIndex);
                        mPhone.setText(phone, TextView.BufferType.EDITABLE);
                    }
                }
                break;
        }
    }
}
