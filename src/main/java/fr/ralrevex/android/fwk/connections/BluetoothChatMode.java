package fr.ralrevex.android.fwk.connections;

/**
 * Rôle de la tablette sur la liaison : SENDER se connecte à l'autre, RECEIVER attend la connexion
 */
public enum BluetoothChatMode {
	SENDER, RECEIVER
}
