package fr.ralrevex.android.fwk.clientdataset;

import android.database.Cursor;
import android.os.Looper;

import fr.ralrevex.android.fwk.R;
import fr.ralrevex.android.fwk.utilitaires.CustomError;
import fr.ralrevex.android.fwk.utilitaires.CustomErrorInvalidData;
import fr.ralrevex.android.fwk.utilitaires.Utils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Une ligne du ClientDataSet : soit ses champs, soit (chargement à la demande) sa position dans
 * un curseur partagé, lue au premier accès.
 */
public class Row implements Serializable {

	private static final long serialVersionUID = 2714470339862146312L;

	final ClientDataSet _myCDS;

	Field[] myFields;

	private transient DelegateCursor _myDelegateCursor;

	private int _myCursorPosition;

	private Row(ClientDataSet pCDS) {
		_myCDS = pCDS;
	}

	/**
	 * Nouvelle ligne vide (Append / Insert) : un champ à null par définition
	 */
	public Row(ClientDataSet pCDS, ArrayList<FieldDef> pFieldsDef) {
		this(pCDS);
		myFields = new Field[pFieldsDef.size()];
		boolean lHasCalculated = false;
		for (int i = 0; i < myFields.length; i++) {
			FieldDef lFieldDef = pFieldsDef.get(i);
			if (lFieldDef.myTypeField == FieldDef.TypeField.ftCalculated) {
				lHasCalculated = true;
			}
			myFields[i] = new Field(lFieldDef, null, this, pCDS);
		}
		if (lHasCalculated) {
			calcFields();
		}
	}

	/**
	 * Ligne lue tout de suite sur la position courante du curseur
	 */
	public Row(ClientDataSet pCDS, Cursor pCursor, ArrayList<FieldDef> pFieldsDef, ArrayList<Integer> pListIdxColumn) {
		this(pCDS);
		int[] lColumnIndexes = new int[pListIdxColumn.size()];
		for (int i = 0; i < lColumnIndexes.length; i++) {
			lColumnIndexes[i] = pListIdxColumn.get(i);
		}
		readFields(pCursor, pFieldsDef, lColumnIndexes);
	}

	/**
	 * Ligne chargée à la demande : elle ne garde que son index dans le curseur partagé
	 */
	static Row createLazy(ClientDataSet pCDS, DelegateCursor pDelegateCursor, int pCursorPosition) {
		Row lRow = new Row(pCDS);
		lRow._myDelegateCursor = pDelegateCursor;
		lRow._myCursorPosition = pCursorPosition;
		return lRow;
	}

	/**
	 * Lit les valeurs de la ligne dans le curseur si elle ne l'a pas encore fait
	 */
	public void wakeIfLazy() {
		if (myFields == null && _myDelegateCursor != null) {
			DelegateCursor lDelegateCursor = _myDelegateCursor;
			lDelegateCursor.myCursor.moveToPosition(_myCursorPosition);
			readFields(lDelegateCursor.myCursor, _myCDS.myFieldsDef, lDelegateCursor.myColumnIndexes);
			_myDelegateCursor = null;
			lDelegateCursor.onLazyRowFilled();
		}
	}

	private void readFields(Cursor pCursor, ArrayList<FieldDef> pFieldsDef, int[] pColumnIndexes) {
		myFields = new Field[pColumnIndexes.length];
		boolean lHasCalculated = false;
		for (int i = 0; i < myFields.length; i++) {
			FieldDef lFieldDef = pFieldsDef.get(i);
			String lValue = null;
			if (lFieldDef.myTypeField == FieldDef.TypeField.tfData) {
				if (pColumnIndexes[i] != -1 && !pCursor.isNull(pColumnIndexes[i])) {
					lValue = lFieldDef.myDataTypeField.manageValueFromCursor(pCursor, pColumnIndexes[i]);
				}
			} else if (lFieldDef.myTypeField == FieldDef.TypeField.ftCalculated) {
				lHasCalculated = true;
			}
			// valeurs nulles et champs calculés démarrent vides
			myFields[i] = new Field(lFieldDef, lValue == null ? "" : lValue, this, _myCDS);
		}
		if (lHasCalculated) {
			boolean lIsInFill = _myCDS.myIsInFill;
			_myCDS.myIsInFill = true;
			calcFields();
			_myCDS.myIsInFill = lIsInFill;
			for (Field lField : myFields) {
				if (lField.myFieldDef.myTypeField == FieldDef.TypeField.ftCalculated) {
					lField.MemorizeOldValue();
				}
			}
		}
	}

	/**
	 * Fait remplir les champs calculés par le listener du CDS
	 */
	private void calcFields() {
		if (_myCDS.onClientDataSetListener != null) {
			try {
				_myCDS.onClientDataSetListener.onCalcFields(this);
			} catch (CustomError e) {
				if (Looper.myLooper() == Looper.getMainLooper()) {
					Utils.ShowMessage(_myCDS.myContext.getString(R.string.Title_CustomError), e.getMessage(), _myCDS.myContext);
				}
				Utils.printStackTrace(e);
			} catch (CustomErrorInvalidData e) {
				if (Looper.myLooper() == Looper.getMainLooper()) {
					Utils.ShowMessage(_myCDS.myContext.getString(R.string.Title_CustomErrorInvalidData), e.getMessage(), _myCDS.myContext);
				}
				Utils.printStackTrace(e);
			}
		}
	}

	/**
	 * Renvoie le champ de cette ligne, ou null (avec un message) s'il n'existe pas
	 */
	public Field fieldByName(String pFieldName) {
		wakeIfLazy();
		for (Field lField : myFields) {
			if (lField.myFieldDef.myFieldName.equals(pFieldName)) {
				return lField;
			}
		}
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Utils.ShowMessage(_myCDS.myContext.getString(R.string.Title_CustomError), "FieldName non trouvé : " + pFieldName, _myCDS.myContext);
		} else {
			Utils.printError("FieldName non trouvé : " + pFieldName);
		}
		return null;
	}

	String oldFieldByNameValue(String pFieldName) {
		Field lField = fieldByName(pFieldName);
		return lField == null ? "" : lField.getOldValue();
	}

	void MemorizeOldValuesFields() {
		wakeIfLazy();
		for (Field lField : myFields) {
			lField.MemorizeOldValue();
		}
	}

	/**
	 * Remet les champs modifiés à leur valeur mémorisée
	 */
	void AssignedOldValuesFields() {
		wakeIfLazy();
		for (Field lField : myFields) {
			if ((lField.myFieldValue != null && !lField.myFieldValue.equals(lField.myOldFieldValue))
					|| (lField.myFieldValue == null && lField.myOldFieldValue != null)) {
				lField.fullOnValueCDSChanged(lField.myOldFieldValue);
			}
		}
	}

	/**
	 * Copie de la ligne rattachée à pCDS (la ligne est lue d'abord si besoin)
	 */
	public Row copy(ClientDataSet pCDS) {
		wakeIfLazy();
		Row lRow = new Row(pCDS);
		lRow.myFields = new Field[myFields.length];
		for (int i = 0; i < myFields.length; i++) {
			lRow.myFields[i] = myFields[i].copy(lRow);
		}
		return lRow;
	}
}
