package fr.ralrevex.android.fwk.connections;

import java.io.Serializable;

/**
 * Message échangé entre deux tablettes par la liaison Bluetooth (sérialisé sur le flux objet)
 */
public class BluetoothMessage implements Serializable {

	private static final long serialVersionUID = -3405815297254129421L;
}
