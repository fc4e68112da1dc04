/*
 * Runs the screen-by-screen setup of a card reader over cable, Bluetooth Classic or Bluetooth
 * Smart. The reader type and connection mode come from the intent, and the setup controller holds
 * them. Discovery is started through that controller. Results come back as bus events (scan
 * results, connection results, retries, speed negotiation, firmware update), and each handler
 * picks the next fragment to fade in. Counters, mFragmentIndex and mIsSetupFailing are shared by
 * those handlers and drive the help screens and the tracking. A successful connection leads to a
 * firmware check and, for Manchester cable readers, a speed negotiation first. Every normal exit
 * goes through cleanAndFinish, which finishes only after the Bluetooth scan abort reports back.
 */
package com.fenvevo.merchant.ui.Activities;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AlertDialog;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.fenvevo.android.logging.Log;
import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.Models.FirmwareInfo;
import com.fenvevo.merchant.Models.FirmwareUpdateInfoModel;
import com.fenvevo.merchant.Models.SpeedNegotiationConfigurations;
import com.fenvevo.merchant.Network.NetworkUtils;
import com.fenvevo.merchant.Network.json.JsonHelperFactory;
import com.fenvevo.merchant.Network.json.JsonParsingException;
import com.fenvevo.merchant.R;
import com.fenvevo.merchant.cardreader.ReaderLibManager;
import com.fenvevo.merchant.controllers.PinPlusBTClassicDiscoveryController;
import com.fenvevo.merchant.controllers.PinPlusBTSmartDiscoveryController;
import com.fenvevo.merchant.controllers.PinPlusFirmwareUpdateController;
import com.fenvevo.merchant.controllers.PinPlusSetupController;
import com.fenvevo.merchant.controllers.SpeedNegotiationController;
import com.fenvevo.merchant.events.PinPlusBluetoothScanResultEvent;
import com.fenvevo.merchant.events.PinPlusBtClassicAirPairingFailedEvent;
import com.fenvevo.merchant.events.PinPlusConnectionResultEvent;
import com.fenvevo.merchant.events.PinPlusConnectionRetryEvent;
import com.fenvevo.merchant.events.PinPlusFirmwareUpdateResultEvent;
import com.fenvevo.merchant.events.PinPlusResultEvent;
import com.fenvevo.merchant.helpers.BluetoothStateChangeHelper;
import com.fenvevo.merchant.helpers.ScannedPinPlusBluetoothDevice;
import com.fenvevo.merchant.tracking.EventTracker;
import com.fenvevo.merchant.ui.Fragments.PinPlusAirUnsupportedFragment;
import com.fenvevo.merchant.ui.Fragments.PinPlusBtMoreHelpFragment;
import com.fenvevo.merchant.ui.Fragments.PinPlusBtPairingFragment;
import com.fenvevo.merchant.ui.Fragments.PinPlusBtScanFragment;
import com.fenvevo.merchant.ui.Fragments.PinPlusBtSmartErrorFragment;
import com.fenvevo.merchant.ui.Fragments.PinPlusBtToggleFragment;
import com.fenvevo.merchant.ui.Fragments.PinPlusConnectCableFragment;
import com.fenvevo.merchant.ui.Fragments.PinPlusConnectFragment;
import com.fenvevo.merchant.ui.Fragments.PinPlusConnectionSuccessFragment;
import com.fenvevo.merchant.ui.Fragments.PinPlusErrorFragment;
import com.fenvevo.merchant.ui.Fragments.PinPlusFirmwareUploadCancelledFragment;
import com.fenvevo.merchant.ui.Fragments.PinPlusFirmwareUploadFailedFragment;
import com.fenvevo.merchant.ui.Fragments.PinPlusFirmwareUploadOngoingFragment;
import com.fenvevo.merchant.ui.Fragments.PinPlusModeFragment;
import com.fenvevo.merchant.ui.Fragments.PinPlusNoAudioCableFragment;
import com.fenvevo.merchant.ui.Fragments.PinPlusNoLocationFragment;
import com.fenvevo.merchant.ui.Fragments.PinPlusPowerOnFragment;
import com.fenvevo.merchant.ui.Fragments.PinPlusSelectBtClassicDiscoveryFragment;
import com.fenvevo.merchant.ui.Fragments.PinPlusSelectBtSmartDiscoveryFragment;
import com.fenvevo.merchant.ui.Fragments.PinPlusSpeedNegotiationFragment;
import com.fenvevo.merchant.ui.Fragments.PinPlusVolumeFragment;
import com.fenvevo.merchant.ui.Views.MaterialProgressDialogBuilder;
import com.fenvevo.merchant.util.FirmwareUpdateUtil;
import com.fenvevo.merchant.util.OSUtils;
import com.fenvevo.merchant.util.Utils;
import com.fenvevo.readerlib.model.CardReaderDeviceInfo;
import com.fenvevo.readerlib.model.ConnectionMode;
import com.fenvevo.readerlib.model.ReaderType;

import java.util.ArrayList;

import javax.inject.Inject;

public class PinPlusSetupActivity extends SumUpBaseActivity
{
    /**
     * Help screens shown in order by showNextFragment after each failed cable detection.
     * mFragmentIndex points at the next one, and once past the last the setup ends.
     */
    private static final Class[] FRAGMENTS_GMX_CABLE =
            { PinPlusModeFragment.class,
                    PinPlusPowerOnFragment.class, PinPlusVolumeFragment.class,
                    PinPlusErrorFragment.class };

