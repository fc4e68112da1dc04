/*
 * Says per reader type whether its Bluetooth can be reset or turned off. Both `when` expressions
 * cover every type with no `else`, so a new Reader.Type will not compile until both functions list
 * it.
 */
package com.fenvevo.merchant.reader.models.extensions

import com.fenvevo.merchant.reader.models.Reader

fun Reader.Type.canBluetoothBeReset(): Boolean =
    when (this) {
        Reader.Type.THREE_G -> true
        Reader.Type.SOLO -> true
        Reader.Type.AIR -> true
        Reader.Type.PIN_PLUS -> false
        Reader.Type.PIN_PLUS_LITE -> false
        Reader.Type.AIR_LITE -> false
        Reader.Type.PIN_PLUS_CLESS -> false
        Reader.Type.SOLO_UL -> false
    }

fun Reader.Type.canBluetoothBeTurnedOff(): Boolean =
    when (this) {
        Reader.Type.THREE_G -> true
        Reader.Type.SOLO -> true
        Reader.Type.PIN_PLUS -> false
        Reader.Type.PIN_PLUS_LITE -> false
        // AIR is the one type that can be reset but not turned off.
        Reader.Type.AIR -> false
        Reader.Type.AIR_LITE -> false
        Reader.Type.PIN_PLUS_CLESS -> false
        Reader.Type.SOLO_UL -> false
    }
