/*
 * Collects a payment amount and one or more description texts, then hands them to an
 * OnEnterListener once the charge button's checks pass. Digits come from an on-screen key grid
 * into the money view. Descriptions come from text fields built from the user's configured fields,
 * and a child barcode fragment can fill the first of them. mInputMode switches between keyboard
 * and barcode entry, and the start and stop scanning methods change it together with the
 * visibility of the payment and barcode panels. In cash checkout the same keypad tracks tendered
 * cash against the order total, shows change or the amount still owed, and opens a cash drawer.
 */
package com.fenvevo.merchant.ui.Fragments;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.appcompat.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.DisplayMetrics;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvevo.android.logging.Log;
import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.Models.OrderModel;
import com.fenvevo.merchant.Models.UserModel;
import com.fenvevo.merchant.Models.VatRate;
import com.fenvevo.merchant.R;
import com.fenvevo.merchant.cardreader.ReaderLibManager;
import com.fenvevo.merchant.helpers.BarcodeHelper;
import com.fenvevo.merchant.helpers.VatRateHelper;
import com.fenvevo.merchant.print.ReceiptPrintService;
import com.fenvevo.merchant.serverdriven.model.Field;
import com.fenvevo.merchant.tracking.EventTracker;
import com.fenvevo.merchant.ui.Interfaces.BarcodeScanner;
import com.fenvevo.merchant.ui.Views.SegmentedButton;
import com.fenvevo.merchant.ui.Views.TerminalKeyboardView;
import com.fenvevo.merchant.ui.Views.TerminalMoneyTextView;
import com.fenvevo.merchant.util.KeyboardUtils;
import com.fenvevo.merchant.util.LocalMoneyFormatUtils;
import com.fenvevo.merchant.util.ViewUtils;
import com.fenvevo.merchant.validators.FieldValidator;

import icepick.Icepick;
import icepick.State;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.inject.Inject;

public class TerminalFragment extends CheckoutFragment {
    /**
     * Joins the description fields into one string on submit, and splits the stored product title
     * back into fields on prefill. If a field's own text contains this character, the prefill
     * split yields extra items and shifts the later fields.
     */
    private static final String DELIMITER_DESC = "~";
    /**
     * Used both in the digits-only pattern below and as the maximum length filter on the manual
     * barcode entry field, so the two stay in step.
     */
    private static final int BARCODE_DHL_LENGTH = 10;
    /**
     * In dp. The visible window frame must shrink by more than this before the layout listener
     * treats the soft keyboard as open.
     */
    private static final int THRESHOLD_SIZE_KEYBOARD_VISIBLE = 200;
    /**
     * The value String.lastIndexOf returns when the searched text is absent.
     */
    private static final int INDEX_NOT_FOUND = -1;
    // 10 digits only
    private final Pattern BARCODE_DHL_REGEX = Pattern.compile("\\d{" + BARCODE_DHL_LENGTH + "}");
    @Inject
    ReaderLibManager mReaderLibManager;
    @Inject
    EventTracker mTracker;
    @Inject
    UserModel mUserModel;
    /**
     * Saved and restored by Icepick. onCreate may still override it with cash checkout.
     */
    @State
    TerminalMode mTerminalMode;
    private TerminalMoneyTextView mMoneyView;
    private RelativeLayout mMoneyRequiredLabel;
    private TextView mMoneyRequiredView;
    private TextView mMoneyRequiredNote;
    private FrameLayout mBarcodeInput;
    private LinearLayout mPaymentInput;
    private TextView mReceivedNote;
    private OnEnterListener mListener;
    private SegmentedButton mVatSelector;
    private BarcodeFragment mBarcodeFragment;
    /**
     * The last barcode result written into the first description. The next scan replaces this text
     * in place instead of appending a second copy.
     */
    private String mLastScanResult;
    /**
     * Holds one entry per description field, in display order. Index 0 is the field that barcode
     * results, the barcode icon and the alerts act on.
     */
    private List<ValidatingDescriptionField> mValidatedDescriptionFields = new ArrayList<>();
    private InputMode mInputMode = InputMode.KEYBOARD;
    /**
     * Set in updateUIForCashScreen only when printing, a selected printer and the cash drawer
     * setting are all enabled.
     */
    private boolean mCashDrawerEnabled;
    /**
     * True when the tendered amount is at least the rounded order total. The charge button refuses
     * to submit in cash checkout while it is false.
     */
    private boolean mHaveEnoughCash;
    /**
     * Set when the drawer opens, and reset only when the tendered amount falls below the total
     * again. This way each rise above the total opens the drawer once, not on every digit.
     */
    private boolean mHaveOpenedDrawer;
    private LinearLayout mMoneyTotalLabel;
    private TextView mMoneyTotalView;
    /**
     * Sent to onEnter as the VAT id. It comes either from the click callback or from the default
     * rate in onResume.
     */
    private int mSelectedVatId;
    /**
     * Runs on every global layout pass while registered between onStart and onStop. It hides the
     * payment panel while the soft keyboard appears open. When the panel comes back, it checks the
     * first description for barcode problems.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (mInputMode != InputMode.KEYBOARD) {
                // Nothing to do - we always hide the keyboard when the barcode scanner is on.
                return;
            }

            final View view = getView();
            if (view == null) {
                return;
            }

            // Defines a Rect object with location/size coordinates.
            Rect windowRect = new Rect();

            // Fills r with the view's visible location/size within its window
            view.getWindowVisibleDisplayFrame(windowRect);

            // Measures the height of the view
            final View rootView = view.getRootView();
            // Gives the height the visible frame has lost. For example, a 1920 px root with a
            // visible frame from 0 to 1100 gives 820 px. That is more than 200 dp at density 3
            // (600 px), so the input is hidden.
            final int heightDiff = rootView.getHeight() - (windowRect.bottom - windowRect.top);

            // Decides what we should display
            final boolean shouldHideInput = heightDiff > ViewUtils.convertDpToPx(getContext(), THRESHOLD_SIZE_KEYBOARD_VISIBLE);
            if (shouldHideInput) {
                // Hide input
                mPaymentInput.setVisibility(View.INVISIBLE);
            } else {
                // Show input
                final boolean wasHidden = mPaymentInput.getVisibility() != View.VISIBLE;
                // The visibility is read before it is changed, so the later check knows whether
                // this pass is a hidden-to-visible transition.
                mPaymentInput.setVisibility(View.VISIBLE);

                final EditText description = getFirstDescription();
                // No description field exists, or the input was already shown, so there is no text to check.
                if (description == null || !wasHidden) {
                    return;
                }
                Alert alert = getAlertToShow(description.getText().toString());
                // Runs only on that transition, so the alert appears once as the keyboard closes
                // rather than on every layout pass.
                showAlert(alert);
            }
        }
    };
    /**
     * Keeps the reader wake-up to at most one call per resume. onResume clears it.
     */
    private boolean mWakePinPlusSent = false;

