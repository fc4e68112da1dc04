/*
 * Identifies the reader under troubleshooting by its type and an optional serial number. It is
 * Serializable because TroubleshootingData holds it. Hand-written equals and hashCode compare both
 * fields, so two instances for the same reader are interchangeable.
 */
package com.fenvevo.merchant.reader.troubleshooting.model

import com.fenvevo.merchant.reader.models.Reader
import java.io.Serializable

/**
 * Representation of the reader being troubleshooted
 */
class TroubleshootedReader(
    /**
     * Type of the reader
     */
    val readerType: Reader.Type,
    /**
     * Serial number of the reader, if known
     */
    val serialNumber: String? = null
) : Serializable {

    /**
     * This when has no else branch, so adding a Reader.Type value fails compilation until it is
     * classified here.
     */
    fun hasDedicatedTroubleshooting(): Boolean {
        return when (readerType) {
            Reader.Type.AIR, Reader.Type.SOLO, Reader.Type.SOLO_UL, Reader.Type.THREE_G -> true
            Reader.Type.PIN_PLUS, Reader.Type.PIN_PLUS_LITE, Reader.Type.AIR_LITE, Reader.Type.PIN_PLUS_CLESS -> false
        }
    }

    fun hasSerialNumber(): Boolean = serialNumber != null

    /**
     * For serial "ABC" this returns " #ABC", leading space included. A null serial gives an empty
     * string.
     */
    fun getFormattedSerialNumber(): String = serialNumber?.let { " #$it" } ?: ""

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass rather than using an is check means an instance never equals an
        // instance of a subclass.
        if (javaClass != other?.javaClass) return false

        other as TroubleshootedReader

        if (readerType != other.readerType) return false
        if (serialNumber != other.serialNumber) return false

        return true
    }

    override fun hashCode(): Int {
        var result = readerType.hashCode()
        // A null serial contributes 0, keeping the hash consistent with equals, which treats two
        // null serials as equal.
        result = 31 * result + (serialNumber?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TroubleshootedReader(readerType=$readerType, serialNumber=$serialNumber)"
    }
}
