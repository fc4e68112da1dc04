/*
 * Stand-in for the card-reader SDK's design library notification toast (the library is not served by
 * any registry): a row with an icon, a title, a message and a dismiss button; the dismiss button hides
 * the toast and calls the listener set for it.
 */
package com.fenvevo.designlib.circuitui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class SumUpNotificationToast extends LinearLayout {

    /** Static state R8 reads (DismissClickListener's dismiss callback) to load this class first; nothing else reads it. */
    public static int F;

    public final AppCompatImageView icon;
    public final TextView title;
    public final TextView message;
    public final ImageButton dismissButton;
    private Function0<Unit> onDismissClicked;

    public SumUpNotificationToast(Context context) {
        this(context, null);
    }

    public SumUpNotificationToast(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        icon = new AppCompatImageView(context);
        addView(icon);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        title = new TextView(context);
        title.setVisibility(GONE);
        message = new TextView(context);
        texts.addView(title);
        texts.addView(message);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        dismissButton = new ImageButton(context);
        dismissButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        dismissButton.setOnClickListener(v -> {
            setVisibility(View.GONE);
            if (onDismissClicked != null) {
                onDismissClicked.invoke();
            }
        });
        addView(dismissButton);
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
        title.setVisibility(text == null ? GONE : VISIBLE);
    }

    public void setMessage(CharSequence text) {
        message.setText(text);
    }

    public void setOnDismissClickedListener(Function0<Unit> listener) {
        onDismissClicked = listener;
    }
}
