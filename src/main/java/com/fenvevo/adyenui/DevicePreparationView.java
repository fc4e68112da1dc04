package com.fenvevo.adyenui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenvevo.R;

/**
 * The terminal fading in and out while the device is prepared for the payment (loops).
 */
class DevicePreparationView extends RelativeLayout {

    public DevicePreparationView(Context context) {
        super(context);
        View v = inflate(context, R.layout.terminal_view, this);
        ImageView imageView = (ImageView) v.findViewById(R.id.terminal);

        ObjectAnimator fade = ObjectAnimator.ofFloat(imageView, "alpha", 1f, 0.3f, 1f);
        fade.setDuration(1500);
        fade.setRepeatCount(ObjectAnimator.INFINITE);
        fade.start();
    }
}
