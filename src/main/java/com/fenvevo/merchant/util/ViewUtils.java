package com.fenvevo.merchant.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Typeface;
import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvevo.android.logging.Log;
import com.fenvevo.merchant.R;

public class ViewUtils {
    public static void resizeImageView(ImageView imgView, float percent){

        // Width and height come from the drawable's intrinsic size, so a drawable with zero
        // intrinsic width gives an infinite or NaN ratio; a null drawable throws.
        float ratio = (float)imgView.getDrawable().getIntrinsicHeight() / (float)imgView.getDrawable().getIntrinsicWidth();
        // The parent must already be measured; before layout its measured width is 0 and the view
        // collapses to zero size.
        int scaledWidth = ViewUtils.getPercentOfWidth((ViewGroup) imgView.getParent(), percent);

        // Only the layout params are changed; no requestLayout is issued here, so the new size
        // shows on the next layout pass.
        imgView.getLayoutParams().width = scaledWidth;
        imgView.getLayoutParams().height = (int)(scaledWidth * ratio);
    }

    /**
     * percent is a fraction, not a percentage: 0.5f of a 600px container gives 300; the cast
     * truncates toward zero.
     */
    public static int getPercentOfWidth(ViewGroup container, float percent){
        return (int)(container.getMeasuredWidth() * percent);
    }

    public static int getPercentOfHeight(ViewGroup container, float percent){
        return (int)(container.getMeasuredHeight() * percent);
    }

    public static void shakeView(View view) {
        Animation shake = AnimationUtils.loadAnimation(view.getContext(), R.anim.shake);
        view.startAnimation(shake);
    }

    /**
     * A null view yields (0,0), the same as a view at the screen origin, so callers can't tell the
     * two apart.
     */
    public static Point locateView(View view) {
        int[] location = { 0, 0 };

        if (view != null) {
            view.getLocationOnScreen(location);
        }
        return new Point(location[0], location[1]);
    }


    /**
     * The instanceof check already rejects null, so a missing or non-text view both come back as
     * null.
     */
    static TextView viewToTextView(View iv) {
        TextView tv = null;
        if ((iv != null) && (iv instanceof TextView)) {
            tv = (TextView)iv;
        }
        return tv;
    }

    public static <T extends Activity> TextView getTextView(final T activity, final int id) {
        TextView tv = null;
        if (activity != null) {
            View iv = activity.findViewById(id);
            tv = ViewUtils.viewToTextView(iv);
        }
        return tv;
    }

    public static <T extends View> TextView getTextView(final T view, final int id) {
        TextView tv = null;
        if (view != null) {
            View iv = view.findViewById(id);
            tv = ViewUtils.viewToTextView(iv);
        }
        return tv;
    }

    /**
     * <p>Enables or disables a view; logs an error when the view is null.</p>
     *
     * @param enabled true if <code>view</code> is to be enabled for user interaction
     */
    public static void setEnabled(final View view, final boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
        } else {
            Log.e("setEnabled - view argument is null");
        }
    }
    /**
     * <p>Sets the text of a {@link TextView} found by id, or logs an error if it is not found</p>
     *
     * @param  activity the activity with the requested {@link TextView}
     * @param  id the id  of the {@link TextView} to format
     * @param  label the text to place in the text view
     */
    public static <T extends Activity> void setLabel(final T activity, final int id,
                                                     final CharSequence label) {
        TextView tv = ViewUtils.getTextView(activity, id);
        if (tv != null) {
            // A null label goes through StringUtils.getSafeString so the view never receives null
            // text.
            tv.setText( (label == null) ? StringUtils.getSafeString(null) : label);
        } else {
            Log.e("setLabel - View not found via id: " + id );
        }
    }

    /**
     * <p>Sets the text of a {@link TextView} found by id, or logs an error if it is not found</p>
     *
     * @param  view  the {@link View} with the {@link TextView} to format
     * @param  id the id  of the {@link TextView} to format
     * @param  label the text to place in the text view
     */
    public static <T extends View> void setLabel(final T view, final int id, final CharSequence label) {
        TextView tv = ViewUtils.getTextView(view, id);
        if (tv != null) {
            tv.setText( (label == null) ? StringUtils.getSafeString(null) : label);
        } else {
            Log.e("setLabel - View not found via id: " + id );
        }
    }

    /**
     * Unlike the other overloads this one does no null checks: a null view or missing id throws,
     * and a non-TextView id throws ClassCastException.
     */
    public static <T extends View> void setLabel(final T view, final int tvResId, final int strResId) {
        final TextView tv = (TextView)view.findViewById(tvResId);
        tv.setText(strResId);
    }

    public static void makeTextViewHyperlink(TextView tv) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(tv.getText());
        // The span covers the whole text with the placeholder URL "#", so the text is styled as a
        // link; an empty text gives a zero-length span.
        ssb.setSpan(new URLSpan("#"), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // SPANNABLE keeps the span attached to the TextView's text.
        tv.setText(ssb, TextView.BufferType.SPANNABLE);
    }

    public static int convertDpToPx(Context context, float dp) {
        // applyDimension returns a float; the cast truncates, e.g. 10dp at density 1.5 gives 15,
        // and 10.5dp gives 15 after dropping .75.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static float convertSpToPx(Resources r, float sp) {
        // Uses scaledDensity, which includes the user's font scale, unlike the dp conversion
        // above.
        return sp * r.getDisplayMetrics().scaledDensity ;
    }

    public static void applyTextColorToTextView(final @Nullable TextView target, @ColorRes int colorId, Context context) {
        if (target != null) {
            target.setTextColor(context.getResources().getColor(colorId));
            // Also resets the typeface to normal, so any bold or italic style on the view is lost.
            target.setTypeface(null, Typeface.NORMAL);
        }

    }
}
