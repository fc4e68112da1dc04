package com.fenvevo.merchant.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;

import androidx.appcompat.app.AlertDialog;

import com.fenvevo.base.common.util.ViewUtils;
import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.Models.UserModel;
import com.fenvevo.merchant.Network.rpcActions.rpcActionLogout;
import com.fenvevo.merchant.Network.rpcManager;
import com.fenvevo.merchant.R;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;

/**
 * The legacy card-reader SDK's general helpers (dialogs, text checks, conversions of loosely typed
 * values). The message dialogs are the newer SDK's ViewUtils ones.
 */
public class Utils {

    public static void showMessage(Context context, String message) {
        ViewUtils.showMessage(context, message);
    }

    public static void showMessage(Context context, String message, String title) {
        ViewUtils.showMessage(context, message, title);
    }

    /**
     * Reads the image's size from the stream (which it consumes) and sets the options to decode it
     * at the largest power-of-two reduction that still covers width x height.
     */
    public static BitmapFactory.Options calculateSamplingSize(BitmapFactory.Options options, InputStream is,
                                                              int width, int height) {
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is, null, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return options;
    }

    /** The runnable runs when the dialog is closed, by its button or by cancelling. */
    public static void showMessage(Context context, String message, String title, Runnable runnable) {
        ViewUtils.showMessage(context, message, title, runnable);
    }

    /**
     * Asks to confirm a phone number that does not look valid for the country; the listener runs
     * only when the user keeps the number.
     */
    public static void showPhoneNumberConfimationDialog(Context context, String phoneNumber, String countryCode,
                                                        String countryName, DialogInterface.OnClickListener onConfirm) {
        new AlertDialog.Builder(context)
                .setTitle(phoneNumber)
                .setMessage(context.getString(R.string.sumup_phone_number_confirmation, phoneNumber, countryName, countryCode))
                .setPositiveButton(R.string.sumup_btn_yes, onConfirm)
                .setNegativeButton(R.string.sumup_btn_no, null)
                .show();
    }

    /** "phone" or "tablet", as the device is, for the setup help texts. */
    public static String getPhoneOrTablet(Context context) {
        return context.getString(context.getResources().getBoolean(R.bool.isTablet)
                ? R.string.sumup_tablet : R.string.sumup_phone);
    }

    /** A string resource, read through the SDK's context. */
    public static String getString(int resId) {
        return CoreState.Instance().getContext().getString(resId);
    }

    /** The value as text, or null when there is none. */
    public static String getString(Object value) {
        return value == null ? null : value.toString();
    }

    /** The value as a number, or NaN when it is not one. */
    public static double getDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value != null) {
            try {
                return Double.parseDouble(value.toString().trim());
            } catch (NumberFormatException e) {
                // not a number
            }
        }
        return Double.NaN;
    }

    /** The value as a boolean: a Boolean, or text reading "true" (any case); false otherwise. */
    public static boolean getBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value != null && Boolean.parseBoolean(value.toString().trim());
    }

    /** The number in text, or 0 when it is not one. */
    public static int asInt(String text) {
        return com.fenvevo.merchant.reader.util.Utils.asInt(text);
    }

    public static int compare(int lhs, int rhs) {
        return Integer.compare(lhs, rhs);
    }

    public static boolean isEmailValid(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** The number with all but its last unmaskedDigits characters replaced by '*'. */
    public static String maskNumber(String number, int unmaskedDigits) {
        if (number == null) {
            return null;
        }
        int masked = Math.max(0, number.length() - unmaskedDigits);
        StringBuilder sb = new StringBuilder(number.length());
        for (int i = 0; i < masked; i++) {
            sb.append('*');
        }
        return sb.append(number.substring(masked)).toString();
    }

    public static Set<String> getUriQueryParameterNames(Uri uri) {
        return uri.getQueryParameterNames();
    }

    /**
     * Logs the merchant out: with a session, the server is told (its reply reaches the user model as
     * a logout) and the access token dropped; the stored password is cleared either way, so the next
     * start asks for the login again.
     */
    public static void logout() {
        UserModel userModel = CoreState.Instance().get(UserModel.class);
        if (userModel.isLoggedIn()) {
            rpcManager.Instance().postAction(new rpcActionLogout());
            userModel.clearAccessToken();
        }
        CoreState.Instance().getUserPreferences().setPassword(null);
    }

    /** A TextWatcher for callers that only need afterTextChanged. */
    public abstract static class AfterTextChangedOnlyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public abstract void afterTextChanged(Editable s);
    }

    /** The Luhn (mod 10) check of card numbers. */
    public static class LuhnCheck {
        public static boolean isValid(String number) {
            if (number == null || number.isEmpty()) {
                return false;
            }
            int sum = 0;
            boolean doubled = false;
            for (int i = number.length() - 1; i >= 0; i--) {
                char c = number.charAt(i);
                if (c < '0' || c > '9') {
                    return false;
                }
                int d = c - '0';
                if (doubled) {
                    d *= 2;
                    if (d > 9) {
                        d -= 9;
                    }
                }
                sum += d;
                doubled = !doubled;
            }
            return sum % 10 == 0;
        }
    }

    /**
     * This device's id: made once (from the Android id when there is a usable one, else at random)
     * and kept in the SDK's preferences.
     */
    public static class DeviceUuidFactory {
        private static final String PREFS_FILE = "device_id.xml";
        private static final String PREFS_DEVICE_ID = "device_id";
        // The id the emulators and some broken devices all share.
        private static final String SHARED_ANDROID_ID = "9774d56d682e549c";

        private static volatile UUID sUuid;

        public DeviceUuidFactory() {
            if (sUuid == null) {
                synchronized (DeviceUuidFactory.class) {
                    if (sUuid == null) {
                        Context context = CoreState.Instance().getContext();
                        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
                        String id = prefs.getString(PREFS_DEVICE_ID, null);
                        if (id != null) {
                            sUuid = UUID.fromString(id);
                        } else {
                            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                            sUuid = (androidId != null && !SHARED_ANDROID_ID.equals(androidId))
                                    ? UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8))
                                    : UUID.randomUUID();
                            prefs.edit().putString(PREFS_DEVICE_ID, sUuid.toString()).apply();
                        }
                    }
                }
            }
        }

        public UUID getDeviceUuid() {
            return sUuid;
        }
    }
}
