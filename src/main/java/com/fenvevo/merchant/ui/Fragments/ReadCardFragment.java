/*
 * Drives the card-reading step of a server-driven checkout. It builds its buttons and texts from a
 * Screen and FlowState, hands reader detection, card reads, EMV checkout and back handling to a
 * CardReaderPresenter, and redraws through updateCardUi whenever the presenter or an event-bus
 * message reports a change. Order matters across the lifecycle: onCreate injects the arguments and
 * creates the presenter, onCreateView binds the views and the animation manager, onStart registers
 * on the bus and sets a flag so that onResume starts detection once, and onStop undoes the bus
 * registration and stops animations. Screens that arrive through bus events override the
 * instruction text and lay an animation or image over the PinPlus reader picture, while activity
 * results handle the Bluetooth-enable prompt and the PinPlus setup activity.
 */
package com.fenvevo.merchant.ui.Fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import androidx.core.view.MenuItemCompat;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.squareup.otto.Subscribe;
import com.fenvevo.android.logging.Log;
import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.R;
import com.fenvevo.merchant.events.ShowCheckoutScreenEvent;
import com.fenvevo.merchant.events.UnsolicitedMessageScreenEvent;
import com.fenvevo.merchant.events.UpdateReadCardUiEvent;
import com.fenvevo.merchant.helpers.DebugHelper;
import com.fenvevo.merchant.presenter.CardReaderPresenter;
import com.fenvevo.merchant.serverdriven.FlowState;
import com.fenvevo.merchant.serverdriven.model.ButtonData;
import com.fenvevo.merchant.serverdriven.model.CardScheme;
import com.fenvevo.merchant.serverdriven.model.Directive;
import com.fenvevo.merchant.serverdriven.model.Notification;
import com.fenvevo.merchant.serverdriven.model.Screen;
import com.fenvevo.merchant.tracking.EventTracker;
import com.fenvevo.merchant.ui.Activities.CheckoutAPIDrivenPageActivity;
import com.fenvevo.merchant.ui.Activities.PinPlusSetupActivity;
import com.fenvevo.merchant.ui.Views.MaterialProgressDialogBuilder;
import com.fenvevo.merchant.ui.animations.CheckoutAnimationManager;
import com.fenvevo.merchant.util.BitmapUtils;
import com.fenvevo.base.common.util.RobolectricUtil;
import com.fenvevo.merchant.util.Utils;
import com.fenvevo.readerlib.Devices.CardReaderDevice;
import com.fenvevo.readerlib.model.ConnectionMode;

import javax.inject.Inject;

public class ReadCardFragment extends CheckoutFragment implements ReadCardUI {

    /**
     * Keys looked up in the screen's button data in onCreate; when getButton returns null for a
     * key, fillButtonWithData hides the matching button.
     */
    protected static final String REF_BUTTON_MANUAL_ENTRY = "manual_entry_button";
    protected static final String REF_BUTTON_VISA_PAYMENT = "visa_payment_button";

    static final int PINPLUS_MAX_LOW_BATTERY_WARNINGS_ALLOWED = 0;

    /* package */ FlowState mFlowState;

    /**
     * Filled together with mFlowState by ReadCardFragmentBuilder.injectArguments in onCreate, so
     * both stay null until then and nothing that reads them may run earlier.
     */
    Screen mScreenData;

    private Button mReadCardBtn;
    private TextView mReaderInstruction;
    private View mChipReaderStatusImageView;
    private ImageView mMissingReaderView;
    private ImageView mPinPlusStatusImageView;
    private ImageView mPinPlusOverlayView;
    private View mIncreaseVolumeView;
    private View mPinPlusBatteryWarningView;
    /**
     * Set in onStart and onSetupSuccessful and cleared in onResume, so detection starts only on a
     * resume that follows one of those two, not on every resume.
     */
    private boolean mDetectOnResume = false;
    /**
     * Title and message shown by handleUnsupportedDevice; taken from the flow state in onCreate.
     */
    private Notification mUnsupportedReaderNotification;
    private ButtonData mManualEntryData;
    private ButtonData mVisaData;

    @Inject
    ImageLoader mImageLoader;

