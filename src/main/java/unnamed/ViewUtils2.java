package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;

import com.bumptech.glide.util.Preconditions;

import java.io.File;

/** Keyboard, focus and visibility helpers of the screens. */
public final class ViewUtils2 {

    /** The file the camera writes the photo being taken to. */
    public static File photoFile;

    private ViewUtils2() {
    }

    /**
     * The camera's answer for photoFile: true when it came back RESULT_OK and wrote the photo; a
     * cancelled shot's file is deleted, as the framework's CamUtils.saveImageFromCam does.
     */
    public static boolean isResultValid(Context context, int resultCode) {
        File file = photoFile;
        if (resultCode != Activity.RESULT_OK) {
            if (file != null) {
                file.delete();
            }
            return false;
        }
        return file != null && file.length() > 0;
    }

    private static InputMethodManager keyboard(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void hideKeyboard(View view) {
        InputMethodManager manager = keyboard(view.getContext());
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Context context, View view) {
        hideKeyboard(view);
    }

    public static void showKeyboard(Context context, View view) {
        InputMethodManager manager = keyboard(context);
        if (manager != null) {
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Shows the keyboard for the field, or hides it when it is shown. */
    @SuppressWarnings("deprecation")
    public static void toggleKeyboard(Context context, View view) {
        InputMethodManager manager = keyboard(context);
        if (manager != null) {
            manager.toggleSoftInputFromWindow(view.getWindowToken(), InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    public static void focus(Context context, View view) {
        view.requestFocus();
    }

    /** Gives the field the focus and opens the keyboard on it. */
    public static void focusInput(Context context, View view) {
        view.requestFocus();
        showKeyboard(context, view);
    }

    public static void clearFocus(View view) {
        view.clearFocus();
    }

    /** Scrolls the enclosing scroll views so that the whole view is on screen. */
    public static void scrollIntoView(View view) {
        view.post(() -> view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), false));
    }

    /** A view just made visible is scrolled into sight. */
    public static void revealView(View view) {
        scrollIntoView(view);
    }

    /** Disables the views of the group and of the groups inside it. */
    public static void disableChildren(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            child.setEnabled(false);
            if (child instanceof ViewGroup) {
                disableChildren((ViewGroup) child);
            }
        }
    }

    public static void scrollToTop(ScrollView scrollView) {
        scrollView.scrollTo(0, 0);
    }

    /** The argument, or a NullPointerException with the message when it is null (Glide's check). */
    public static <T> T checkNotNull(T arg, String message) {
        return Preconditions.checkNotNull(arg, message);
    }

    /** The value of a hexadecimal digit, -1 when the character is none. */
    public static int hexValue(char c) {
        return Character.digit(c, 16);
    }

    /**
     * After the location settings screen (Act_Customer request 0): whether the device can now be
     * located, that is the screen answered OK and a location provider is on.
     */
    public static boolean checkLocationSettingsResult(Context context, int resultCode) {
        if (resultCode != android.app.Activity.RESULT_OK) {
            return false;
        }
        android.location.LocationManager manager =
                (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && androidx.core.location.LocationManagerCompat.isLocationEnabled(manager);
    }
}
