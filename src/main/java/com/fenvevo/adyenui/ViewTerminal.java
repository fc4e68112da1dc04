package com.fenvevo.adyenui;

import android.content.Context;
import android.widget.RelativeLayout;

import com.fenvevo.R;

/**
 * The terminal alone, still: the payment has started (or no state yet).
 */
class ViewTerminal extends RelativeLayout {

    public ViewTerminal(Context context) {
        super(context);
        inflate(context, R.layout.terminal_view, this);
    }
}
