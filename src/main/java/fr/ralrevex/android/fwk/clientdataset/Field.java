/*
 * Holds one cell of a row: its string value, the value at the last snapshot, and links to its
 * definition, row and dataset. The typed getters and setters convert to and from that string.
 * Every setter goes through changeValue, which skips writes that change nothing, lets the listener
 * veto, refuses writes the dataset state forbids, validates, then stores the value and notifies
 * the dataset.
 */
package fr.ralrevex.android.fwk.clientdataset;

import android.os.Looper;

import fr.ralrevex.android.fwk.singleton.ContextLGI;
import fr.ralrevex.android.fwk.utilitaires.Utils;

import java.io.Serializable;

public class Field implements Serializable {

	private static final long serialVersionUID = -4865343933794338774L;
	FieldDef myFieldDef;
	String myFieldValue;
	String myOldFieldValue;
	private Row _myParentRow;
	private final ClientDataSet _myCDS;

	public Field(FieldDef pFieldDef, String pFieldValue, Row pParentRow, ClientDataSet pCDS) {
		myFieldDef = pFieldDef;
		myFieldValue = pFieldValue;
		// The old value starts equal to the current one, so a new field reads as unchanged until
		// MemorizeOldValue runs or a write happens.
		myOldFieldValue = pFieldValue;
		_myParentRow = pParentRow;
		_myCDS = pCDS;
	}

	public int asInteger() {
		int i = 0;
		try {
			// Parsing through double truncates decimals, so "3.7" gives 3. Null or non-numeric
			// text gives 0.
			if (myFieldValue != null)
				i = (int) Double.parseDouble(myFieldValue);
		} catch (NumberFormatException e) {
			// Rien car on ne fait rien en cas d'erreur de conversion
		}
		return i;
	}

	public void set_IntegerValue(int pFieldValue) {
		String lValue = Integer.toString(pFieldValue);
		changeValue(lValue);
	}

	public float asFloat() {
		float f = 0F;
		try {
			if (myFieldValue != null)
				f = Float.parseFloat(myFieldValue);
		} catch (NumberFormatException e) {
			// Rien car on ne fait rien en cas d'erreur de conversion
		}
		return f;
	}

	public String asValue() {
		return myFieldValue;
	}

	public void set_FloatValue(float pFieldValue) {
		String lValue = Float.toString(pFieldValue);
		changeValue(lValue);
	}

	public String asDate() {
		return myFieldValue;
	}

	public void set_DateValue(String pFieldValue) {

		changeValue(pFieldValue);
	}

	public String asString() {	
		String lReturn = "";

		if(myFieldValue != null)
		{
			try
			{
				// A null value skips formatting and leaves "", which still goes to the listener
				// below.
				lReturn = myFieldDef.myDataTypeField.manageFormat(this);
			}
			catch(NumberFormatException e)
			{
				Utils.printStackTrace(e);
				if (Looper.myLooper() == Looper.getMainLooper())
				{
					Utils.ShowMessage("Erreur", "Format d'affichage décimal incorrect pour le champ : " + myFieldDef.myFieldName, _myCDS.myContext);
				}
				else
				{
					Utils.printError("Format d'affichage décimal incorrect pour le champ : " + myFieldDef.myFieldName);
				}
				
				lReturn = myFieldValue;
			}
		}

		// onGetText runs after formatting, so it receives display text rather than the stored
		// value.
		if(myFieldDef.onFieldListener != null)
			lReturn = myFieldDef.onFieldListener.onGetText(lReturn, _myParentRow);
		
		if(myFieldDef._myIsShowCurrency)
		{
			try
			{
				// The currency symbol is appended only when the text parses as a number: "12.50"
				// gains a space and the symbol, while other text stays as it is.
				Float.parseFloat(lReturn);
				lReturn = lReturn+" "+ContextLGI.getInstance().myCurrencySymbol;
			}
			catch(NumberFormatException e)
			{
				//Rien car je ne fais rien ici
			}
		}

		return lReturn;
	}

