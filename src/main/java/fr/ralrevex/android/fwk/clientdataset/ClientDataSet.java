/*
 * Holds query results as an in-memory list of rows with a current-row index and a
 * BROWSE/EDIT/INSERT/DELETE state. Rows are loaded from an SQLite cursor in one of two ways:
 * eagerly by Fill(Cursor), or lazily through one shared DelegateCursor by lazyFill and
 * lazyFillMore. Navigation methods then move _myPosition, first posting any pending edit or
 * insert. Edit, Append and Insert change the state, and Post writes the current row to mySqlTable
 * through UpdateDB or InsertDB using the configured field lists and where-clauses. Cancel restores
 * the old values or removes the inserted row. Adapter listeners hear about loads, row changes and
 * value changes, and an optional OnClientDataSetListener gets before/after hooks around scrolls,
 * inserts, edits, posts, cancels and deletes.
 */
package fr.ralrevex.android.fwk.clientdataset;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import fr.ralrevex.android.fwk.R;
import fr.ralrevex.android.fwk.listeners.OnClientDataSetAdapterListener;
import fr.ralrevex.android.fwk.listeners.OnClientDataSetListener;
import fr.ralrevex.android.fwk.utilitaires.CustomError;
import fr.ralrevex.android.fwk.utilitaires.CustomErrorForAbort;
import fr.ralrevex.android.fwk.utilitaires.CustomErrorInvalidData;
import fr.ralrevex.android.fwk.utilitaires.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.apache.commons.lang3.StringUtils;

/**
 * Extends RowList, so the dataset itself is the list of rows and the list methods act on them
 * directly.
 */
public class ClientDataSet extends RowList implements Serializable {

	private static final long	serialVersionUID							= 8288830864906096508L;

	/**
	 * Null when the dataset is built with ClientDataSet(Context). lazyFill(String) and
	 * lazyFillMore(String) need it, while Delete, InsertDB and UpdateDB skip the database write
	 * when it is null.
	 */
	private transient SQLiteDatabase		_myDataBase;

	transient Context								myContext;

	/**
	 * Only stored, returned by getCapacity and carried over by copy; nothing here limits the row
	 * count by it.
	 */
	private int										_myCDSCapacity;

	/**
	 * Column definitions used to build every row. When the list is empty, lazyFillMore fills it
	 * with one plain FieldDef per cursor column. copy hands this same list object to the new
	 * dataset.
	 */
	public ArrayList<FieldDef>										myFieldsDef = new ArrayList<FieldDef>();

	/**
	 * BROWSE is the resting state. EDIT and INSERT mark a pending change that navigation posts
	 * first. DELETE holds only while Delete runs.
	 */
	public enum CDS_State {
		BROWSE, EDIT, INSERT, DELETE
	};

	public enum SortType {
		ASC, DESC, NONE
	};

	private RowList								_myListTempSortOfRows;
	
	/**
	 * Optional; every hook call below checks it for null, so it may stay unset.
	 */
	transient OnClientDataSetListener onClientDataSetListener;
	
	/**
	 * Set true only while Fill(Cursor) is building rows; read through isInFill.
	 */
	boolean											myIsInFill;

	/**
	 * True when there is no row to read: set when a fill begins and by nextRow at the end, cleared
	 * once a row becomes current. Supports loops of the form "while not isAfterLast, read,
	 * nextRow".
	 */
	public boolean									isAfterLast								= true;

	/**
	 * Target table for Delete, InsertDB and UpdateDB; an empty string turns off all three database
	 * writes.
	 */
	public String									mySqlTable								= "";

	/**
	 * Columns written by UpdateDB; null or empty skips the update.
	 */
	public String[]									myFieldsToUpdate;

	/**
	 * Where clause with ? placeholders passed to SQLiteDatabase.update. Its arguments come from
	 * myFieldsWhereClauseUpdate in the same order.
	 */
	public String									myWhereClauseUpdate						= "";

	/**
	 * Field names that supply the update where-arguments. A name containing OLD_ takes the
	 * memorized old value of the name with OLD_ removed, so OLD_ID reads the old value of ID.
	 */
	public String[]									myFieldsWhereClauseUpdate;

	/**
	 * Columns written by InsertDB; null or empty skips the insert.
	 */
	public String[]									myFieldsToInsert;

	/**
	 * Delete writes to the database only when this is non-empty.
	 */
	public String									myWhereClauseDelete						= "";

	/**
	 * Same OLD_ rule as myFieldsWhereClauseUpdate. Here, date and datetime fields are formatted
	 * with asDate.
	 */
	public String[]									myFieldsWhereClauseDelete;

	/**
	 * When false, onRowCDSChange and onValueCDSChanged are not sent, and neither is onCDSLoaded
	 * from the fill methods that take no explicit flag.
	 */
	public boolean									myRefreshAdapter						= true;
	/** Set false by the new-customer screen when its rows switch to an existing customer. */
	public boolean									isNew;

	CDS_State										myState									= CDS_State.BROWSE;

	/**
	 * Index of the current row, -1 when there is none. Fills set it to 0 when at least one row
	 * arrives.
	 */
	private int										_myPosition								= -1;

	/**
	 * Transient, so it is null after deserialization until init recreates it.
	 */
	private transient ArrayList<OnClientDataSetAdapterListener>	_myListClientDataSetAdapterListener		= new ArrayList<OnClientDataSetAdapterListener>();	
	
	private HashMap<String[], SortType>						_myListOfListOfSortedFiled				= new HashMap<String[], SortType>();

	/**
	 * No database is attached, so the string-query fill methods cannot run on this instance.
	 */
	public ClientDataSet(Context pContext) {
		this(pContext, null);
	}

	public ClientDataSet(Context pContext, SQLiteDatabase pDataBase) {
		super();
		init(pContext, pDataBase);
	}

