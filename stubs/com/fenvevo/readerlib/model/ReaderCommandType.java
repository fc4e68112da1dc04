/*
 * Stand-in for the legacy card-reader SDK's kinds of reader command (vendor code no registry serves): the
 * kinds its reader threads queue and switch on.
 */
package com.fenvevo.readerlib.model;

public enum ReaderCommandType {
    DeviceInfo,
    SetComParams,
    EnterProtectedMode,
    LeaveProtectedModeUnencrypted,
    ProcessMessage,
    WaitForCard,
    CardStatus,
    GetCardInfo,
    InitTransaction,
    DisplayTextPleaseWait,
    Echo,
    PrepareFileLoad,
    LoadFile,
    UpdateFirmware,
    StopReader
}
