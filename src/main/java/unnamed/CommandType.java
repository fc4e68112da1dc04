/*
 * Lists nineteen command kinds, from protected-mode entry through card, display, file-load,
 * firmware and transaction commands; ordinals follow declaration order.
 */
package unnamed;

public enum CommandType {
	EnterProtectedMode,
	ProcessMessage,
	StopReader,
	WaitForCard,
	GetCardInfo,
	CardStatus,
	DisplayTextInsertCard,
	DisplayTextPleaseWait,
	DeviceInfo,
	Tip,
	PrepareFileLoad,
	LoadFile,
	Echo,
	UpdateFirmware,
	SetComParams,
	InitTransaction,
	LeaveProtectedModeUnencrypted,
	Transfer,
	LiveCart;
}
