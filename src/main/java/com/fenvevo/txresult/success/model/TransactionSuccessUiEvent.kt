/*
 * A sealed event type whose only case is a singleton Bluetooth permission request.
 */
package com.fenvevo.txresult.success.model

sealed class TransactionSuccessUiEvent {
    object RequestBluetoothPermissionEvent : TransactionSuccessUiEvent()
}
