/*
 * Describes one dataset column: its name, data type, role, decimal count, display options, true
 * and false strings and an optional listener. Field reads these to format values, validate them
 * and guard changes. The constructors cover combinations of these settings, and typefield,
 * listener and nbdecimal return the same instance so they can be chained after construction.
 */
package fr.ralrevex.android.fwk.clientdataset;

import android.content.Context;
import android.database.Cursor;

import fr.ralrevex.android.fwk.listeners.OnFieldListener;

import java.io.Serializable;

public class FieldDef implements Serializable {

	private static final long serialVersionUID = -7554602537196812444L;
	/**
	 * -1 means no rounding in display formatting. Any other count is passed to Utils.formatFloat.
	 */
	public int myNbDecimal = -1;
	/**
	 * Field lets only ftCalculated fields change while the dataset is filling, and tfData is the
	 * default.
	 */
	public TypeField myTypeField = TypeField.tfData;
	/**
	 * Field.asBool compares the stored value with this string.
	 */
	protected String _myDefaultTrue = "true";
	private String _myDefaultFalse = "false";
	private boolean _myIsFieldExported = true;
	private boolean _myIsVisible = true;
	public String myFieldName;
	/**
	 * Fixed at construction. It selects the strategy for reading cursors, display formatting and
	 * validation.
	 */
	public final DataTypeField myDataTypeField;
	
	/**
	 * Transient, so it is null after deserialization and must be set again to get listener
	 * callbacks back.
	 */
	protected transient OnFieldListener onFieldListener;
	
	/**
	 * When set, Field.asString appends the currency symbol to text that parses as a number.
	 */
	public boolean _myIsShowCurrency;
	
	/**
	 * Every deprecated constructor leaves the data type at dtfOther.
	 */
	@Deprecated
	public FieldDef(String pFieldName) {
		myFieldName = pFieldName;
		myDataTypeField = DataTypeField.dtfOther;
	}

	@Deprecated
	public FieldDef(String pFieldName, int pNbDecimal) {
		myFieldName = pFieldName;
		myNbDecimal = pNbDecimal;
		myDataTypeField = DataTypeField.dtfOther;
	}
	
	public FieldDef(String pFieldName, int pNbDecimal, DataTypeField pDataTypeField) {
		myFieldName = pFieldName;
		myNbDecimal = pNbDecimal;
		myDataTypeField = pDataTypeField;
	}
	
	public FieldDef(String pFieldName, int pNbDecimal, DataTypeField pDataTypeField, OnFieldListener pOnFieldListener)
	{
		myFieldName = pFieldName;
		myNbDecimal = pNbDecimal;
		myDataTypeField = pDataTypeField;
		onFieldListener = pOnFieldListener;
	}
	
	public FieldDef(String pFieldName, int pNbDecimal, DataTypeField pDataTypeField, boolean pIsShowCurrency) {
		myFieldName = pFieldName;
		myNbDecimal = pNbDecimal;
		myDataTypeField = pDataTypeField;
		_myIsShowCurrency = pIsShowCurrency;
	}
	
	public FieldDef(String pFieldName, DataTypeField pDataTypeField) {
		myFieldName = pFieldName;
		myDataTypeField = pDataTypeField;
	}

	public FieldDef(String pFieldName, DataTypeField pDataTypeField, OnFieldListener pOnFieldListener) {
		myFieldName = pFieldName;
		onFieldListener = pOnFieldListener;
		myDataTypeField = pDataTypeField;
	}
	
	public FieldDef(String pFieldName, DataTypeField pDataTypeField, boolean pIsVisible) {
		myFieldName = pFieldName;
		myDataTypeField = pDataTypeField;
		_myIsVisible = pIsVisible;
	}

	@Deprecated
	public FieldDef(String pFieldName, TypeField pTypeField) {
		myFieldName = pFieldName;
		myTypeField = pTypeField;
		myDataTypeField = DataTypeField.dtfOther;
	}

	@Deprecated
	public FieldDef(String pFieldName, TypeField pTypeField, int pNbDecimal) {
		myFieldName = pFieldName;
		myTypeField = pTypeField;
		myNbDecimal = pNbDecimal;
		myDataTypeField = DataTypeField.dtfOther;
	}

