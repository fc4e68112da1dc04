/*
 * Causes that a receipt-printing failure event can carry; ReceiptPrintingFailedEvent stores one as
 * its reason.
 */
package com.fenvevo.print.contract.model;

public enum FailureReason {
    CoverOpen,
    Offline,
    PaperEmpty,
    Unknown,
    CashDrawerNotSupported,
    BluetoothDisabled,
    SoloPrinterReceiptDownloadFailed,
    SoloPrinterOffline,
    SoloPrinterNotConnectedToSolo,
    SoloPrinterCommunicationIssues,
    SoloPrinterFirmwareOutdated,
    SoloPrinterFailedToPrint
}