	/**
	 * Also meant for a deserialized instance. The transient context, database and listener list
	 * come back null, and this restores them. The listener list is only recreated when null, so
	 * existing registrations survive a repeat call.
	 */
	public void init(Context pContext, SQLiteDatabase pDataBase ) {
		myContext = pContext;		
		_myDataBase = pDataBase;
		if (_myListClientDataSetAdapterListener == null) {
			_myListClientDataSetAdapterListener = new ArrayList<OnClientDataSetAdapterListener>();
		}
	}

	/**
	 * Only logs a message when the instance is garbage-collected.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		Utils.printError("CDS finalized");
	}
	
	/**
	 * A listener that is already registered is ignored, so repeated calls do not cause duplicate
	 * notifications.
	 */
	public void putOnClientDataSetAdapterListener(OnClientDataSetAdapterListener pListener) {
		if (!_myListClientDataSetAdapterListener.contains(pListener)) {
			_myListClientDataSetAdapterListener.add(pListener);
		}
	}

	public void setOnClientDataSetListener(OnClientDataSetListener pOnClientDataSetListener) {
		onClientDataSetListener = pOnClientDataSetListener;
	}	
	
	public void setCapacitity(int pCapacity) {
		_myCDSCapacity = pCapacity;
	}

	/**
	 * Runs the query and hands the cursor to lazyFill(Cursor). Rows are therefore created lazily,
	 * and myRefreshAdapter decides whether listeners are told.
	 */
	public void Fill(SQLiteDatabase pDataBase, String pSqlQuery) {
		Cursor lCursor = pDataBase.rawQuery(pSqlQuery, null);
		lazyFill(lCursor);
	}

	/**
	 * Eager load: each Row is constructed while the cursor sits on its record, using the
	 * precomputed column indexes.
	 */
	public void Fill(Cursor pCursor) {
		myIsInFill=true;
		int lCount = pCursor.getCount();
		// clear resets the state to BROWSE and the position to -1 and sends onRowCDSChange before
		// the new rows are added; any pending edit is dropped, not posted.
		clear();
		isAfterLast = true;
		if (lCount > 0) {
			ensureCapacity(lCount);
			// One entry per FieldDef, in order: the cursor column index for tfData fields and -1
			// for the others. A data column missing from the cursor is logged, and getColumnIndex
			// then stores -1 for it too.
			ArrayList<Integer> lListIdxColumn = new ArrayList<Integer>(myFieldsDef.size());
			for (FieldDef lFieldDef : myFieldsDef) {
				if (lFieldDef.myTypeField == FieldDef.TypeField.tfData) {
					int lIdx = pCursor.getColumnIndex(lFieldDef.myFieldName);
					if (lIdx == -1) {
						Utils.printError(lFieldDef.myFieldName + " n'est pas dans le cusor");
					}
					lListIdxColumn.add(pCursor.getColumnIndex(lFieldDef.myFieldName));
				} else {
					lListIdxColumn.add(-1);
				}
			}
			// Steps back one so the first moveToNext lands on the record the cursor was on. A
			// fresh cursor sits before the first row and stays there, so loading starts at record
			// 0.
			pCursor.moveToPrevious();
			while (pCursor.moveToNext()) {
				add(new Row(this, pCursor, myFieldsDef, lListIdxColumn));
			}
			if (size() > 0) {
				_myPosition = 0;
				isAfterLast = false;
			}
		}
		// Uses myRefreshAdapter directly, unlike lazyFill, which accepts an explicit flag.
		if (myRefreshAdapter) {
			for (OnClientDataSetAdapterListener lListener: _myListClientDataSetAdapterListener){
				lListener.onCDSLoaded(this);
			}
		}
		myIsInFill=false;		
	}

	/**
	 * Needs the database given to the two-argument constructor or to init.
	 */
	public void lazyFill(String pQuery) {
		Cursor lCursor = _myDataBase.rawQuery(pQuery, null);
		lazyFill(lCursor);
	}

	public void lazyFill(Cursor pCursor) {
		lazyFill(pCursor, myRefreshAdapter);
	}

	/**
	 * Replaces the contents: clear, append through lazyFillMore, then move to row 0 if any rows
	 * arrived. Listeners receive onCDSLoaded inside lazyFillMore, while the position is still -1.
	 */
	public void lazyFill(Cursor pCursor, boolean pRefreshAdapter) {
		clear();
		isAfterLast	= true;
		lazyFillMore(pCursor, pRefreshAdapter);
		if (!isEmpty()) {
			_myPosition = 0;
			isAfterLast = false;
		}	
	}
	
	public void lazyFillMore(String pQuery) {
		Cursor lCursor = _myDataBase.rawQuery(pQuery, null);
		lazyFillMore(lCursor);		
	}
	
	public void lazyFillMore(Cursor pCursor) {
		lazyFillMore(pCursor, myRefreshAdapter);		
	}	
	
