/*
 * Defines per-data-type strategies for a field: reading a raw value from an SQLite Cursor as a
 * string, turning the stored string into display text, and checking a new value's format. Field
 * calls manageFormat from asString and manageCorrectFormat from changeValue through the
 * FieldDef.DataTypeField enum, which delegates to one of these constants. Validation only reports
 * a problem: a bad value shows a message on the main thread or is logged on other threads, and the
 * caller still stores it.
 */
package fr.ralrevex.android.fwk.clientdataset;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import fr.ralrevex.android.fwk.singleton.ContextLGI;
import fr.ralrevex.android.fwk.utilitaires.Utils;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

interface DataTypeFieldImpl extends Serializable {
	/**
	 * Field.asString calls this only for a non-null value, and it catches a NumberFormatException
	 * thrown here and shows the raw value instead.
	 */
	public String manageFormat(Field pField);
	public void manageCorrectFormat(Context pContext, String pValue);
	public String manageValueFromCursor(Cursor pCursor, int pColumnIndexe);
	
	DataTypeFieldImpl INTEGER_TYPE_IMPL = new DataTypeFieldImpl() {
		
		private static final long serialVersionUID = -5058911144827965182L;

		@Override
		public String manageValueFromCursor(Cursor pCursor, int pColumnIndexe)
		{
			// The column is read as an int and turned back into text, so the result is that int in
			// decimal form.
			return Integer.toString(pCursor.getInt(pColumnIndexe));
		}
		
		@Override
		public String manageFormat(Field pField) {
			return pField.myFieldValue;
		}
		
		@Override
		public void manageCorrectFormat(Context pContext, String pValue) {
			try
			{
				Integer.parseInt(pValue);
			}
			catch(NumberFormatException e)
			{
				Utils.printStackTrace(e);
				// A message dialog is shown only on the main (UI) thread. On any other thread the
				// error is just logged.
				if (Looper.myLooper() == Looper.getMainLooper())
				{
					Utils.ShowMessage("Erreur", pValue + " n'est pas une valeur entière correcte", pContext);
				}
				else
				{
					Utils.printError(pValue + " n'est pas une valeur entière correcte");
				}
			}
		}
	};
	
	DataTypeFieldImpl OTHER_TYPE_IMPL = new DataTypeFieldImpl() {
		
		private static final long serialVersionUID = -2934548340938929626L;

		@Override
		public String manageValueFromCursor(Cursor pCursor, int pColumnIndexe)
		{
			return pCursor.getString(pColumnIndexe);
		}
		
		@Override
		public String manageFormat(Field pField) {
			
			// A value of -1 means no rounding, and an empty string is returned as is. Otherwise
			// the value is parsed as a float, so non-numeric text throws NumberFormatException to
			// the caller.
			int lNbDecimal = pField.myFieldDef.myNbDecimal;
			
			String lValue = pField.myFieldValue;

			if(lNbDecimal != -1 && !lValue.isEmpty())
			{
				lValue=Utils.formatFloat(Float.parseFloat(lValue), lNbDecimal);
			}
			
			return lValue;
		}
		
		@Override
		public void manageCorrectFormat(Context pContext, String pValue) {
			//Nothing to do
		}
	};

	DataTypeFieldImpl STRING_TYPE_IMPL = new DataTypeFieldImpl() {
		
		private static final long serialVersionUID = -5058911144827965182L;

		@Override
		public String manageValueFromCursor(Cursor pCursor, int pColumnIndexe)
		{
			return DataTypeFieldImpl.OTHER_TYPE_IMPL.manageValueFromCursor(pCursor, pColumnIndexe);
		}
		
		@Override
		public String manageFormat(Field pField) {
			return DataTypeFieldImpl.OTHER_TYPE_IMPL.manageFormat(pField);
		}
		
		@Override
		public void manageCorrectFormat(Context pContext, String pValue) {
			//Nothing to do
		}
	};
	
	DataTypeFieldImpl FLOAT_TYPE_IMPL = new DataTypeFieldImpl() {
		
		private static final long serialVersionUID = -6332276324635141349L;

		@Override
		public String manageValueFromCursor(Cursor pCursor, int pColumnIndexe)
		{	
			// The float read from the column is stored in its Float.toString form.
			return Float.toString(pCursor.getFloat(pColumnIndexe));
		}
		
		@Override
		public String manageFormat(Field pField) {
			return DataTypeFieldImpl.OTHER_TYPE_IMPL.manageFormat(pField);
		}
		
		@Override
		public void manageCorrectFormat(Context pContext, String pValue) {
			try
			{
				Float.parseFloat(pValue);
			}
			catch(NumberFormatException e)
			{
				Utils.printStackTrace(e);
				if (Looper.myLooper() == Looper.getMainLooper())
				{
					Utils.ShowMessage("Erreur", pValue + " n'est pas une valeur flottante correcte", pContext);
				}
				else
				{
					Utils.printError(pValue + " n'est pas une valeur flottante correcte");
				}
			}
		}
	};
	