    /**
     * Bluetooth Classic failure sequence: power-on hint, then the error screen, then the setup
     * ends.
     */
    private static final Class[] FRAGMENTS_BT_CLASSIC =
        { PinPlusPowerOnFragment.class,
          PinPlusErrorFragment.class };

    /**
     * Ids for the managed dialogs built in onCreateDialog and shown or removed with showDialog and
     * removeDialog.
     */
    private static final int DIALOG_CONFIRM_FIRMWARE_UPDATE = 2;
    private static final int DIALOG_CHECKING_FOR_FIRMWARE_UPDATE = 3;
    private static final int DIALOG_DOWNLOADING_FIRMWARE = 4;

    public static final String EXTRA_READER_TYPE = "reader_type";
    public static final String EXTRA_CONNECTION_MODE = "connection_mode";
    /**
     * Read with getBoolean, so an intent without it, such as one built by getIntent below, starts
     * in normal setup mode.
     */
    public static final String EXTRA_FIRMWARE_UPDATE_MODE = "firmware_update_mode";

    public static final int REQUEST_PINPLUS_SETUP = 1001;

    @Inject
    PinPlusSetupController mSetupController;
    @Inject
    EventTracker mTracker;
    @Inject
    ReaderLibManager mReaderLibManager;
    @Inject
    PinPlusFirmwareUpdateController mPinPlusFirmwareUpdateController;
    @Inject
    SpeedNegotiationController mSpeedNegotiationController;

    /**
     * When true, discovery skips the Bluetooth scan screen and goes straight to connecting. A
     * successful connection also skips speed negotiation, and a found update is downloaded without
     * asking. onFirmwareUpdateResult may flip it after an update.
     */
    boolean mIsFirmwareUpdateMode;
    /**
     * Set on the first back press and cleared only when the cancel confirmation is declined, so
     * later back presses do nothing while the cancel confirmation or the asynchronous finish is
     * pending.
     */
    private boolean mIsAlreadyBackPressed;
    /**
     * True only while the last screen shown through showSetupFragment is the error fragment.
     * onBackPressed reads it to log a failed setup, and it is cleared on a successful connection.
     */
    private boolean mIsSetupFailing;
    /**
     * Set from outside through setWasBluetoothToogled. It chooses between the toggle and more-help
     * screens and adds the after-toggle tracking events.
     */
    private boolean mWasBluetoothToggled;

    /**
     * Counts cable discovery starts and Bluetooth Smart device connects. It is reset to 0 on a
     * mode switch, and in Bluetooth Smart mode a value of 2 or more moves on from the plain error
     * screen to the toggle or help screens.
     */
    private long mNumOfConnectionAttempts;
    /**
     * Counts discovery starts in either Bluetooth mode. It is only reported when a scan comes back
     * empty.
     */
    private long mNumOfBluetoothScans;

    /**
     * Created only for Air devices on the first Smart device selection. Non-null means it is
     * registered, and cleanAndFinish unregisters it and sets it back to null.
     */
    private BroadcastReceiver mBluetoothPairingReceiver;


    /**
     * Index into the fragment array passed to showNextFragment. It is reset by
     * resetFragmentCounter and pre-advanced by showIntroForModeSwitch for cable.
     */
    int mFragmentIndex;
    /**
     * Set in onPause and cleared in onResume. The delayed pairing-request toast uses it to decide
     * whether to show.
     */
    private boolean mIsActivityPaused;

    /**
     * Builds the launch intent with both extras that onSafeCreate requires. The firmware update
     * flag is left unset, so it reads as false.
     */
    public static Intent getIntent(Context context, ReaderType readerType, ConnectionMode connectionMode)
    {
        Intent intent = new Intent(context, PinPlusSetupActivity.class);
        intent.putExtra(EXTRA_READER_TYPE, readerType);
        intent.putExtra(EXTRA_CONNECTION_MODE, connectionMode);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The theme is applied before super.onCreate, so it is already in place when onSafeCreate
        // later sets the content view.
        setTheme(R.style.SumUpTheme_WithTranslucentActionBar);

        super.onCreate(savedInstanceState);
    }

    /**
     * Injection happens before bus registration, so subscriber methods never run with null
     * controllers. The reader type and mode are copied into the setup controller, and then the
     * first screen and, where needed, discovery are chosen. An Air reader on a device without
     * Bluetooth LE only gets the unsupported screen. NOT_SET resolves to Bluetooth Smart when LE
     * is available, and to cable otherwise. Cable shows only the mode intro and does not start
     * discovery.
     */
    @Override
    protected void onSafeCreate(Bundle savedInstanceState)
    {
        CoreState.Instance().inject(this);
        CoreState.getBus().register(this);



        getSupportActionBar().hide();

        setTitle(null);
        setContentView(R.layout.fragment_container_transparent);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        Bundle bundle = getIntent().getExtras();

        // Presence is checked with get before the casts below, so a missing extra fails with a
        // clear message instead of a null reader type or mode.
        Object object = bundle.get(EXTRA_READER_TYPE);

        if (object == null)
        {
            throw new IllegalArgumentException("Missing reader type");
        }

        object = bundle.get(EXTRA_CONNECTION_MODE);

        if (object == null)
        {
            throw new IllegalArgumentException("Missing connection type");
        }

        ReaderType readerType = (ReaderType) bundle.getSerializable(EXTRA_READER_TYPE);
        ConnectionMode connectionMode = (ConnectionMode) bundle.getSerializable(EXTRA_CONNECTION_MODE);

        mSetupController.setReaderType(readerType);
        mSetupController.setConnectionMode(connectionMode);

        mIsFirmwareUpdateMode = bundle.getBoolean(EXTRA_FIRMWARE_UPDATE_MODE);

        if (getReaderType() == ReaderType.PINPLUS_AIR && !OSUtils.isBTLECapable(this))
        {
            showAirUnsupportedFragment();
        }
        else
        {
            switch (getConnectionMode())
            {
                case BLUETOOTH_CLASSIC:
                case BLUETOOTH_SMART:
                    startBluetoothSetup();
                    break;
                case CABLE:
                    startCableSetup();
                break;
                case NOT_SET:

                    if (getReaderType() == ReaderType.PINPLUS_AIR)
                    {
                        // PinPlus Air always needs a connection mode
                        throw new IllegalStateException("NOT_SET not allowed for ReaderType AIR");
                    }

                    if (OSUtils.isBTLECapable(this))
                    {
                        // default connection mode is BT
                        mSetupController.setConnectionMode(ConnectionMode.BLUETOOTH_SMART);
                        startBluetoothSetup();
                    }
                    else
                    {
                        // if Bluetooth LE is not supported we automatically use the gmx cable
                        mSetupController.setConnectionMode(ConnectionMode.CABLE);
                        showIntroForModeSwitch();
                    }

                    break;
                default:
                    // Any mode outside the four handled cases stops the activity here.
                    throw new IllegalArgumentException("Illegal Argument: ConnectionMode " + getConnectionMode());
            }
        }

    }

