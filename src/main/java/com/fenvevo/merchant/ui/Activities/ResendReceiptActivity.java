package com.fenvevo.merchant.ui.Activities;

import android.os.Bundle;

import com.fenvevo.merchant.R;
import com.fenvevo.merchant.ui.Fragments.ReceiptFragmentBuilder;

/**
 * Sends the receipt of an earlier transaction again: the receipt screen for the transaction code
 * it is started with. The receipt screen knows from this host that the transaction is a past one.
 */
public class ResendReceiptActivity extends SumUpBaseActivity {

    public static final String EXTRA_TRANSACTION_CODE = "transaction_code";

    @Override protected void onSafeCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_container);
        // A restored activity gets its receipt screen back from the fragment manager.
        if (savedInstanceState == null) {
            showFragment(ReceiptFragmentBuilder.newReceiptFragment(getIntent().getStringExtra(EXTRA_TRANSACTION_CODE)), false);
        }
    }
}
