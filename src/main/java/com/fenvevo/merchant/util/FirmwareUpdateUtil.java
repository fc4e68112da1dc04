package com.fenvevo.merchant.util;

import android.content.Context;

import com.fenvevo.base.common.util.TimeUtils;
import com.fenvevo.merchant.Models.FirmwareInfo;
import com.fenvevo.merchant.R;

import java.util.Date;

/**
 * Texts of the reader's firmware update offer.
 */
public final class FirmwareUpdateUtil {
    private FirmwareUpdateUtil() {
    }

    /**
     * Asks whether to update the reader's firmware now; when a file of the update is mandatory, the
     * text says from which date (the earliest) the reader must have it.
     */
    public static String getFirmwareUpdateMessage(FirmwareInfo firmwareInfo, Context context) {
        Date mandatoryBy = firmwareInfo != null ? firmwareInfo.getMandatoryBy() : null;
        if (mandatoryBy != null) {
            return context.getString(R.string.sumup_pp_setup_firmware_update_mandatory, TimeUtils.formatDate(mandatoryBy));
        }
        return context.getString(R.string.sumup_pp_setup_firmware_update_available);
    }
}
