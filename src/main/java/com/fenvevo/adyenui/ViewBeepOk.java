package com.fenvevo.adyenui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenvevo.R;

/**
 * The contactless read went through: the terminal grows and shrinks back once (ViewBeepFailed
 * shakes it instead). Runs once only.
 */
class ViewBeepOk extends RelativeLayout {

    public ViewBeepOk(Context context) {
        super(context);
        View v = inflate(context, R.layout.terminal_view, this);
        ImageView imageView = (ImageView) v.findViewById(R.id.terminal);

        ObjectAnimator nod = ObjectAnimator.ofPropertyValuesHolder(imageView,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 1.1f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 1.1f, 1f));
        nod.setDuration(300);
        nod.setStartDelay(100);
        nod.start();
    }
}
