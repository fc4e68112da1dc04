package com.fenvevo.merchant.tracking;

import androidx.annotation.Nullable;

import com.fenvevo.merchant.Models.TransactionStatus;
import com.fenvevo.readerlib.Devices.CardReaderDevice;
import com.fenvevo.readerlib.model.ConnectionMode;

/**
 * Analytics contract. Categories below group events and actions name them; implementations decide
 * where they are sent, and the stub ignores them all.
 */
public interface EventTracker {
    static final String CATEGORY_WELCOME_SCREEN = "welcome_screen";
    static final String CATEGORY_ACCOUNT = "account";
    static final String CATEGORY_CHECKOUT = "checkout";
    static final String CATEGORY_RECEIPT_SCREEN = "receipt_screen";
    static final String CATEGORY_TX_HISTORY = "transaction_history";
    static final String CATEGORY_PRINTER = "printer";
    static final String CATEGORY_DRAWER = "drawer";
    static final String CATEGORY_TIPPING = "tipping";
    static final String CATEGORY_AFFILIATE = "affiliate";
    /**
     * The value contains a plus sign and upper case, unlike the other snake_case categories; keep
     * it exactly as is so reports keep grouping under it.
     */
    static final String CATEGORY_PIN_PLUS = "PIN+";
    static final String CATEGORY_COMPATIBILITY = "compatibility";
    static final String CATEGORY_DOUBLE_TRANSACTION = "double_transaction";

    /**
     * Has no ACTION_ prefix but is used as an action string like the constants after it.
     */
    static final String REFERRAL = "referral";
    static final String ACTION_EMPLOYEES_SECTION = "employees";
    static final String ACTION_SETTINGS = "settings";
    static final String ACTION_FIRMWARE_NOTIFICATION = "firmware_notification";
    static final String ACTION_DETAILS_VIEW = "details_view";
    static final String ACTION_REFUND_VIEW = "refund_view";
    static final String ACTION_CALCULATE_FEES_BUTTON = "calculate_fees";
    static final String ACTION_TIPPING_CHECKOUT = "tipping_checkout";
    static final String ACTION_SUMMARY_VIEW = "summary_view";
    static final String ACTION_COMPATIBILITY_BUTTON = "compatibility_button";
    static final String ACTION_STATE_ITEM = "state_item";
    static final String ACTION_USER_ABORTED = "user_aborted";

    void startSession(String serverEndPoint);

    void screen(String screenName);

    void event(String category, String action);

    void event(String category, String action, String label);

    /**
     * value is boxed here, so callers may pass null; checkoutEvent takes a primitive long instead.
     */
    void event(String category, String action, String label, Long value);

    void receiptScreenEvent(String actionName);

    void receiptScreenEvent(String actionName, @Nullable String label);

    void checkoutEvent(String actionName);

    void checkoutEvent(String actionName, String label);

    void checkoutEvent(String actionName, String label, long value);

    void welcomeScreenEvent(String actionName);

    void welcomeScreenEvent(String actionName, @Nullable String label);

    void drawerEvent(String category, String actionName);

    void printerEvent(String category, String actionName);

    void tippingEvent(String category, String actionName);

    void compatibilityEvent(String actionName);

    /**
     * value may be null, matching the single-argument overload.
     */
    void compatibilityEvent(String actionName, @Nullable Long value);

    void pinPlusEvent(String actionName, ConnectionMode mode);

    /**
     * value is boxed and may be null.
     */
    void pinPlusEvent(String actionName, ConnectionMode mode, Long value);

    /**
     * Tracking for fetching data from the server
     *
     * @param timeInMilli   the duration
     * @param name          name of the transaction
     * @param methodName    name of the function
     * @param eventCategory the category of the tracking, like network request
     */
    void networkTiming(final long timeInMilli, final String name,
                       final String methodName, final String eventCategory);

    /**
     * Tracks the time the user it took for the user to go through a full checkout process.
     *
     * This is the case from when he clicks the checkout button to when the user finishes the
     * checkout flow.
     *
     * You should call {@link EventTracker#startFullCheckoutTiming()} from the first screen
     * of the checkout flow, and {@link EventTracker#endFullCheckoutTiming(TransactionStatus)}
     * just before returning to the first screen.
     *
     *
     */
    void startFullCheckoutTiming();


    /**
     * Stop tracking the time it took to for the user to go through a full checkout process.
     *
     * @param transactionStatus Status of the transaction
     */
    void endFullCheckoutTiming(TransactionStatus transactionStatus);

    /**
     * Called when a checkout starts.
     *
     * It basically means that this "starts the reader".
     *
     * To be called before the transaction starts, most of the case
     * from a {@link com.fenvevo.merchant.ReaderManager} implementation
     */
    void startCheckoutReaderTiming();

    /**
     * Stop tracking the time it took to finish a checkout and count that as a reader usage.
     *
     * You must call {@link #recordCheckoutReaderTiming(TransactionStatus)} at the end, passing
     * the transaction result as an argument.
     *
     */
    void endCheckoutReaderTiming();

    /**
     * Sum the reader time tracked between a call of
     * {@link #startCheckoutReaderTiming()} and a call to
     * {@link #endCheckoutReaderTiming()}.
     *
     * @param transactionStatus Status of the transaction
     *
     */
    void recordCheckoutReaderTiming(TransactionStatus transactionStatus);

    /**
     * Sets the current card reader device, used to track the time the user took to go through the
     * {@link com.fenvevo.readerlib.mvp.presenters.CardReaderPresenter} page.
     *
     * @param device Active reader device.
     *
     */

    void setCardReaderForCheckoutReaderTiming(CardReaderDevice device);

    /**
     * Saves the start time for the Welcome screen.
     */
    void startWelcomeScreenTiming();

    /**
     * Cancels the welcome screen tracking, should be called if the user jumps or skips the
     * welcome screen in any way.
     */
    void endWelcomeScreenTiming(String label);


    /**
     * category is passed in rather than fixed, unlike receipt or welcome events.
     */
    void transactionHistoryEvent(String category, String actionName);

    /**
     * Tracks a speed negotiation.
     *
     * @param category    corresponds to the printer type that is being tracked.
     * @param speedFrom   the speed that we are switching from.
     * @param speedTo     the desired speed that we want to switch to
     * @param success     if the speed was negotiated successfully.
     * @param currentTime calculated timeStamp
     */
    void speedNegotiationEvent(final String category, final int speedFrom, final int speedTo, final boolean success,
                               final long currentTime);

    /**
     * Tracking for the time a reader (or connection) has been active (transmitting).
     *
     * @param readerType type of the reader or connection
     */
    void startReaderTiming(String readerType);

    /**
     * Tracking for the time a reader (or connection) has been active (transmitting).
     *
     * @param readerType type of the reader or connection
     * @param serial A unique reader serial identifier.
     */
    void startReaderTiming(String readerType, String serial);

    /**
     * Ends the reader timing using the current reader device as parameter (associated with
     * the full checkout process).
     *
     */
    void endReaderTiming();

    /**
     * Ends the reader timing with the given parameter. Assumes that the timing was in
     * association with the full checkout process.
     *
     * @param readerDevice Reader.
     */
    void endReaderTiming(CardReaderDevice readerDevice);
}