	/**
	 * Appends rows without touching _myPosition or isAfterLast, so a caller adding another page of
	 * results keeps its current row.
	 */
	public void lazyFillMore(Cursor pCursor, boolean pRefreshAdapter) {
		int	lCount = pCursor.getCount();
		if (lCount > 0) {
			ensureCapacity(size() + lCount);
			String[] lColumnNames = pCursor.getColumnNames();
			// Column definitions come from the first non-empty cursor only. Later cursors are
			// matched against them, and a column missing from a later cursor is logged and mapped
			// to -1.
			if (myFieldsDef.isEmpty()) {
				for (String lColumnName : lColumnNames) {
					myFieldsDef.add(new FieldDef(lColumnName));
				}
			}
			// on calcul l'index de chaque colonne
			int[] lColumnIndexes = new int[myFieldsDef.size()];
			int i = lColumnIndexes.length;
			while (--i >= 0) {
				FieldDef lFieldDef = myFieldsDef.get(i);
				int lIdx = -1;
				// Names match case-insensitively through StringUtils.equalsIgnoreCase. Non-data
				// fields keep index -1.
				if (lFieldDef.myTypeField == FieldDef.TypeField.tfData) {
					// pas tres efficace mais lancé une seule fois
					for (int j = lColumnNames.length; --j >= 0;) {
						if (StringUtils.equalsIgnoreCase(lColumnNames[j], lFieldDef.myFieldName)) {
							lIdx = j;
							break;
						}
					}
					if (lIdx == -1) {
						Utils.printError(lFieldDef.myFieldName + " n'est pas dans le cusor");
					}
				}
				lColumnIndexes[i] = lIdx;
			}
			// un seul DelegateCursor partagé par toutes les lignes chargées à la demande
			DelegateCursor lDelegateCursor = new DelegateCursor(pCursor, lColumnIndexes);
			// Each lazy row gets its record number rowIdx inside this cursor, counting from 0 on
			// every call and not from the dataset size. After two pages of 10 rows, for example,
			// dataset row 15 holds rowIdx 5 of the second cursor.
			for (int rowIdx = 0; rowIdx < lCount; rowIdx++) {
				add(Row.createLazy(this, lDelegateCursor, rowIdx));
			}
		}
		// Sent even when the cursor is empty, so listeners also learn of an empty load, unless
		// pRefreshAdapter is false.
		fullOnCDSLoaded(pRefreshAdapter);
	}
	
	public boolean isInFill() {
		return myIsInFill;
	}	

