/*
 * Persists merchant user details, card-reader pairing data, audio codec tuning and referral flags
 * in one private shared-preferences file opened from the Context held by CoreState. Typed getters
 * read keys with fixed defaults, and writes go through the setKV overloads, each of which opens an
 * editor and commits synchronously; the referral setters instead apply asynchronously. Enum values
 * are stored as ordinals, the password only as its SHA-256 digest, and referral flags under keys
 * suffixed with the current merchant code.
 */
package com.fenvevo.merchant.managers;

import android.content.Context;
import android.content.SharedPreferences;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.Models.ManchesterPreferences;
import com.fenvevo.merchant.Models.UserModel;
import com.fenvevo.merchant.jsonRpcUtilities.jsonUtil;
import com.fenvevo.merchant.util.Utils;
import com.fenvevo.readerlib.model.ConnectionMode;
import com.fenvevo.readerlib.model.ReaderType;

import java.util.UUID;

public class PreferencesManager {

    /**
     * Backing store for every getter and setter here, opened once in the constructor.
     */
    private final SharedPreferences mPreferences;

    // Tracker keys
    /**
     * Key under which the environment name is stored.
     */
    public static final String KEY_ENVIRONMENT_NAME = "environment_name";

    /**
     * Key under which the Adyen environment name is stored.
     */
    public static final String KEY_ADYEN_ENVIRONMENT = "adyen_environment_name";

    // User keys
    private static final String kPreference_AdyenMerchant = "user.adyen_merchant";
    private static final String kPreference_UserName = "user.name";
    /**
     * setPassword writes only the SHA-256 digest under this key.
     */
    private static final String kPreference_Password = "user.password";

    protected final Utils.DeviceUuidFactory mDeviceUUID = new Utils.DeviceUuidFactory();

    public PreferencesManager() {
        // CoreState must already hold a Context because the file is opened eagerly; the file name
        // is fixed, so every instance shares the same data.
        mPreferences = CoreState.Instance().getContext().getSharedPreferences(
                "kaching_user_preferences", Context.MODE_PRIVATE);
    }

    public void clear() {
        // Removes every key in the file, including user, reader, codec and referral entries for
        // all merchants; commit blocks until the write finishes.
        mPreferences.edit().clear().commit();
    }

    public UUID getDeviceUUID() {
        return mDeviceUUID.getDeviceUuid();
    }

    /*
     * User settings
     */

    public String getEmailAddress() {
        // Reads the key written by setUserName, so the stored login name is what comes back as the
        // email address.
        return mPreferences.getString(kPreference_UserName, null);
    }

    public boolean isAdyenMerchant() {
        return mPreferences.getBoolean(kPreference_AdyenMerchant, false);
    }

    public String getHashedPassword() {
        return mPreferences.getString(kPreference_Password, null);
    }

