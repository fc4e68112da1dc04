package fr.ralrevex.android.fwk.Nd2;

import fr.ralrevex.android.fwk.connections.BluetoothMessage;

import java.util.HashMap;

/**
 * Message de la caisse vers l'écran client : la commande, une ligne, ou les accès en ligne
 */
public class BluetoothNd2Msg extends BluetoothMessage {

	private static final long serialVersionUID = 5083920464981379120L;

	public enum Treatment {
		ClearData, DataOrder, DataOrderLine, DataOrderAndLine, XOL_Data
	}

	public int modificationType;
	public Treatment treatmentType;
	public HashMap OrderMap;
	public HashMap OrderLineMap;
	public HashMap<String, String> XOLMap;
}
