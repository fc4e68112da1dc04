package com.fenvevo.merchant.reader.troubleshooting.ui;

import androidx.appcompat.app.AppCompatActivity;
import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.merchant.reader.troubleshooting.BtTroubleshootingContract;

/**
 * Stand-in for the card-reader SDK class of this name, which the tree does not hold: what its
 * generated Dagger code sets (injected fields) and calls (the constructor).
 */
public class BtTroubleshootingActivity extends AppCompatActivity {
    public BtTroubleshootingContract.Presenter mBtTroubleshootingPresenter;
    public EventBusWrapper mEventBusWrapper;
}
