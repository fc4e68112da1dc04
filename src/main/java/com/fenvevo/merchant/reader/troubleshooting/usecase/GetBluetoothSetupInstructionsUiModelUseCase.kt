/*
 * Builds the screen model that explains how to turn Bluetooth on for a reader. invoke gates on
 * canBluetoothBeTurnedOff, then on a non-null image, and only then attaches the fixed title and
 * the step list for that type. Only THREE_G and SOLO have images, so AIR and all other types end
 * in null here.
 */
package com.fenvevo.merchant.reader.troubleshooting.usecase

import com.fenvevo.merchant.reader.R
import com.fenvevo.merchant.reader.models.Reader
import com.fenvevo.merchant.reader.models.extensions.canBluetoothBeTurnedOff
import com.fenvevo.merchant.reader.troubleshooting.model.Instruction
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.troubleshooting.ui.BluetoothSetupInstructionsUiModel
import javax.inject.Inject

/**
 * Stateless; every result depends only on the passed reader's type.
 */
class GetBluetoothSetupInstructionsUiModelUseCase @Inject constructor() {

    /**
     * The list is displayed in order; THREE_G steps 2 and 4 carry a title without a description.
     */
    private fun getReaderBluetoothSetupInstructions(
        reader: TroubleshootedReader
    ) = when (reader.readerType) {
        Reader.Type.THREE_G -> {
            listOf(
                Instruction(
                    R.string.sumup_bt_setup_instruction_three_g_1_title,
                    R.string.sumup_bt_setup_instruction_three_g_1_description,
                ),
                Instruction(R.string.sumup_bt_setup_instruction_three_g_2_title),
                Instruction(
                    R.string.sumup_bt_setup_instruction_three_g_3_title,
                    R.string.sumup_bt_setup_instruction_three_g_3_description,
                ),
                Instruction(R.string.sumup_bt_setup_instruction_three_g_4_title),
            )
        }
        Reader.Type.SOLO -> {
            listOf(
                Instruction(
                    R.string.sumup_bt_setup_instruction_solo_1_title,
                    R.string.sumup_bt_setup_instruction_solo_1_description
                ),
                Instruction(
                    R.string.sumup_bt_setup_instruction_solo_2_title,
                    R.string.sumup_bt_setup_instruction_solo_2_description
                ),
                Instruction(
                    R.string.sumup_bt_setup_instruction_solo_3_title,
                    R.string.sumup_bt_setup_instruction_solo_3_description
                )
            )
        }
        // AIR sits with the empty-list types here, unlike the reset use case, because it has no
        // setup image and invoke stops before this list.
        Reader.Type.PIN_PLUS,
        Reader.Type.PIN_PLUS_LITE,
        Reader.Type.AIR,
        Reader.Type.AIR_LITE,
        Reader.Type.PIN_PLUS_CLESS,
        Reader.Type.SOLO_UL -> emptyList()
    }

    /**
     * Returning null for any type outside THREE_G and SOLO is what makes invoke return null for
     * those types.
     */
    private fun getReaderImage(reader: TroubleshootedReader) = when (reader.readerType) {
        Reader.Type.THREE_G -> R.drawable.sumup_troubleshooting_bt_setup_three_g
        Reader.Type.SOLO -> R.drawable.sumup_troubleshooting_bt_help_solo
        Reader.Type.PIN_PLUS,
        Reader.Type.PIN_PLUS_LITE,
        Reader.Type.AIR,
        Reader.Type.AIR_LITE,
        Reader.Type.PIN_PLUS_CLESS,
        Reader.Type.SOLO_UL -> {
            reader.readerType.toString()
            null
        }
    }

    /**
     * Trace for THREE_G: assuming the gate passes, the image is bt_setup_three_g, there are four
     * steps, and couldRequireSoftwareUpdate is false. SOLO gives three steps and true.
     */
    operator fun invoke(reader: TroubleshootedReader): BluetoothSetupInstructionsUiModel? {
        if (!reader.readerType.canBluetoothBeTurnedOff()) {
            reader.readerType.toString()
            return null
        }

        // Even when the capability check passes, a missing image still aborts with null, so the
        // image switch must be kept in step with the capability extension.
        val readerImage = getReaderImage(reader) ?: return null
        val readerBluetoothSetupInstructions = getReaderBluetoothSetupInstructions(reader)
        // The title is the same for every type, unlike the per-type title in the reset flow.
        return BluetoothSetupInstructionsUiModel(
            readerImg = readerImage,
            title = R.string.sumup_troubleshooting_how_to_turn_on_bluetooth,
            couldRequireSoftwareUpdate = reader.readerType == Reader.Type.SOLO,
            instructions = readerBluetoothSetupInstructions,
        )
    }
}