	/**
	 * Posts a pending edit or insert first. If Post fails, the state stays EDIT or INSERT, the
	 * BROWSE check fails, and the move is skipped without an error. On the last row it only sets
	 * isAfterLast: with 3 rows at position 2, the call sets isAfterLast to true.
	 */
	public void nextRow() {
		try {
			if (_myPosition < size() - 1) {
				if (myState == CDS_State.EDIT || myState == CDS_State.INSERT) {
					Post();
				}
				if (myState == CDS_State.BROWSE) {
					if (onClientDataSetListener!=null) {
						onClientDataSetListener.onBeforeScroll();
					}					
					_myPosition++;
					fullOnRowCDSChange();
					if (onClientDataSetListener!=null) {
						onClientDataSetListener.onAfterScroll();
					}						
				}
			} else {
				isAfterLast = true;
			}
		} catch (CustomError e) {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				Utils.ShowMessage(myContext.getString(R.string.Title_CustomError), e.getMessage(), myContext);
			}
			Utils.printStackTrace(e);

		} catch (CustomErrorInvalidData e) {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				Utils.ShowMessage(myContext.getString(R.string.Title_CustomErrorInvalidData), e.getMessage(), myContext);
			}
			Utils.printStackTrace(e);
		}
	}

	/**
	 * On row 0 it does not move. It only resets the position to -1 when the dataset is empty, and
	 * it never sets isAfterLast.
	 */
	public void prevRow() {
		try {
			if (_myPosition > 0) {
				if (myState == CDS_State.EDIT || myState == CDS_State.INSERT) {
					Post();
				}
				if (myState == CDS_State.BROWSE) {
					if (onClientDataSetListener!=null) {
						onClientDataSetListener.onBeforeScroll();
					}					
					_myPosition--;
					isAfterLast = false;
					fullOnRowCDSChange();
					if (onClientDataSetListener!=null) {
						onClientDataSetListener.onAfterScroll();
					}					
				}
			} else if (isEmpty()) {
				_myPosition = -1;
			}
		} catch (CustomError e) {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				Utils.ShowMessage(myContext.getString(R.string.Title_CustomError), e.getMessage(), myContext);
			}
			Utils.printStackTrace(e);
		} catch (CustomErrorInvalidData e) {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				Utils.ShowMessage(myContext.getString(R.string.Title_CustomErrorInvalidData), e.getMessage(), myContext);
			}
			Utils.printStackTrace(e);
		}
	}

	/**
	 * Returns true when the dataset is already at pPosition, including -1 on an empty dataset, or
	 * after a successful move. Returns false for an out-of-range index or when the pending post
	 * fails.
	 */
	public boolean moveTo(int pPosition) {
		try {
			if (pPosition == _myPosition) {
				return true;
			} else if (pPosition >= 0 && pPosition < size()) {
				if (myState == CDS_State.EDIT || myState == CDS_State.INSERT) {
					Post();
				}
				if (myState == CDS_State.BROWSE) {
					if (onClientDataSetListener!=null) {
						onClientDataSetListener.onBeforeScroll();
					}						
					isAfterLast = false;
					_myPosition = pPosition;
					fullOnRowCDSChange();
					if (onClientDataSetListener!=null) {
						onClientDataSetListener.onAfterScroll();
					}						
					return true;
				}
			}
		} catch (CustomError e) {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				Utils.ShowMessage(myContext.getString(R.string.Title_CustomError), e.getMessage(), myContext);
			}
			Utils.printStackTrace(e);
		} catch (CustomErrorInvalidData e) {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				Utils.ShowMessage(myContext.getString(R.string.Title_CustomErrorInvalidData), e.getMessage(), myContext);
			}
			Utils.printStackTrace(e);
		}
		return false;
	}

	/**
	 * Sorts the backing list in place with a comparator built from the fields in their map order;
	 * an empty map leaves the order as it is. _myPosition is not adjusted, so afterwards the
	 * current row is whatever row now sits at that index.
	 */
	public void sort(LinkedHashMap<String, SortType> pListOfSortedFieldName) {
		if (_myListTempSortOfRows == null) {
			_myListTempSortOfRows = new RowList(this); 
		}
		if (!pListOfSortedFieldName.isEmpty()) {
			Collections.sort(_myArray, CDSRowComparator.getInstance(pListOfSortedFieldName));
		}		
	}

	public void cancelAllSort (){
		if (_myListOfListOfSortedFiled!=null && !_myListOfListOfSortedFiled.isEmpty()) {		
			super.clear();
			addAll(_myListTempSortOfRows);
			_myListOfListOfSortedFiled.clear();
		}		
	}


	/**
	 * Renvoi une fiedl du CDS
	 */
	public Field fieldByName(String pFieldName) {
		// Without a current row (empty dataset or position -1), returns a detached Field with an
		// empty value, so callers read a blank instead of failing.
		Field field;
		if (_myPosition >= 0 && _myPosition < size()) {
			field = (get(_myPosition)).fieldByName(pFieldName);
		} else {
			FieldDef lFieldDef = new FieldDef(pFieldName);
			field = new Field(lFieldDef, "", null, this);
		}
		return field;
	}

	/**
	 * Renvoie l'ancienne valeur d'un champ de la ligne courante
	 */
	private String OldfieldByNameValue(String pFieldName) {
		// Returns "" when there is no current row.
		return (_myPosition >= 0 && _myPosition < size()) ? get(_myPosition).oldFieldByNameValue(pFieldName) : "";
	}

	/**
	 * mémorise les valeur non modifiée des fields du cds
	 */
	private void MemorizeOldValuesFields() {
		// Post calls this after a successful write, so a later Cancel in EDIT reverts to these
		// values and OLD_ where-arguments read them.
		if (_myPosition >= 0 && _myPosition < size()) {
			get(_myPosition).MemorizeOldValuesFields();
		}
	}

	/**
	 * Réaffecte les anciennes valeurs aux champs de la ligne courante
	 */
	private void AssignedOldValuesFields() {
		if (_myPosition >= 0 && _myPosition < size()) {
			get(_myPosition).AssignedOldValuesFields();
		}
	}

	/**
	 * Moves to the first row whose listed fields all equal the given values, posting any pending
	 * change first. Date and datetime fields are compared against asDate text and the others
	 * against asString, so pValues must use the same formats. If the post fails, it returns false
	 * at the first match without searching further.
	 */
	public boolean locate(String[] pFieldsName, String[] pValues) {
		boolean lResult = false;
		if (pFieldsName != null && pValues != null && pFieldsName.length == pValues.length) {
			for (int i = 0, lSize = size(); i < lSize; i++) {
				Row lRow = get(i);
				int j = pFieldsName.length;
				boolean lEquals = true;
				// Checks fields from last to first and stops at the first mismatch. A null entry
				// in pValues throws a NullPointerException.
				while (--j >= 0 && lEquals) {
					Field lField = lRow.fieldByName(pFieldsName[j]);
					// si le champ testé est un date
					if (lField.myFieldDef.myDataTypeField == FieldDef.DataTypeField.dtfDate
							|| lField.myFieldDef.myDataTypeField == FieldDef.DataTypeField.dtfDateTime) {
						lEquals = pValues[j].equals(lField.asDate());
					} else {
						lEquals = pValues[j].equals(lField.asString());
					}
				}
				if (lEquals) {
					try {
						if (myState == CDS_State.EDIT || myState == CDS_State.INSERT) {
							Post();
						}
						if (myState == CDS_State.BROWSE) {
							if (onClientDataSetListener!=null) {
								onClientDataSetListener.onBeforeScroll();
							}
							lResult = true;
							_myPosition = i;
							isAfterLast = false;
							fullOnRowCDSChange();
							if (onClientDataSetListener!=null) {
								onClientDataSetListener.onAfterScroll();
							}									
						}
						return lResult;
					} catch (CustomError e) {
						if (Looper.myLooper() == Looper.getMainLooper()) {
							Utils.ShowMessage(myContext.getString(R.string.Title_CustomError), e.getMessage(), myContext);
						}
						Utils.printStackTrace(e);
					} catch (CustomErrorInvalidData e) {
						if (Looper.myLooper() == Looper.getMainLooper()) {
							Utils.ShowMessage(myContext.getString(R.string.Title_CustomErrorInvalidData), e.getMessage(), myContext);
						}
						Utils.printStackTrace(e);
					}
				}
			}
		}
		return lResult;
	}

	/**
	 * Like locate, but compares asValue for every type and never moves. Returns -1 when no row
	 * matches or when the arrays are null or differ in length.
	 */
	public int indexOf(String[] pFieldsName, String[] pValues) {
		if (pFieldsName != null && pValues != null && pFieldsName.length == pValues.length) {
			for (int i = 0, lSize = size(); i < lSize; i++) {
				boolean lEquals = true;
				Row lRow = get(i);
				for (int j = pFieldsName.length; --j >= 0 && lEquals;) {
					Field lField = lRow.fieldByName(pFieldsName[j]);
					lEquals = (pValues[j].equals(lField.asValue()));
				}
				if (lEquals) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Same matching as indexOf, but reports only whether some row matches.
	 */
	public boolean find(String[] pFieldsName, String[] pValues) {
		if (pFieldsName != null && pValues != null && pFieldsName.length == pValues.length) {
			for (Row pRow : this) {
				boolean lEquals = true;
				for (int j = pFieldsName.length; --j >= 0 && lEquals;) {
					Field lField = pRow.fieldByName(pFieldsName[j]);
					lEquals = (pValues[j].equals(lField.asValue()));
				}
				if (lEquals) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Adds asFloat of the field over all rows in float precision; an empty dataset gives 0.
	 */
	public float giveSumValues(String pFieldName) {
		float lresult = 0;
		for (Row lRow : this) {
			lresult += lRow.fieldByName(pFieldName).asFloat();
		}
		return lresult;
	}

	/**
	 * Fill(Cursor) and lazyFill go through here, so a pending edit or insert is discarded without
	 * posting. Adapters receive onRowCDSChange with the position at -1.
	 */
	@Override
	public void clear() {
		myState = CDS_State.BROWSE;
		super.clear();
		_myPosition = -1;
		fullOnRowCDSChange();
	}

	public int getPosition() {
		return _myPosition;
	}
	
	public int getCapacity() {
		return _myCDSCapacity;
	}	

	public int getRowCount() {
		return size();
	}

	/**
	 * On an empty dataset this is true while the position is -1, since size() - 1 is -1.
	 */
	public boolean isLast() {
		return _myPosition == size() - 1;
	}

	public boolean isFirst() {
		return _myPosition == 0;
	}

	/**
	 * Se place sur la première ligne si le CDS n'est pas vide, en postant
	 * les modifications en cours
	 */
	public void first() {
		if (isEmpty()) {
			isAfterLast = true;
		} else {
			try {
				// When the dataset is already on row 0, only isAfterLast is cleared: no post and
				// no listener hooks.
				if (_myPosition != 0) {
					if (myState == CDS_State.EDIT || myState == CDS_State.INSERT) {
						Post();
					}
					if (myState == CDS_State.BROWSE) {
						if (onClientDataSetListener!=null) {
							onClientDataSetListener.onBeforeScroll();
						}							
						_myPosition = 0;
						isAfterLast = false;
						fullOnRowCDSChange();
						if (onClientDataSetListener!=null) {
							onClientDataSetListener.onAfterScroll();
						}							
					}
				} else {
					isAfterLast = false;
				}
			} catch (CustomError e) {
				if (Looper.myLooper() == Looper.getMainLooper()) {
					Utils.ShowMessage(myContext.getString(R.string.Title_CustomError), e.getMessage(), myContext);
				}
				Utils.printStackTrace(e);
			} catch (CustomErrorInvalidData e) {
				if (Looper.myLooper() == Looper.getMainLooper()) {
					Utils.ShowMessage(myContext.getString(R.string.Title_CustomErrorInvalidData), e.getMessage(), myContext);
				}
				Utils.printStackTrace(e);
			}
		}
	}

	/**
	 * déplace le curseur sur le dernier élément du CDS.
	 */
	public void moveToLast() {
		// Sets the position only: no post, no listener hooks and no isAfterLast change. On an
		// empty dataset the position becomes -1.
		_myPosition = size() - 1;
	}

	/**
	 * Place la nouvelle ligne en fin d'index
	 */
	public Row Append() {
		// Only EDIT is posted here. If the state is already INSERT, the BROWSE check fails and the
		// method returns null, so a second Append needs Post or Cancel first.
		if (myState == CDS_State.EDIT) {
			Post();
		}
		if (myState == CDS_State.BROWSE) {
			try {
				if (onClientDataSetListener != null) {
					onClientDataSetListener.onBeforeScroll();
					onClientDataSetListener.onBeforeInsert();
				}
				myState = CDS_State.INSERT;
				Row row = new Row(this, myFieldsDef);
				add(row);
				// The new last row becomes current: appending to 3 rows gives position 3.
				_myPosition = size() - 1;
				fullOnRowCDSChange();
				if (onClientDataSetListener!=null) {
					onClientDataSetListener.onAfterInsert();
					onClientDataSetListener.onAfterScroll();
				}				
				return row;
			} catch (CustomError e) {
				if (Looper.myLooper() == Looper.getMainLooper()) {
					Utils.ShowMessage(myContext.getString(R.string.Title_CustomError), e.getMessage(), myContext);
				}
				Utils.printStackTrace(e);
			} catch (CustomErrorInvalidData e) {
				if (Looper.myLooper() == Looper.getMainLooper()) {
					Utils.ShowMessage(myContext.getString(R.string.Title_CustomErrorInvalidData), e.getMessage(), myContext);
				}
				Utils.printStackTrace(e);
			}
		}
		return null;
	}
	
	/**
	 * Place la nouvelle ligne en fin d'index
	 */
	public Row Append(Row pRowToCopy) {
		// Same flow as Append(), except the new row is pRowToCopy copied with this dataset as its
		// owner.
		if (myState == CDS_State.EDIT) {
			Post();
		}
		if (myState == CDS_State.BROWSE) {
			try {
				if (onClientDataSetListener != null) {
					onClientDataSetListener.onBeforeScroll();
					onClientDataSetListener.onBeforeInsert();
				}				
				myState = CDS_State.INSERT;
				Row row = pRowToCopy.copy(this);
				add(row);
				_myPosition = size() - 1;
				fullOnRowCDSChange();
				if (onClientDataSetListener!=null) {
					onClientDataSetListener.onAfterInsert();
					onClientDataSetListener.onAfterScroll();
				}					
				return row;
			} catch (CustomError e) {
				if (Looper.myLooper() == Looper.getMainLooper()) {
					Utils.ShowMessage(myContext.getString(R.string.Title_CustomError), e.getMessage(), myContext);
				}
				Utils.printStackTrace(e);
			} catch (CustomErrorInvalidData e) {
				if (Looper.myLooper() == Looper.getMainLooper()) {
					Utils.ShowMessage(myContext.getString(R.string.Title_CustomErrorInvalidData), e.getMessage(), myContext);
				}
				Utils.printStackTrace(e);
			}
		}
		return null;
	}	

	/**
	 * Insert  une nouvelle ligne au bon endroit
	 */
	public Row Insert() {
		// With no current row it falls back to Append, so inserting into an empty dataset appends.
		if (_myPosition < 0) {
			return Append();
		} else {
			if (myState == CDS_State.EDIT) {
				Post();
			}
			if (myState == CDS_State.BROWSE) {
				try {
					if (onClientDataSetListener != null) {
						onClientDataSetListener.onBeforeScroll();
						onClientDataSetListener.onBeforeInsert();
					}
					myState = CDS_State.INSERT;
					Row row = new Row(this, myFieldsDef);
					// Inserted at the current index, which pushes the current row down one.
					// _myPosition is unchanged and now points at the new row: position 2 in
					// a,b,c,d gives a,b,new,c,d with the position still 2.
					add(_myPosition, row);
					fullOnRowCDSChange();
					if (onClientDataSetListener!=null) {
						onClientDataSetListener.onAfterInsert();
						onClientDataSetListener.onAfterScroll();
					}					
					return row;
				} catch (CustomError e) {
					if (Looper.myLooper() == Looper.getMainLooper()) {
						Utils.ShowMessage(myContext.getString(R.string.Title_CustomError), e.getMessage(), myContext);
					}
					Utils.printStackTrace(e);
				} catch (CustomErrorInvalidData e) {
					if (Looper.myLooper() == Looper.getMainLooper()) {
						Utils.ShowMessage(myContext.getString(R.string.Title_CustomErrorInvalidData), e.getMessage(), myContext);
					}
					Utils.printStackTrace(e);
				}
			}
			return null;
		}
	}
	
	/**
	 * Insert  une nouvelle ligne au bon endroit
	 */
	public Row Insert(Row pRowToCopy) {
		// Same as Insert() but inserts a copy of pRowToCopy; with no current row it appends the
		// copy instead.
		if (_myPosition < 0) {
			return Append(pRowToCopy);
		} else {
			if (myState == CDS_State.EDIT) {
				Post();
			}
			if (myState == CDS_State.BROWSE) {
				try {
					if (onClientDataSetListener != null) {
						onClientDataSetListener.onBeforeScroll();
						onClientDataSetListener.onBeforeInsert();
					}					
					myState = CDS_State.INSERT;
					Row row = pRowToCopy.copy(this);
					add(_myPosition, row);
					fullOnRowCDSChange();
					if (onClientDataSetListener!=null) {
						onClientDataSetListener.onAfterInsert();
						onClientDataSetListener.onAfterScroll();
					}						
					return row;
				} catch (CustomError e) {
					if (Looper.myLooper() == Looper.getMainLooper()) {
						Utils.ShowMessage(myContext.getString(R.string.Title_CustomError), e.getMessage(), myContext);
					}
					Utils.printStackTrace(e);
				} catch (CustomErrorInvalidData e) {
					if (Looper.myLooper() == Looper.getMainLooper()) {
						Utils.ShowMessage(myContext.getString(R.string.Title_CustomErrorInvalidData), e.getMessage(), myContext);
					}
					Utils.printStackTrace(e);
				}
			}
			return null;
		}
	}	

	/**
	 * Edit l'enregistrement courant
	 */
	public void Edit() {
		// Works only from BROWSE; in any other state the call does nothing. An empty dataset or a
		// missing current row raises a CustomError, which is reported like listener errors.
		if (myState == CDS_State.BROWSE) {
			try {
				if (isEmpty() || _myPosition < 0) {
					throw new CustomError("Impossible de passer en edition sur un clientDataSet vide");
				}
				if (onClientDataSetListener!=null) {
					onClientDataSetListener.onBeforeEdit();
				}					
				myState = CDS_State.EDIT;
				if (onClientDataSetListener!=null) {
					onClientDataSetListener.onAfterEdit();
				}				
			} catch (CustomError e) {
				if (Looper.myLooper() == Looper.getMainLooper()) {
					Utils.ShowMessage(myContext.getString(R.string.Title_CustomError), e.getMessage(), myContext);
				}
				Utils.printStackTrace(e);
			} catch (CustomErrorInvalidData e) {
				if (Looper.myLooper() == Looper.getMainLooper()) {
					Utils.ShowMessage(myContext.getString(R.string.Title_CustomErrorInvalidData), e.getMessage(), myContext);
				}
				Utils.printStackTrace(e);
			}
		}
	}

	/**
	 * Poste les modification du bufeur
	 */
	public boolean Post() {
		// Also returns true when nothing was pending. On failure the state stays EDIT or INSERT,
		// so the row remains editable and the next navigation retries the post.
		// CustomErrorForAbort is only logged, without a dialog. Exceptions from the database calls
		// themselves are not caught here.
		boolean lReturn = true;
		if (myState != CDS_State.BROWSE) {
			try {
				if (onClientDataSetListener != null) {
					onClientDataSetListener.onBeforePost();
				}
				switch (myState) {
					case EDIT:
						UpdateDB();
						break;
					case INSERT:
						InsertDB();
						break;
					default:
						break;
				}
				myState = CDS_State.BROWSE;
				// Snapshots the values just written as the row's old values.
				MemorizeOldValuesFields();
				if (onClientDataSetListener!=null) {
					onClientDataSetListener.onAfterPost();	
				}								
			} catch (CustomError e) {
				lReturn = false;
				if (Looper.myLooper() == Looper.getMainLooper()) {
					Utils.ShowMessage(myContext.getString(R.string.Title_CustomError), e.getMessage(), myContext);
				}
				Utils.printStackTrace(e);
			} catch (CustomErrorInvalidData e) {
				lReturn = false;
				if (Looper.myLooper() == Looper.getMainLooper()) {
					Utils.ShowMessage(myContext.getString(R.string.Title_CustomErrorInvalidData), e.getMessage(), myContext);
				}
				Utils.printStackTrace(e);
			} catch (CustomErrorForAbort e) {
				lReturn = false;
				 Utils.printStackTrace(e);
			}
		}
		return lReturn;
	}

	/**
	 * Annule les modification du bufeur en tous les champ qui ont été modifié
	 */
	public void Cancel() {
		// In EDIT it restores the memorized values. In INSERT it removes the new row and prevRow
		// steps back: appending to a,b puts the position at 2, and cancelling removes that row and
		// moves to 1. On a dataset left empty, prevRow sets the position to -1.
		if (myState != CDS_State.BROWSE) {
			try {
				if (onClientDataSetListener!=null) {
					onClientDataSetListener.onBeforeCancel();
				}				
				switch (myState) {
					case EDIT:
						AssignedOldValuesFields();
						myState = CDS_State.BROWSE;
						break;
					case INSERT:
						remove(_myPosition);
						fullOnRowCDSChange();
						// Set before prevRow so that it moves instead of trying to post the
						// removed row.
						myState = CDS_State.BROWSE;
						prevRow();
						break;
					default:
						break;
				}
				if (onClientDataSetListener!=null) {
					onClientDataSetListener.onAfterCancel();
				}						
			} catch (CustomError e) {
				if (Looper.myLooper() == Looper.getMainLooper()) {
					Utils.ShowMessage(myContext.getString(R.string.Title_CustomError), e.getMessage(), myContext);
				}
				Utils.printStackTrace(e);
			} catch (CustomErrorInvalidData e) {
				if (Looper.myLooper() == Looper.getMainLooper()) {
					Utils.ShowMessage(myContext.getString(R.string.Title_CustomErrorInvalidData), e.getMessage(), myContext);
				}
				Utils.printStackTrace(e);
			}
		}
	}

	/**
	 * suprime l'enregistrement courant
	 */
	public void Delete() {
		// Works in any state and neither posts nor cancels first. A pending edit or insert
		// disappears with the row, and the state ends in BROWSE.
		if (size() > 0) {
			try {
				if (onClientDataSetListener!=null) {
					onClientDataSetListener.onBeforeScroll();
					onClientDataSetListener.onBeforeDelete();
				}					
				myState = CDS_State.DELETE;
				if (_myDataBase != null && !mySqlTable.equals("") && !myWhereClauseDelete.equals("")) {
					// The where-arguments are built before removal because they read the current
					// row's values. myFieldsWhereClauseDelete must be non-null whenever
					// myWhereClauseDelete is set.
					String[] lWhereArgs = new String[myFieldsWhereClauseDelete.length];
					for (int i = 0; i < myFieldsWhereClauseDelete.length; i++) {
						String lWhere = myFieldsWhereClauseDelete[i];
						if (lWhere.contains("OLD_")) {
							lWhereArgs[i] = OldfieldByNameValue(lWhere.replace("OLD_", ""));
						} else {
							Field lField = fieldByName(lWhere);
							if (lField.myFieldDef.myDataTypeField == FieldDef.DataTypeField.dtfDate
									|| lField.myFieldDef.myDataTypeField == FieldDef.DataTypeField.dtfDateTime) {
								lWhereArgs[i] = lField.asDate();
							} else {
								lWhereArgs[i] = lField.asString();
							}
						}
					}

					_myDataBase.delete(mySqlTable, myWhereClauseDelete, lWhereArgs);

				}
				remove(_myPosition);
				// Deleting the last row moves the position back one, and deleting the only row
				// leaves -1. For rows a,b,c at position 2, removal leaves size 2, so the position
				// becomes 1.
				if (_myPosition == size()) {
					_myPosition--;
				}
				fullOnRowCDSChange();
				myState = CDS_State.BROWSE;
				if (onClientDataSetListener!=null) {
					onClientDataSetListener.onAfterDelete();
					onClientDataSetListener.onAfterScroll();
				}					
			} catch (CustomError e) {
				if (Looper.myLooper() == Looper.getMainLooper()) {
					Utils.ShowMessage(myContext.getString(R.string.Title_CustomError), e.getMessage(), myContext);
				}
				Utils.printStackTrace(e);
			} catch (CustomErrorInvalidData e) {
				if (Looper.myLooper() == Looper.getMainLooper()) {
					Utils.ShowMessage(myContext.getString(R.string.Title_CustomErrorInvalidData), e.getMessage(), myContext);
				}
				Utils.printStackTrace(e);
			}
		}
	}

	/**
	 * Insert dans la base de donnée, la liste des champ indiqué dans myFieldsToInsert
	 */
	private void InsertDB() {
		// Float fields are stored as numbers through asFloat, every other type as the raw
		// myFieldValue string. insertOrThrow throws SQLException when the insert fails.
		if (_myDataBase != null && !mySqlTable.equals("") && myFieldsToInsert != null && myFieldsToInsert.length > 0) {
			ContentValues lContentValues = new ContentValues();
			for (String lFieldName : myFieldsToInsert) {
				Field lField = fieldByName(lFieldName);
					if (lField.myFieldDef.myDataTypeField == FieldDef.DataTypeField.dtfFloat) {
						lContentValues.put(lFieldName, lField.asFloat());
					} else {
						lContentValues.put(lFieldName, lField.myFieldValue);
					}
			}
			_myDataBase.insertOrThrow(mySqlTable, null, lContentValues);
		}
	}

	/**
	 * update dans la base de donnée, la liste des champ indiqué dans myFieldsToUpdate
	 */
	private void UpdateDB() {
		// Plain where-arguments here use the raw myFieldValue, whereas Delete formats date fields
		// with asDate.
		if (_myDataBase != null && !mySqlTable.equals("") && myFieldsToUpdate != null && myFieldsToUpdate.length > 0) {
			ContentValues lContentValues = new ContentValues();
			for (String lFieldName : myFieldsToUpdate) {
				Field lField = fieldByName(lFieldName);
					if (lField.myFieldDef.myDataTypeField == FieldDef.DataTypeField.dtfFloat) {
						lContentValues.put(lFieldName, lField.asFloat());
					} else {
						lContentValues.put(lFieldName, lField.myFieldValue);
					}
			}
			// myFieldsWhereClauseUpdate must be set whenever myFieldsToUpdate is, and its order
			// must match the ? placeholders in myWhereClauseUpdate.
			String[] lWhereArgs = new String[myFieldsWhereClauseUpdate.length];
			for (int i = 0; i < myFieldsWhereClauseUpdate.length; i++) {
				String lWhere = myFieldsWhereClauseUpdate[i];
				if (lWhere.contains("OLD_")) {
					lWhereArgs[i] = OldfieldByNameValue(lWhere.replace("OLD_", ""));
				} else {
					Field lField = fieldByName(lWhere);
					lWhereArgs[i] = lField.myFieldValue;
				}						
				
			}
			_myDataBase.update(mySqlTable, lContentValues, myWhereClauseUpdate, lWhereArgs);
		}
	}

	/**
	 * Retourne l'etat du CDS
	 */
	public CDS_State getState() {
		return myState;
	}

	/**
	 * Renvoi les informations d'un enfiste d'une ligne de la liste sans deplacer le curseur du recordset
	 */
	public Row getInfosOfRowWithoutMovePosition(int pPosition) {
		// Returns null for an out-of-range index, and the current position is left unchanged.
		if (pPosition >= 0 && pPosition < size()) {
			return get(pPosition);
		}
		return null;
	}

	/**
	 * Renvoi le row en cours (position du curseur)
	 */
	public Row getRow() {
		// No range check on _myPosition, unlike getInfosOfRowWithoutMovePosition.
		return get(_myPosition);
	}
	
	/**
	 * Moves to the last row through moveToLast, so there is no post and no hooks, then calls
	 * wakeIfLazy on it before returning it.
	 */
	public Row getAndWakeLastRow() {
		moveToLast();
		Row lRow = get(_myPosition);
		lRow.wakeIfLazy();
		return lRow;
	}
	
	public Row getAndWakeRow() {
		Row lRow = get(_myPosition);
		lRow.wakeIfLazy();
		return lRow;
	}	

	/**
	 * All navigation and row-structure changes notify adapters through here, unless
	 * myRefreshAdapter is false.
	 */
	private void fullOnRowCDSChange() {
		if (myRefreshAdapter) {
			for (OnClientDataSetAdapterListener lListener : _myListClientDataSetAdapterListener) {
				lListener.onRowCDSChange(this);
			}
		}
	}

	/**
	 * Forwards a field value change to each adapter listener unless myRefreshAdapter is false.
	 */
	void fullOnValueCDSChanged(String pValue, String pFieldName) {
		if (myRefreshAdapter) {
			for (OnClientDataSetAdapterListener lListener : _myListClientDataSetAdapterListener) {
				lListener.onValueCDSChanged(this, pValue, pFieldName);
			}
		}
	}

	/**
	 * Controlled by the parameter rather than by myRefreshAdapter, so lazyFill(Cursor, false) can
	 * load without notifying.
	 */
	private void fullOnCDSLoaded(boolean pRefreshAdapter) {
		if (pRefreshAdapter) {
			for (OnClientDataSetAdapterListener lListener : _myListClientDataSetAdapterListener) {
				lListener.onCDSLoaded(this);
			}
		}
	}

	/**
	 * Removes and then re-inserts, so pPosDes is an index into the list after removal: moving 0 to
	 * 2 in a,b,c,d gives b,c,a,d. The position is not adjusted and no listener is told.
	 */
	public void moveLinesCDS(int pPosSrc, int pPosDes) {
		Row lRowSRC = super.get(pPosSrc);
		remove(pPosSrc);
		add(pPosDes, lRowSRC);
	}
	
	/**
	 * Copies rows first through last, inclusive, into a new dataset that has no database and no
	 * listeners, so copy(1, 3) yields three rows. Configuration arrays, sort data and myFieldsDef
	 * are assigned by reference, not duplicated. State and isAfterLast are copied, but _myPosition
	 * is not set here.
	 */
	public ClientDataSet copy(int first, int last) {
		ClientDataSet lClientDataSet = new ClientDataSet(myContext);
		lClientDataSet._myCDSCapacity = _myCDSCapacity;
		lClientDataSet._myListOfListOfSortedFiled = _myListOfListOfSortedFiled;
		lClientDataSet._myListTempSortOfRows = _myListTempSortOfRows;
		lClientDataSet.isAfterLast = isAfterLast;
		lClientDataSet.myFieldsToInsert = myFieldsToInsert;
		lClientDataSet.myFieldsToUpdate = myFieldsToUpdate;
		lClientDataSet.myFieldsWhereClauseDelete = myFieldsWhereClauseDelete;
		lClientDataSet.myFieldsWhereClauseUpdate = myFieldsWhereClauseUpdate;
		lClientDataSet.myFieldsDef = myFieldsDef;
		lClientDataSet.myIsInFill = myIsInFill;
		lClientDataSet.myRefreshAdapter = myRefreshAdapter;
		lClientDataSet.mySqlTable = mySqlTable;
		lClientDataSet.myState = myState;
		lClientDataSet.myWhereClauseDelete = myWhereClauseDelete;
		lClientDataSet.myWhereClauseUpdate = myWhereClauseUpdate;
		for (int i = first; i <= last; i++) {
			lClientDataSet.add(get(i).copy(lClientDataSet));
		}
		return lClientDataSet;
	}
	
	public ClientDataSet copyCurrentRow() {
		// Copies the current row only, so it needs a valid position.
		return copy(_myPosition, _myPosition);
	}	
}