    /* package */ Menu mMenu;
    private ViewGroup mPinPlusStatusViewGroup;
    /**
     * Read by onCreateOptionsMenu; it is changed through showPinPlusSetupButton, which also
     * invalidates the menu so the new value is drawn.
     */
    protected boolean mShowPinPlusSetupButton;
    protected CardReaderPresenter mCardReaderPresenter;
    protected CheckoutAnimationManager mCheckoutAnimationManager;
    @Inject
    EventTracker mTracker;
    /**
     * Created once in onCreate, then registered in onResume and unregistered in onPause, so each
     * registration is paired with one unregistration.
     */
    private BroadcastReceiver mBluetoothPairingReceiver;

    /**
     * Injection runs in the constructor, so mImageLoader and mTracker are set before any lifecycle
     * method uses them.
     */
    public ReadCardFragment() {
        CoreState.Instance().inject(this);
    }

    /**
     * The builder stores the screen and flow state as arguments; onCreate reads them back through
     * injectArguments.
     */
    public static ReadCardFragment newInstance(Screen screen, FlowState flowState) {
        return ReadCardFragmentBuilder.newReadCardFragment(flowState, screen);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Must come before the lines below, because the presenter and the button lookups all read
        // mScreenData and mFlowState.
        ReadCardFragmentBuilder.injectArguments(this);
        mCardReaderPresenter = new CardReaderPresenter(getActivity(), this, mScreenData, mFlowState);
        mUnsupportedReaderNotification = mFlowState.getUnmatchedReaderNotification();
        mManualEntryData = mScreenData.getButton(REF_BUTTON_MANUAL_ENTRY);
        mVisaData = mScreenData.getButton(REF_BUTTON_VISA_PAYMENT);

        initBondingReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_read_card, container, false);
        // Buttons and views are bound before the animation manager is built, since it needs the
        // PinPlus view group and image that findViews sets.
        setUpButtons(rootView);
        findViews(rootView);
        mCheckoutAnimationManager = new CheckoutAnimationManager(getActivity(),
                                                                 mPinPlusStatusViewGroup,
                                                                 mPinPlusStatusImageView);
        return rootView;
    }

    private void setUpButtons(View rootView) {
        fillButtonWithData(rootView, R.id.manual_entry_btn, mManualEntryData);
        fillButtonWithData(rootView, R.id.visa_payment_btn, mVisaData);
        mReadCardBtn = (Button) rootView.findViewById(R.id.read_card_btn);
        // The read button starts hidden; updateCardUi or initReadCardButton shows it once a
        // suitable reader is detected.
        mReadCardBtn.setVisibility(View.GONE);
    }

    /**
     * Server button data decides the button's visibility and label; a click posts a
     * ShowCheckoutScreenEvent carrying that button's directive, so navigation is left to the bus
     * subscriber.
     */
    private void fillButtonWithData(View rootView, int buttonId, final ButtonData buttonData) {
        Button button = (Button) rootView.findViewById(buttonId);
        if (buttonData == null) {
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.VISIBLE);
            button.setText(buttonData.getName());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendChangeScreenEvent(buttonData.getDirective());
                }
            });
        }
    }

    private void findViews(View rootView) {
        mReaderInstruction = (TextView) rootView.findViewById(R.id.reader_instruction);
        mChipReaderStatusImageView = rootView.findViewById(R.id.card_reader_chip);

        mMissingReaderView = (ImageView) rootView.findViewById(R.id.card_reader_missing);
        mIncreaseVolumeView = rootView.findViewById(R.id.increase_volume);

        mPinPlusStatusImageView = (ImageView) rootView.findViewById(R.id.card_reader_pinplus_base);
        mPinPlusOverlayView = (ImageView) rootView.findViewById(R.id.card_reader_pinplus_overlay);
        mPinPlusStatusViewGroup = (ViewGroup) rootView.findViewById(R.id.group_card_reader_pinplus);

        mPinPlusBatteryWarningView = rootView.findViewById(R.id.card_reader_pinplus_battery_warning);
        // Reader pictures are switched only for PinPlus readers; other readers keep the images
        // from the layout.
        if (CoreState.isPinPlusSelected()) {
            initPinPlusReaderImages();
        }
    }

    /**
     * Picks the connected and searching drawables for the selected PinPlus variant: Air with or
     * without a pin pad, the audio-cable model, or otherwise the Bluetooth GMX, for which both
     * views get the same connected image. Also called again from onSetupSuccessful.
     */
    private void initPinPlusReaderImages() {
        boolean pinPlusAirSelected = CoreState.isPinPlusAirSelected();

        if (pinPlusAirSelected) {
            if (CoreState.Instance().getUserPreferences().getPinPlusAirHasPinPad()) {
                mPinPlusStatusImageView.setImageResource(R.drawable.payment_pinplus_air_pin_connected);
                mMissingReaderView.setImageResource(R.drawable.payment_pinplus_air_pin_searching);
            } else {
                mPinPlusStatusImageView.setImageResource(R.drawable.payment_pinplus_air_lite_connected);
                mMissingReaderView.setImageResource(R.drawable.payment_pinplus_air_lite_searching);
            }
        } else if (CoreState.isPinPlusGmxAudioSelected()) {
            mPinPlusStatusImageView.setImageResource(R.drawable.payment_pinplus_cable_plugged);
            mMissingReaderView.setImageResource(R.drawable.payment_pinplus_cable_unplugged);
        } else {
            mPinPlusStatusImageView.setImageResource(R.drawable.payment_pinplus_gmx_bt_connected);
            mMissingReaderView.setImageResource(R.drawable.payment_pinplus_gmx_bt_connected);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mCardReaderPresenter.onStart();
        CoreState.getBus().register(this);
        // Draws the current reader state right away, before detection begins in onResume.
        updateCardUi();
        mDetectOnResume = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mDetectOnResume) {
            mDetectOnResume = false;
            // The flag is cleared first, so later resumes without a new onStart do not restart
            // detection.
            mCardReaderPresenter.initDetection();
        }
        registerBondingReceiver();
        // Shows the tip bar while this page is in front; onPause hides it again.
        showTipBarIfTipAdded(true);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mBluetoothPairingReceiver != null) {
            // Unregisters the receiver that onResume registered, so it gets no broadcasts while
            // the fragment is paused.
            getActivity().unregisterReceiver(mBluetoothPairingReceiver);
        }

        showTipBarIfTipAdded(false);
    }

    @Override
    public void handleActivityOnPause() {
        // Called when the host activity pauses; the presenter cancels any running EMV transaction.
        mCardReaderPresenter.cancelEmvTransactionOnPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        mCardReaderPresenter.onStop();
        CoreState.getBus().unregister(this);
        // Passing null stops the animation without a completion callback.
        mCheckoutAnimationManager.stopAnimation(null);
    }

    @Override
    public void handleUnsupportedDevice(CardReaderDevice device) {
        // The device name and version are appended in brackets; for example a message "Reader not
        // supported" with device name R1 and no version becomes "Reader not supported\n[R1, v]".
        String msg = mUnsupportedReaderNotification.getMessage();
        if (device != null) {
            msg = String.format("%s\n[%s, v%s]", msg, device.getDeviceName(),
                                device.getDeviceVersion() == null ? "" : device.getDeviceVersion());
        }
        Utils.showMessage(getActivity(), msg, mUnsupportedReaderNotification.getTitle());
    }

    @Override
    public void handleUnsupportedCard(Notification notification) {
        handleUnsuitable(notification.getTitle(), notification.getMessage());
    }

    @Override
    public void handleExpiredCard() {
        handleUnsuitable(null, getString(R.string.L10N_Err_CardPayment_Expired));
    }

    @Override
    public void handleUnreadableCard() {
        handleUnsuitable(null, getString(R.string.L10N_Err_CardPayment_FailedToReadTheCard));
    }

    /**
     * Shows the message with a callback that runs handleOnBackPressed. For an ecom reader the read
     * button is also set up again, so the merchant can retry with another card.
     */
    private void handleUnsuitable(String title, String message) {
        Utils.showMessage(getActivity(), message, title, new Runnable() {
            @Override
            public void run() {
                handleOnBackPressed();
            }
        });

        if (mCardReaderPresenter.getDetectedDeviceType() == CardReaderDevice.DeviceType.TYPE_ECOM) {
            initReadCardButton();
        }
    }

    @Override
    public void initReadCardButton() {
        // Re-enables the button because its click handler disables it.
        mReadCardBtn.setVisibility(View.VISIBLE);
        mReadCardBtn.setEnabled(true);
        mReadCardBtn.setText(getReadCardButtonText());
        mReadCardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling first stops a second tap from starting another read. If
                // readCardInformation returns false, the button stays disabled until
                // initReadCardButton runs again.
                mReadCardBtn.setEnabled(false);
                CardReaderDevice.DeviceType type = mCardReaderPresenter.getDetectedDeviceType();
                if (type == CardReaderDevice.DeviceType.TYPE_EMV) {
                    mCardReaderPresenter.startEmvCheckout(mCardReaderPresenter.getDetectedDevice());
                } else if (mCardReaderPresenter.readCardInformation()) {
                    // Timing and the reading text start only when the presenter reports that the
                    // read began.
                    mTracker.startReaderTiming("ecom", "read_card");
                    mReaderInstruction.setText(R.string.checkout_reading_card);
                }
            }
        });
    }

    /**
     * Priority order: the retry text for any PinPlus reader, then the current reader's own button
     * text if it is not empty, then the default read-card text.
     */
    private String getReadCardButtonText() {
        if (CoreState.isPinPlusSelected()) {
            return getString(R.string.checkout_retry);
        } else if (!TextUtils.isEmpty(mCardReaderPresenter.getCurrentReader().getButtonText())) {
            return mCardReaderPresenter.getCurrentReader().getButtonText();
        } else {
            return getString(R.string.checkout_read_card);
        }
    }

    @Override
    public void updateCardUi() {
        // Runs from bus events and through ReadCardUI, so it can arrive after the fragment has
        // lost its activity or view; in that case nothing is drawn.
        if (getActivity() == null || getActivity().isFinishing() || getView() == null) {
            return;
        }

        // Show or hide read card button
        if (mCardReaderPresenter.detectedDeviceIsChipSigReader()
            && !mCardReaderPresenter.isEmvTransactionRunning()) {
            mReadCardBtn.setVisibility(View.VISIBLE);
        } else {
            mReadCardBtn.setVisibility(View.GONE);
        }

        // Low-volume case: no device detected, no Bluetooth PinPlus selected, something plugged
        // in, and the volume below maximum. The volume prompt then replaces the normal
        // instruction, images and buttons.
        if (mCardReaderPresenter.getDetectedDevice() == null
                && !CoreState.isPinPlusBluetoothReaderSelected()
                && mCardReaderPresenter.isDevicePluggedIn() && !mCardReaderPresenter.isMaxVolume()) {
            showLowAudioVolumeUi();
        } else {
            mReaderInstruction.setText(getInstructionText());
            updateReaderStatusImages();
            showBatteryLevel();
            // The server buttons are enabled only while no EMV transaction is running.
            toggleButtons(!mCardReaderPresenter.isEmvTransactionRunning());
            mIncreaseVolumeView.setVisibility(View.GONE);
        }
    }

    private void updateReaderStatusImages() {
        CardReaderDevice.DeviceType deviceType = mCardReaderPresenter.getDetectedDeviceType();

        // Reader images show only when a device type is known and no PinPlus detection retry is
        // running; a retry counts as a missing reader.
        if (deviceType != null
           && !mCardReaderPresenter.isPinPlusDetectionRetryInProgress()) {
            mMissingReaderView.setVisibility(View.GONE);
            mChipReaderStatusImageView.setVisibility(mCardReaderPresenter.detectedDeviceIsChipSigReader() ? View.VISIBLE : View.GONE);
            mPinPlusStatusViewGroup.setVisibility(CoreState.isPinPlusSelected() ? View.VISIBLE : View.GONE);
        } else {
            mMissingReaderView.setVisibility(View.VISIBLE);
            mChipReaderStatusImageView.setVisibility(View.GONE);
            mPinPlusStatusViewGroup.setVisibility(View.GONE);
            // The PinPlus group is hidden here, so any animation running in it is stopped as well.
            mCheckoutAnimationManager.stopAnimation(null);
        }
    }

    private void showLowAudioVolumeUi() {
        // Returns early when the fragment is not attached.
        if (!isAdded()) {
            return;
        }
        toggleButtons(false);
        mChipReaderStatusImageView.setVisibility(View.GONE);
        mMissingReaderView.setVisibility(View.GONE);
        mIncreaseVolumeView.setVisibility(View.VISIBLE);
        mReaderInstruction.setText(R.string.sumup_increase_volume);

        TextView percent = (TextView) mIncreaseVolumeView.findViewById(R.id.text_volume);
        ProgressBar progress = (ProgressBar) mIncreaseVolumeView.findViewById(R.id.progress_volume);

        int volumePercent = mCardReaderPresenter.getVolumePercent();
        // The volume appears both as text and as a bar; for example 40 gives "40%" and a progress
        // of 40, with %% producing the percent sign.
        percent.setText(String.format("%d%%", volumePercent));
        progress.setProgress(volumePercent);
    }

    private void showBatteryLevel() {
        int level = mCardReaderPresenter.getBatteryLevel();
        // A negative level returns before the warning view is touched, so it keeps its previous
        // visibility.
        if (level < 0) {
            return;
        }
        DebugHelper.showDebugMessage(getActivity(),
                getString(R.string.card_reader_battery_level, level));
        // Show the warning only for PinPlus GMX when low battery is being warned about
        // If the overlay is being shown, then also do not add any warning indicator
        if (CoreState.isPinPlusGMXSelected()
            && CoreState.Instance().getUserPreferences().getPinPlusBatteryLevelLowCounter() > 0
            && !isOverlayBeingShown()) {
            mPinPlusBatteryWarningView.setVisibility(View.VISIBLE);
            ImageView batteryWarningIndicatorView = (ImageView)mPinPlusBatteryWarningView.findViewById(R.id.card_reader_pinplus_battery_warning_indicator);
            // The blink animation starts only when none is attached, so repeated redraws do not
            // restart it, and it is skipped under Robolectric unit tests.
            if (batteryWarningIndicatorView.getAnimation() == null && !RobolectricUtil.isRoboUnitTest()) {
                batteryWarningIndicatorView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.tween));
            }
        } else {
            mPinPlusBatteryWarningView.setVisibility(View.GONE);
        }
    }

    private boolean isOverlayBeingShown() {
        // Either a visible overlay image or a running animation counts as an overlay;
        // showBatteryLevel uses this to hold back the battery warning.
        return mPinPlusOverlayView.getVisibility() == View.VISIBLE || mCheckoutAnimationManager.isShowingAnimation();
    }

    private String getInstructionText() {
        String text;
        // Checked in order: an unsupported device first, then no device (with text chosen by
        // connection kind), then the detected type. A type not covered by the switch throws
        // IllegalStateException.
        if (mCardReaderPresenter.isUnsupportedDeviceDetected()) {
            text = getString(R.string.checkout_remove_card_reader);
        } else if (mCardReaderPresenter.getDetectedDeviceType() == null) {
            // No device detected
            if (CoreState.isPinPlusBluetoothReaderSelected()) {
                text = getString(R.string.checkout_connecting_bt);
            } else if (mCardReaderPresenter.isDevicePluggedIn()) {
                text = getString(R.string.L10N_CardCheckout_CheckingDevice);
            } else if (CoreState.isPinPlusSelected()) {
                text = getString(R.string.CardCheckout_InsertAndTurnOnCardReader);
            } else {
                text = getString(R.string.L10N_CardCheckout_InsertCardReader);
            }
        } else {
            switch (mCardReaderPresenter.getDetectedDeviceType()) {
                case TYPE_ECOM:
                    // The instruction names the read button by its current label, so the text
                    // matches getReadCardButtonText.
                    text = getString(R.string.L10N_CardCheckout_InsertCard, getReadCardButtonText());
                    break;
                case TYPE_EMV:
                    if (mCardReaderPresenter.isEmvTransactionRunning()) {
                        text = getEmvProcessingMessage();
                    } else {
                        text = getString(R.string.L10N_CardCheckout_InsertCard, getReadCardButtonText());
                    }
                    break;
                case TYPE_PINPLUS:
                    text = getInstructionTextForPinPlusTransaction();
                    break;
                default:
                    throw new IllegalStateException("Unknown device connected"
                            + mCardReaderPresenter.getDetectedDeviceType());
            }
        }
        return text;
    }

    private String getInstructionTextForPinPlusTransaction() {
        String text;
        // A running EMV transaction shows its processing message. During a detection retry,
        // Bluetooth readers show either the checking text (when the wake-up flag is set) or a
        // power-on prompt, and cable readers ask to insert and turn on the reader.
        if (mCardReaderPresenter.isEmvTransactionRunning()) {
            text = getEmvProcessingMessage();
        } else { // PinPlus could be a GMX or AIR device connected.
            if (mCardReaderPresenter.isPinPlusDetectionRetryInProgress()) {
                if (CoreState.isBluetoothReaderSelected()) {
                    // NOTE: For Bluetooth both AIR and GMX are treated the same in terms of UI/UX
                    if (CoreState.isWakeUpPinPlusBtSmartReader()) {
                        text = getString(R.string.L10N_CardCheckout_CheckingDevice);
                    } else {
                        text = getString(R.string.sumup_checkout_power_on_reader);
                    }
                } else {
                    text = getString(R.string.CardCheckout_InsertAndTurnOnCardReader);
                }
            } else {
                text = getString(R.string.L10N_CardCheckout_CheckingDevice);
            }
        }
        return text;
    }

    private String getEmvProcessingMessage() {
        String text;
        // The presenter's EMV message takes precedence; the generic processing text is the
        // fallback.
        if (mCardReaderPresenter.hasEmvMessage()) {
            text = mCardReaderPresenter.getEmvMessage();
        } else {
            text = getString(R.string.L10N_App_Processing);
        }
        return text;
    }

    @Subscribe
    public void onUpdateReadCardUiEvent(UpdateReadCardUiEvent event) {
        // Without screens the event is only a redraw request. With screens, they are added to the
        // flow state and only the screen whose id addScreens returns is looked at, and only if it
        // is a transaction-progress screen.
        if (!event.hasScreens()) {
            updateCardUi();
        } else {
            // Add the screens to the flow state
            String id = mFlowState.addScreens(event.getScreensJson());
            final Screen screen = mFlowState.getScreenData(id);

            if (screen == null || screen.getType() != Screen.Type.TRANSACTION_PROGRESS) {
                // Handle only transaction progress
                return;
            }
            updateCardUiWithScreen(screen);
        }

    }

    // For unsolicited messages regarding checkout
    @Subscribe
    public void onUpdateForUnsolicitedMessage(UnsolicitedMessageScreenEvent event) {
        updateCardUiWithScreen(event.getScreen());
    }

    /**
     * The screen's message, or else the EMV processing message, replaces the instruction. The
     * running animation is stopped first, and the new visual is applied in the stop callback
     * unless that stop was cancelled.
     */
    private void updateCardUiWithScreen(final Screen screen) {
        if (screen.getMessage() != null) {
            mReaderInstruction.setText(screen.getMessage());
        } else {
            mReaderInstruction.setText(getEmvProcessingMessage());
        }

        // Stop whatever is currently running and start again
        mCheckoutAnimationManager.stopAnimation(new CheckoutAnimationManager.AnimationStopListener() {
            @Override
            public void onStopComplete(boolean wasCancelled) {
                if (wasCancelled) {
                    return;
                }
                // If we are trying to animate it take precedence over images
                if (screen.getAnimation() != null) {
                    mPinPlusOverlayView.setVisibility(View.GONE);
                    mCheckoutAnimationManager.animate(screen.getAnimation());
                } else if (screen.getImage() != null) {
                    mPinPlusOverlayView.setVisibility(View.VISIBLE);
                    loadOverlayImage(screen, mPinPlusOverlayView);
                } else {
                    mPinPlusOverlayView.setVisibility(View.GONE);
                    return;
                }
                // There is an overlay now, we don't need to warn about battery level.
                mPinPlusBatteryWarningView.setVisibility(View.GONE);
            }
        });
    }

    private void loadOverlayImage(Screen screen, final ImageView imageView) {
        Activity activity = getActivity();
        // The URL is picked for the device's screen configuration; when it is null, no load
        // starts.
        String imageUrl = BitmapUtils.getImageUrlForScreenConfiguration(activity, screen.getImage());
        if (imageUrl != null) {
            mImageLoader.loadImage(imageUrl, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The loaded bitmap is sized to the base PinPlus image, so the overlay lines
                    // up with the reader picture beneath it.
                    imageView.setLayoutParams(new FrameLayout.LayoutParams(
                                                      mPinPlusStatusImageView.getWidth(),
                                                      mPinPlusStatusImageView.getHeight()));
                    imageView.setImageBitmap(loadedImage);
                }
            });
        }
    }

    private void sendChangeScreenEvent(Directive directive) {
        CoreState.getBus().post(new ShowCheckoutScreenEvent(directive));
    }

    /**
     * Turns on and off all buttons on this page
     */
    private void toggleButtons(boolean state) {
        // Does nothing without a view. Only the manual-entry and visa buttons are toggled, not the
        // read button.
        if (getView() != null) {
            getView().findViewById(R.id.manual_entry_btn).setEnabled(state);
            getView().findViewById(R.id.visa_payment_btn).setEnabled(state);
        }
    }

    @Override
    public boolean handleOnBackPressed() {
        return mCardReaderPresenter.onBackPressed(); // Pass control to the card reader presenter
    }

    @Override
    public String getTitle() {
        // Title comes from the server screen, or is null when no screen was injected.
        if (mScreenData != null) {
            return mScreenData.getTitle();
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        String msg = String.format("onActivityResult() - Request Code %s - Result Code %s ",
                                   requestCode, resultCode);
        switch(requestCode) {
            // Request code 1 is the one promptForBluetooth uses. The device scan starts whether or
            // not the user turned Bluetooth on.
            case 1:
                if (resultCode != Activity.RESULT_OK) {
                    Log.e("User did not enable bluetooth");
                }
                // Start scanning for devices despite the result
                mCardReaderPresenter.startDeviceScan();
                break;
            case PinPlusSetupActivity.REQUEST_PINPLUS_SETUP:
                // After a successful setup the reader is set up again; any other result finishes
                // the host activity and ends this checkout.
                if (resultCode == Activity.RESULT_OK) {
                    onSetupSuccessful();
                } else {
                    getActivity().finish();
                }
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.troubleshooting, menu);
        mMenu = menu;
        final MenuItem troubleshootingItem = menu.findItem(R.id.menu_troubleshooting);

        // The troubleshooting item is shown, with its zoom animation, only while
        // mShowPinPlusSetupButton is true.
        if (mShowPinPlusSetupButton) {
            troubleshootingItem.setVisible(true);
            animateTroubleshooting();
        } else {
            troubleshootingItem.setVisible(false);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    private void animateTroubleshooting() {
        // A custom action view replaces the plain menu item so that the zoom animation can run on
        // it.
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        final ImageView image = (ImageView) layoutInflater.inflate(
                R.layout.action_bar_item_troubleshooting, null);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_in);
        image.startAnimation(animation);

        MenuItemCompat.setActionView(mMenu.findItem(R.id.menu_troubleshooting), image);
        final View actionView =
                MenuItemCompat.getActionView(mMenu.findItem(R.id.menu_troubleshooting));
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view makes itself non-clickable, so repeated taps do not trigger several
                // setup preparations; the menu is rebuilt when invalidated.
                actionView.setClickable(false);
                mCardReaderPresenter.prepareForPinPlusSetup();
            }
        });
    }

    @Override
    public void startPinPlusSetup(ConnectionMode connMode) {
                // The result comes back to onActivityResult under REQUEST_PINPLUS_SETUP, with the
                // current reader type and the given connection mode passed to the setup screen.
                startActivityForResult(PinPlusSetupActivity.getIntent(getActivity(),
                                                                      CoreState.getReaderType(),
                                                                      connMode),
                                       PinPlusSetupActivity.REQUEST_PINPLUS_SETUP);
    }

    @Override
    public void showPinPlusSetupButton(boolean state) {
        mShowPinPlusSetupButton = state;
        // Invalidating the menu makes onCreateOptionsMenu run again with the new flag.
        getActivity().supportInvalidateOptionsMenu();
    }

    private void onSetupSuccessful() {
        // Hides the setup button and redraws the reader pictures for the newly set up reader.
        showPinPlusSetupButton(false);
        initPinPlusReaderImages();
        mDetectOnResume = true; // We trigger detection after we've got everything set up
    }

    @Override
    public void onEmvCheckoutStarted() {
        toggleButtons(false);
    }

    @Override
    public void showDoubleTransactionDialog(final CardScheme cardScheme,
                                            final CardReaderDevice.CardInfo cardDetails,
                                            long amount) {

        // "Yes" keeps going with an ecom checkout for the same card details; "No" leaves through
        // the activity's back handling. Both choices are tracked under the reader type's name.
        final DialogInterface.OnClickListener warningIgnoredListener = new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mTracker.event("double_transaction", CoreState.getReaderType().getName(),
                                "warning_ignored");
                mCardReaderPresenter.doEcomCheckout(cardScheme, cardDetails);
            }
        };

        final DialogInterface.OnClickListener transactionCanceledListener = new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mTracker.event("double_transaction", CoreState.getReaderType().getName(),
                                "transaction_canceled");
                getActivity().onBackPressed();
            }
        };

        // The amount is formatted into the double-charge warning message.
        new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.sumup_checkout_double_charge, amount))
                .setPositiveButton(R.string.sumup_btn_yes, warningIgnoredListener)
                .setNegativeButton(R.string.sumup_btn_no, transactionCanceledListener)
                .show();
    }

    @Override
    public void promptForBluetooth() {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // Uses request code 1, which onActivityResult matches to start the device scan.
        startActivityForResult(enableBtIntent, 1);
    }

    @Override
    public void showTxCancelPowerOffInstructions() {
        // An informational dialog: the button has no listener, so tapping it or cancelling only
        // dismisses it.
        Dialog dialog = new AlertDialog.Builder(getActivity())
                .setMessage(R.string.sumup_tx_cancel_power_off)
                .setCancelable(true)
                .setPositiveButton(R.string.sumup_btn_cancel, null)
                .create();
        showDialog(dialog);
    }

    @Override
    public void showTxCancelInProgressInstructions() {
        // A progress dialog that back and outside touches cannot dismiss, shown while a cancel is
        // in progress.
        Dialog dialog = new MaterialProgressDialogBuilder(getActivity())
                .setMessage(R.string.sumup_tx_cancel_please_wait)
                .setCancelable(false).create();
        dialog.setCanceledOnTouchOutside(false);
        showDialog(dialog);
    }

    /**
     * Only pairing requests are acted on, by logging and tracking them; other actions the filter
     * lets through fall out of the switch unhandled.
     */
    private void initBondingReceiver() {
        mBluetoothPairingReceiver = new BroadcastReceiver() {
            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                switch (action) {
                    case BluetoothDevice.ACTION_PAIRING_REQUEST:
                        Log.e("Bonding request in checkout");
                        mTracker.compatibilityEvent("bonding_in_checkout");
                        break;
                }

            }
        };
    }

    private void registerBondingReceiver() {
        // The filter also admits adapter-state and bond-state changes. The pairing-request action
        // is added only from KitKat on, matching the TargetApi mark on onReceive.
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        }
        getActivity().registerReceiver(mBluetoothPairingReceiver, filter);
    }

    private void showTipBarIfTipAdded(boolean isAdded) {
        // The tip bar is updated only when the host is a CheckoutAPIDrivenPageActivity; onResume
        // passes true and onPause passes false.
        if (getActivity() instanceof CheckoutAPIDrivenPageActivity) {
            ((CheckoutAPIDrivenPageActivity)getActivity()).updateTipBar(isAdded);
        }
    }
}
