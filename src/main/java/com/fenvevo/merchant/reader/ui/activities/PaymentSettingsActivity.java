package com.fenvevo.merchant.reader.ui.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the card-reader SDK class of this name, which the tree does not hold: the fields its generated injector sets.
 */
public class PaymentSettingsActivity extends AppCompatActivity {
}
