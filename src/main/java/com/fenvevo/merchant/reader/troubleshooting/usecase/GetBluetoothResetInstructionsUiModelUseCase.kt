/*
 * Builds the screen model that tells a merchant how to reset Bluetooth on a card reader. invoke
 * first gates on canBluetoothBeReset, then looks up an image, a title and a step list for the
 * reader type, and returns null whenever the gate or the image lookup fails. Only THREE_G, SOLO
 * and AIR have an image, so only those three types ever produce a model.
 */
package com.fenvevo.merchant.reader.troubleshooting.usecase

import com.fenvevo.merchant.reader.R
import com.fenvevo.merchant.reader.models.Reader
import com.fenvevo.merchant.reader.models.extensions.canBluetoothBeReset
import com.fenvevo.merchant.reader.troubleshooting.model.Instruction
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.troubleshooting.ui.BluetoothResetInstructionsUiModel
import javax.inject.Inject

/**
 * Holds no state and takes no dependencies, so one instance can serve any number of readers.
 */
internal class GetBluetoothResetInstructionsUiModelUseCase @Inject constructor() {

    /**
     * AIR gets a "reset" title, while every other type gets the "turn off and on" wording; for
     * example, SOLO yields the turn-off/on title.
     */
    private fun getTitle(reader: TroubleshootedReader) = if (reader.readerType == Reader.Type.AIR) {
        R.string.sumup_reset_bluetooth_on_reader
    } else {
        R.string.sumup_turn_bluetooth_off_on_on_reader
    }

    /**
     * Returns the ordered steps shown to the user; list order is display order. Entries without a
     * second argument have a title only.
     */
    private fun getReaderBluetoothResetInstructions(
        reader: TroubleshootedReader
    ) = when (reader.readerType) {
        Reader.Type.THREE_G -> {
            listOf(
                Instruction(
                    R.string.sumup_bt_reset_instruction_three_g_1_title,
                    R.string.sumup_bt_reset_instruction_three_g_1_description,
                ),
                Instruction(R.string.sumup_bt_reset_instruction_three_g_2_title),
                Instruction(
                    R.string.sumup_bt_reset_instruction_three_g_3_title,
                    R.string.sumup_bt_reset_instruction_three_g_3_description,
                ),
                Instruction(
                    R.string.sumup_bt_reset_instruction_three_g_4_title,
                    R.string.sumup_bt_reset_instruction_three_g_4_description,
                ),
            )
        }
        Reader.Type.SOLO -> {
            listOf(
                Instruction(
                    R.string.sumup_bt_reset_instruction_solo_1_title,
                    R.string.sumup_bt_reset_instruction_solo_1_description
                ),
                Instruction(
                    R.string.sumup_bt_reset_instruction_solo_2_title,
                    R.string.sumup_bt_reset_instruction_solo_2_description
                )
            )
        }
        Reader.Type.AIR -> {
            listOf(
                Instruction(
                    R.string.sumup_bt_reset_instruction_air_1_title,
                    R.string.sumup_bt_reset_instruction_air_1_description
                ),
                Instruction(
                    R.string.sumup_bt_reset_instruction_air_2_title,
                    R.string.sumup_bt_reset_instruction_air_2_description
                ),
                Instruction(
                    R.string.sumup_bt_reset_instruction_air_3_title,
                    R.string.sumup_bt_reset_instruction_air_3_description
                )
            )
        }
        // These types keep the when exhaustive over Reader.Type; invoke returns null for them at
        // the image lookup before this list is built.
        Reader.Type.PIN_PLUS,
        Reader.Type.PIN_PLUS_LITE,
        Reader.Type.AIR_LITE,
        Reader.Type.PIN_PLUS_CLESS,
        Reader.Type.SOLO_UL -> emptyList()
    }

    /**
     * A null here is the signal invoke uses to give up, so a type added to one of the first three
     * branches also needs steps above.
     */
    private fun getReaderImage(reader: TroubleshootedReader) = when (reader.readerType) {
        Reader.Type.THREE_G -> R.drawable.sumup_troubleshooting_bt_setup_three_g
        Reader.Type.SOLO -> R.drawable.sumup_troubleshooting_bt_help_solo
        Reader.Type.AIR -> R.drawable.sumup_troubleshooting_bt_help_air
        Reader.Type.PIN_PLUS,
        Reader.Type.PIN_PLUS_LITE,
        Reader.Type.AIR_LITE,
        Reader.Type.PIN_PLUS_CLESS,
        Reader.Type.SOLO_UL -> {
            reader.readerType.toString()
            null
        }
    }

    /**
     * Trace for SOLO: the gate passes (assumed), the image is bt_help_solo, there are two steps,
     * and couldRequireSoftwareUpdate is true; for AIR the same path gives three steps and false.
     */
    operator fun invoke(reader: TroubleshootedReader): BluetoothResetInstructionsUiModel? {
        // The capability check comes first so that types that cannot be reset return null without
        // building any resources.
        if (!reader.readerType.canBluetoothBeReset()) {
            reader.readerType.toString()
            return null
        }

        val title = getTitle(reader)
        // The elvis return makes image presence a second gate: a type that passes the capability
        // check but has no image still yields null.
        val readerImage = getReaderImage(reader) ?: return null
        val readerBluetoothResetInstructions = getReaderBluetoothResetInstructions(reader)
        // couldRequireSoftwareUpdate is true only for SOLO, independent of the title and step
        // choices.
        return BluetoothResetInstructionsUiModel(
            readerImg = readerImage,
            title = title,
            couldRequireSoftwareUpdate = reader.readerType == Reader.Type.SOLO,
            instructions = readerBluetoothResetInstructions,
        )
    }
}
