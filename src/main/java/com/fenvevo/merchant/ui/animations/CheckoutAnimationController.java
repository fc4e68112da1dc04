/*
 * Base class for checkout animations that add views into a shared container that also holds one
 * base view. Subclasses add image views and a full-size white overlay, collect timed animators
 * into a list with the fade helpers here, and play them. addFadeToWhiteView must run before either
 * fade helper, because both animate the overlay it creates.
 */
package com.fenvevo.merchant.ui.animations;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import androidx.appcompat.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.fenvevo.merchant.R;
import com.fenvevo.merchant.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class CheckoutAnimationController {
    protected final Context mContext;
    protected ViewGroup mViewGroup;
    private View mFadeToWhiteView;
    protected final View mBaseImageView;

    public CheckoutAnimationController(Context context, ViewGroup viewGroup, View baseImageView) {
        mContext = context;
        mViewGroup = viewGroup;
        mBaseImageView = baseImageView;
    }

    public abstract void startAnimation(List<String> options);

    public abstract void stopAnimation();

    protected void removeViews() {
        // Walks backwards so each removal does not shift the indexes still to visit; every child
        // whose id differs from the base view's id is removed.
        for(int i = mViewGroup.getChildCount() - 1; i >= 0; i--) {
            View view = mViewGroup.getChildAt(i);
            if(view.getId() != mBaseImageView.getId()) {
                mViewGroup.removeViewAt(i);
            }
        }
    }

    protected ImageView addImageView(int resourceId, float percentOfSize) {
        ImageView imageView = new AppCompatImageView(mContext);
        // Added with the container's default layout params and no placement rules, so subclasses
        // position the view with translations.
        mViewGroup.addView(imageView);
        imageView.setImageResource(resourceId);
        ViewUtils.resizeImageView(imageView, percentOfSize);
        return imageView;
    }

    protected void addFadeToWhiteView() {
        mFadeToWhiteView = new View(mContext);
        mViewGroup.addView(mFadeToWhiteView);
        mFadeToWhiteView.bringToFront();
        mFadeToWhiteView.setBackgroundColor(mContext.getResources().getColor(R.color.sumup_off_white));
        // Sized to the container's full width and height and left transparent until a fade helper
        // animates it.
        mFadeToWhiteView.getLayoutParams().width = ViewUtils.getPercentOfWidth(mViewGroup, 1.0f);
        mFadeToWhiteView.getLayoutParams().height = ViewUtils.getPercentOfHeight(mViewGroup, 1.0f);
        mFadeToWhiteView.setAlpha(0.0f);
    }

    protected void addFadeToWhiteAnim(List<Animator> animatorList, int delay) {
        ObjectAnimator fadeToWhite = ObjectAnimator.ofFloat(mFadeToWhiteView, View.ALPHA, 0.0f, 1.0f);
        fadeToWhite.setStartDelay(delay);
        // Fade to white takes 600 ms from the given delay and slows near full white; fade from
        // white below takes 800 ms and speeds up as it clears.
        fadeToWhite.setDuration(600);
        fadeToWhite.setInterpolator(new DecelerateInterpolator());
        animatorList.add(fadeToWhite);
    }

    protected void addFadeFromWhiteAnim(ArrayList<Animator> animatorList, int delay) {
        ObjectAnimator fadeFromWhite = ObjectAnimator.ofFloat(mFadeToWhiteView, View.ALPHA, 1.0f, 0.0f);
        fadeFromWhite.setInterpolator(new AccelerateInterpolator());
        fadeFromWhite.setStartDelay(delay);
        fadeFromWhite.setDuration(800);
        animatorList.add(fadeFromWhite);
    }
}
