package com.fenvevo.merchant.util;

import android.net.Uri;
import androidx.annotation.NonNull;

import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.Models.UserModel;

import java.util.Locale;

/**
 * Helper methods for dealing with locales
 */
public class LocaleUtils {

    private LocaleUtils() {
    }

    /**
     * Appends the query parameters [key="locale", value=toString()] and [key="lang", value=getLanguage()] to the given url.
     *
     * @param url {@link String} the url to append the query string to.
     * @return {@link Uri} the url with the appended query string of the locale and lang
     * @see Locale#getLanguage()
     */
    public static Uri appendUrlWithLanguageAndLocaleParameters(final @NonNull String url) {
        Uri localizedUrl = appendUriWithLocaleParameter(url);
        // The locale parameter uses Locale.toString with an underscore (e.g. en_US), while lang
        // has the language only.
        return localizedUrl.buildUpon().appendQueryParameter("lang", Locale.getDefault().getLanguage()).build();
    }

    public static Uri appendUriWithDashedLocaleAndCountryParameters(final @NonNull String url) {
        Uri urlWithLocale = appendUriWithDashedLocaleParameter(url);
        final UserModel userModel = CoreState.Instance().get(UserModel.class);
        // getBusinessCountryCode is read from the UserModel obtained from CoreState.
        return urlWithLocale.buildUpon().appendQueryParameter("country", userModel.getBusinessCountryCode()).build();
    }

    /**
     * Appends query string in as key value pair [key="locale", value=getLocale()] to the given url.
     *
     * @param url {@link String} the url to append the query string to.
     * @return {@link Uri} the url with the appended query string of the locale locale
     * @see Locale#toString()
     */
    public static Uri appendUriWithLocaleParameter(final @NonNull String url) {
        return Uri.parse(url).buildUpon().appendQueryParameter("locale", Locale.getDefault().toString()).build();
    }

    /**
     * Appends query string in as key value pair [key="locale", value=getLocale()] to the given url. The locale string is with dashes instead of underscores
     *
     * @param url {@link String} the url to append the query string to.
     * @return {@link Uri} the url with the appended query string of the locale locale
     * @see com.fenvevo.merchant.util.LocaleUtils#getDashedLocale()
     */
    private static Uri appendUriWithDashedLocaleParameter(final @NonNull String url) {
        return Uri.parse(url).buildUpon().appendQueryParameter("locale", getDashedLocale()).build();
    }

    /**
     * Returns the locale string with a dash instead of the first underscore
     *
     * @return {@link String} the dashed locale string
     * @see Locale#getDefault()
     */
    public static String getDashedLocale() {
        // Only the first underscore is changed: "sr_RS_#Latn" becomes "sr-RS_#Latn".
        return Locale.getDefault().toString().replaceFirst("_", "-");
    }

    /**
     * Returns the lower case locale string with a dash instead of the first underscore
     *
     * @return {@link String} the lower case dashed locale string
     * @see Locale#getDefault()
     */
    public static String getLowerCaseLocale() {
        return getDashedLocale().toLowerCase();
    }

}
