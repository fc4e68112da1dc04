package com.fenvevo.merchant.reader.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Stand-in for the card-reader SDK's circular loading view (not in the tree): a plain
 * indeterminate progress bar.
 */
public class IndeterminateCircularProgress extends ProgressBar {
    public IndeterminateCircularProgress(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public IndeterminateCircularProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