    public static TerminalFragment newInstanceForMode(@NonNull TerminalMode terminalMode) {
        return new TerminalFragmentBuilder().terminalMode(terminalMode).build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes first because mUserModel and mTracker are used later in the lifecycle.
        CoreState.Instance().inject(this);
        Icepick.restoreInstanceState(this, savedInstanceState);
        TerminalFragmentBuilder.injectArguments(this);

        // The part_of_checkout argument forces cash checkout whatever mode was restored or passed
        // in.
        if (getArguments().getBoolean("part_of_checkout")) {
            mTerminalMode = TerminalMode.CASH_CHECKOUT;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A logged-out user gets no view. onStart, onStop and onResume check getView() for null
        // and skip their work in that case.
        if (!mUserModel.isLoggedIn()) {
            return null;
        }

        View rootElement = inflater.inflate(R.layout.terminal, null, false);
        rootElement.setFocusableInTouchMode(true);

        mMoneyRequiredLabel = (RelativeLayout) rootElement
                .findViewById(R.id.money_required_label);
        mMoneyRequiredView = (TextView) rootElement.findViewById(R.id.money_required);
        mMoneyRequiredNote = (TextView) rootElement.findViewById(R.id.money_required_note);
        mMoneyTotalLabel = (LinearLayout) rootElement.findViewById(R.id.money_total_label);
        mMoneyTotalView = (TextView) rootElement.findViewById(R.id.money_total);
        mReceivedNote = (TextView) rootElement.findViewById(R.id.money_received_note);

        mMoneyView = (TerminalMoneyTextView) rootElement.findViewById(R.id.money);
        mMoneyView.setCurrency(OrderModel.Instance().getCurrency());

        // In barcode mode, a tap on the amount stops scanning. In keyboard mode it closes the soft
        // keyboard, unless the first description triggers an alert, in which case it shows the
        // alert instead.
        mMoneyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isBarcodeInputSelected()) {
                    stopScanningForBarcode();
                } else if (isKeyboardInputSelected()) {
                    final EditText description = getFirstDescription();
                    if (description == null) {
                        endDescriptionInput();
                        return;
                    }
                    Alert alert = getAlertToShow(description.getText().toString());
                    if (alert == Alert.NONE) {
                        endDescriptionInput();
                    } else {
                        showAlert(alert);
                    }
                }
            }
        });

        mPaymentInput = (LinearLayout) rootElement.findViewById(R.id.payment_input);
        mBarcodeInput = (FrameLayout) rootElement.findViewById(R.id.barcode_input);

        // Only manual entry shows the VAT selector. On screens below xhigh density the amount text
        // is capped at half its current size to make room.
        if (shouldShowTaxes()) {
            // On low-density screens, the max text size is set to half the size of the existing one.
            int density = getResources().getDisplayMetrics().densityDpi;
            if (density < DisplayMetrics.DENSITY_XHIGH) {
                mMoneyView.setMaxTextSize((int) (mMoneyView.getTextSize() / 2));
            }
        }

        // Runs after the views above are looked up, because updateBalance writes into the money
        // and balance views.
        updateBalance();
        setUpVatSelector(rootElement);
        setUpKeyboardView(rootElement);
        setUpChargeButton(rootElement);
        setUpDescriptionFields(rootElement, inflater);
        return rootElement;
    }

    @Override
    public void onStart() {
        super.onStart();

        final View view = getView();
        if (view == null) {
            return;
        }

        // We listen to layout changes either to hide or show the payment component.
        view.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);

        // Only in the isDhlApp variant do delivery and pickup modes open straight into barcode
        // scanning when the fragment starts.
        if (!CoreState.Instance().isDhlApp()) {
            return;
        }
        if (mTerminalMode == TerminalMode.DELIVERY || mTerminalMode == TerminalMode.PICKUP) {
            switchInputMode();
        }
    }

    @Override
    public void onStop() {
        final View view = getView();
        if (view == null) {
            super.onStop();
            return;
        }

        // removeOnGlobalLayoutListener exists from API 16. Older releases only offer the
        // deprecated name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
        } else {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(mLayoutListener);
        }

        // Stopping here returns mInputMode to keyboard and tells the barcode fragment to stop
        // before the fragment itself stops.
        if (isBarcodeInputSelected()) {
            stopScanningForBarcode();
        }
        super.onStop();
    }

    /**
     * Builds the description fields in configuration order, each with its own validator. With
     * nothing configured it adds one default field that has no validator. It then adds the barcode
     * icon to the first field when scanning is available.
     */
    private void setUpDescriptionFields(View rootView, LayoutInflater inflater) {
        final ViewGroup descriptionFields = (ViewGroup) rootView.findViewById(R.id.description_fields);

        // The fields are still created in cash checkout, so the later code that reads the list
        // works the same way; only their container is hidden.
        if (isCashCheckout()) {
            // Hide them in cash checkout
            descriptionFields.setVisibility(View.GONE);
        }

        final List<Field> terminalFields = mUserModel.getTerminalDescriptionFields();
        if (terminalFields.isEmpty()) {
            // Client has not configured any description fields - show the default one.
            final EditText field = (EditText) inflater.inflate(R.layout.terminal_description_field, null);
            // A null validator means this field always passes isValidDescription.
            bindDescriptionField(field);

            mValidatedDescriptionFields.add(new ValidatingDescriptionField(field, null));
            descriptionFields.addView(field);
        } else {

            for (final Field terminalField : terminalFields) {

                final EditText field = (EditText) inflater.inflate(R.layout.terminal_description_field, null);
                final String placeholder = terminalField.getPlaceholderText();
                field.setHint(placeholder);

                bindDescriptionField(field);

                final FieldValidator validator = new FieldValidator(field, terminalField.getValidation());
                mValidatedDescriptionFields.add(new ValidatingDescriptionField(field, validator));
                descriptionFields.addView(field);
            }
        }

        // The barcode icon and its touch handling are added only when scanning is available for
        // this device and user.
        if (!BarcodeFragment.isBarcodeScanningAvailable(getContext(), mUserModel)) {
            return;
        }

        final EditText firstDescription = getFirstDescription();
        if (firstDescription == null) {
            return;
        }

        setUpBarcodeDescriptionField(firstDescription);
    }

    /**
     * Puts a tinted barcode icon as the left drawable of the first field. Tapping the icon
     * switches to scanning. In the isDhlApp variant it also limits the field to digit-only input
     * of the barcode length.
     */
    private void setUpBarcodeDescriptionField(final EditText firstDescription) {
        final Drawable barcodeDrawable = DrawableCompat.wrap(getResources().getDrawable(R.drawable.barcode));
        // Uses the intrinsic height for both sides, so the icon is drawn square.
        barcodeDrawable.setBounds(0, 0,
                barcodeDrawable.getIntrinsicHeight(),
                barcodeDrawable.getIntrinsicHeight());
        tintDrawable(barcodeDrawable, R.color.sumup_dark_grey);

        // Replaces only the left drawable and keeps the top, right and bottom ones.
        final Drawable[] drawables = firstDescription.getCompoundDrawables();
        firstDescription.setCompoundDrawables(barcodeDrawable,
                drawables[1], drawables[2], drawables[3]);

        firstDescription.setOnTouchListener(new View.OnTouchListener() {
            // Read once, when the listener is created. A touch counts as on the icon while its x
            // is below this width.
            final int mLeftCompoundDrawableWidth = firstDescription.getCompoundDrawables()[0].getIntrinsicWidth();

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches to the right of the icon return false, so normal text editing goes on.
                if ((int) event.getX() >= mLeftCompoundDrawableWidth) {
                    return false;
                }
                // Touches on the icon are consumed, but only the finger lift acts, so one tap
                // gives one switch.
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return true;
                }

                // The typed text is checked first. For example, "12345" in the variant app shows
                // the invalid-barcode dialog and scanning does not start.
                final Alert alert = getAlertToShow(firstDescription.getText().toString());
                showAlert(alert);
                if (alert == Alert.NONE) {
                    switchInputMode();
                }
                return true;
            }
        });

        if (CoreState.Instance().isDhlApp()) {
            firstDescription.setHint(getString(R.string.sumup_manual_entry));
            // Digits only, at most BARCODE_DHL_LENGTH characters, with the numeric soft keyboard.
            firstDescription.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
            firstDescription.setFilters(new InputFilter[]{new InputFilter.LengthFilter(BARCODE_DHL_LENGTH)});
            firstDescription.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    /**
     * In keyboard mode it creates the barcode fragment on first use, starts scanning and closes
     * the soft keyboard. In barcode mode it stops scanning.
     */
    private void switchInputMode() {
        if (isKeyboardInputSelected()) {

            if (mBarcodeFragment == null) {
                setUpBarcodeFragment();
            }

            startScanningForBarcode();
            endDescriptionInput();
        } else if (isBarcodeInputSelected()) {
            stopScanningForBarcode();
        }
    }

    /**
     * Focusing a description while scanning counts as choosing manual entry, so the scanner is
     * turned off and the panels swap back.
     */
    private void bindDescriptionField(EditText field) {
        field.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus changes can fire while views are torn down during removal, and stopping
                // the scanner then is skipped.
                if (isRemoving()) { // Fragment is being removed, ignore !
                    return;
                }

                if (!hasFocus) {
                    return;
                }

                if (isBarcodeInputSelected()) {
                    Log.e("Disabling barcode scanner because user is manually entering description.");
                    stopScanningForBarcode();
                }
            }
        });
    }

    /**
     * Returns NONE outside the isDhlApp variant and for empty text. Otherwise a value that is not
     * exactly ten digits is INVALID_BARCODE, and a valid one already in the order is
     * DUPLICATE_BARCODE. For example, "0123456789" already in the order gives DUPLICATE_BARCODE.
     */
    private Alert getAlertToShow(String enteredData) {
        if (!CoreState.Instance().isDhlApp()) {
            return Alert.NONE;
        }

        final boolean isEnteringData = enteredData.length() > 0;
        if (!isEnteringData) {
            return Alert.NONE;
        }
        if (!BarcodeHelper.isValidBarcode(BARCODE_DHL_REGEX, enteredData)) {
            return Alert.INVALID_BARCODE;
        }
        if (BarcodeHelper.isBarcodeInOrder(enteredData)) {
            return Alert.DUPLICATE_BARCODE;
        }
        return Alert.NONE;
    }

    private void showAlert(Alert alert) {
        switch (alert) {
            case NONE:
                break;
            case DUPLICATE_BARCODE:
                // True marks the alert as coming from typed input, which picks the edit label for
                // its button.
                showDuplicateBarcodeAlert(true);
                break;
            case INVALID_BARCODE:
                showInvalidBarcodeAlert();
                break;
            default:
                throw new IllegalStateException("Tried to handle unknown alert %s." + alert.name());
        }
    }

    /**
     * Uses each field's toString, which returns its text. Fields "abc", "" and "42" give
     * "abc~~42".
     */
    private String getDescriptionText() {
        return TextUtils.join(DELIMITER_DESC, mValidatedDescriptionFields);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the @State fields, here mTerminalMode, so onCreate can restore them.
        Icepick.saveInstanceState(this, outState);
    }

    private boolean isBarcodeInputSelected() {
        return mInputMode == InputMode.BARCODE;
    }

    private boolean isKeyboardInputSelected() {
        return mInputMode == InputMode.KEYBOARD;
    }

    /**
     * Requires mBarcodeFragment to exist, which switchInputMode ensures. It swaps the panels,
     * highlights the icon and sets the mode before asking the fragment to scan.
     */
    private void startScanningForBarcode() {
        mBarcodeInput.setVisibility(View.VISIBLE);
        mPaymentInput.setVisibility(View.GONE);
        tintDrawable(getFirstDescriptionLeftCompoundDrawable(), R.color.sumup_highlight);

        mInputMode = InputMode.BARCODE;
        mBarcodeFragment.startScanning();
    }

    /**
     * Called only while barcode mode is selected or from the fragment's own result callback, so
     * mBarcodeFragment is set. It undoes every step of startScanningForBarcode.
     */
    private void stopScanningForBarcode() {
        mBarcodeFragment.stopScanning();
        mPaymentInput.setVisibility(View.VISIBLE);
        mBarcodeInput.setVisibility(View.GONE);
        tintDrawable(getFirstDescriptionLeftCompoundDrawable(), R.color.sumup_dark_grey);

        mInputMode = InputMode.KEYBOARD;
    }

    /**
     * Cash checkout gets the tendered-versus-total views. Terminal mode prefills from the single
     * order item. Other modes leave the views as inflated.
     */
    private void updateBalance() {
        if (isCashCheckout()) {
            updateUIForCashScreen();
            updateBalanceForCashCheckout();
        } else if (mTerminalMode == TerminalMode.TERMINAL) {
            fillWithExistingOrder();
        }
    }

    private boolean shouldShowTaxes() {
        return mTerminalMode == TerminalMode.MANUAL_ENTRY;
    }

    private boolean isCashCheckout() {
        return mTerminalMode == TerminalMode.CASH_CHECKOUT;
    }

    private boolean shouldRequireDescription() {
        return (mTerminalMode == TerminalMode.DELIVERY) || (mTerminalMode == TerminalMode.PICKUP);
    }

    /**
     * Each click stores the id of the view given to the callback as the selected VAT id. The
     * selector shows only in manual entry, the mode where shouldShowTaxes is true.
     */
    private void setUpVatSelector(View rootView) {
        mVatSelector = (SegmentedButton) rootView.findViewById(R.id.vat_selector);
        mVatSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectedVatId = v.getId();
            }
        });

        mVatSelector.setVisibility(shouldShowTaxes() ? View.VISIBLE : View.GONE);
    }

    /**
     * The checks run in order. An empty amount, too little cash in cash checkout, or a failing
     * field validator shakes the amount. An empty first description in delivery or pickup shakes
     * that field. Only when both checks pass is the entry submitted.
     */
    private void setUpChargeButton(View rootView) {
        Button charge = (Button) rootView.findViewById(R.id.charge);
        charge.setText(getChargeButtonLabel());
        charge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText description = getFirstDescription();

                if (mMoneyView.isEmpty() ||
                        (isCashCheckout() && !mHaveEnoughCash) ||
                        !isValidDescription()) {

                    ViewUtils.shakeView(mMoneyView);
                } else if (shouldRequireDescription() &&
                        (description != null) &&
                        (description.getText().length() <= 0)) {

                    ViewUtils.shakeView(getFirstDescription());
                } else {
                    onHandleEnter();
                }
            }
        });
    }

    /**
     * Updates `into` (current data) with the `from` (new result).
     * 1. If last scan result exists, replace it in current data with the new result
     * 2. If no last scan result exists, append the new result to the current data
     */
    private Editable updateDescriptionWithScanResult(@NonNull Editable into,
                                                     @Nullable String lastScan, @NonNull String newScan) {
        // In the variant app a scan replaces the whole text with a new Editable, so at most one
        // barcode is held.
        if (CoreState.Instance().isDhlApp()) {
            return Editable.Factory.getInstance().newEditable(newScan);
        }

        if (lastScan == null) {
            return into.append(newScan);
        }

        // lastIndexOf targets the most recent occurrence. For example, "A123 note" with last scan
        // "A123" and new scan "B456" becomes "B456 note". If the user has deleted "A123", the new
        // scan is appended instead.
        final int lastIndex = into.toString().lastIndexOf(lastScan);
        if (lastIndex == INDEX_NOT_FOUND) {
            return into.append(newScan);
        }
        return into.replace(lastIndex, lastIndex + lastScan.length(), newScan);
    }

    /**
     * Creates the barcode fragment, filters and handles its results, and attaches it inside the
     * barcode panel.
     */
    private void setUpBarcodeFragment() {
        mBarcodeFragment = BarcodeFragment.newInstance();
        mBarcodeFragment.setListener(new BarcodeScanner.Listener() {
            @Override
            public boolean isValidResult(@NonNull String result) {
                // Outside the variant app every scan is accepted. In it only a ten-digit result
                // counts as valid.
                if (!CoreState.Instance().isDhlApp()) {
                    return true;
                }
                return BarcodeHelper.isValidBarcode(BARCODE_DHL_REGEX, result);
            }

            @Override
            public void onResult(@NonNull String result) {
                // A barcode already in the order shows the dialog and leaves scanning running, so
                // the field is not overwritten.
                if (CoreState.Instance().isDhlApp() && BarcodeHelper.isBarcodeInOrder(result)) {
                    showDuplicateBarcodeAlert(false);
                } else {
                    final EditText description = getFirstDescription();
                    if (description == null) {
                        return;
                    }

                    description.setText(
                            updateDescriptionWithScanResult(description.getText(), mLastScanResult, result)
                    );
                    // Recorded after the text is set, so the next scan replaces this value.
                    mLastScanResult = result;
                    stopScanningForBarcode();
                }
            }
        });

        // commitNow attaches the fragment at once, because switchInputMode calls startScanning on
        // it right after this method returns.
        getChildFragmentManager()
                .beginTransaction()
                .add(R.id.barcode_input, mBarcodeFragment)
                .commitNow();
    }

    /**
     * Fields without a validator are skipped. Checking stops at the first failing field, so
     * validate() is not called on later ones.
     */
    private boolean isValidDescription() {
        for (ValidatingDescriptionField validatingDescriptionField : mValidatedDescriptionFields) {
            if (validatingDescriptionField.getValidator() != null &&
                    !validatingDescriptionField.getValidator().validate()) {
                return false;
            }
        }
        return true;
    }

    @Nullable
    private EditText getFirstDescription() {
        // Empty until setUpDescriptionFields runs, so callers must handle null.
        if (mValidatedDescriptionFields.isEmpty()) {
            return null;
        }
        return mValidatedDescriptionFields.get(0).getEditText();
    }

    @Nullable
    private Drawable getFirstDescriptionLeftCompoundDrawable() {
        final EditText firstDescription = getFirstDescription();
        if (firstDescription == null) {
            return null;
        }
        // Index 0 of getCompoundDrawables is the left drawable, where the barcode icon is placed.
        return firstDescription.getCompoundDrawables()[0];
    }

    private void tintDrawable(@Nullable Drawable drawable, @ColorRes int colorResId) {
        if (drawable == null) {
            return;
        }
        DrawableCompat.setTint(drawable, getResources().getColor(colorResId));
    }

    /**
     * Manual entry, delivery and pickup get their own labels. Terminal and cash checkout keep the
     * charge label.
     */
    private String getChargeButtonLabel() {
        String chargeButtonLabel = getString(R.string.sumup_order_charge);
        switch (mTerminalMode) {
            case MANUAL_ENTRY:
                chargeButtonLabel = getString(R.string.sumup_add_item);
                break;
            case DELIVERY:
                chargeButtonLabel = getString(R.string.sumup_dhl_title_delivery);
                break;
            case PICKUP:
                chargeButtonLabel = getString(R.string.sumup_dhl_title_pickup);
                break;
            default:
                break;
        }
        return chargeButtonLabel;
    }

    private void setUpKeyboardView(View rootView) {
        final TerminalKeyboardView keyboard = (TerminalKeyboardView) rootView.findViewById(R.id.keyboard);
        // Also rebuilt in onConfigurationChanged, so the key layout follows the orientation.
        keyboard.setKeyboard(new Keyboard(getActivity(), R.xml.keyboard_terminal));
        keyboard.setOnPrimaryCodeHandler(new TerminalKeyboardView.OnPrimaryCodeHandler() {
            // Converts a key code into the digit it produces on a virtual keyboard.
            private final KeyCharacterMap mMap = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD);

            @Override
            public void perform(int code) {
                // Any keypad press closes the soft keyboard, so amount entry and text entry are
                // not both open.
                endDescriptionInput();
                switch (code) {
                    case KeyEvent.KEYCODE_DEL:
                        mMoneyView.deleteDigit();
                        if (isCashCheckout()) {
                            updateBalanceForCashCheckout();
                        }
                        break;
                    // Key code 30 is the double-zero key. The second zero is tried only if the
                    // first was accepted, so a full amount shakes once and gains nothing.
                    case 30:
                        // Double-zero key
                        if (addDigit(0)) {
                            addDigit(0);
                        }
                        wakePinPlus();
                        break;
                    default:
                        // getNumber gives a character, and subtracting '0' turns it into a digit.
                        // KEYCODE_7 gives 7. Keys with no number fall outside 0 to 9 and are
                        // ignored.
                        int value = mMap.getNumber(code) - '0';
                        if (value >= 0 && value <= 9) {
                            addDigit(value);
                        }
                        wakePinPlus();
                        break;
                }
            }

            // Returns whether the money view accepted the digit. A rejected digit shakes the
            // amount. In cash checkout an accepted digit updates the balance, so the change shown
            // always matches the amount.
            private boolean addDigit(int value) {
                boolean digitAdded = mMoneyView.addDigit(value);

                if (!digitAdded) {
                    ViewUtils.shakeView(mMoneyView);
                } else if (isCashCheckout()) {
                    updateBalanceForCashCheckout();
                }
                return digitAdded;
            }
        });
    }

    /**
     * Sends the card reader wake-up on the first keypad press, or the first submit, after each
     * resume, and only when that reader type is selected.
     */
    private void wakePinPlus() {
        if (CoreState.isPinPlusSelected() && !mWakePinPlusSent) {
            mWakePinPlusSent = true;
            mReaderLibManager.cleanAndWakePinPlusDevice();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps the soft keyboard closed on entry, and pans rather than resizes the window when it
        // opens. The layout listener relies on this to detect the keyboard.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        endDescriptionInput();
    }

    @Override
    public void onResume() {
        super.onResume();

        mTracker.screen("/terminal");
        mWakePinPlusSent = false;
        if (getView() == null) {
            return;
        }
        fillWithExistingOrder();
        VatRateHelper.addVatRatesToUI(mVatSelector, mUserModel.getVatRates());

        VatRate defaultVatRate = mUserModel.getDefaultVatRate();
        if (defaultVatRate != null) {
            mSelectedVatId = defaultVatRate.getId();
        }
    }

    @VisibleForTesting
    public TerminalMoneyTextView getMoneyView() {
        return mMoneyView;
    }

    /**
     * Without a listener the press does nothing. Otherwise the joined description is trimmed and,
     * in delivery or pickup, followed by a space and the mode's suffix text, for example
     * "0123456789" plus the delivery suffix.
     */
    private void onHandleEnter() {
        if (mListener != null) {
            wakePinPlus();
            final double amount = mMoneyView.getAmount();
            String description = getDescriptionText().trim();

            switch (mTerminalMode) {
                case DELIVERY:
                    description = String.format("%s %s", description, getString(R.string.sumup_dhl_suffix_delivery));
                    break;
                case PICKUP:
                    description = String.format("%s %s", description, getString(R.string.sumup_dhl_suffix_pickup));
                    break;
                default:
                    break;
            }
            mListener.onEnter(amount, mSelectedVatId, description);
        }
    }

    private void endDescriptionInput() {
        KeyboardUtils.hideKeyboard(getActivity());
    }

    private void hideDescription() {
        for (ValidatingDescriptionField validatingDescriptionField : mValidatedDescriptionFields) {
            validatingDescriptionField.getEditText().setVisibility(View.GONE);
        }
    }

    /**
     * Computes whether the drawer may open, fills the balance views, and shows the total label
     * only when the resource flag is false. It also shows the owed/change row and hides every
     * description field.
     */
    private void updateUIForCashScreen() {
        mCashDrawerEnabled = CoreState.isPrintingEnabled() && !mUserModel.isPrintingUnavailable() && ReceiptPrintService.isPrintingEnabled()
                && ReceiptPrintService.isPrinterSelected() && ReceiptPrintService.isCashDrawerEnabled();

        // This is the formatted absolute difference between tendered amount and total, the same
        // text placed in the owed/change view.
        final String currency = updateBalanceForCashCheckout();

        if (!shouldShowTotalBar()) {
            mMoneyTotalLabel.setVisibility(View.VISIBLE);
            mMoneyTotalView.setText(currency);
        }

        mMoneyRequiredLabel.setVisibility(View.VISIBLE);
        mReceivedNote.setVisibility(View.VISIBLE);
        hideDescription();
    }

    /**
     * Update all the balance views
     *
     * @return the current balance
     */
    private String updateBalanceForCashCheckout() {
        // For example, 20.00 tendered against a total of 17.45 gives 2.55 with the change label,
        // and the drawer may open. 10.00 tendered gives -7.45, shown as 7.45 with the required
        // label.
        final double terminalAmount = mMoneyView.getAmount();
        final double grossAmount = LocalMoneyFormatUtils.roundAmount(OrderModel.Instance().getGrossAmount());
        final double difference = terminalAmount - grossAmount;

        int textResId = R.string.sumup_required;
        // A difference of exactly zero counts as enough cash and shows the change label.
        if (difference >= 0) {
            textResId = R.string.sumup_cash_change;
        }

        final String currency = LocalMoneyFormatUtils.formatAmount(Math.abs(difference), OrderModel.Instance().getCurrency());
        mMoneyRequiredView.setText(currency);
        mMoneyRequiredNote.setText(textResId);

        mHaveEnoughCash = (difference >= 0);

        if (mHaveEnoughCash) {
            if (mCashDrawerEnabled && !mHaveOpenedDrawer) {
                ReceiptPrintService.openCashDrawer(getActivity());
                mHaveOpenedDrawer = true;
            }
        } else {
            mHaveOpenedDrawer = false;
        }

        return currency;
    }

    /**
     * Acts only in terminal mode. Unless the order holds exactly one item, it clears the order
     * pad, the amount and every field. Otherwise it loads the item's gross amount and splits its
     * title across the fields.
     */
    private void fillWithExistingOrder() {
        if (mTerminalMode != TerminalMode.TERMINAL) {
            return;
        }

        if (OrderModel.Instance().getTotalItemCount() != 1) {
            new StringBuilder().append("Tried to update terminal mode with more than one product is not allowed: ")
                    .append(OrderModel.Instance().getCount());

            OrderModel.Instance().clearOrderPad();
            mMoneyView.clear();
            for (ValidatingDescriptionField validatingDescriptionField : mValidatedDescriptionFields) {
                validatingDescriptionField.getEditText().setText(null);
            }
            return;
        }

        mMoneyView.setAmount(OrderModel.Instance().getGrossAmount());
        String description = getCustomItemDescription();

        String[] items = description.split(DELIMITER_DESC);
        // Stops at the shorter of fields and items. For example, title "Box~Red~XL" with two
        // fields fills "Box" and "Red" and drops "XL".
        for (int i = 0; i < mValidatedDescriptionFields.size() && i < items.length; i++) {
            mValidatedDescriptionFields.get(i).getEditText().setText(items[i]);
        }
    }

    @Override
    protected boolean shouldShowTotalBar() {
        // Read from a boolean resource, so it can differ by device configuration.
        return getResources().getBoolean(R.bool.show_total_bar_in_cash_checkout);
    }

    @Override
    public String getTitle() {
        // Only cash checkout supplies a title. Every other mode returns null.
        if (isCashCheckout()) {
            return getString(R.string.cash_checkout_title);
        }
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recreate the keyboard according to the orientation.
        final TerminalKeyboardView keyboard = (TerminalKeyboardView) getView().findViewById(R.id.keyboard);
        keyboard.setKeyboard(new Keyboard(getActivity(), R.xml.keyboard_terminal));
    }

    /**
     * onEnter gets the amount, the selected VAT id and the joined description. onCancel is called
     * from the cancel button of either barcode alert.
     */
    public interface OnEnterListener {
        void onEnter(final double amount, final int vatId, final String description);

        void onCancel();
    }

    public boolean hasOnEnterListener() {
        return mListener != null;
    }

    public void setOnEnterListener(OnEnterListener listener) {
        mListener = listener;
    }

    /**
     * The edit or rescan button of both dialogs: in barcode mode it resumes scanning, and in
     * keyboard mode it focuses the first description and opens the soft keyboard.
     */
    private void onOkClicked() {
        switch (mInputMode) {
            case BARCODE:
                mBarcodeFragment.startScanning();
                break;
            case KEYBOARD:
                final EditText firstDescription = getFirstDescription();
                if (firstDescription != null) {
                    firstDescription.requestFocus();
                    KeyboardUtils.showKeyboard(firstDescription);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Edit returns the user to input through onOkClicked. Cancel forwards to the listener's
     * onCancel when one is set.
     */
    private void showInvalidBarcodeAlert() {
        new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.sumup_dhl_no_waybill_text))
                .setNegativeButton(R.string.sumup_btn_edit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onOkClicked();
                    }
                })
                .setPositiveButton(R.string.sumup_btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!hasOnEnterListener()) {
                            return;
                        }
                        mListener.onCancel();
                    }
                })
                .show();
    }

    /**
     * A duplicate found by typing shows an edit label, and one found by scanning shows a rescan
     * label. Both call onOkClicked.
     */
    private void showDuplicateBarcodeAlert(final boolean isTriggeredByKeyboard) {
        new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.sumup_text_awb_scanned))
                .setNegativeButton(isTriggeredByKeyboard ? R.string.sumup_btn_edit : R.string.sumup_btn_awb_scan,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onOkClicked();
                            }
                        })
                .setPositiveButton(R.string.sumup_btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!hasOnEnterListener()) {
                            return;
                        }
                        mListener.onCancel();
                    }
                })
                .show();
    }

    /**
     * Reads item 0, so it relies on fillWithExistingOrder having confirmed the order holds exactly
     * one item.
     */
    private String getCustomItemDescription() {
        return OrderModel.Instance().getOrderItem(0).getProduct().getTitle();
    }

    /**
     * Picks the charge label, the VAT selector, the description requirement and the balance
     * behaviour.
     */
    public enum TerminalMode {
        TERMINAL, MANUAL_ENTRY, DELIVERY, PICKUP, CASH_CHECKOUT
    }

    private enum Alert {
        NONE, DUPLICATE_BARCODE, INVALID_BARCODE
    }

    /**
     * Each value carries a fixed numeric id readable through getId.
     */
    private enum InputMode {
        BARCODE(1), KEYBOARD(2);

        private final int mId;

        InputMode(int id) {
            mId = id;
        }

        public final int getId() {
            return mId;
        }
    }

    /**
     * Pairs a description field with its optional validator. toString returns the field's text,
     * which is what getDescriptionText joins.
     */
    private class ValidatingDescriptionField {

        private EditText mEditText;
        private FieldValidator mValidator;

        public ValidatingDescriptionField(final EditText editText, @Nullable final FieldValidator validator) {
            mEditText = editText;
            mValidator = validator;
        }

        @Override
        public String toString() {
            return getEditText().getText().toString();
        }

        public EditText getEditText() {
            return mEditText;
        }

        public FieldValidator getValidator() {
            return mValidator;
        }
    }
}
