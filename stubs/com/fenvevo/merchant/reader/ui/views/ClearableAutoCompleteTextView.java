package com.fenvevo.merchant.reader.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * Stand-in for the card-reader SDK's e-mail field of its login layout (not in the tree): a plain
 * auto-complete text field.
 */
public class ClearableAutoCompleteTextView extends AppCompatAutoCompleteTextView {
    public ClearableAutoCompleteTextView(Context context) {
        super(context);
    }

    public ClearableAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
