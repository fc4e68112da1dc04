/*
 * Immutable display state for a header row with a toggle and a visibility flag.
 */
package com.fenvevo.merchant.reader.models

data class CardReaderPageToggleHeaderItem(
    val title: String,
    val subtitle: String,
    val isChecked: Boolean,
    val isVisible: Boolean,
)