    /**
     * Generic accessor that lets callers read any key, including the public environment keys; the
     * default comes back when the key is absent, and a key stored with another type throws
     * ClassCastException.
     */
    public String getString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return mPreferences.getInt(key, defaultValue);
    }

    public void setUserName(@NonNull final String username) {
        setKV(kPreference_UserName, username);
    }

    public void setAdyenMerchant(boolean adyenMerchant) {
        setKV(kPreference_AdyenMerchant, adyenMerchant);
    }

    public void setPassword(@Nullable final String password) {
        // Null or empty input is stored as null, which SharedPreferences treats as removing the
        // key, so getHashedPassword then returns null; otherwise only the SHA-256 digest is kept.
        final String hashedPassword = !TextUtils.isEmpty(password) ? jsonUtil.sha256(password) : null;
        setKV(kPreference_Password, hashedPassword);
    }

    /*
     * PinPlus preferences
     */

    private static final String kPreference_PinPlusGmxBtSmartName = "pp.bt_name";
    private static final String kPreference_PinPlusGmxBtSmartAddress = "pp.bt_address";

    public String getPinPlusGmxBtSmartAddress() {
        return mPreferences.getString(kPreference_PinPlusGmxBtSmartAddress, null);
    }

    public void setPinPlusGmxBtSmartAddress(String gmxDeviceAddress) {
        setKV(kPreference_PinPlusGmxBtSmartAddress, gmxDeviceAddress);
    }

    private static final String kPreference_PinPlusAirBtClassicName = "pp.air_name";
    private static final String kPreference_PinPlusAirBtClassicAddress = "pp.air_address";

    public String getPinPlusAirBtClassicAddress() {
        return mPreferences.getString(kPreference_PinPlusAirBtClassicAddress, null);
    }

    public void setPinPlusAirBtClassicDeviceAddress(String airBtDeviceAddress) {
        setKV(kPreference_PinPlusAirBtClassicAddress, airBtDeviceAddress);
    }

    private static final String kPreference_PinPlusAirBtSmartName = "pp.air_smart_name";
    private static final String kPreference_PinPlusAirBtSmartAddress = "pp.air_smart_address";

    public String getPinPlusAirBtSmartAddress() {
        return mPreferences.getString(kPreference_PinPlusAirBtSmartAddress, null);
    }

    public void setPinPlusAirBtSmartAddress(String airDeviceAddress) {
        setKV(kPreference_PinPlusAirBtSmartAddress, airDeviceAddress);
    }

    private static final String kPreference_PinPlusConnectionMode = "pp.connection_mode";

    public void setPinPlusGmxConnectionMode(ConnectionMode connectionMode) {
        // Stores the enum's position rather than its name, so reordering or inserting
        // ConnectionMode constants changes what saved values mean; a null mode throws here.
        setKV(kPreference_PinPlusConnectionMode, connectionMode.ordinal());
    }

    public ConnectionMode getPinPlusGmxConnectionMode() {
        // Falls back to NOT_SET's ordinal when nothing is saved; a saved number outside the enum's
        // range makes the array lookup throw.
        return ConnectionMode.values()[getInt(kPreference_PinPlusConnectionMode, ConnectionMode.NOT_SET.ordinal())];
    }

    public ConnectionMode getPinPlusAirConnectionMode() {
        // Ignores stored preferences and always reports Bluetooth Smart for the Air reader; the
        // connection-mode key is read only for the GMX reader.
        return ConnectionMode.BLUETOOTH_SMART;
    }

    private static final String kPreference_PinPlusAirHasPinPad = "pp.air_has_pinpad";

    public void setPinPlusAirHasPinPad(boolean hasPinPad) {
        setKV(kPreference_PinPlusAirHasPinPad, hasPinPad);
    }

    public boolean getPinPlusAirHasPinPad() {
        return getBoolean(kPreference_PinPlusAirHasPinPad, false);
    }

    public String getPinPlusBluetoothDeviceName(ReaderType readerType, ConnectionMode connectionMode) {
        // The key depends on reader and mode, so the name is read from whichever slot
        // setPinPlusBluetoothDeviceName filled for the same pair.
        return getString(getKeyForPinPlusBluetoothDeviceName(readerType, connectionMode), null);
    }

    public void setPinPlusBluetoothDeviceName(ReaderType readerType,
                                              ConnectionMode connectionMode,
                                              String deviceName) {
        setKV(getKeyForPinPlusBluetoothDeviceName(readerType, connectionMode), deviceName);
    }

    private static String getKeyForPinPlusBluetoothDeviceName(ReaderType readerType, ConnectionMode connectionMode) {
        // A GMX reader always maps to its single Bluetooth Smart slot, whatever mode is passed.
        if(readerType == ReaderType.PINPLUS_GMX) {
            return kPreference_PinPlusGmxBtSmartName;
        } else {
            // Any other reader with any mode except BLUETOOTH_CLASSIC, including NOT_SET or null,
            // uses the Air smart slot.
            if(connectionMode == ConnectionMode.BLUETOOTH_CLASSIC) {
                return kPreference_PinPlusAirBtClassicName;
            } else { // Bluetooth Smart
                return kPreference_PinPlusAirBtSmartName;
            }
        }
    }

    private static final String kPreference_PinPlusBatteryLevelLowCounter = "battery_low_counter";

    public int getPinPlusBatteryLevelLowCounter() {
        // Defaults to zero when never written; there is no increment helper, so changing the
        // counter takes a get followed by a set.
        return getInt(kPreference_PinPlusBatteryLevelLowCounter, 0);
    }

    public void setPinPlusBatteryLevelLowCounter(int batteryLevelLowCounter) {
        setKV(kPreference_PinPlusBatteryLevelLowCounter, batteryLevelLowCounter);
    }

    private static final String kPreference_PinPlusAudioManchester = "pp.audio_manchester";

    public void setPinPlusUsesManchesterLib(boolean usesManchesterLib) {
        setKV(kPreference_PinPlusAudioManchester, usesManchesterLib);
    }

    public boolean getPinPlusUsesManchesterLib() {
        // Unlike the reader-type flags, this one defaults to true, so the Manchester library
        // counts as in use until explicitly turned off.
        return getBoolean(kPreference_PinPlusAudioManchester, true);
    }

    private static final String kPreference_PinPlusWuble = "pp.is_wuble";

    /**
     * Each reader-type flag is an independent boolean defaulting to false; setting one does not
     * clear the others, so several can be true at once.
     */
    public void setPinPlusIsWubleReader(boolean isWubleReader) {
        setKV(kPreference_PinPlusWuble, isWubleReader);
    }

    public boolean getPinPlusIsWubleReader() {
        return getBoolean(kPreference_PinPlusWuble, false);
    }

    private static final String kPreference_PinCSR = "pp.is_pincsr";

    public void setPinPlusIsPinCSRReader(boolean isPinCSRReader) {
        setKV(kPreference_PinCSR, isPinCSRReader);
    }

    public boolean getPinPlusIsPinCSRReader() {
        return getBoolean(kPreference_PinCSR, false);
    }

    private static final String kPreference_PinLite = "pp.is_pinlite";

    public boolean getPinPlusIsPinLiteReader() {
        return getBoolean(kPreference_PinLite, false);
    }

    public void setPinPlusIsPinLiteReader(final boolean isPinLiteReader) {
        setKV(kPreference_PinLite, isPinLiteReader);
    }

    /*
     * Key/value
     */

    public void setKV(final String key, final String value) {
        // commit writes on the calling thread and its success flag is dropped; a null value
        // removes the key, which resetManchesterPreferences relies on.
        mPreferences.edit().putString(key, value).commit();
    }

    public void setKV(final String key, final boolean value) {
        mPreferences.edit().putBoolean(key, value).commit();
    }

    public void setKV(final String key, final int value) {
        mPreferences.edit().putInt(key, value).commit();
    }

    /*
     * Manchester settings
     */

    private static final String kPreference_Manchester_rx = "manchester.rx";
    private static final String kPreference_Manchester_tx = "manchester.tx";
    private static final String kPreference_Manchester_voiceRec = "manchester.voice_rec";

    public void setManchesterPreferences(final ManchesterPreferences manchesterPreferences) {
        // Each field is a separate commit, so the three values are not saved together atomically.
        setKV(kPreference_Manchester_rx, manchesterPreferences.getRxDivider());
        setKV(kPreference_Manchester_tx, manchesterPreferences.getTxDivider());
        setKV(kPreference_Manchester_voiceRec, manchesterPreferences.isUseVoiceRec());
    }

    public ManchesterPreferences getManchesterPreferences() {
        // Both dividers default to 20 and voice recognition to true when their keys are absent.
        final int rx = mPreferences.getInt(kPreference_Manchester_rx, 20);
        final int tx = mPreferences.getInt(kPreference_Manchester_tx, 20);
        final boolean voiceRec = mPreferences.getBoolean(kPreference_Manchester_voiceRec, true);

        return new ManchesterPreferences(rx, tx, voiceRec);
    }

    public void resetManchesterPreferences() {
        // Passing null picks the String overload, which removes the rx and tx keys so
        // getManchesterPreferences falls back to 20; for example after saving rx 32, a reset makes
        // the next read return 20, while voice recognition is written explicitly.
        setKV(kPreference_Manchester_rx, null);
        setKV(kPreference_Manchester_tx, null);
        setKV(kPreference_Manchester_voiceRec, true);
    }

    // Referral campaign values, scoped per merchant

    private static final String kPreference_ReferralButtonTapped = "referral.button_tapped";

    public boolean wasReferralButtonTapped() {
        return mPreferences.getBoolean(convertToPerMerchantKey(kPreference_ReferralButtonTapped), false);
    }

    public void setWasReferralButtonTapped(final boolean value) {
        // apply updates the in-memory values at once but writes to disk asynchronously, unlike
        // setKV, so an immediate read sees the new value while the disk write may still be
        // pending.
        mPreferences.edit().putBoolean(convertToPerMerchantKey(kPreference_ReferralButtonTapped), value).apply();
    }

    private static final String kPreference_ReferralBannerSeen = "referral.banner_seen";

    public boolean wasReferralBannerSeen() {
        return mPreferences.getBoolean(convertToPerMerchantKey(kPreference_ReferralBannerSeen), false);
    }

    public void setWasReferralBannerSeen(final boolean value) {
        mPreferences.edit().putBoolean(convertToPerMerchantKey(kPreference_ReferralBannerSeen), value).apply();
    }

    private static final String kPreference_ReferralBannerDismissed = "referral.banner_dismissed";

    public boolean wasReferralBannerDismissed() {
        return mPreferences.getBoolean(convertToPerMerchantKey(kPreference_ReferralBannerDismissed), false);
    }

    public void setWasReferralBannerDismissed(final boolean value) {
        mPreferences.edit().putBoolean(convertToPerMerchantKey(kPreference_ReferralBannerDismissed), value).apply();
    }

    @SuppressWarnings ("unused")
    private static final String kPreference_ReferralBannerTapped = "referral.banner_tapped";

    @NonNull
    private String convertToPerMerchantKey(@NonNull final String key) {
        // The current user is looked up on every call, so the resulting key changes as soon as the
        // signed-in merchant changes.
        final UserModel user = CoreState.Instance().get(UserModel.class);
        if (user == null) {
            // With no user the bare key is used, and values stored under it are not seen once a
            // user exists, since reads then use the suffixed key.
            return key;
        }
        // Appends the merchant code after a hash sign, for example merchant code M1 turns
        // referral.banner_seen into referral.banner_seen#M1.
        return String.format("%s#%s", key, user.getMerchantCode());
    }
}