    /**
     * Shows the scan screen first; handleConnectionRequest may then replace it with an
     * unavailable-LE message or start the scan.
     */
    private void startBluetoothSetup()
    {
        showFragment(Fragment.instantiate(this, PinPlusBtScanFragment.class.getName()), false);

        handleConnectionRequest();
    }

    /**
     * For cable, startDeviceDiscovery then fades in the connecting screen over this one.
     */
    private void startCableSetup()
    {
        showFragment(Fragment.instantiate(this, PinPlusConnectCableFragment.class.getName()),
                     false);

        handleConnectionRequest();
    }

    private void showIntroForModeSwitch()
    {
        // If the select mode fragment is not the first one we start at the next

        if (getConnectionMode() == ConnectionMode.CABLE)
        {
            // Example: after a switch to cable the index goes from 0 to 1. Failed detections then
            // show PowerOn, Volume and Error, and a fourth failure (index 4) ends the setup.
            mFragmentIndex++;
        }
        showSetupFragment(PinPlusModeFragment.class);
    }

    private void showAirUnsupportedFragment()
    {
        showSetupFragment(PinPlusAirUnsupportedFragment.class);
    }

    /**
     * Entry point used from outside this class to show the Bluetooth toggle help screen on demand.
     */
    public void showBtHelpScreen()
    {
        showSetupFragment(PinPlusBtToggleFragment.class);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        mIsActivityPaused = false;

        mTracker.screen("/pinplus_setup");
    }

