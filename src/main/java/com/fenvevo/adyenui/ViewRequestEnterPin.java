/*
 * Pulses the terminal image in a loop while the PIN is awaited; the constructor starts the
 * animation, so it runs as soon as the view exists.
 */
package com.fenvevo.adyenui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenvevo.R;

/**
 * The terminal pulsing until the customer types the PIN (loops, as the card views do).
 */
class ViewRequestEnterPin extends RelativeLayout {

    public ViewRequestEnterPin(Context context) {
        super(context);
        View v = inflate(context, R.layout.terminal_view, this);
        ImageView imageView = (ImageView) v.findViewById(R.id.terminal);

        // Both axes go from 1 to 1.05 and back to 1 over each 1000 ms cycle, so the image peaks
        // five percent larger and is back at full size before each repeat.
        ObjectAnimator pulse = ObjectAnimator.ofPropertyValuesHolder(imageView,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 1.05f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 1.05f, 1f));
        pulse.setDuration(1000);
        pulse.setRepeatCount(ObjectAnimator.INFINITE);
        pulse.start();
    }
}
