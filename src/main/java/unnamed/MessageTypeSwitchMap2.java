/*
 * Builds a table that maps each MessageType ordinal to a fixed case number from 1 to 14, so that a
 * switch can branch on a MessageType through these numbers. The table is filled once, when the
 * class is loaded.
 */
package unnamed;

public abstract class MessageTypeSwitchMap2 {

	/**
	 * Indexed by ordinal and sized to the enum; any constant not listed below keeps 0, which
	 * matches none of the numbered cases.
	 */
	public static final int[] $SwitchMap$unnamed$MessageType = new int[MessageType.values().length];

	static {
		// Each entry has its own try, so a NoSuchFieldError from a constant that the loaded
		// MessageType lacks skips only that entry; if Echo were absent, the other thirteen would
		// still get their numbers.
		try {
			$SwitchMap$unnamed$MessageType[MessageType.Tip.ordinal()] = 1;
		} catch (NoSuchFieldError nosuchfielderror) { }
		try {
			$SwitchMap$unnamed$MessageType[MessageType.DeviceInfo.ordinal()] = 2;
		} catch (NoSuchFieldError nosuchfielderror) { }
		try {
			$SwitchMap$unnamed$MessageType[MessageType.EnterProtectedMode.ordinal()] = 3;
		} catch (NoSuchFieldError nosuchfielderror) { }
		try {
			$SwitchMap$unnamed$MessageType[MessageType.ProcessMessage.ordinal()] = 4;
		} catch (NoSuchFieldError nosuchfielderror) { }
		try {
			$SwitchMap$unnamed$MessageType[MessageType.WaitForCard.ordinal()] = 5;
		} catch (NoSuchFieldError nosuchfielderror) { }
		try {
			$SwitchMap$unnamed$MessageType[MessageType.CardStatus.ordinal()] = 6;
		} catch (NoSuchFieldError nosuchfielderror) { }
		try {
			$SwitchMap$unnamed$MessageType[MessageType.InitTransaction.ordinal()] = 7;
		} catch (NoSuchFieldError nosuchfielderror) { }
		try {
			$SwitchMap$unnamed$MessageType[MessageType.DisplayTextPleaseWait.ordinal()] = 8;
		} catch (NoSuchFieldError nosuchfielderror) { }
		try {
			$SwitchMap$unnamed$MessageType[MessageType.Echo.ordinal()] = 9;
		} catch (NoSuchFieldError nosuchfielderror) { }
		try {
			$SwitchMap$unnamed$MessageType[MessageType.PrepareFileLoad.ordinal()] = 10;
		} catch (NoSuchFieldError nosuchfielderror) { }
		try {
			$SwitchMap$unnamed$MessageType[MessageType.LoadFile.ordinal()] = 11;
		} catch (NoSuchFieldError nosuchfielderror) { }
		try {
			$SwitchMap$unnamed$MessageType[MessageType.LeaveProtectedModeUnencrypted.ordinal()] = 12;
		} catch (NoSuchFieldError nosuchfielderror) { }
		try {
			$SwitchMap$unnamed$MessageType[MessageType.Transfer.ordinal()] = 13;
		} catch (NoSuchFieldError nosuchfielderror) { }
		try {
			$SwitchMap$unnamed$MessageType[MessageType.LiveCart.ordinal()] = 14;
		} catch (NoSuchFieldError nosuchfielderror) { }
	}
}
