/*
 * Declares a fragment extending CardReaderPaymentFragment that holds ten public collaborator
 * fields: affiliate data, troubleshooting and card reader presenters, event bus, image loader,
 * permissions, preferences, and the use case for the reader setup intent. The class neither
 * assigns nor reads any of them. Each therefore stays null until code outside the class sets it.
 */
package com.fenvevo.merchant.reader.ui.fragments;

import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.base.common.permission.PermissionUtils;
import com.fenvevo.merchant.reader.api.ReaderAffiliateHelper;
import com.fenvevo.merchant.reader.helpers.CardReaderHelper;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;
import com.fenvevo.merchant.reader.models.AffiliateModel;
import com.fenvevo.merchant.reader.presenter.CardReaderPresenter;
import com.fenvevo.merchant.reader.troubleshooting.BtTroubleshootingContract;
import com.fenvevo.merchant.reader.usecase.GetCardReaderSetupActivityIntentUseCase;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Stand-in for the card-reader SDK class of this name, which the tree does not hold: what its
 * generated Dagger code sets (injected fields) and calls (the constructor).
 */
public class ReadCardFragment extends CardReaderPaymentFragment {
    public AffiliateModel mAffiliateModel;
    /**
     * The type is the Presenter nested in BtTroubleshootingContract, so the field holds a
     * presenter, not the contract itself.
     */
    public BtTroubleshootingContract.Presenter mBtTroubleshootingPresenter;
    public CardReaderHelper mCardReaderHelper;
    public CardReaderPresenter mCardReaderPresenter;
    public EventBusWrapper mEventBusWrapper;
    public GetCardReaderSetupActivityIntentUseCase mGetCardReaderSetupActivityIntentUseCase;
    public ImageLoader mImageLoader;
    public PermissionUtils mPermissionUtils;
    public ReaderAffiliateHelper mReaderAffiliateHelper;
    public ReaderPreferencesManager mReaderPreferencesManager;
}
