/*
 * Declares an activity whose only members are fourteen public, non-final fields holding the
 * payment flow's collaborators: affiliate and identity models, configuration, event bus, location,
 * permissions, reader observability, tips and transaction results. The class defines no behaviour
 * beyond what AppCompatActivity gives, and it neither assigns nor reads any of these fields. Each
 * field therefore stays null until code outside the class sets it, and that must happen before
 * anything reads it.
 */
package com.fenvevo.merchant.reader.ui.activities;

import com.fenvevo.merchant.reader.network.rpcReaderManager;
import androidx.appcompat.app.AppCompatActivity;
import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.base.common.location.LocationManager;
import com.fenvevo.base.common.permission.PermissionUtils;
import com.fenvevo.merchant.reader.TipOnCardReaderHelper;
import com.fenvevo.merchant.reader.api.ReaderAffiliateHelper;
import com.fenvevo.merchant.reader.controllers.CardReaderPaymentFlowController;
import com.fenvevo.merchant.reader.helpers.TransactionStatusScreenMigrationHelper;
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;
import com.fenvevo.merchant.reader.models.AffiliateModel;
import com.fenvevo.merchant.reader.models.ReaderConfigurationModel;
import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi;
import com.fenvevo.txresult.api.TxResultApi;

/**
 * Stand-in for the card-reader SDK class of this name, which the tree does not hold: what its
 * generated Dagger code sets (injected fields) and calls (the constructor).
 */
public class CardReaderPaymentAPIDrivenPageActivity extends AppCompatActivity {
    /**
     * Nothing in the class gives a default, so a field that is never assigned is read as null.
     */
    public AffiliateModel mAffiliateModel;
    public CardReaderPaymentFlowController mCardReaderPaymentFlowController;
    public ConfigProvider mConfigProvider;
    public EventBusWrapper mEventBusWrapper;
    public IdentityModel mIdentityModel;
    public LocationManager mLocationManager;
    public ReaderObservabilityAdapterApi mObservabilityAdapter;
    public PermissionUtils mPermissionUtils;
    public ReaderAffiliateHelper mReaderAffiliateHelper;
    public ReaderConfigurationModel mReaderConfigurationModel;
    public rpcReaderManager mRpcReaderManager;
    public TipOnCardReaderHelper mTipOnCardReaderHelper;
    public TransactionStatusScreenMigrationHelper mTransactionStatusScreenMigrationHelper;
    public TxResultApi mTxResultApi;
}
