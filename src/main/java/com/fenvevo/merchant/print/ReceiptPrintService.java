/*
 * Static entry points for receipt printing and the cash drawer that keep no state. Every query
 * reports printing, auto-printing, printer selection and the cash drawer as off, with a print
 * count of zero. Every print, cache, drawer and preference call returns without acting on its
 * arguments.
 */
package com.fenvevo.merchant.print;

import androidx.fragment.app.FragmentActivity;

import java.util.Map;

@SuppressWarnings("unused")
public class ReceiptPrintService {

    public static boolean isPrinterSelected() {
        return false;
    }

    public static boolean isCashDrawerEnabled() {
        return false;
    }

    public static boolean isAutoPrintingEnabled() {
        return false;
    }

    /**
     * Callers always get 0, whatever was passed to storePreferences, because that call stores
     * nothing.
     */
    public static int getReceiptPrintCount() {
        return 0;
    }

    public static boolean isPrintingEnabled() {
        return false;
    }

    public static void clearCache() {
        // NOOP
    }

    public static void printReceiptForTransactionCode(FragmentActivity fragmentActivity, String transactionCode) {
        // NOOP
    }

    public static void printReceiptForUrls(FragmentActivity fragmentActivity, final Map<String, String> receiptLinks) {
        // NOOP
    }

    /**
     * The delay argument is ignored like the links map, so this overload behaves the same as the
     * two-argument one.
     */
    public static void printReceiptForUrls(FragmentActivity fragmentActivity, final Map<String, String> receiptLinks, final int delay) {
        // NOOP
    }

    public static void openCashDrawer(FragmentActivity fragmentActivity) {
        // NOOP
    }

    public static void cacheReceiptImageForTransactionCode(FragmentActivity fragmentActivity, String transactionCode) {
        // NOOP
    }

    public static void cacheReceiptImageForUrls(FragmentActivity fragmentActivity, Map<String, String> receiptLinks) {
        // NOOP
    }

    public static void storePreferences(boolean printingEnabled, boolean autoPrinting, int printCount, boolean openCashBox) {
        // NOOP
    }
}