	public FieldDef(String pFieldName, TypeField pTypeField, int pNbDecimal, DataTypeField pDataTypeField) {
		myFieldName = pFieldName;
		myTypeField = pTypeField;
		myNbDecimal = pNbDecimal;
		myDataTypeField = pDataTypeField;
	}

	public FieldDef(String pFieldName, TypeField pTypeField, DataTypeField pDataTypeField) {
		myFieldName = pFieldName;
		myTypeField = pTypeField;
		myDataTypeField = pDataTypeField;
	}

	public FieldDef(String pFieldName, TypeField pTypeField, DataTypeField pDataTypeField,OnFieldListener pOnFieldListener) {
		myFieldName = pFieldName;
		onFieldListener = pOnFieldListener;
		myTypeField = pTypeField;
		myDataTypeField = pDataTypeField;
	}

	@Deprecated
	public FieldDef(String pFieldName, TypeField pTypeField, OnFieldListener pOnFieldListener) {
		myFieldName = pFieldName;
		onFieldListener = pOnFieldListener;
		myTypeField = pTypeField;
		myDataTypeField = DataTypeField.dtfOther;
	}

	@Deprecated
	public FieldDef(String pFieldName, OnFieldListener pOnFieldListener) {
		myFieldName = pFieldName;
		onFieldListener = pOnFieldListener;
		myDataTypeField = DataTypeField.dtfOther;
	}
	
	/**
	 * Returns this so settings chain, as in new FieldDef(name, type).typefield(t).nbdecimal(2).
	 */
	public FieldDef typefield(TypeField pTypeField)
	{
		myTypeField = pTypeField;
		return this;
	}
	
	public FieldDef listener (OnFieldListener pListener)
	{
		onFieldListener = pListener;
		return this;
	}
	
	public FieldDef nbdecimal(int pNbDecimal)
	{
		myNbDecimal = pNbDecimal;
		return this;
	}

	public String get_DefaultTrue() {
		return _myDefaultTrue;
	}

	public void set_DefaultTrue(String pDefaultTrue) {
		_myDefaultTrue = pDefaultTrue;
	}

	public String get_DefaultFalse() {
		return _myDefaultFalse;
	}

	public void set_DefaultFalse(String pDefaultFalse) {
		_myDefaultFalse = pDefaultFalse;
	}

	/**
	 * Has the same effect as listener, but without chaining.
	 */
	public void setOnClientDataSetFieldListener(OnFieldListener pOnFieldListener) {
		
		onFieldListener = pOnFieldListener;
	}

	public boolean getIsFieldExported() {
		return _myIsFieldExported;
	}

	public void setIsFieldExported(boolean pIsFieldExported) {
		_myIsFieldExported = pIsFieldExported;
	}
	
	public boolean isVisible() {
		return _myIsVisible;
	}

	public void set_IsVisible(boolean pIsVisible) {
		_myIsVisible = pIsVisible;
	}

	public enum TypeField {
		tfData, ftCalculated, ftInternal
	}
	
	/**
	 * Each constant delegates all three methods to one DataTypeFieldImpl strategy. This lets Field
	 * call the methods on the enum directly and lets CDSRowComparator switch on it.
	 */
	public enum DataTypeField implements DataTypeFieldImpl {
		
		dtfDate(DataTypeFieldImpl.DATE_TYPE_IMPL),
		dtfDateTime(DataTypeFieldImpl.DATETIME_TYPE_IMPL),
		dtfInteger(DataTypeFieldImpl.INTEGER_TYPE_IMPL),
		dtfFloat(DataTypeFieldImpl.FLOAT_TYPE_IMPL),
		dtfString(DataTypeFieldImpl.STRING_TYPE_IMPL),
		dtfOther(DataTypeFieldImpl.OTHER_TYPE_IMPL);	
		
		private final DataTypeFieldImpl IMPL;
		
		DataTypeField(DataTypeFieldImpl pImpl)
		{
			IMPL = pImpl;
		}
		
		@Override
		public String manageFormat(Field pField) {
			return IMPL.manageFormat(pField);
		}
		
		@Override
		public void manageCorrectFormat(Context pContext, String pValue) {
			IMPL.manageCorrectFormat(pContext, pValue);
		}
		
		@Override
		public String manageValueFromCursor(Cursor pCursor, int pColumnIndexe)
		{
			return IMPL.manageValueFromCursor(pCursor, pColumnIndexe);
		}
	}
}
