package com.fenvevo.adyenui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenvevo.R;

/**
 * The terminal, still and dimmed: the PIN is typed and the terminal works on it.
 */
class ViewPinEntered extends RelativeLayout {

    public ViewPinEntered(Context context) {
        super(context);
        View v = inflate(context, R.layout.terminal_view, this);
        ImageView imageView = (ImageView) v.findViewById(R.id.terminal);
        if (imageView != null) {
            imageView.setAlpha(0.5f);
        }
    }
}
