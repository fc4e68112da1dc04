/*
 * Keeps the paired reader's details in one injected SharedPreferences, each under a fixed string
 * key. Getters fall back to null for text, 0 for numbers and false for the flag when nothing is
 * stored. Setters write through apply(), which updates the in-memory values at once and saves to
 * disk later, so a getter called right after a setter already sees the new value. Only the
 * activation code, origin firmware version and update-success flag can be written here. The other
 * keys are only read by this class.
 */
package com.fenvevo.merchant.reader.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvevo.merchant.reader.models.Reader;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * What the SDK keeps about the paired card reader between runs: its type, name, versions, serial
 * number, battery level, connection type and activation code, plus the firmware update bookkeeping.
 */
@Singleton
public class ReaderPreferencesManager {
    /**
     * These strings are the stored names. Renaming one leaves values saved under the old name
     * unreadable by this class.
     */
    private static final String KEY_READER_TYPE = "saved_reader_type";
    private static final String KEY_READER_NAME = "saved_reader_name";
    private static final String KEY_MAIN_SOFTWARE_VERSION = "saved_reader_main_software_version";
    private static final String KEY_BLUETOOTH_SOFTWARE_VERSION = "saved_reader_bluetooth_software_version";
    private static final String KEY_BATTERY_PERCENTAGE = "saved_reader_battery_percentage";
    private static final String KEY_SERIAL_NUMBER = "device_serial_number";
    private static final String KEY_CONNECTION_TYPE = "connection_type";
    private static final String KEY_ACTIVATION_CODE = "activation_code";
    private static final String KEY_ORIGIN_FIRMWARE_VERSION = "reader_origin_firmware_version";
    private static final String KEY_FIRMWARE_UPDATE_SUCCESSFUL = "firmware_update_successful";
    private static final String KEY_FIRMWARE_UPLOAD_DURATION = "firmware_upload_duration";

    private final SharedPreferences mPreferences;
    private final Context mContext;

    @Inject
    public ReaderPreferencesManager(SharedPreferences preferences, Context context) {
        mPreferences = preferences;
        mContext = context;
    }

    /** Null while no reader was ever saved. */
    public Reader.Type getSavedReaderType() {
        // A stored name is turned back into the enum. For example, "SOLO" gives Reader.Type.SOLO,
        // and text matching no constant makes valueOf throw IllegalArgumentException.
        String type = mPreferences.getString(KEY_READER_TYPE, null);
        return type == null ? null : Reader.Type.valueOf(type);
    }

    public String getSavedReaderName() {
        return mPreferences.getString(KEY_READER_NAME, null);
    }

    public String getSavedReaderMainSoftwareVersion() {
        return mPreferences.getString(KEY_MAIN_SOFTWARE_VERSION, null);
    }

    public String getSavedReaderBluetoothSoftwareVersion() {
        return mPreferences.getString(KEY_BLUETOOTH_SOFTWARE_VERSION, null);
    }

    /**
     * 0 when no level was stored, so an absent reading looks the same as an empty battery.
     */
    public int getSavedReaderBatteryPercentage() {
        return mPreferences.getInt(KEY_BATTERY_PERCENTAGE, 0);
    }

    public String getDeviceSerialNumber() {
        return mPreferences.getString(KEY_SERIAL_NUMBER, null);
    }

    /** The ConnectionType name of the saved reader. */
    public String getConnectionType() {
        // Null when no connection type was stored.
        return mPreferences.getString(KEY_CONNECTION_TYPE, null);
    }

    public String getActivationCode() {
        return mPreferences.getString(KEY_ACTIVATION_CODE, null);
    }

    /**
     * A null code through putString removes the key, so the next getActivationCode returns null.
     */
    public void setActivationCode(String activationCode) {
        mPreferences.edit().putString(KEY_ACTIVATION_CODE, activationCode).apply();
    }

    public String getReaderOriginFirmwareVersion() {
        return mPreferences.getString(KEY_ORIGIN_FIRMWARE_VERSION, null);
    }

    /**
     * Kept so a later read can compare the reader's firmware before an update with what it runs
     * after.
     */
    public void setReaderOriginFirmwareVersion(String version) {
        mPreferences.edit().putString(KEY_ORIGIN_FIRMWARE_VERSION, version).apply();
    }

    public boolean isFirmwareUpdateSuccessful() {
        return mPreferences.getBoolean(KEY_FIRMWARE_UPDATE_SUCCESSFUL, false);
    }

    /**
     * The getter's false default makes "never recorded" read the same as "failed".
     */
    public void setFirmwareUpdateSuccessful(boolean successful) {
        mPreferences.edit().putBoolean(KEY_FIRMWARE_UPDATE_SUCCESSFUL, successful).apply();
    }

    /** Seconds the last firmware upload took. */
    public int getFirmwareUploadDuration() {
        // 0 also when no upload was ever recorded.
        return mPreferences.getInt(KEY_FIRMWARE_UPLOAD_DURATION, 0);
    }
}
