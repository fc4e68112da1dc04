/*
 * Reports when the on-screen keyboard shows or hides to a KeyboardListener. It watches layout
 * changes of a root view and focus gains on the given EditTexts. The global layout listener is
 * added in the constructor and stays until onDestroy is called.
 */
package com.fenvevo.merchant.helpers;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import com.fenvevo.merchant.util.ViewUtils;

public class KeyboardHelper {

    private final View mRootView;
    private final ViewTreeObserver.OnGlobalLayoutListener mKeyBoardObserver;


    public KeyboardHelper(View rootView, final KeyboardListener listener, EditText ...editTexts) {
        mRootView = rootView;

        mKeyBoardObserver = new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // Measures the window's root height minus this view's height. For example, at 2x
                // density the 200 dp threshold is 400 px, so 1920 − 1200 = 720 counts as shown.
                // This runs on every layout pass, so the listener can get repeated calls.
                int heightDiff = mRootView.getRootView().getHeight() - mRootView.getHeight();
                int contentViewTop = ViewUtils.convertDpToPx(mRootView.getContext(), 200);

                if (heightDiff > contentViewTop) {
                    listener.onKeyboardShown();
                } else {
                    listener.onKeyboardHidden();
                }
            }
        };
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(mKeyBoardObserver);

        // A focus gain reports the keyboard as shown early, while losing focus reports nothing.
        // This listener replaces any focus listener already set on each EditText.
        View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    listener.onKeyboardShown();
                }
            }
        };

        for (EditText editText : editTexts) {
            editText.setOnFocusChangeListener(onFocusChangeListener);
        }
    }

    public void onDestroy() {
        if (mKeyBoardObserver != null) {
            // Below API 16 only the older method name exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(mKeyBoardObserver);
            } else {
                mRootView.getViewTreeObserver().removeGlobalOnLayoutListener(mKeyBoardObserver);
            }
        }
    }

    public interface KeyboardListener {
        void onKeyboardShown();
        void onKeyboardHidden();
    }
}