    /**
     * Re-registers with the bus because onStop unregisters. Events posted while the activity is
     * stopped are therefore not delivered here.
     */
    @Override
    protected void onRestart()
    {
        super.onRestart();

        CoreState.getBus().register(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        CoreState.getBus().unregister(this);
    }

    /**
     * The controller is destroyed here as well as in cleanAndFinish's abort callback. The null
     * check covers a controller that was never injected.
     */
    @Override
    protected void onDestroy()
    {
        if (mSetupController != null)
        {
            mSetupController.destroy();
        }

        super.onDestroy();
    }

    /**
     * Builds the managed dialogs. The two progress dialogs are shown as soon as they are built and
     * are removed, not dismissed, by the firmware callbacks. This makes the next showDialog build
     * them again.
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        final Dialog dialog;

        switch (id)
        {
            case DIALOG_CONFIRM_FIRMWARE_UPDATE:

                // The message is computed once per dialog creation from the firmware info held by
                // the update controller after checkForFirmwareUpdates.
                String message = FirmwareUpdateUtil.getFirmwareUpdateMessage(mPinPlusFirmwareUpdateController.getFirmwareInfo(), this);

                dialog = new AlertDialog.Builder(this)
                        .setMessage(message)
                        .setPositiveButton(R.string.sumup_btn_ok, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                mTracker.event("PIN+", "firmware_notification", "from_setup_now");
                                startFirmwareDownload();
                            }
                        })
                        .setNegativeButton(getString(R.string.sumup_btn_later), new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // Cancelling runs the OnCancelListener below, so both "later" and
                                // a back-press dismissal log from_setup_later.
                                dialog.cancel();
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener()
                        {
                            @Override
                            public void onCancel(DialogInterface dialog)
                            {
                                mTracker.event("PIN+", "firmware_notification", "from_setup_later");
                            }
                        })
                        .create();

                break;
            case DIALOG_CHECKING_FOR_FIRMWARE_UPDATE:
                dialog = getCancelableDialogBuilder(R.string.sumup_checking_firmware_info);
                dialog.show();
                break;
            case DIALOG_DOWNLOADING_FIRMWARE:
                dialog = getCancelableDialogBuilder(R.string.sumup_downloading_firmware);
                dialog.show();
                break;
            default:
                throw new RuntimeException("Unexpected Dialog id: " + id);
        }

        return dialog;
    }

    /**
     * Cancelling either progress dialog, for example by back press, abandons the whole setup
     * through cleanAndFinish.
     */
    private Dialog getCancelableDialogBuilder(int messageId)
    {
        return new MaterialProgressDialogBuilder(this)
                .setMessage(messageId)
                .setCancelable(true)
                .setOnCancelListener(new DialogInterface.OnCancelListener()
                {
                    @Override
                    public void onCancel(final DialogInterface dialog)
                    {
                        cleanAndFinish();
                    }
                })
                .create();
    }

    /**
     * Only Bluetooth Smart is gated on LE support. Without it a message is shown and no discovery
     * starts, leaving the current screen in place.
     */
    public void handleConnectionRequest()
    {
        if (getConnectionMode() == ConnectionMode.BLUETOOTH_SMART)
        {
            if (!OSUtils.isBTLECapable(this))
            {
                Utils.showMessage(this, getString(R.string.pp_setup_btle_not_available));
                return;
            }
        }

        startDeviceDiscovery();
    }

    public void resetFragmentCounter()
    {
        mFragmentIndex = 0;
    }

    /**
     * An empty device list counts as a failed scan and advances the help screens. Otherwise
     * Classic updates its selection list in place, while Smart fades in a new selection fragment
     * with the devices.
     */
    @Subscribe
    synchronized public void handleBluetoothScanResult(PinPlusBluetoothScanResultEvent event)
    {
        if (event.getDevices().isEmpty())
        {
            mTracker.compatibilityEvent("scan_failed", mNumOfBluetoothScans);

            showNextFragmentForMode();
        }
        else
        {
            mTracker.compatibilityEvent("scan_successful", (long) event.getDevices().size());

            if (getConnectionMode() == ConnectionMode.BLUETOOTH_CLASSIC)
            {
                showOrUpdateBtClassicScanResults(event.getDevices());
            }
            else
            {
                Fragment fragment = PinPlusSelectBtSmartDiscoveryFragment.newInstance(event.getDevices());
                fadeInFragment(fragment);
            }

        }

    }

    /**
     * Reuses an existing Classic selection fragment so that repeated scan results refresh one list
     * instead of stacking new screens.
     */
    private void showOrUpdateBtClassicScanResults(ArrayList<ScannedPinPlusBluetoothDevice> devices)
    {
        PinPlusSelectBtClassicDiscoveryFragment fragment =
                (PinPlusSelectBtClassicDiscoveryFragment)
                        getFragment(PinPlusSelectBtClassicDiscoveryFragment.class);

        if(fragment == null)
        {
            fragment = PinPlusSelectBtClassicDiscoveryFragment.newInstance(devices);
            fadeInFragment(fragment);
        }
        else
        {
            fragment.onDeviceListUpdated(devices);
        }
    }

    /**
     * On success the mode is saved for GMX readers. Manchester cable readers then negotiate speed
     * before the firmware check, except in firmware update mode. Missing audio cable and disabled
     * location get dedicated screens. Any other failure is logged with the attempt count and
     * advances to the next help screen.
     */
    @Subscribe
    public void handleConnectionResult(PinPlusConnectionResultEvent event)
    {
        Log.d("handleConnectionResult: " + event);

        if (event.isSuccess())
        {
            if (getReaderType() == ReaderType.PINPLUS_GMX)
            {
                CoreState.Instance().getUserPreferences()
                        .setPinPlusGmxConnectionMode(getConnectionMode());
            }

            if (CoreState.isPinPlusGMXManchesterSelected() && !mIsFirmwareUpdateMode)
            {
                doManchesterSpeedNegotation();
            }
            else
            {
                checkForFirmwareUpdates(event.getDeviceInfo());
            }
        }
        else if (event.getResult() == PinPlusResultEvent.Result.NO_AUDIO_DEVICE_CONNECTED)
        {
            showSetupFragment(PinPlusNoAudioCableFragment.class);
        }
        else if (event.getResult() == PinPlusResultEvent.Result.LOCATION_DISABLED)
        {
            showSetupFragment(PinPlusNoLocationFragment.class);
        }
        else
        {
            mTracker.compatibilityEvent("setup_detection_failed", mNumOfConnectionAttempts);

            Log.i(String.format("Connection attempt #%s has failed", mNumOfConnectionAttempts));
            showNextFragmentForMode();
        }
    }

    /**
     * Shows the connecting screen again; showConnectingFragment does nothing if it is already
     * visible.
     */
    @Subscribe
    public void handleConnectionRetry(PinPlusConnectionRetryEvent event)
    {
        showConnectingFragment();
    }

    /**
     * Toggles between Bluetooth Smart and cable. Any mode other than Bluetooth Smart, Classic
     * included, switches to Bluetooth Smart. Without LE support the switch to Bluetooth Smart is
     * refused and nothing changes. The cable hot-plug listener follows the new mode. Counters and
     * the fragment index are reset, and only the mode intro is shown, without starting discovery.
     */
    public void switchGmxConnectionMode()
    {

        ConnectionMode newConnectionMode;

        if (getConnectionMode() == ConnectionMode.BLUETOOTH_SMART)
        {
            newConnectionMode = ConnectionMode.CABLE;
        }
        else
        {
            newConnectionMode = ConnectionMode.BLUETOOTH_SMART;
        }

        if (newConnectionMode == ConnectionMode.BLUETOOTH_SMART)
        {
            if (!OSUtils.isBTLECapable(this))
            {
                Utils.showMessage(this,
                                  getString(R.string.pp_setup_btle_not_available));
                return;
            }
        }

        mSetupController.setConnectionMode(newConnectionMode);

        if (getConnectionMode() == ConnectionMode.CABLE)
        {
            mReaderLibManager.installHotPlugListener();
        }
        else
        {
            mReaderLibManager.clearHotPlugListener();
        }

        resetFragmentCounter();
        mNumOfConnectionAttempts = 0;
        mNumOfBluetoothScans = 0;
        showIntroForModeSwitch();
    }

    private void doManchesterSpeedNegotation()
    {
        fetchManchesterConfigurations();
    }

    /**
     * Downloads the speed configuration JSON and picks the entry for this device. Parse errors and
     * cancellation both go through onError, which calls handleSpeedNegotiationResult directly with
     * a failed result instead of posting it on the bus.
     */
    private void fetchManchesterConfigurations()
    {
        mSpeedNegotiationController.fetchConfigurations("https://config.example/man/speed_configuration-android.json",
                                                        new NetworkUtils.DownloadTask.Callback()
        {
            @Override
            public void onSuccess(String jsonString)
            {
                try
                {
                    SpeedNegotiationConfigurations speedConfigurations
                            = JsonHelperFactory.getParser()
                            .parseModel(jsonString, SpeedNegotiationConfigurations.class);

                    SpeedNegotiationConfigurations.Configuration config =
                            SpeedNegotiationController.getConfigurationForDevice(speedConfigurations);

                    onConfigurationsFetched(config);
                }
                catch (JsonParsingException e)
                {
                    onError();
                }
            }

            @Override
            public void onError()
            {
                handleSpeedNegotiationResult(new SpeedNegotiationController.ResultEvent(false));
            }

            @Override
            public void onCancelled()
            {
                onError();
            }
        });
    }

    /**
     * The duration shown on the negotiation screen comes from the chosen configuration. The device
     * is forgotten before negotiation starts, and the outcome is expected later as a ResultEvent
     * handled by handleSpeedNegotiationResult.
     */
    private void onConfigurationsFetched(SpeedNegotiationConfigurations.Configuration configuration)
    {
        int speedNegotiationDurationMinutes =
                SpeedNegotiationController.getDurationForConfigMinutes(configuration);

        showFragment(PinPlusSpeedNegotiationFragment.newInstance(speedNegotiationDurationMinutes), false);

        mSetupController.forgetDevice();
        mSpeedNegotiationController.startNegotiation(configuration);
    }


    /**
     * A firmware version of -1 means the connected reader reported none, and the setup stops with
     * an exception. The checking dialog stays up until the controller answers. Only the found and
     * not-found callbacks are handled here.
     */
    private void checkForFirmwareUpdates(CardReaderDeviceInfo cardReaderDeviceInfo)
    {
        if (cardReaderDeviceInfo.getFirmwareVersionInt() == -1)
        {
            throw new IllegalStateException("Firmware version can not be determined");
        }

        showDialog(DIALOG_CHECKING_FOR_FIRMWARE_UPDATE);
        mPinPlusFirmwareUpdateController.checkForFirmwareUpdate(new PinPlusFirmwareUpdateController.OnFirmwareInfoResult()
        {

            @Override
            public void onFirmwareUpdateFound(FirmwareInfo firmwareInfo)
            {
                removeDialog(DIALOG_CHECKING_FOR_FIRMWARE_UPDATE);
                FirmwareUpdateInfoModel.Instance().setUserWasNotified(true);

                if (mIsFirmwareUpdateMode)
                {
                    startFirmwareDownload();
                }
                else
                {
                    // Outside update mode the confirmation dialog opens over the success screen,
                    // so choosing "later" leaves the setup already completed.
                    showDialog(DIALOG_CONFIRM_FIRMWARE_UPDATE);
                    handlePinPlusConnectionSuccess();
                }
            }

            @Override
            public void onNoFirmwareUpdateFound()
            {
                removeDialog(DIALOG_CHECKING_FOR_FIRMWARE_UPDATE);
                handlePinPlusConnectionSuccess();
            }
        }, cardReaderDeviceInfo);
    }

    /**
     * Bluetooth Smart example: after 1 attempt the Smart error screen shows. After 2 or more, the
     * toggle screen shows if Bluetooth was not toggled yet, otherwise the more-help screen. Cable
     * and Classic walk their fixed arrays, and NOT_SET has no case, so nothing is shown.
     */
    private void showNextFragmentForMode()
    {
        switch (getConnectionMode())
        {
            case BLUETOOTH_SMART:

                if (mNumOfConnectionAttempts >= 2)
                {
                    if (mWasBluetoothToggled)
                    {
                        showSetupFragment(PinPlusBtMoreHelpFragment.class);
                    }
                    else
                    {
                        mTracker.compatibilityEvent("bt_toggle_screen_auto_shown");

                        showSetupFragment(PinPlusBtToggleFragment.class);
                    }
                }
                else
                {
                    showSetupFragment(PinPlusBtSmartErrorFragment.class);
                }

                break;
            case CABLE:
                showNextFragment(FRAGMENTS_GMX_CABLE);
                break;

            case BLUETOOTH_CLASSIC:
                showNextFragment(FRAGMENTS_BT_CLASSIC);
            break;
        }
    }

    /**
     * A successful negotiation continues with the firmware check, using the device info the setup
     * controller kept from the connection. Any other result ends the activity right away.
     */
    @Subscribe
    public void handleSpeedNegotiationResult(SpeedNegotiationController.ResultEvent event)
    {
        if (event.isSuccessful())
        {
            checkForFirmwareUpdates(mSetupController.getCardReaderDeviceInfo());
        }
        else
        {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Subscribe
    public void handleBtClassicAirPairingFailedEvent(PinPlusBtClassicAirPairingFailedEvent event)
    {
        // The message text is hard-coded rather than taken from resources.
        Utils.showMessage(this, "Pairing request was denied. Please try again and accept the pairing request to continue");
    }

    /**
     * Uses the index and then advances it. Example with the two-entry Classic array: index 0 shows
     * PowerOn, index 1 shows Error and marks the setup as failing, and index 2 equals the length
     * and ends the setup.
     */
    private void showNextFragment(Class[] fragmentArr)
    {
        if (mFragmentIndex == fragmentArr.length)
        {
            cleanAndFinish();
        }
        else
        {
            showSetupFragment(fragmentArr[mFragmentIndex++]);
        }
    }

    /**
     * All regular screen changes pass through here, so mIsSetupFailing tracks whether the error
     * fragment was the last one shown. The class is instantiated by name.
     */
    public void showSetupFragment(Class fragmentClass)
    {
        String className = fragmentClass.getName();
        if (className.equals(PinPlusErrorFragment.class.getName()))
        {
            mIsSetupFailing = true;
        }
        else
        {
            mIsSetupFailing = false;
        }
        fadeInFragment(Fragment.instantiate(this, className));
    }

    /**
     * For Bluetooth modes outside update mode, the scan screen is shown first. If Bluetooth is
     * off, the user is asked to enable it with request code 1 and the method returns without
     * counting or scanning; onActivityResult resumes from there. Discovery controllers are created
     * once per setup controller: Classic gets a new instance bound to this activity, while Smart
     * uses a shared instance. NOT_SET reaching the counter switch throws.
     */
    @TargetApi(18)
    private void startDeviceDiscovery()
    {
        if (getConnectionMode() != ConnectionMode.CABLE && !mIsFirmwareUpdateMode)
        {

            showSetupFragment(PinPlusBtScanFragment.class);
            if (!OSUtils.isBluetoothEnabled())
            {
                // Ask the user to turn on BT
                startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
                                       1);
                return;
            }

            // build the controller
            if (getConnectionMode() == ConnectionMode.BLUETOOTH_CLASSIC)
            {
                if(mSetupController.getPinPlusBTClassicDiscoveryController() == null)
                {
                    mSetupController.setPinPlusBTClassicDiscoveryController(new PinPlusBTClassicDiscoveryController(this));
                }
            }
            else if(mSetupController.getPinPlusBTSmartDiscoveryController() == null)
            {
                mSetupController.setPinPlusBTSmartDiscoveryController(PinPlusBTSmartDiscoveryController.getInstance());
            }
        }
        else
        {
            showConnectingFragment();
        }

        // increase the attempts

        switch (getConnectionMode())
        {
            case BLUETOOTH_CLASSIC:
            case BLUETOOTH_SMART:
                mNumOfBluetoothScans++;
                break;
            case CABLE:
                mNumOfConnectionAttempts++;
                break;
            default:
                throw new IllegalArgumentException("Illegal Argument: ConnectionMode " + getConnectionMode());
        }

        // The update-mode flag is passed on so the controller can change how it scans or connects
        // for a firmware update.
        mSetupController.startDeviceScan(getReaderType(), getConnectionMode(), mIsFirmwareUpdateMode);
    }

    public void onSetupSuccessful()
    {
        setResult(RESULT_OK);

        // Started from checkout, the device is kept for the payment. Any other caller has it
        // forgotten here and again in cleanAndFinish's callback.
        if (!isCalledFromCheckout())
        {
            mSetupController.forgetDevice();
        }

        cleanAndFinish();
    }

    /**
     * getCallingActivity is non-null only when this activity was started for a result, so a plain
     * startActivity always counts as not from checkout.
     */
    private boolean isCalledFromCheckout()
    {
        return getCallingActivity() != null &&
                getCallingActivity().getClassName().equals(CheckoutAPIDrivenPageActivity.class.getName());
    }

    /**
     * Request code 1 is the Bluetooth enable prompt from startDeviceDiscovery. Accepting restarts
     * discovery, which now finds Bluetooth on. Declining is treated as a back press and normally
     * ends the setup.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
        case 1:
             if(resultCode == RESULT_OK)
             {
                 startDeviceDiscovery();
             }
             else
             {
                 onBackPressed();
             }
             break;
        default:
            break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back presses never reach the superclass, so the activity only ends through cleanAndFinish.
     * During a firmware upload or speed negotiation a confirmation is shown instead, and the flag
     * stays set until it is declined.
     */
    @Override
    public void onBackPressed()
    {
        if (mIsAlreadyBackPressed)
        {
            return;
        }

        mIsAlreadyBackPressed = true;

        Fragment fragment = getCurrentFragment();
        if (fragment != null)
        {
            if (fragment instanceof PinPlusFirmwareUploadOngoingFragment)
            {
                showConfirmCancelFWUpdateDialog();
                return;
            }
            else if (fragment instanceof PinPlusSpeedNegotiationFragment)
            {
                showConfirmCancelSpeedNegotiationDialog();
                return;
            }
        }

        if (mIsSetupFailing)
        {
            // If the error screen is shown we know the user wants to give up
            // - we log compatibility events
            if (mWasBluetoothToggled)
            {
                mTracker.compatibilityEvent("setup_failed_after_bt_toggle");
            }

            mTracker.compatibilityEvent("setup_failed");
        }

        cleanAndFinish();
    }

    private void cleanAndFinish()
    {
        // Nulling after unregistering keeps a second call from unregistering the same receiver
        // again.
        if (mBluetoothPairingReceiver != null)
        {
            unregisterReceiver(mBluetoothPairingReceiver);
            mBluetoothPairingReceiver = null;
        }

        mPinPlusFirmwareUpdateController.cleanup();

        // Finishing happens only in the abort callback, so the activity stays open until the
        // controller reports the scan as aborted. mIsAlreadyBackPressed blocks repeat back presses
        // meanwhile.
        mSetupController.abortBtScan(new PinPlusBTSmartDiscoveryController.ScanAbortListener()
        {
            @Override
            public void onScanAborted()
            {
                mSetupController.destroy();

                // keep the reader when the setup was started from checkout
                if (!isCalledFromCheckout())
                {
                    mSetupController.forgetDevice();
                }

                PinPlusSetupActivity.this.finish();
            }
        });
    }

    /**
     * Yes cancels the configuration download and the negotiation while mIsAlreadyBackPressed stays
     * set. The screen after that is left to whatever result the negotiation controller reports.
     */
    private void showConfirmCancelSpeedNegotiationDialog()
    {
        withDecline(new AlertDialog.Builder(this))
                .setMessage(R.string.pp_setup_cancel_negotiation)
                .setPositiveButton(getResources().getText(R.string.sumup_btn_yes), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        mSpeedNegotiationController.cancelDownload();
                        mSpeedNegotiationController.abort();
                    }
                }).create().show();
    }

