package com.fenvevo.merchant.reader.troubleshooting.model

import androidx.annotation.StringRes

/**
 * Instruction for troubleshooting flow
 * @property title title of the instruction
 * @property description optional description of the instruction
 */
data class Instruction(@StringRes val title: Int, @StringRes val description: Int? = null)
