/*
 * Holds one printer's name, id, description and connection status, plus a selection flag.
 * GCPPrintersDialog changes that flag from its checkboxes and reads it when the dialog is
 * confirmed. Online is derived from the status rather than stored.
 */
package fr.fendato.gcp.printer;

public class Printer {

	private String _myName;

	private String _myId;

	private ConnectionStatus _myConnectionStatus;

	private String _myDescription;

	private boolean _myIsSelected;

	public Printer() {
	}

	public String getName() {
		return _myName;
	}

	public void setName(String pName) {
		_myName = pName;
	}

	public ConnectionStatus getConnectionStatus() {
		return _myConnectionStatus;
	}

	public void setConnectionStatus(ConnectionStatus pConnectionStatus) {
		_myConnectionStatus = pConnectionStatus;
	}

	/**
	 * The text must match a constant name exactly, such as "ONLINE". Other text makes Enum.valueOf
	 * throw IllegalArgumentException, and null makes it throw NullPointerException.
	 */
	public void setConnectionStatus(String pConnectionStatus) {
		this._myConnectionStatus = ConnectionStatus.valueOf(pConnectionStatus);

	}

	public void setId(String pId) {
		this._myId = pId;
	}

	public String getId() {
		return _myId;
	}

	public void setDescription(String pDescription) {
		this._myDescription = pDescription;
	}

	public String getDescription() {
		return _myDescription;
	}

	@Override
	public String toString() {
		return "Printer : " + _myName + " (" + _myConnectionStatus + ")";
	}

	/**
	 * A null status counts as not online.
	 */
	public boolean isOnline() {
		return _myConnectionStatus == ConnectionStatus.ONLINE;
	}

	public boolean isSelected() {
		return _myIsSelected;
	}

	public void setIsSelected(boolean pIsSelected) {
		this._myIsSelected = pIsSelected;
	}
}
