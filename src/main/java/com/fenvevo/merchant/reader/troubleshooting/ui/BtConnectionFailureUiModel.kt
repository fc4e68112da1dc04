/*
 * Resource IDs for the failure screen's title, description and reader image.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui

data class BtConnectionFailureUiModel(
    val title: Int,
    val description: Int,
    val readerImg: Int,
)
