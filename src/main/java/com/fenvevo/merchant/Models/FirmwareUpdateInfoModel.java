/*
 * Process-wide singleton that remembers the last firmware check for a card reader. It stores the
 * reader serial number, when the result arrived, the FirmwareInfo (null meaning no update) and
 * whether the user was told. updateFirmwareInfo and setNoUpdateAvailable record a result.
 * shouldCheckForUpdates uses the stored time and serial to throttle queries, and
 * isMandatoryDeadlineSoon warns a week before the earliest deadline. reset() drops the instance,
 * so the next Instance() starts with nothing recorded.
 */
package com.fenvevo.merchant.Models;

import android.os.SystemClock;

import com.fenvevo.readerlib.model.CardReaderDeviceInfo;

import java.util.Calendar;
import java.util.Date;

public class FirmwareUpdateInfoModel {
    private static final int MIN_QUERY_INTERVAL_RELEASE_MS = 1000 * 60 * 60 * 6; // 6 hours
    private static final int MIN_QUERY_INTERVAL_DEBUG_MS = 1000 * 60 * 10; // 10 minutes
    /**
     * 6 hours is 21,600,000 ms, which fits in an int.
     */
    public static final int MIN_QUERY_INTERVAL_MS = MIN_QUERY_INTERVAL_RELEASE_MS;

    private static FirmwareUpdateInfoModel sInstance;

    private String mSerialNumber;
    private Long mReceivedAtMs;
    private FirmwareInfo mFirmwareInfo;
    private boolean mUserWasNotified;

    private FirmwareUpdateInfoModel() {
        // NOP
    }

    public static FirmwareUpdateInfoModel Instance() {
        if (sInstance == null) {
            sInstance = new FirmwareUpdateInfoModel();
        }
        return sInstance;
    }

    public static void reset() {
        sInstance = null;
    }

    /**
     * Storing null FirmwareInfo makes isUpdateAvailable false but still stamps the time and
     * serial, so the throttle applies to "no update" results too.
     */
    public void setNoUpdateAvailable(CardReaderDeviceInfo cardReaderDeviceInfo) {
        updateFirmwareInfo(cardReaderDeviceInfo, null);
    }

    /**
     * Each new result clears the notified flag, so even an unchanged update can be shown to the
     * user again. cardReaderDeviceInfo must be non-null.
     */
    public void updateFirmwareInfo(CardReaderDeviceInfo cardReaderDeviceInfo, FirmwareInfo newFirmwareInfo) {
        setFirmwareInfo(newFirmwareInfo);
        setSerialNumber(cardReaderDeviceInfo.getSerialNumber());
        // uptimeMillis counts from boot and excludes deep sleep, so the interval is measured in
        // awake time rather than wall-clock time.
        setReceivedAtMs(SystemClock.uptimeMillis());
        setUserWasNotified(false);
    }

    private void setSerialNumber(String serialNumber) {
        mSerialNumber = serialNumber;
    }

    public boolean isUpdateAvailable() {
        return mFirmwareInfo != null;
    }

    public boolean shouldCheckForUpdates(CardReaderDeviceInfo cardReaderDeviceInfo) {
        if (getReceivedAtMs() == null) {
            // Never checked before
            return true;
        }

        // The connected reader must report a non-null serial. A stored null serial skips this
        // check and falls through to the time test.
        if (mSerialNumber != null && !cardReaderDeviceInfo.getSerialNumber().equals(mSerialNumber)) {
            // Reader changed -> check for updates
            return true;
        }

        // Example: a result received at uptime 1,000 ms allows a new query once uptime passes
        // 21,601,000 ms.
        return getReceivedAtMs() + MIN_QUERY_INTERVAL_MS < SystemClock.uptimeMillis();
    }

    public boolean isMandatoryDeadlineSoon() {
        if (mFirmwareInfo == null) {
            return false;
        }

        if (mFirmwareInfo.getMandatoryBy() == null) {
            return false;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, 7); // One week notice
        // True when the earliest deadline falls within seven days from now, or has already passed.
        // Example: with a deadline 5 days away, now + 7 days is after it, so the result is true.
        return calendar.getTime().after(mFirmwareInfo.getMandatoryBy());
    }

    public FirmwareInfo getFirmwareInfo() {
        return mFirmwareInfo;
    }

    private void setFirmwareInfo(FirmwareInfo firmwareInfo) {
        mFirmwareInfo = firmwareInfo;
    }

    public boolean wasUserNotified() {
        return mUserWasNotified;
    }

    public void setUserWasNotified(boolean userWasNotified) {
        mUserWasNotified = userWasNotified;
    }

    public Long getReceivedAtMs() {
        return mReceivedAtMs;
    }

    private void setReceivedAtMs(Long receivedAtMs) {
        mReceivedAtMs = receivedAtMs;
    }
}
