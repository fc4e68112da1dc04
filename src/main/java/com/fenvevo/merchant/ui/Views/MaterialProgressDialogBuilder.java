package com.fenvevo.merchant.ui.Views;

import android.content.Context;
import android.content.DialogInterface;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvevo.merchant.R;

/**
 * Collects the message, cancel behavior, listeners and orientation through chained setters;
 * nothing is built until create(). create() inflates either the horizontal or the default progress
 * layout, fills or hides its message view and wraps the view in an AlertDialog. Because setters
 * only store values, they may be called in any order. Each create() inflates a fresh view.
 */
public class MaterialProgressDialogBuilder {
    //region Fields
    private final Context mContext;

    private boolean mIsHorizontal;
    /**
     * Starts false, so dialogs are not cancelable unless this is set.
     */
    private boolean mIsCancelable;

    private String mMessage;
    //endregion
    private DialogInterface.OnCancelListener mCancelListener;
    private DialogInterface.OnDismissListener mDismissListener;
    //region Initialisation
    public MaterialProgressDialogBuilder(final Context context) {
        mContext = context;
    }
    //endregion

    //region Set
    public MaterialProgressDialogBuilder setMessage(String message) {
        mMessage = message;
        return this;
    }

    public MaterialProgressDialogBuilder setMessage(@StringRes int resId) {
        // The resource is resolved at once against the builder's context, so a later
        // setMessage(String) replaces it.
        mMessage = mContext.getString(resId);
        return this;
    }

    public MaterialProgressDialogBuilder setCancelable(final boolean isCancelable) {
        mIsCancelable = isCancelable;
        return this;
    }

    public MaterialProgressDialogBuilder setOnCancelListener(final DialogInterface.OnCancelListener cancelListener) {
        mCancelListener = cancelListener;
        return this;
    }

    public MaterialProgressDialogBuilder setOnDismissListener(final DialogInterface.OnDismissListener dismissListener) {
        mDismissListener = dismissListener;
        return this;
    }

    public MaterialProgressDialogBuilder setHorizontal(final boolean isHorizontal) {
        this.mIsHorizontal = isHorizontal;
        return this;
    }

    //endregion

    //region Build
    public AlertDialog create() {
        final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because the AlertDialog takes ownership of the view through
        // setView.
        final ViewGroup vg = (ViewGroup) inflater.inflate(mIsHorizontal ? R.layout.material_progress_dialog_horizontal : R.layout.material_progress_dialog, null);
        final TextView tvMessage = (TextView) vg.findViewById(R.id.tv_message);
        // A null or empty message hides the text view entirely instead of leaving a blank line.
        if (TextUtils.isEmpty(mMessage)) {
            tvMessage.setVisibility(View.GONE);
        } else {
            tvMessage.setText(mMessage);
        }
        // Cancel and dismiss listeners are passed exactly as stored and are null when never set.
        return new AlertDialog.Builder(mContext)
                .setView(vg)
                .setCancelable(mIsCancelable)
                .setOnCancelListener(mCancelListener)
                .setOnDismissListener(mDismissListener)
                .create();
    }
    //endregion
}
