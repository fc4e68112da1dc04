/*
 * Builds the display values for a card reader tile, on the home screen or the card reader page,
 * from saved reader preferences, the live connection state and the business country. Nothing is
 * cached: each property and method reads its source on every call. Connection state drives the
 * status dot, status text and battery line, while the saved reader type decides whether a reader
 * counts as saved at all.
 */
package com.fenvevo.merchant.reader.helpers

import android.content.Context
import com.fenvevo.merchant.reader.R
import com.fenvevo.merchant.reader.ReaderModuleCoreState
import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager
import com.fenvevo.merchant.reader.controllers.CardReaderFirmwareUpdateController
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager
import com.fenvevo.merchant.reader.models.FeatureSetting
import com.fenvevo.merchant.reader.models.Reader
import com.fenvevo.merchant.reader.usecase.GetCardReaderPageIconUseCase
import com.fenvevo.merchant.reader.usecase.GetReaderMarketingNameUseCase
import javax.inject.Inject
import unnamed.DeviceConnectionType

class CardReaderTileHelper @Inject constructor(
    private val readerCoreManager: ReaderCoreManager,
    private val bluetoothHelper: BluetoothHelper,
    private val identityModel: IdentityModel,
    private val cardReaderHelper: CardReaderHelper,
    private val readerPreferencesManager: ReaderPreferencesManager,
    private val cardReaderFirmwareUpdateController: CardReaderFirmwareUpdateController,
    private val getCardReaderPageIconUseCase: GetCardReaderPageIconUseCase,
    private val getReaderMarketingNameUseCase: GetReaderMarketingNameUseCase
) {

    companion object {
        const val BRAZIL_COUNTRY_CODE = "BR"
    }

    sealed class CardReaderStates {
        object NotSaved : CardReaderStates()
        object Ready : CardReaderStates()
        object Inactive : CardReaderStates()
        object UpdateAvailable : CardReaderStates()
    }

    /**
     * Card reader page variant: when the saved serial equals the localized unknown text, that same
     * text is shown; otherwise the serial suffix is shown prefixed with '#'.
     */
    private fun handleLastThreeDigitsForCrPage(context: Context): String =
        if (deviceSerialNumber == context.getString(R.string.sumup_reader_attribute_unknown)) {
            context.getString(R.string.sumup_reader_attribute_unknown)
        } else {
            "#${
                cardReaderHelper.getSerialSuffix(
                    deviceSerialNumber
                )
            }"
        }

    /**
     * Home variant of the above, which returns null instead of the unknown text when the serial is
     * not known.
     */
    private fun handleLastThreeDigitsHome(context: Context): String? {
        return if (deviceSerialNumber == context.getString(R.string.sumup_reader_attribute_unknown)) {
            null
        } else {
            "#${
                cardReaderHelper.getSerialSuffix(
                    deviceSerialNumber
                )
            }"
        }
    }

    /**
     * Order decides overlaps: an unsaved reader is NotSaved even if an update is flagged, and a
     * pending update outranks connection, so a connected reader with an update reports
     * UpdateAvailable rather than Ready.
     */
    val cardReaderState: CardReaderStates
        get() = when {
            isReaderNotSaved -> CardReaderStates.NotSaved
            cardReaderFirmwareUpdateController.isUpdateAvailable() -> CardReaderStates.UpdateAvailable
            isReaderActive -> CardReaderStates.Ready
            else -> CardReaderStates.Inactive
        }

    private val isActivationCodeAvailable: Boolean
        get() = readerPreferencesManager.getActivationCode() != null

    /**
     * Buckets a percentage into five icons: null or below 25 gives the empty icon and anything
     * above 95 the full one; for example 74 falls in 50..74 and maps to ic_battery_50, while 95
     * still maps to ic_battery_75.
     */
    fun getBatteryIconFromPercentage(percentage: Int?) = when {
        percentage == null -> R.drawable.ic_battery_0
        percentage > 95 -> R.drawable.ic_battery_100
        percentage in 75..95 -> R.drawable.ic_battery_75
        percentage in 50..74 -> R.drawable.ic_battery_50
        percentage in 25..49 -> R.drawable.ic_battery_25
        else -> R.drawable.ic_battery_0
    }

    fun getBluetoothSoftwareVersion() = readerPreferencesManager.getSavedReaderBluetoothSoftwareVersion()

    val deviceSerialNumber: String
        get() = readerPreferencesManager.getDeviceSerialNumber()

    /**
     * A null type gets a generic in-hand icon without calling the use case.
     */
    fun getIcon(readerType: Reader.Type?): Int =
        if (readerType == null) R.drawable.vector_ic_card_reader_in_hand
        else getCardReaderPageIconUseCase(readerType)

    /**
     * Chooses the home or page variant of the serial line; only the home variant can return null.
     */
    fun getPrimaryDescription(context: Context, calledFromHome: Boolean) =
        if (calledFromHome) handleLastThreeDigitsHome(context)
        else handleLastThreeDigitsForCrPage(context)

    fun getReaderNotSavedTitle(context: Context): String =
        if (isBR) context.getString(R.string.sumup_card_reader_not_saved_title_br)
        else context.getString(R.string.sumup_card_reader_not_saved_title)

    fun getReaderStateImage() =
        if (isReaderActive) R.drawable.ic_green_dot
        else R.drawable.ic_gray_dot

    fun getReaderStateText(context: Context): String =
        context.getString(
            if (isReaderActive) R.string.sumup_saved_reader_home_item_status_is_ready
            else R.string.sumup_saved_reader_home_item_status_is_inactive
        )

    /**
     * The battery percentage comes from saved preferences but is only shown while the reader is
     * connected; otherwise the unknown text is shown.
     */
    fun getSecondaryDescription(context: Context): String = when (isReaderActive) {
        true -> context.getString(
            R.string.sumup_card_reader_battery_level_percentage,
            readerPreferencesManager.getSavedReaderBatteryPercentage()
        )
        false -> context.getString(R.string.sumup_reader_attribute_unknown)
    }

    fun getSoftwareVersion(): String = readerPreferencesManager.getSavedReaderMainSoftwareVersion()

    fun getTitle(): String {
        // Requires a saved reader type; with none, the !! throws NullPointerException, which
        // isReaderNotSaved can rule out beforehand.
        val readerType = readerPreferencesManager.getSavedReaderType()!!
        return "SumUp ${getReaderMarketingNameUseCase(readerType)}"
    }

    /**
     * Needs both a Brazilian business and a stored activation code.
     */
    fun shouldShowActivationCode() = isBR && isActivationCodeAvailable

    /**
     * The comparison with BRAZIL_COUNTRY_CODE is case-sensitive.
     */
    val isBR: Boolean
        get() = identityModel.getBusinessCountryCode().equals(BRAZIL_COUNTRY_CODE)

    val isBluetoothEnabled: Boolean
        get() = bluetoothHelper.isBluetoothEnabled

    val isReaderActive: Boolean
        get() = readerCoreManager.isCardReaderConnected

    /**
     * A reader counts as saved once its type is stored in preferences.
     */
    val isReaderNotSaved: Boolean
        get() = readerPreferencesManager.getSavedReaderType() == null

    fun isSettingOn(setting: FeatureSetting): Boolean {
        return setting == FeatureSetting.ON
    }

    /**
     * The connection type is stored as a string, so it is compared with the enum constant's name.
     */
    val isUsbConnection: Boolean
        get() = readerPreferencesManager.getConnectionType() == DeviceConnectionType.CABLE.name

    fun shouldShowToggleHeader(): Boolean = !ReaderModuleCoreState.Instance().isSDK
}
