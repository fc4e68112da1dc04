/*
 * Declares the reader setup activity's eighteen public collaborator fields, such as Bluetooth,
 * firmware update, reader core, preferences, metrics, troubleshooting and setup control, which
 * nothing in the class assigns or reads. It also declares one static factory that builds the
 * Intent that launches the activity. getIntent targets this class explicitly and puts three extras
 * under the package-private keys: the connection type as its name string, the reader type, and
 * whether the start came from checkout. Any code reading those extras back must use the same keys
 * and turn the connection name back into a DeviceConnectionType.
 */
package com.fenvevo.merchant.reader.ui.activities;

import unnamed.DeviceConnectionType;

import android.content.Intent;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.base.common.permission.PermissionUtils;
import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager;
import com.fenvevo.merchant.reader.controllers.CardReaderFirmwareUpdateController;
import com.fenvevo.merchant.reader.controllers.CardReaderSetupController;
import com.fenvevo.merchant.reader.helpers.BluetoothHelper;
import com.fenvevo.merchant.reader.helpers.BluetoothStateChangeHelper;
import com.fenvevo.merchant.reader.helpers.CardReaderHelper;
import com.fenvevo.merchant.reader.helpers.CardReaderMetricsHelper;
import com.fenvevo.merchant.reader.helpers.SoloUsbIdentifier;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;
import com.fenvevo.merchant.reader.models.AffiliateModel;
import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi;
import com.fenvevo.merchant.reader.troubleshooting.BtTroubleshootingContract;
import com.fenvevo.merchant.reader.util.FirmwareUpdateUtil;
import com.fenvevo.merchant.reader.util.ReaderOSUtils;

/**
 * Stand-in for the card-reader SDK class of this name, which the tree does not hold: what its
 * generated Dagger code sets (injected fields) and calls (the constructor).
 */
public class CardReaderSetupActivity extends AppCompatActivity {
    public AffiliateModel mAffiliateModel;
    public Analytics mAnalyticsTracker;
    public BluetoothHelper mBluetoothHelper;
    public BluetoothStateChangeHelper mBluetoothStateChangeHelper;
    public BtTroubleshootingContract.Presenter mBtTroubleshootingPresenter;
    public CardReaderHelper mCardReaderHelper;
    public CardReaderMetricsHelper mCardReaderMetricsHelper;
    public ConfigProvider mConfigProvider;
    public EventBusWrapper mEventBusWrapper;
    public FirmwareUpdateUtil mFirmwareUpdateUtil;
    public ReaderObservabilityAdapterApi mObservabilityAdapter;
    public PermissionUtils mPermissionUtils;
    public CardReaderFirmwareUpdateController mPinPlusFirmwareUpdateController;
    public ReaderCoreManager mReaderCoreManager;
    public ReaderOSUtils mReaderOSUtils;
    public ReaderPreferencesManager mReaderPreferencesManager;
    public CardReaderSetupController mSetupController;
    public SoloUsbIdentifier mSoloUsbIdentifier;

    /**
     * Each key's text equals its constant's name, and the keys are package-private, so only
     * classes in this package can read the extras through these constants.
     */
    static final String EXTRA_CONNECTION_TYPE = "EXTRA_CONNECTION_TYPE";
    static final String EXTRA_READER_TYPE = "EXTRA_READER_TYPE";
    static final String EXTRA_IS_CALLED_FROM_CHECKOUT = "EXTRA_IS_CALLED_FROM_CHECKOUT";

    /** The intent that opens the reader setup over the given connection, for the given reader type. */
    public static Intent getIntent(Context context, DeviceConnectionType connectionType, String readerType, boolean isCalledFromCheckout) {
        // An explicit component Intent, so it only ever starts this activity, whatever the
        // caller's context.
        Intent intent = new Intent(context, CardReaderSetupActivity.class);
        // The extra holds the string that name() returns, not the object, so a null connectionType
        // throws NullPointerException here, and the reader must map the string back.
        intent.putExtra(EXTRA_CONNECTION_TYPE, connectionType.name());
        // readerType goes in unchecked; a null value is stored as a null extra.
        intent.putExtra(EXTRA_READER_TYPE, readerType);
        // A primitive boolean extra; reading it back needs a default, which is used when the key
        // is absent.
        intent.putExtra(EXTRA_IS_CALLED_FROM_CHECKOUT, isCalledFromCheckout);
        return intent;
    }
}