	public void set_StringValue(String pFieldValue) {
		
		if(myFieldDef.onFieldListener != null)
			pFieldValue = myFieldDef.onFieldListener.onSetText(pFieldValue);
		
		// Date and date-time input is converted with Utils.TransDateToSQliteFormat before it is
		// stored. Other types keep the text returned by onSetText.
		changeValue(myFieldDef.myDataTypeField == FieldDef.DataTypeField.dtfDate 
				|| myFieldDef.myDataTypeField == FieldDef.DataTypeField.dtfDateTime
				? Utils.TransDateToSQliteFormat(pFieldValue) : pFieldValue);
	}

	public boolean asBool() {
		// Needs a non-null value. Only an exact match with the FieldDef's true string reads as
		// true, so the false string and any other text both read as false.
		return myFieldValue.equals(myFieldDef._myDefaultTrue);
	}

	public void set_BoolValue(boolean pFieldValue) {
		// Stores the FieldDef's true or false string ("true" and "false" unless set), the one asBool
		// reads back.
		String lValue = pFieldValue ? myFieldDef.get_DefaultTrue() : myFieldDef.get_DefaultFalse();
		changeValue(lValue);
	}

	private void changeValue(String pValue) {
		// Writing the same value, or null over null, does nothing: no listener call and no dataset
		// notification.
		if ((myFieldValue != null && !myFieldValue.equals(pValue))
				|| (myFieldValue == null && pValue != null)) {

			boolean lChanged = true;

			if (myFieldDef.onFieldListener != null)
				lChanged = myFieldDef.onFieldListener.onBeforeValueChanged(_myCDS.myContext, pValue);

			if (lChanged) {
				// During a fill only calculated fields may change, and in BROWSE state no field
				// may. A refused write reports an error and leaves the value as it was.
				if (_myCDS.myIsInFill) {
					if (myFieldDef.myTypeField != FieldDef.TypeField.ftCalculated) {
						if (Looper.myLooper() == Looper.getMainLooper())
						{
							Utils.ShowMessage("Erreur", "Impossible de modifier champ non calculé pendant le remplissage", _myCDS.myContext);
						}
						else
						{
							Utils.printError("Impossible de modifier champ non calculé pendant le remplissage");
						}
						return;
					}
				} else if (_myCDS.myState == ClientDataSet.CDS_State.BROWSE) {
					if (Looper.myLooper() == Looper.getMainLooper())
					{
						Utils.ShowMessage("Erreur", "Impossible de modifier un ClientDataSet en mode Browse", _myCDS.myContext);
					}
					else
					{
						Utils.printError("Impossible de modifier un ClientDataSet en mode Browse");
					}
					return;
				}
				
				// The format check only reports a problem, so the value is stored next even when
				// the check fails.
				myFieldDef.myDataTypeField.manageCorrectFormat(_myCDS.myContext, pValue);

				fullOnValueCDSChanged(pValue);
			}
		}
	}

	public String getFieldName() {
		return myFieldDef.myFieldName;
	}
	public void setFieldName(String pFieldName) {
		// The FieldDef can be shared, for example with copies made by copy, so renaming here
		// renames it for every field using it.
		myFieldDef.myFieldName = pFieldName;
	}

	public FieldDef getFieldDef() {
		return myFieldDef;
	}
	
	/**
	 * Stores the value without changeValue's checks, then runs onAfterValueChanged and notifies
	 * the dataset with the field name.
	 */
	public void fullOnValueCDSChanged(String pValue)
	{
		myFieldValue = pValue;
		
		
		if(myFieldDef.onFieldListener != null)
			myFieldDef.onFieldListener.onAfterValueChanged(_myCDS.myContext);
		
		_myCDS.fullOnValueCDSChanged(myFieldValue, myFieldDef.myFieldName);
	}

	void MemorizeOldValue() {
		myOldFieldValue = myFieldValue;
	}

	public Field copy(Row pRow) {
		
		// The copy shares this FieldDef, takes the current value as both its value and its old
		// value, and is bound to the given row and that row's dataset.
		return new Field(myFieldDef, myFieldValue, pRow, pRow._myCDS);
	}

	public String getOldValue() {
		return myOldFieldValue;
	}
	
	@Override
	public String toString()
	{
		return myFieldDef.myFieldName + " : " + myFieldValue;
	}

}
