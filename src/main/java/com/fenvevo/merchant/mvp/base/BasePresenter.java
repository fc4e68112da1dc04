/*
 * Presenter base that holds its view through a WeakReference, so the presenter does not keep the
 * view alive. getActiveView hands the view out only while it is usable, and returns null once the
 * view is collected, is a finishing or destroyed Activity, or is a Fragment that is not added.
 */
package com.fenvevo.merchant.mvp.base;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

public class BasePresenter<ViewType extends BaseView> {

    private WeakReference<ViewType> mViewReference;

    public void attach(ViewType view) {
        // Each attach replaces the reference held before it.
        mViewReference = new WeakReference<ViewType>(view);
    }

    public ViewType getActiveView() {
        // attach must have been called first. Before that, mViewReference is null and this line
        // throws NullPointerException.
        ViewType activeViewRef = mViewReference.get();
        if (activeViewRef == null) {
            return null;
        }

        if (activeViewRef instanceof Activity) {
            if (((Activity) activeViewRef).isFinishing()) {
                return null;
            } else if (((Activity) activeViewRef).isDestroyed()) {
                return null;
            }
        }

        if (activeViewRef instanceof Fragment) {
            if (!((Fragment) activeViewRef).isAdded()) {
                return null;
            }
        }

        return activeViewRef;
    }
}