	DataTypeFieldImpl DATE_TYPE_IMPL = new DataTypeFieldImpl() {
		
		private static final long serialVersionUID = 2674492903119362264L;

		@Override
		public String manageValueFromCursor(Cursor pCursor, int pColumnIndexe)
		{
			return DataTypeFieldImpl.OTHER_TYPE_IMPL.manageValueFromCursor(pCursor, pColumnIndexe);
		}
		
		@Override
		public String manageFormat(Field pField) {
			
			String lValue = pField.myFieldValue;
			// The display pattern comes from the shared ContextLGI settings and uses the %d, %m
			// and %Y placeholders.
			String lDateFormat = ContextLGI.getInstance().myDisplayFormatDateForSQLite;

			// Any time part after 'T' is dropped. A value without 'T' is taken whole as the date.
			String[] lDateTime = StringUtils.split(lValue, 'T');
			
			String lDate = "";
			if(lDateTime.length == 2)
			{
				lDate = lDateTime[0];
			}
			else
			{
				lDate = lValue;
			}
			
			String[] lDecomposeDate = StringUtils.split(lDate, '-');
			// Only a date with exactly three dash-separated parts is reformatted: parts a-b-c with
			// the pattern "%d/%m/%Y" become "c/b/a". Otherwise the date part is returned
			// unchanged.
			if(lDecomposeDate.length == 3)
			{
				lDateFormat = lDateFormat.replace("%d", lDecomposeDate[2]);
				lDateFormat = lDateFormat.replace("%m", lDecomposeDate[1]);
				lDateFormat = lDateFormat.replace("%Y", lDecomposeDate[0]);
				lDate = lDateFormat;
			}

			return lDate;
		}
		
		@Override
		public void manageCorrectFormat(Context pContext, String pValue) {
			// Both date types are checked against the SQLite date-time form that the message
			// shows.
			if(!Utils.isCorrectSQLiteDateTimeFormat(pValue))
			{
				if (Looper.myLooper() == Looper.getMainLooper())
				{
					Utils.ShowMessage("Erreur", pValue + " n'est pas une date correcte (YYYY-MM-DDTHH:MM:SS)", pContext);
				}
				else
				{
					Utils.printError(pValue + " n'est pas une date correcte (YYYY-MM-DDTHH:MM:SS)");
				}
			}
		}
	};
	
	DataTypeFieldImpl DATETIME_TYPE_IMPL = new DataTypeFieldImpl() {
		
		private static final long serialVersionUID = 130472184299767824L;

		@Override
		public String manageValueFromCursor(Cursor pCursor, int pColumnIndexe)
		{
			return DataTypeFieldImpl.OTHER_TYPE_IMPL.manageValueFromCursor(pCursor, pColumnIndexe);
		}
		
		@Override
		public String manageFormat(Field pField) {
			
			String lValue = pField.myFieldValue;
			String lDateTimeFormat = ContextLGI.getInstance().myDisplayFormatDateTimeForSQLite;

			String[] lDateTime = StringUtils.split(lValue, 'T');
			
			String lDate = "";
			String lTime = "";
			if(lDateTime.length == 2)
			{
				lDate = lDateTime[0];
				lTime = lDateTime[1];
			}
			else
			{
				lDate = lValue;
				// A bare date gets midnight, so it can still fill the time placeholders.
				lTime = "00:00:00";
			}
			
			String[] lDecomposeDate = StringUtils.split(lDate, '-');
			String[] lDecomposeTime = StringUtils.split(lTime, ':');
			
			if(lDecomposeDate.length == 3 && lDecomposeTime.length == 3)
			{
				lDateTimeFormat = lDateTimeFormat.replace("%d", lDecomposeDate[2]);
				lDateTimeFormat = lDateTimeFormat.replace("%m", lDecomposeDate[1]);
				// Any 'T' left in the pattern after the date is filled in becomes a space. The
				// time placeholders are filled afterwards, so their digits are not touched.
				lDateTimeFormat = lDateTimeFormat.replace("%Y", lDecomposeDate[0]).replace("T", " ");
				
				lDateTimeFormat = lDateTimeFormat.replace("%S", lDecomposeTime[2]);
				lDateTimeFormat = lDateTimeFormat.replace("%M", lDecomposeTime[1]);
				lDateTimeFormat = lDateTimeFormat.replace("%H", lDecomposeTime[0]);
				// If either part does not split into three pieces, the whole raw value, time
				// included, is returned.
				lValue = lDateTimeFormat;
			}
			
			return lValue;
		}
		
		@Override
		public void manageCorrectFormat(Context pContext, String pValue) {
			DATE_TYPE_IMPL.manageCorrectFormat(pContext, pValue);
		}
	};
}
