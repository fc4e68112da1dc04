/*
 * Holds a firmware update response read from JSON: an up-to-date flag and a list of firmware
 * files. getMandatoryBy reduces that list to the earliest deadline among the files.
 */
package com.fenvevo.merchant.Models;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class FirmwareInfo {
    @SuppressWarnings("unused")
    @SerializedName("up_to_date")
    boolean mIsUpToDate;

    @SerializedName("firmware")
    List<FirmwareFile> mFirmwareFiles;

    public boolean isUpToDate() {
        return mIsUpToDate;
    }

    public List<FirmwareFile> getFirmwareFiles() {
        return mFirmwareFiles;
    }

    /**
     * Returns the earliest non-null mandatoryBy among the files. It returns null when the list is
     * null or empty, or when no file has a date. For example, with files dated the 10th, none and
     * the 5th, the result is the 5th.
     */
    public Date getMandatoryBy() {
        if (mFirmwareFiles == null) {
            return null;
        }

        Date minMandatoryBy = null;
        for (FirmwareFile firmwareFile : mFirmwareFiles) {
            if (firmwareFile.getMandatoryBy() != null && (minMandatoryBy == null || firmwareFile.getMandatoryBy().before(minMandatoryBy))) {
                minMandatoryBy = firmwareFile.getMandatoryBy();
            }
        }
        return minMandatoryBy;
    }
}
