/*
 * Dialog explaining a permission request: the constructor stores a listener and three resource
 * IDs, onCreate inflates the layout and fills the image, title and message from them, and the
 * continue button notifies the listener, then dismisses.
 */
package com.fenvevo.base.common.permission;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvevo.base.common.R;

public class PermissionExplanationDialog extends Dialog {

    private PermissionExplanationDialogListener mListener;
    /**
     * These hold resource IDs, not text or bitmaps; setText(int) and setImageResource look them
     * up.
     */
    private int mImage;
    private int mTitle;
    private int mMessage;

    public PermissionExplanationDialog(Activity context, PermissionExplanationDialogListener listener, int image, int title, int message) {
        super(context);
        mListener = listener;
        mImage = image;
        mTitle = title;
        mMessage = message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the window background a transparent colour, so the inflated layout draws its own
        // shape.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.sumup_transparent)));
        setContentView(R.layout.sumup_alert_dialog_permission_explanation);
        ((ImageView) findViewById(R.id.image_permission_explanation)).setImageResource(mImage);
        ((TextView) findViewById(R.id.title_permission_explanation)).setText(mTitle);
        ((TextView) findViewById(R.id.message_permission_explanation)).setText(mMessage);
        findViewById(R.id.continue_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listener runs before dismiss(), so it still sees the dialog open.
                mListener.onPermissionContinueButtonClicked();
                dismiss();
            }
        });
    }


}
