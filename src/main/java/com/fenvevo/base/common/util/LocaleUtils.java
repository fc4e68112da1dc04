package com.fenvevo.base.common.util;

import java.util.Locale;

/**
 * Stand-in for the card-reader SDK's locale helper (not in the tree; the legacy SDK has one in
 * merchant.util): built by its Dagger components with no arguments.
 */
public class LocaleUtils {
    /** The device's current locale. */
    public Locale currentLocale() {
        return Locale.getDefault();
    }
}
