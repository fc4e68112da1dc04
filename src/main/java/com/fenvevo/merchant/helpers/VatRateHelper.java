/*
 * Holds shared VAT number formats and small VAT helpers. configChanged has to run before getNF is
 * used, since the static formats stay null until it does. It rebuilds the backend format with the
 * US locale and both display formats with the current default locale. addVatRatesToUI fills a
 * segmented button with one segment per rate, and getVatRate looks a rate up by id on the user
 * model.
 */
package com.fenvevo.merchant.helpers;

import com.fenvevo.merchant.Models.UserModel;
import com.fenvevo.merchant.Models.VatRate;
import com.fenvevo.merchant.ui.Views.SegmentedButton;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class VatRateHelper {

    public static final int kVatFractions = 3;

    public static NumberFormat sNF_vatFormat_backend;
    public static NumberFormat sNF_vatFormat_display;
    public static NumberFormat sNF_vatFormat_editorDisplay;

    public final static int kFmt_backend = 1;
    public final static int kFmt_condensedDisplay = 2;
    public final static int kFmt_editorDisplay = 3;

    public static void configChanged() {
        sNF_vatFormat_backend = NumberFormat.getInstance(Locale.US);
        // Exactly five fraction digits with US separators, so 0.19 formats as 0.19000.
        sNF_vatFormat_backend.setMinimumFractionDigits(5);
        sNF_vatFormat_backend.setMaximumFractionDigits(5);

        sNF_vatFormat_display = NumberFormat.getInstance();
        // One to three fraction digits in the default locale: 19 shows as 19.0 and 7.125 as 7.125.
        sNF_vatFormat_display.setMinimumFractionDigits(1);
        sNF_vatFormat_display.setMaximumFractionDigits(3);

        sNF_vatFormat_editorDisplay = NumberFormat.getInstance();
        sNF_vatFormat_editorDisplay.setMinimumFractionDigits(3);
        // Always three fraction digits, so 19 becomes 19.000.
        sNF_vatFormat_editorDisplay.setMaximumFractionDigits(3);
    }

    public static NumberFormat getNF(int format) {
        switch (format) {
            // Any unknown format code falls through to the backend format.
            default:
            case kFmt_backend: {
                return sNF_vatFormat_backend;
            }

            case kFmt_condensedDisplay: {
                return sNF_vatFormat_display;
            }

            case kFmt_editorDisplay: {
                return sNF_vatFormat_editorDisplay;
            }
        }
    }

    public static void addVatRatesToUI(SegmentedButton vatButton, List<VatRate> vatRates) {
        // Existing segments are removed first so repeated calls don't stack them; an empty list
        // leaves the button empty.
        vatButton.removeAllViews();
        if (vatRates.isEmpty()) {
            return;
        }
        // Only the first segment is added with true as its last argument; the loop adds the rest
        // with false.
        vatButton.addSegment(vatRates.get(0).getId(), vatRates.get(0).getAsDisplayString(), true);
        if (vatRates.size() == 1) {
            return;
        }
        for (int i = 1; i < vatRates.size(); i++) {
            vatButton.addSegment(vatRates.get(i).getId(), vatRates.get(i).getAsDisplayString(), false);
        }
    }

    public static double getVatRate(int vatRateId, UserModel userModel) {
        VatRate selectedVatRate = userModel.getVatRate(vatRateId);
        // An unknown id yields 0, the same value a real zero rate returns.
        if (selectedVatRate == null) {
            return 0;
        }
        return selectedVatRate.getRateValue();
    }
}