    /**
     * Yes only asks the update controller to cancel. The following screen depends on the result it
     * reports through handleFirmwareUpdateResult, for example the cancelled screen.
     */
    public void showConfirmCancelFWUpdateDialog()
    {
        // Create the dialog
        withDecline(new AlertDialog.Builder(this))
                .setMessage(R.string.sumup_pp_setup_firmware_cancel_sure)
                .setPositiveButton(getResources().getText(R.string.sumup_btn_yes), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Cancel the firmware update
                        mPinPlusFirmwareUpdateController.cancelFirmwareUpdate();

                    }
                }).create().show();
    }

    /**
     * The cancel confirmation's "no": declining it, by the button or by cancelling the dialog,
     * clears the back press so that the next one asks again.
     */
    private AlertDialog.Builder withDecline(AlertDialog.Builder builder)
    {
        return builder.setNegativeButton(getResources().getText(R.string.sumup_btn_no), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                mIsAlreadyBackPressed = false;
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                mIsAlreadyBackPressed = false;
            }
        });
    }


    /**
     * The connecting screen shows at once, but the attempt is counted and the connection started
     * only once Bluetooth is on. Air devices also get the bonding receiver, registered once per
     * setup, so pairing progress can switch screens.
     */
    public void onBtSmartDeviceSelected(final ScannedPinPlusBluetoothDevice device)
    {
        showConnectingFragment();

        BluetoothStateChangeHelper.turnBluetoothOn(new BluetoothStateChangeHelper.Callback()
        {
            @Override
            public void onComplete()
            {
                mNumOfConnectionAttempts++;
                if (device.isAirPin())
                {
                    if (mBluetoothPairingReceiver == null)
                    {
                        initBondingReceiver();
                    }
                }

                // call the bluetooth connection after the BT is enabled
                mSetupController.onBtSmartDeviceSelected(device);
            }
        });
    }

    /**
     * Unlike Smart devices, this path neither ensures Bluetooth is on nor counts an attempt.
     */
    public void onBtClassicAirSelected(final ScannedPinPlusBluetoothDevice device)
    {
        showConnectingFragment();

        mSetupController.onBtClassicAirSelected(device);
    }

    /**
     * Compares the exact class, so a subclass of the connecting fragment would not count as
     * already visible.
     */
    public void showConnectingFragment()
    {
        // don't show the connecting screen again if it is already visible
        Fragment fragment = getCurrentFragment();
        if (fragment != null && fragment.getClass().equals(PinPlusConnectFragment.class))
        {
            return;
        }

        showSetupFragment(PinPlusConnectFragment.class);
    }

    /**
     * The progress dialog covers the download. On success it is removed and the upload starts,
     * while on failure the download-failed screen comes through onFirmwareUpdateResult. The
     * ongoing-upload screen is faded in right after the download is requested, under the dialog.
     */
    public void startFirmwareDownload()
    {
        showDialog(DIALOG_DOWNLOADING_FIRMWARE);
        mPinPlusFirmwareUpdateController.startFirmwareDownload(new PinPlusFirmwareUpdateController.OnFirmwareDownloadResult()
        {
            @Override
            public void onFirmwareDownloadSucceeded()
            {
                removeDialog(DIALOG_DOWNLOADING_FIRMWARE);
                mPinPlusFirmwareUpdateController.startFirmwareUpload();
            }

            @Override
            public void onFirmwareDownloadFailed()
            {
                removeDialog(DIALOG_DOWNLOADING_FIRMWARE);
                onFirmwareUpdateResult(PinPlusResultEvent.Result.FW_DOWNLOAD_FAILED);
            }
        });

        showSetupFragment(PinPlusFirmwareUploadOngoingFragment.class);
    }

    /**
     * Clears the failing flag so a later back press is not logged as a failed setup. It then logs
     * success with the attempt count and passes the connected reader's firmware version string to
     * the success screen under the "firmware_version" key.
     */
    private void handlePinPlusConnectionSuccess()
    {
        mIsSetupFailing = false;

        // log compatibility events
        if (mWasBluetoothToggled)
        {
            mTracker.compatibilityEvent("setup_successful_after_bt_toggle");
        }

        mTracker.compatibilityEvent("setup_detection_successful", mNumOfConnectionAttempts);
        mTracker.compatibilityEvent("setup_successful");

        // Show success screen
        Fragment successScreen = new PinPlusConnectionSuccessFragment();
        Bundle b = new Bundle();
        b.putString("firmware_version", mSetupController.getCardReaderDeviceInfo().getFirmwareVersionString());
        successScreen.setArguments(b);

        fadeInFragment(successScreen);
    }

    /**
     * Retries only the upload from the update screen, without a new download or check. On cable
     * the load block size is first set to 100.
     */
    public void retryUpdate()
    {
        showSetupFragment(PinPlusFirmwareUploadOngoingFragment.class);

        if (getConnectionMode() == ConnectionMode.CABLE)
        {
            mPinPlusFirmwareUpdateController.setLoadFileBlockSize(100);
        }

        mPinPlusFirmwareUpdateController.startFirmwareUpload();
    }

    /**
     * Bus entry point for upload results. Download failures reach onFirmwareUpdateResult directly
     * from startFirmwareDownload.
     */
    @Subscribe
    public void handleFirmwareUpdateResult(PinPlusFirmwareUpdateResultEvent event)
    {
        Log.d("handleFirmwareUpdateResult: " + event);

        onFirmwareUpdateResult(event.getResult());
    }

    /**
     * Maps an update result to a tracking event name and the next screen. After success the setup
     * reconnects from the start with the fragment index reset. A cable reader on legacy audio
     * firmware leaves update mode, so a Manchester speed negotiation can follow. Every other
     * success stays in update mode, skipping the scan screen and negotiation. CANCELLED and
     * download failure get their own screens, and every other result shows the generic failure
     * screen.
     */
    private void onFirmwareUpdateResult(PinPlusResultEvent.Result result)
    {
        String firmwareUpdateEvent;

        switch (result)
        {
            case SUCCESS:
                if (getConnectionMode() == ConnectionMode.CABLE && mSetupController.isLegacyAudioFirmware())
                {
                    firmwareUpdateEvent = "fw_update_successful_to_man";
                    mIsFirmwareUpdateMode = false;
                }
                else
                {
                    firmwareUpdateEvent = "fw_update_successful";
                    mIsFirmwareUpdateMode = true;
                }

                resetFragmentCounter();
                handleConnectionRequest();
                break;
            case CANCELLED:
                firmwareUpdateEvent = "fw_update_cancelled";
                showSetupFragment(PinPlusFirmwareUploadCancelledFragment.class);
                break;
            case FW_DOWNLOAD_FAILED:
                firmwareUpdateEvent = "fw_download_failed";
                showSetupFragment(PinPlusFirmwareUploadFailedFragment.class);
                break;
            default:
                firmwareUpdateEvent = "fw_update_failed";
                showSetupFragment(PinPlusFirmwareUploadFailedFragment.class);
        }

        mTracker.pinPlusEvent(firmwareUpdateEvent, getConnectionMode());
    }

    /**
     * The setup controller is the only holder of reader type and connection mode. These accessors
     * and setters delegate to it so every method sees the same values.
     */
    public ReaderType getReaderType()
    {
        return mSetupController.getReaderType();
    }

    public void setReaderType(ReaderType reader)
    {
        mSetupController.setReaderType(reader);
    }

    public ConnectionMode getConnectionMode()
    {
        return mSetupController.getConnectionMode();
    }

    public void setConnectionMode(ConnectionMode connectionMode)
    {
        mSetupController.setConnectionMode(connectionMode);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        mIsActivityPaused = true;
    }


    /**
     * Switches screens as bonding with an Air device progresses. Bonding shows the pairing screen,
     * and bonded returns to the connecting screen and logs success. A drop from bonding back to
     * none logs a failed bond, and a drop from any other state is ignored. Pairing-request
     * broadcasts are only subscribed to on KitKat and later.
     */
    private void initBondingReceiver()
    {
        mBluetoothPairingReceiver = new BroadcastReceiver()
        {
            @TargetApi(19)
            @Override
            public void onReceive(Context context, Intent intent)
            {
                final String action = intent.getAction();
                final Bundle extras = intent.getExtras();

                switch (action)
                {
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                    final BluetoothDevice device =
                            extras.getParcelable(BluetoothDevice.EXTRA_DEVICE);
                    final int prevState =
                            extras.getInt(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE);
                    final int newState = extras.getInt(BluetoothDevice.EXTRA_BOND_STATE);

                    switch (newState)
                    {
                    case BluetoothDevice.BOND_BONDING:
                        Log.d("Bonding to " + device.getName());
                        showSetupFragment(PinPlusBtPairingFragment.class);
                        break;
                    case BluetoothDevice.BOND_NONE:
                        if (prevState == BluetoothDevice.BOND_BONDING)
                        {
                            Log.w("Bonding failed with " + device);
                            mTracker.compatibilityEvent("bonding_failed");
                        }
                        break;
                    case BluetoothDevice.BOND_BONDED:
                        Log.d("Bonded to " + device.getName());

                        showSetupFragment(PinPlusConnectFragment.class);
                        mTracker.compatibilityEvent("bonding_successful");
                        break;

                    }
                    break;
                // After a 500 ms delay, the toast pointing at the pairing notification is shown
                // only if the activity has not been paused in between.
                case BluetoothDevice.ACTION_PAIRING_REQUEST:

                    // hint at the pairing notification if the activity is still in the foreground
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                    {
                        @Override
                        public void run()                       {

                            if (!mIsActivityPaused)
                            {
                                mTracker.event("debug", "air_pairing_background");
                                Toast.makeText(PinPlusSetupActivity.this,
                                               R.string.sumup_pairing_in_notification_bar,
                                               Toast.LENGTH_LONG).show();
                            }
                        }
                    }, 500);
                    break;
                }
            }
        };

        final IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        }

        registerReceiver(mBluetoothPairingReceiver, filter);
    }

    /**
     * Called from outside this class to record that the user toggled Bluetooth; it changes the
     * help screens and tracking above.
     */
    public void setWasBluetoothToogled(boolean wasBluetoothToogled)
    {
        this.mWasBluetoothToggled = wasBluetoothToogled;
    }


}
