package com.fenvevo.merchant.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.fenvevo.base.common.extensions.EditTextExtensionsKt;

/**
 * Opens and closes the soft keyboard for the SDK's entry screens.
 */
public final class KeyboardUtils {
    private KeyboardUtils() {
    }

    /** Focuses the field and opens the keyboard on it, once the field is laid out. */
    public static void showKeyboard(EditText field) {
        EditTextExtensionsKt.showKeyboard(field);
    }

    /** Closes the keyboard of the screen's focused view (or of its window); a null activity does nothing. */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focused = activity.getCurrentFocus();
        View view = focused != null ? focused : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
