/*
 * Manages tasks stored in SQLite through several ClientDataSets: the task list, nature and status
 * lookups with their search copies, the documents attached to the current task and, when a
 * customer number is given, that customer's row. The constructor builds the field definitions and
 * then fills the lookups, so every lookup exists before any task is loaded. Listeners on the task
 * set fill defaults on insert, require subject and text before a post, and discard new pictures on
 * cancel. Document additions and removals are held in memory and written to DOCUMENT and
 * DOCUMENTTASKS only from the task set's after-post hook. Setting a task's type or status code
 * copies display data from the current row of the matching lookup set.
 */
package fr.fendato.android.datamodules;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet.CDS_State;
import fr.ralrevex.android.fwk.clientdataset.FieldDef;
import fr.ralrevex.android.fwk.clientdataset.FieldDef.DataTypeField;
import fr.ralrevex.android.fwk.clientdataset.Row;
import fr.ralrevex.android.fwk.datamodules.DM_Base;
import fr.ralrevex.android.fwk.listeners.OnClientDataSetListener;
import fr.ralrevex.android.fwk.listeners.OnFieldListener;
import fr.ralrevex.android.fwk.utilitaires.CustomError;
import fr.ralrevex.android.fwk.utilitaires.CustomErrorForAbort;
import fr.ralrevex.android.fwk.utilitaires.CustomErrorInvalidData;
import fr.ralrevex.android.fwk.utilitaires.LogLGI;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.ND2.R;
import fr.fendato.android.singleton.ContextND2;
import fr.fendato.android.utilitaires.Utilitaires;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Data module layer for task management
 *
 */
@SuppressLint("SimpleDateFormat")
public class DM_Tasks extends DM_Base {

	/**
	 * Task rows bound to the TASKS table; inserts and updates use the two column lists set in
	 * CreateCDS_Task, keyed on the task number.
	 */
	public ClientDataSet myCDS_Task;
	public ClientDataSet myCDS_Customer;
	/**
	 * Task number read in onBeforeDelete and kept here so that onAfterDelete can still log it once
	 * the row has been removed.
	 */
	private int _myNoTask;
	/**
	 * Nature lookup filled from NOTECODE with one extra entry carrying the empty label; the
	 * TASTYPE listener and onAfterInsert read its current row.
	 */
	public ClientDataSet myCDS_TaskNature;
	/**
	 * Same rows as the nature lookup plus a second extra entry whose labels are empty strings.
	 */
	public ClientDataSet myCDS_SearchTaskNature;
	public ClientDataSet myCDS_TaskStatus;
	public ClientDataSet myCDS_SearchTaskStatus;
	public ClientDataSet myCDS_TaskDoc;
	private Resources _myRes;
	private ContextND2 _myContextND2;
	/**
	 * Appended to every picture name built in the document set's onAfterInsert.
	 */
	public final String EXTENSION_CAPTURED_IMAGE = ".jpg";
	/**
	 * Directory given to each new document row, and the fallback returned by the attached-files
	 * set when a stored path is empty.
	 */
	public String myTaskPath_CapturedPic;
	/**
	 * Set to true only when the constructor receives a non-zero customer number; otherwise it
	 * keeps the default false.
	 */
	public boolean myIsLanchedFromCustomer;
	/**
	 * List to store the necessary attached files to deleted
	 */
	private Map<Integer, String> _myListOfDeletedDocs;

	/**
	 * Constructor
	 * @param context The context application
	 * @param noCustomer The customer number. If = 0, no customer is loaded
	 * 
	 */
	public DM_Tasks(Context context, int noCustomer) {
		super(context);
		// Resources and the shared context are cached first because the field listeners created
		// just below read them.
		_myRes = myContext.getResources();
		_myContextND2 = ContextND2.getInstance(myContext);
		// The sets are created before any of them is filled, since activateCDSNature and
		// activateCDSStatus write into the nature and status sets.
		CreateCDS_Task();
		CreateCDS_TaskNature();
		CreateCDS_TaskStatus();
		CreateCDS_TaskDoc();
		activateCDSNature();
		// An empty type means the status query gets no WHERE clause, so every status is loaded at
		// start-up.
		activateCDSStatus("");
		// With a zero customer number myCDS_Customer stays null, and the task insert hook then
		// leaves TASNOCUSTOMER unset.
		if (noCustomer != 0) {
			myIsLanchedFromCustomer = true;
			CreateCDS_Customer();
			activateCDSCustomer(noCustomer);
		}
		myTaskPath_CapturedPic = _myContextND2.getLocalPath_Documents(
				myContext);
	}
	

	/**
	 * Returns the current database
	 * @return The current database
	 */
	public SQLiteDatabase getDataBase() {
		return myDataBase;
	}

	/**
	 * Create the CDS containing the customer information if a task if lanched
	 * from the customer information
	 */
	private void CreateCDS_Customer() {
		// Built without a table name or write-back clauses, unlike the task set; it only holds the
		// customer row shown alongside a task.
		myCDS_Customer = new ClientDataSet(myContext);
		myCDS_Customer.myFieldsDef.add(new FieldDef("CUSNOCUSTOMER",
				DataTypeField.dtfString));
		myCDS_Customer.myFieldsDef.add(new FieldDef("CUSNAME",
				DataTypeField.dtfString));
		myCDS_Customer.myFieldsDef.add(new FieldDef("CUSSOCIALREASON",
				DataTypeField.dtfString));
		myCDS_Customer.myFieldsDef.add(new FieldDef("CUSPHONE",
				DataTypeField.dtfString));
	}

	/**
	 * Activate the CDS customer
	 *
	 * @param noCustomer
	 *            The customer number
	 */
	private void activateCDSCustomer(int noCustomer) {
		// The customer number is joined into the SQL as a number, so the query returns at most the
		// rows with that exact CUSNOCUSTOMER.
		String lQueryCustomer = " SELECT  CUSNOCUSTOMER, CUSNAME, CUSSOCIALREASON, CUSPHONE " +
				"FROM CUSTOMER " +
				" WHERE CUSNOCUSTOMER = " + noCustomer;

		Cursor lCursor = myDataBase.rawQuery(lQueryCustomer, null);
		// The cursor is handed directly to lazyFill rather than read here.
		myCDS_Customer.lazyFill(lCursor);
	}

	/**
	 * Create the CDS with the necessary data to task table
	 */
	private void CreateCDS_Task() {
		// This is the only set built here with the database handle as well as the context,
		// matching the table and write-back clauses configured below.
		myCDS_Task = new ClientDataSet(myContext, myDataBase);
		myCDS_Task.mySqlTable = "TASKS";
		// TASNOTASKS and TASNOTASKS_ORIGIN are written only on insert; the update list leaves them
		// out, so an update never changes a task's number or its origin number.
		myCDS_Task.myFieldsToInsert = new String[] { "TASNOTASKS", "TASNOTASKS_ORIGIN","TASSUBJECT","TASIDGOOGLETASK","TASIDGOOGLELIST", "TASTEXT",
				"TASPRIORITY", "TASDONE", "TASENDDATE", "TASBEGINDATE",
				"TASDATEE", "TASDATEL", "TASUSER", "TASCREATOR",
				"TASORIGIN", "TASTYPE", "TASNOCUSTOMER",
				"TASNOSUPPLIER","TASSTATUSCODE", "TASBEGINHOUR", "TASISNOTTASKSENT",
				"TASISSYNCGCAL" };
		myCDS_Task.myFieldsToUpdate = new String[] { "TASSUBJECT", "TASTEXT", "TASIDGOOGLETASK","TASIDGOOGLELIST",
				"TASPRIORITY", "TASDONE", "TASENDDATE", "TASBEGINDATE",
				"TASDATEE", "TASDATEL", "TASUSER", "TASCREATOR",
				"TASORIGIN", "TASTYPE", "TASNOCUSTOMER",
				"TASNOSUPPLIER","TASSTATUSCODE", "TASBEGINHOUR", "TASISNOTTASKSENT",
				"TASISSYNCGCAL" };
		myCDS_Task.myWhereClauseUpdate = "TASNOTASKS = ?";
		// Updates and deletes bind the value of OLD_TASNOTASKS to the "?" placeholder of the where
		// clause.
		myCDS_Task.myFieldsWhereClauseUpdate = new String[] { "OLD_TASNOTASKS" };
		myCDS_Task.myWhereClauseDelete = "TASNOTASKS = ?";
		myCDS_Task.myFieldsWhereClauseDelete = new String[] { "OLD_TASNOTASKS" };

		// Display text for TASDONE: "1" shows the completed label and any other value shows the
		// no-action label.
		FieldDef lFieldDefDone = new FieldDef("TASDONE",
				DataTypeField.dtfInteger, new OnFieldListener() {

					@Override
					public String onGetText(String value, Row CDSRow) {
						String lReturn = _myRes
								.getString(R.string.Task_StatusNoAction);
						if (value.equals("1")) {
							lReturn = _myRes
									.getString(R.string.Task_StatusCompleted);
						}
						return lReturn;
					}
				});
		// The default false and true values are the strings "0" and "1", matching the integer
		// column.
		lFieldDefDone.set_DefaultFalse("0");
		lFieldDefDone.set_DefaultTrue("1");
		myCDS_Task.myFieldsDef.add(lFieldDefDone);
		FieldDef lFieldDefSyncGCal = new FieldDef(
				"TASISSYNCGCAL", DataTypeField.dtfInteger);
		lFieldDefSyncGCal.set_DefaultFalse("0");
		lFieldDefSyncGCal
		.set_DefaultTrue("1");
		myCDS_Task.myFieldsDef.add(lFieldDefSyncGCal);

		// The task number is kept in the set but flagged as not exported.
		FieldDef lFieldDefNoTasks = new FieldDef("TASNOTASKS", DataTypeField.dtfInteger);
		lFieldDefNoTasks.setIsFieldExported(false);
		myCDS_Task.myFieldsDef.add(lFieldDefNoTasks);
		myCDS_Task.myFieldsDef.add(new FieldDef("TASNOTASKS_ORIGIN",
				DataTypeField.dtfInteger));		
		myCDS_Task.myFieldsDef.add(new FieldDef("TASSUBJECT",
				DataTypeField.dtfString));
		myCDS_Task.myFieldsDef.add(new FieldDef("TASTEXT",
				DataTypeField.dtfString));		
		myCDS_Task.myFieldsDef.add(new FieldDef("TASISNOTTASKSENT",
				DataTypeField.dtfInteger,false));
		myCDS_Task.myFieldsDef.add(new FieldDef("TASENDDATE",
				DataTypeField.dtfDate));
		myCDS_Task.myFieldsDef.add(new FieldDef("TASBEGINDATE",
				DataTypeField.dtfDate));
		myCDS_Task.myFieldsDef.add(new FieldDef("TASDATEE",
				DataTypeField.dtfDate,false));
		myCDS_Task.myFieldsDef.add(new FieldDef("TASDATEL",
				DataTypeField.dtfDate,false));
		myCDS_Task.myFieldsDef.add(new FieldDef("TASUSER",
				DataTypeField.dtfString));
		myCDS_Task.myFieldsDef.add(new FieldDef("TASCREATOR",
				DataTypeField.dtfString,false));
		myCDS_Task.myFieldsDef.add(new FieldDef("TASORIGIN",
				DataTypeField.dtfString));
		myCDS_Task.myFieldsDef.add(new FieldDef("TASNOCUSTOMER",
				DataTypeField.dtfInteger,false));
		myCDS_Task.myFieldsDef.add(new FieldDef("TASBEGINHOUR",
				DataTypeField.dtfString));
		
		// Computed by the SELECT in activateCDSTask from the joined customer columns; it is not
		// part of any insert or update list.
		FieldDef lFieldDefCustomerLongName = new FieldDef("CUSTUMERLONGNAME",
				DataTypeField.dtfString);
		myCDS_Task.myFieldsDef.add(lFieldDefCustomerLongName);
		FieldDef lFieldDefNoCustomer = new FieldDef("CUSNOCUSTOMER",
				DataTypeField.dtfInteger);
		lFieldDefNoCustomer.set_IsVisible(false);
		myCDS_Task.myFieldsDef.add(lFieldDefNoCustomer);
		FieldDef lFieldDefIdGoogleTask = new FieldDef("TASIDGOOGLETASK",
				DataTypeField.dtfString);
		lFieldDefIdGoogleTask.set_IsVisible(false);
		myCDS_Task.myFieldsDef.add(lFieldDefIdGoogleTask);
		FieldDef lFieldDefIdGoogleList = new FieldDef("TASIDGOOGLELIST",
				DataTypeField.dtfString);
		lFieldDefIdGoogleList.set_IsVisible(false);
		myCDS_Task.myFieldsDef.add(lFieldDefIdGoogleList);
		FieldDef lFieldDefNoSupplier = new FieldDef("TASNOSUPPLIER",
				DataTypeField.dtfInteger);
		lFieldDefNoSupplier.setIsFieldExported(false);
		myCDS_Task.myFieldsDef.add(lFieldDefNoSupplier);
		// Hidden and not exported; filled from NOTECODE.PARSYNCGCAL by the list query, and again
		// by the TASTYPE listener.
		FieldDef lFieldDefTaskParSyncGCal = new FieldDef("TASK_PARSYNCGCAL",
				DataTypeField.dtfInteger);
		lFieldDefTaskParSyncGCal.setIsFieldExported(false);
		lFieldDefTaskParSyncGCal.set_IsVisible(false);
		myCDS_Task.myFieldsDef.add(lFieldDefTaskParSyncGCal);
		// Display text for priority: the keys of myMapPriority are compared as strings with the
		// stored value, so "2" matches key 2 and returns its label; if nothing matches, the text
		// is empty.
		myCDS_Task.myFieldsDef.add(new FieldDef("TASPRIORITY",
				DataTypeField.dtfInteger, new OnFieldListener() {

					@Override
					public String onGetText(String value, Row CDSRow) {
						String lTypePriority = "";
						Map<Integer, String> lMapPriority = _myContextND2.myMapPriority;
						Set<?> lSet = lMapPriority.keySet();
						Iterator<?> lIter = lSet.iterator();
						while (lIter.hasNext()) {
							String lkey = lIter.next().toString();
							if (lkey.equals(value)) {
								lTypePriority = lMapPriority
										.get(Integer.parseInt(lkey));
								break;
							}
						}
						return lTypePriority;
					}
				}));
		// Setting the type copies designation, colour and sync flag from whatever row
		// myCDS_TaskNature is on, so callers must move the nature set to the chosen code before
		// they set TASTYPE.
		FieldDef lFieldDefType = new FieldDef("TASTYPE", DataTypeField.dtfString, new OnFieldListener(){

			@Override
			public String onSetText(String pNewValue) {
				super.onSetText(pNewValue);
				// These values come from the lookup's current row, not from a search on pNewValue.
				String lDesignation = myCDS_TaskNature.fieldByName("TaskDesignationNature").asString();
				int lColor = myCDS_TaskNature.fieldByName("PARCOLOR").asInteger();
				int lSynchNature = myCDS_TaskNature.fieldByName("PARSYNCGCAL").asInteger();
				myCDS_Task.fieldByName("TaskDesignationNature").set_StringValue(lDesignation);
				myCDS_Task.fieldByName("TASK_PARCOLOR").set_IntegerValue(lColor);
				myCDS_Task.fieldByName("TASK_PARSYNCGCAL").set_IntegerValue(lSynchNature);
				return super.onSetText(pNewValue);
			}
			
		});
		myCDS_Task.myFieldsDef.add(lFieldDefType);
		// Works like the type listener: the status designation comes from the current row of
		// myCDS_TaskStatus, which must already be on the chosen status.
		FieldDef lFieldDefStatusCode = new FieldDef("TASSTATUSCODE", DataTypeField.dtfString, new OnFieldListener(){

			@Override
			public String onSetText(String pNewValue) {
				super.onSetText(pNewValue);
				String lDesignation = myCDS_TaskStatus.fieldByName("TaskDesignationStatus").asString();
				myCDS_Task.fieldByName("TaskDesignationStatus").set_StringValue(lDesignation);
				return super.onSetText(pNewValue);
			}
			
		});
		myCDS_Task.myFieldsDef.add(lFieldDefStatusCode);
		// Display-only columns built by the list query or by the listeners above; they are flagged
		// as not exported.
		FieldDef lFieldDefDesignationNature = new FieldDef("TaskDesignationNature", DataTypeField.dtfString);
		lFieldDefDesignationNature.setIsFieldExported(false);
		myCDS_Task.myFieldsDef.add(lFieldDefDesignationNature);
		FieldDef lFieldDefDesignationStatus = new FieldDef("TaskDesignationStatus", DataTypeField.dtfString);
		lFieldDefDesignationStatus.setIsFieldExported(false);
		myCDS_Task.myFieldsDef.add(lFieldDefDesignationStatus);
		FieldDef lFieldDefTaskParColor = new FieldDef("TASK_PARCOLOR", DataTypeField.dtfInteger);
		lFieldDefTaskParColor.setIsFieldExported(false);
		myCDS_Task.myFieldsDef.add(lFieldDefTaskParColor);
		// Selection checkbox state; the list query always loads it as '0', so no task is selected
		// after a reload.
		FieldDef lFieldDefIsTaskSelected = new FieldDef("IsTaskSelected",
				DataTypeField.dtfInteger);
		lFieldDefIsTaskSelected.set_DefaultFalse("0");
		lFieldDefIsTaskSelected.set_DefaultTrue("1");
		lFieldDefIsTaskSelected.setIsFieldExported(false);
		myCDS_Task.myFieldsDef.add(lFieldDefIsTaskSelected);

		 myCDS_Task.setOnClientDataSetListener(new
		 OnClientDataSetListener() {
		
		 @Override
		 public void onAfterInsert() throws CustomError,
		 CustomErrorInvalidData {
		 super.onAfterInsert();
		 // One new id is used as both the task number and its origin number, so a new task is its
		 // own origin.
		 int lNoTask = GiveSecureId("TASKS", "TASNOTASKS", 
		 _myContextND2.myObjectUser.getLoginUser());
		 myCDS_Task.fieldByName("TASNOTASKS").set_IntegerValue(lNoTask);
		 myCDS_Task.fieldByName("TASDONE").set_IntegerValue(0);
		 myCDS_Task.fieldByName("TASNOTASKS_ORIGIN").set_IntegerValue(lNoTask);
		 // The customer link is filled only when the module was opened for a customer; otherwise
		 // TASNOCUSTOMER keeps no value.
		 if (myCDS_Customer != null) {
		 myCDS_Task.fieldByName("TASNOCUSTOMER").set_IntegerValue(
		 myCDS_Customer.fieldByName("CUSNOCUSTOMER").asInteger());
		 }
		 myCDS_Task.fieldByName("TASCREATOR").set_StringValue(
		 _myContextND2.myObjectUser.getLoginUser());
		 myCDS_Task.fieldByName("TASORIGIN").set_StringValue(
		 _myRes.getString(R.string.TaskOrigin));
		  // TASDATEE and TASDATEL both get today's date, formatted with the display date pattern
		  // held by the shared context.
		  SimpleDateFormat lSimpleDateFormat = new SimpleDateFormat(_myContextND2.myDisplayFormatDateForJava);
		  Calendar lCalendar = Calendar.getInstance();
		  String lCurrentDate = lSimpleDateFormat.format(lCalendar.getTime());
		 Utils.printError("lCurrentDate = " + lCurrentDate);
		 myCDS_Task.fieldByName("TASDATEE").set_StringValue(lCurrentDate);
		 myCDS_Task.fieldByName("TASDATEL").set_StringValue(lCurrentDate);
		 myCDS_Task.fieldByName("TASUSER").set_StringValue(
		 _myContextND2.myObjectUser.getLoginUser());
		 // Type and status are first cleared and their designations set to the empty label;
		 // TASTYPE is then set from the nature set's current row, which also runs the type
		 // listener.
		 myCDS_Task.fieldByName("TASTYPE").set_StringValue("");
		 myCDS_Task.fieldByName("TASSTATUSCODE").set_StringValue("");
		 String lEmpty = _myRes.getString(R.string.Task_SpinnerEmpty);
		 myCDS_Task.fieldByName("TaskDesignationNature").set_StringValue(lEmpty);
		 myCDS_Task.fieldByName("TaskDesignationStatus").set_StringValue(lEmpty);
		 // Default priority is 2; TASISNOTTASKSENT is 1, so the new task counts in checkAllTasks
		 // and isAllTasksChecked.
		 myCDS_Task.fieldByName("TASPRIORITY").set_IntegerValue(2);
		 myCDS_Task.fieldByName("TASISNOTTASKSENT").set_IntegerValue(1);
		 String lNature = myCDS_TaskNature.fieldByName("CodeSpinnerNature").asString();
		 myCDS_Task.fieldByName("TASTYPE").set_StringValue(lNature);
		 // A new task starts with no documents, and any removals queued for an earlier task are
		 // dropped just below.
		 myCDS_TaskDoc.clear();
		 // Resets the list of documents to delete
		 if(_myListOfDeletedDocs != null) {
			 _myListOfDeletedDocs = null;
		 }
		 // The insert is logged as soon as the row is created, before it is posted.
		 LogLGI.InsertLog(myDataBase, "TASKS", String.valueOf(lNoTask), "Insert", _myContextND2.myObjectUser.getLoginUser());
		 }
				
				@Override
				public void onBeforeDelete() throws CustomError,
						CustomErrorInvalidData {
					super.onBeforeDelete();
					// Captured before the delete because the field can no longer be read once the
					// row is gone.
					_myNoTask = myCDS_Task.fieldByName("TASNOTASKS").asInteger();
				}

				@Override
				public void onAfterDelete() throws CustomError,
						CustomErrorInvalidData {
					super.onAfterDelete();
					LogLGI.InsertLog(myDataBase, "TASKS", String.valueOf(_myNoTask), "Suppression", _myContextND2.myObjectUser.getLoginUser());
				}
			
			@Override
			public void onBeforePost() throws CustomError, 
					CustomErrorInvalidData, CustomErrorForAbort {
				super.onBeforePost();
				String lSubject = myCDS_Task.fieldByName("TASSUBJECT").asString();
				String lText = myCDS_Task.fieldByName("TASTEXT").asString();
				// Subject and text are both required; a null or empty value in either one throws
				// CustomErrorInvalidData with the missing-data message, so the post does not go
				// ahead.
				if(lSubject == null || lText == null || lSubject.equals("") || lText.equals("")) {
					throw new CustomErrorInvalidData(_myRes.getString(R.string.Task_dialog_missingData_Msg));
				}
			}

			@Override
			public void onAfterPost() throws CustomError,
					CustomErrorInvalidData {
				super.onAfterPost();
				// Document rows are written only after the task post has passed validation, so
				// pictures are saved together with their task.
				insertDataTaskInDB();
			}

			@Override
			public void onBeforeCancel() throws CustomError,
					CustomErrorInvalidData {
				super.onBeforeCancel();
				// Picture files of rows added during this edit are removed from storage because
				// they were never written to DOCUMENT.
				deleteImagesFromSdcard();
				// Removals queued during this edit are dropped with it.
				_myListOfDeletedDocs = null;
			}
			 });
}

	/**
	 * Activate task CDS
	 * @param filterClause Filter clause
	 */
	public void activateCDSTask(String filterClause) {	
		  // The empty label is placed into the SQL as a quoted literal, so designation columns
		  // with no code show the same text as the spinner's blank entry.
		  String lEmpty = _myRes.getString(R.string.Task_SpinnerEmpty);	 
			
		 // A designation is built as name plus code in parentheses, e.g. PARDESIGNATION "Visit"
		 // and code "V1" give "Visit (V1)"; a null or empty code gives the empty label. The
		 // customer label joins number, name, first name and company name, with coalesce turning
		 // NULL parts into "".
		 String lSqlQuery = "SELECT *, '0' AS IsTaskSelected, " 
		 + " CASE WHEN TASTYPE IS NULL THEN '" + lEmpty + "' WHEN TASTYPE = '' THEN '" + lEmpty + "' ELSE PARDESIGNATION ||' ('|| PARCODEPARAM || ')' " 
		 + " END AS TaskDesignationNature, CASE WHEN TASSTATUSCODE IS NULL THEN '" 
		 + lEmpty + "' WHEN TASSTATUSCODE = '' THEN '" + lEmpty + "' ELSE TSTDESIGNATION ||' ('|| TSTCODEPARAM || ')' " +
				 " END AS TaskDesignationStatus,TASIDGOOGLETASK,TASIDGOOGLELIST,TASISSYNCGCAL,PARSYNCGCAL as TASK_PARSYNCGCAL,PARCOLOR as TASK_PARCOLOR, CUSNOCUSTOMER, CUSNOCUSTOMER || ' - ' || coalesce(CUSNAME, '') || ' ' ||  coalesce(CUSFIRSTNAME, '') " +
				 "|| ' ' || coalesce(CUSSOCIALREASON, '') as CUSTUMERLONGNAME " +
				 " FROM TASKS " +
				 " LEFT JOIN CUSTOMER ON TASKS.TASNOCUSTOMER=CUSTOMER.CUSNOCUSTOMER" +
				 " LEFT JOIN NOTECODE ON TASKS.TASTYPE = NOTECODE.PARCODEPARAM" +
				 " LEFT JOIN TASKSTATUS ON TASKS.TASSTATUSCODE = TASKSTATUS.TSTCODEPARAM";
 
		// The filter text is appended right after the last JOIN with no keyword or space added, so
		// it must start with its own leading space and WHERE.
		if (filterClause != null && !filterClause.equals("")) {
			lSqlQuery += filterClause;
		}
		
		// Rows are sorted by begin date, then begin hour, then customer number.
		lSqlQuery += " ORDER BY TASBEGINDATE, TASBEGINHOUR, TASNOCUSTOMER ";
		// The set is cleared before it is filled, so a reload replaces rows instead of adding to
		// them.
		myCDS_Task.clear();
		myCDS_Task.Fill(myDataBase, lSqlQuery);
	}	

	/**
	 * The edit lookup and the search lookup get the same layout, so one query string fills both in
	 * activateCDSNature.
	 */
	private void CreateCDS_TaskNature() {
		myCDS_TaskNature = new ClientDataSet(myContext);
		myCDS_TaskNature.myFieldsDef.add(new FieldDef("CodeSpinnerNature",
				DataTypeField.dtfString));
		myCDS_TaskNature.myFieldsDef.add(new FieldDef("DesignationNature",
				DataTypeField.dtfString));
		myCDS_TaskNature.myFieldsDef.add(new FieldDef("TaskDesignationNature",
				DataTypeField.dtfString));
		myCDS_TaskNature.myFieldsDef.add(new FieldDef("Type",
				DataTypeField.dtfString));
		myCDS_TaskNature.myFieldsDef.add(new FieldDef("PARCOLOR",
				DataTypeField.dtfInteger));
		// Display text for the sync flag: only "1" shows the sync label; any other value shows
		// nothing.
		FieldDef lFieldDefSynchNature = new FieldDef("PARSYNCGCAL",
				DataTypeField.dtfInteger, new OnFieldListener(){

					@Override
					public String onGetText(String pValue, Row pRowCDS) {
						String lDisplayedText = "";
						if(pValue.equals("1")) {
							lDisplayedText = _myRes.getString(R.string.Task_lab_SychnroGoogle);
						}
						return lDisplayedText;
					}
					
				});
		myCDS_TaskNature.myFieldsDef.add(lFieldDefSynchNature);
		myCDS_TaskNature.setOnClientDataSetListener(new OnClientDataSetListener(){
			
		});		
		
		myCDS_SearchTaskNature = new ClientDataSet(myContext);
		myCDS_SearchTaskNature.myFieldsDef.add(new FieldDef("CodeSpinnerNature",
				DataTypeField.dtfString));
		myCDS_SearchTaskNature.myFieldsDef.add(new FieldDef("DesignationNature",
				DataTypeField.dtfString));
		myCDS_SearchTaskNature.myFieldsDef.add(new FieldDef("TaskDesignationNature",
				DataTypeField.dtfString));
		myCDS_SearchTaskNature.myFieldsDef.add(new FieldDef("Type",
				DataTypeField.dtfString));
		myCDS_SearchTaskNature.myFieldsDef.add(new FieldDef("PARCOLOR",
				DataTypeField.dtfInteger));
		FieldDef lFieldDefSynchNatureSrch = new FieldDef("PARSYNCGCAL",
				DataTypeField.dtfInteger, new OnFieldListener(){

					@Override
					public String onGetText(String pValue, Row pRowCDS) {
						String lDisplayedText = "";
						if(pValue.equals("1")) {
							lDisplayedText = _myRes.getString(R.string.Task_lab_SychnroGoogle);
						}
						return lDisplayedText;
					}
					
				});
		myCDS_SearchTaskNature.myFieldsDef.add(lFieldDefSynchNatureSrch);
		myCDS_SearchTaskNature.setOnClientDataSetListener(new OnClientDataSetListener(){
			
		});		
	}
	
	/**
	 * The status lookup and its search copy share one layout; the field names match the aliases in
	 * the activateCDSStatus query, including DefaultSatus.
	 */
	private void CreateCDS_TaskStatus() {
		
		myCDS_TaskStatus = new ClientDataSet(myContext);
		myCDS_TaskStatus.myFieldsDef.add(new FieldDef("CodeSpinnerStatus",
				DataTypeField.dtfString));
		myCDS_TaskStatus.myFieldsDef.add(new FieldDef("DesignationStatus",
				DataTypeField.dtfString));
		myCDS_TaskStatus.myFieldsDef.add(new FieldDef("TaskDesignationStatus",
				DataTypeField.dtfString));
		myCDS_TaskStatus.myFieldsDef.add(new FieldDef("Type",
				DataTypeField.dtfString));
		myCDS_TaskStatus.myFieldsDef.add(new FieldDef("DefaultSatus",
				DataTypeField.dtfString));  
		myCDS_TaskStatus.myFieldsDef.add(new FieldDef("FinalStatus",
				DataTypeField.dtfString));  
		
		myCDS_SearchTaskStatus = new ClientDataSet(myContext);
		myCDS_SearchTaskStatus.myFieldsDef.add(new FieldDef("CodeSpinnerStatus",
				DataTypeField.dtfString));
		myCDS_SearchTaskStatus.myFieldsDef.add(new FieldDef("DesignationStatus",
				DataTypeField.dtfString));
		myCDS_SearchTaskStatus.myFieldsDef.add(new FieldDef("TaskDesignationStatus",
				DataTypeField.dtfString));
		myCDS_SearchTaskStatus.myFieldsDef.add(new FieldDef("Type",
				DataTypeField.dtfString));
		myCDS_SearchTaskStatus.myFieldsDef.add(new FieldDef("DefaultSatus",
				DataTypeField.dtfString));  
		myCDS_SearchTaskStatus.myFieldsDef.add(new FieldDef("FinalStatus",
				DataTypeField.dtfString));  
	}	
	
	/**
	 * Fill the nature CDSs, each with its empty entries
	 */
	private void activateCDSNature() {
		
	// The column aliases must match the field names defined in CreateCDS_TaskNature, or Fill would
	// leave those fields empty.
	String lSqlQuery = "SELECT PARCOLOR,PARSYNCGCAL,PARCODEPARAM AS CodeSpinnerNature,PARDESIGNATION AS DesignationNature,PARDESIGNATION ||' ('|| PARCODEPARAM || ')' AS TaskDesignationNature,PARTASKTYPE AS Type" +
			" FROM NOTECODE ORDER BY CodeSpinnerNature";
		
		myCDS_TaskNature.Fill(myDataBase, lSqlQuery);
		myCDS_TaskNature.first();
		// One entry is added with the empty label as both designations and no code, giving the
		// spinners a "nothing chosen" choice.
		myCDS_TaskNature.Insert();
		myCDS_TaskNature.fieldByName("DesignationNature").set_StringValue(_myRes.getString(R.string.Task_SpinnerEmpty));
		myCDS_TaskNature.fieldByName("TaskDesignationNature").set_StringValue(_myRes.getString(R.string.Task_SpinnerEmpty));
		myCDS_TaskNature.Post();
		// The search lookup runs the same query and gets the same labelled entry.
		myCDS_SearchTaskNature.Fill(myDataBase, lSqlQuery);
		myCDS_SearchTaskNature.first();
		myCDS_SearchTaskNature.Insert();
		myCDS_SearchTaskNature.fieldByName("DesignationNature").set_StringValue(_myRes.getString(R.string.Task_SpinnerEmpty));
		myCDS_SearchTaskNature.fieldByName("TaskDesignationNature").set_StringValue(_myRes.getString(R.string.Task_SpinnerEmpty));
		myCDS_SearchTaskNature.Post();
		// The search lookup also gets a second extra entry whose labels are empty strings, so it
		// has two entries more than the edit lookup.
		myCDS_SearchTaskNature.first();
		myCDS_SearchTaskNature.Insert();
		myCDS_SearchTaskNature.fieldByName("DesignationNature").set_StringValue("");
		myCDS_SearchTaskNature.fieldByName("TaskDesignationNature").set_StringValue("");
		myCDS_SearchTaskNature.Post();
		
			
	}

	/**
	 * Activate the CDS Status
	 * @param pType The nature type is used to give the good associate status 
	 */
	public void activateCDSStatus(String pType) {
		// Column aliases match the fields defined in CreateCDS_TaskStatus.
		String lSqlQuery = "SELECT TSTCODEPARAM AS CodeSpinnerStatus,TSTDESIGNATION AS DesignationStatus,TSTDESIGNATION ||' ('|| TSTCODEPARAM || ')' AS TaskDesignationStatus,TSTTASKTYPE AS Type,TSTDEFAULTSTATUS AS DefaultSatus,TSTFINALSTATUS AS FinalStatus" +
		" FROM TASKSTATUS";
		
		// A null or empty type loads every status; otherwise only statuses whose Type equals pType
		// are loaded.
		if(pType != null && !pType.equals("")) {
			// Quotes are doubled to keep the SQL literal intact
			lSqlQuery += " WHERE Type='"+pType.replace("'", "''")+"'";
		}
		// Statuses are sorted by code.
		lSqlQuery +=" ORDER BY CodeSpinnerStatus;";
	
		myCDS_TaskStatus.Fill(myDataBase, lSqlQuery);
		myCDS_TaskStatus.first();
		
		// As in activateCDSNature, one entry carrying the empty label is added, with no code.
		myCDS_TaskStatus.Insert();
		myCDS_TaskStatus.fieldByName("DesignationStatus").set_StringValue(_myRes.getString(R.string.Task_SpinnerEmpty));
		myCDS_TaskStatus.fieldByName("TaskDesignationStatus").set_StringValue(_myRes.getString(R.string.Task_SpinnerEmpty));
		myCDS_TaskStatus.Post();
		
		myCDS_SearchTaskStatus.Fill(myDataBase, lSqlQuery);
		myCDS_SearchTaskStatus.first();
		
		
		myCDS_SearchTaskStatus.Insert();
		myCDS_SearchTaskStatus.fieldByName("DesignationStatus").set_StringValue(_myRes.getString(R.string.Task_SpinnerEmpty));
		myCDS_SearchTaskStatus.fieldByName("TaskDesignationStatus").set_StringValue(_myRes.getString(R.string.Task_SpinnerEmpty));
		myCDS_SearchTaskStatus.Post();
		
		// The search copy gets a second extra entry whose labels are empty strings.
		myCDS_SearchTaskStatus.first();
		
		myCDS_SearchTaskStatus.Insert();
		myCDS_SearchTaskStatus.fieldByName("DesignationStatus").set_StringValue("");
		myCDS_SearchTaskStatus.fieldByName("TaskDesignationStatus").set_StringValue("");
		myCDS_SearchTaskStatus.Post();
	}
	/**
	* Check/Uncheck all the tasks
	 * @param isCheck
	 *            true to check all tasks otherwise false to uncheck
	 */
	public void checkAllTasks(boolean isCheck) {

		// The loop leaves the task set after its last row.
		myCDS_Task.first();
		while (!myCDS_Task.isAfterLast) {
			// Only the tasks not sent yet can be selected
			if (myCDS_Task.fieldByName("TASISNOTTASKSENT").asInteger() == 1) {
				// Only rows whose flag differs from isCheck are edited. Each Post runs the task
				// listener, so the subject and text check and insertDataTaskInDB run once for
				// every row that changes.
				if (myCDS_Task.fieldByName("IsTaskSelected").asBool() != isCheck) {
					myCDS_Task.Edit();
					if (isCheck) {
						myCDS_Task.fieldByName("IsTaskSelected").set_IntegerValue(1);
					} else {
						myCDS_Task.fieldByName("IsTaskSelected").set_IntegerValue(0);
					}
					myCDS_Task.Post();
				}
			}
			myCDS_Task.nextRow();
		}
	}	
	
	/**
	 * Return true if all the tasks are all ready selected or false if it not
	 * @return true if all the tasks are all ready selected or false if it not
	 */
	public boolean isAllTasksChecked() {
		// Starts at true, so an empty set, or one where no task has TASISNOTTASKSENT = 1, counts
		// as all checked.
		boolean lAllIsChecked = true;
		Iterator<Row> lIter = myCDS_Task.iterator();
		while (lIter.hasNext()) {
			Row lRow = lIter.next();
			// Only the tasks not sent yet are taken into account
			if (lRow.fieldByName("TASISNOTTASKSENT").asInteger() == 1) {
				// The first eligible row that is not selected ends the scan.
				if (lRow.fieldByName("IsTaskSelected").asBool() == false) {
					lAllIsChecked = false;
					break;
				}
			}
		}
		return lAllIsChecked;
	}

	/**
	 * Return an array with the task number that is checked
	 * @return The array with the selected task number
	 */
	public ArrayList<String> getSelectedNumTasks() {
		// Task numbers are returned as strings in the set's row order. TASISNOTTASKSENT is not
		// checked here, and the task set's cursor ends after the last row.
		ArrayList<String> lArryTemp = new ArrayList<String>();
		// Search the selected tasks
		myCDS_Task.first();
		while (!myCDS_Task.isAfterLast) {
			// if IsTaskSelected = 1
			if (myCDS_Task.fieldByName("IsTaskSelected").asBool()) {
				lArryTemp.add(myCDS_Task.fieldByName(
						"TASNOTASKS").asString());
			}
			myCDS_Task.nextRow();
		}
		return lArryTemp;
	}

	/**
	 * Create the CDS with the documents attached to the task
	 */
	@SuppressLint("UseSparseArrays")
	private void CreateCDS_TaskDoc() {
		
		// No table name is set on this set; inserts and deletes of documents are done by hand in
		// insertDataTaskInDB. IsNewLine is 1 for rows added in this session and 0 for rows loaded
		// from the database.
		myCDS_TaskDoc = new ClientDataSet(myContext);
		myCDS_TaskDoc.myRefreshAdapter = false;
		myCDS_TaskDoc.myWhereClauseDelete = "DOCNODOCUMENT = ?";
		myCDS_TaskDoc.myFieldsWhereClauseDelete = new String[] { "OLD_DOCNODOCUMENT" };
		myCDS_TaskDoc.myFieldsDef.add(new FieldDef("DOCNODOCUMENT", DataTypeField.dtfInteger, false));
		myCDS_TaskDoc.myFieldsDef.add(new FieldDef("DOCREFERENCE", DataTypeField.dtfString, false));
		myCDS_TaskDoc.myFieldsDef.add(new FieldDef("DOCDESCRIPTION", DataTypeField.dtfString));
		myCDS_TaskDoc.myFieldsDef.add(new FieldDef("DOCNOMFICHIER", DataTypeField.dtfString, false));
		myCDS_TaskDoc.myFieldsDef.add(new FieldDef("DOCCHEMINACCES", DataTypeField.dtfString, false));
		myCDS_TaskDoc.myFieldsDef.add(new FieldDef("DOCCATEGORYFILES", DataTypeField.dtfString, false));
		FieldDef lFieldDefIsNewLine = new FieldDef(
				"IsNewLine", DataTypeField.dtfInteger);
		lFieldDefIsNewLine.setIsFieldExported(false);
		myCDS_TaskDoc.myFieldsDef.add(lFieldDefIsNewLine);
		
		myCDS_TaskDoc.setOnClientDataSetListener(new OnClientDataSetListener(){
			
			/**
			 * Initialize the readed only fields
			 */
			@Override
			public void onAfterInsert() throws CustomError,
					CustomErrorInvalidData {
				super.onAfterInsert();

				// Adding a document puts a browsing task into edit mode, so the document is
				// written by the task's post or discarded by its cancel.
				if(myCDS_Task.getState() == CDS_State.BROWSE) {
					myCDS_Task.Edit();
				}
				// Creation of the document identifier
				myCDS_TaskDoc.fieldByName("DOCNODOCUMENT").set_IntegerValue(GiveSecureId("DOCUMENT", "DOCNODOCUMENT", 
						_myContextND2.myObjectUser.getLoginUser()));

				// Marks the row as not yet stored, which insertDataTaskInDB and
				// deleteImagesFromSdcard both test.
				myCDS_TaskDoc.fieldByName("IsNewLine").set_IntegerValue(1);
				
				// Creation of the the document path
				myCDS_TaskDoc.fieldByName("DOCCHEMINACCES").set_StringValue(myTaskPath_CapturedPic);
				
				// Creation of the document picture name
				String lIdTab = "";
				// If the FTP parameters cannot be read, the id stays "" and the name then starts
				// with "-".
				try {
					lIdTab = Utilitaires.getFtpParams(myContext)
							.getIdTab();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The name joins tablet id, task number and document number, e.g. id "T1", task 15
				// and document 230 give "T1-15-230.jpg".
				String lPicName = lIdTab + "-"
						+ myCDS_Task.fieldByName("TASNOTASKS").asInteger() + "-"
						+ myCDS_TaskDoc.fieldByName("DOCNODOCUMENT").asInteger() + EXTENSION_CAPTURED_IMAGE;
				myCDS_TaskDoc.fieldByName("DOCNOMFICHIER").set_StringValue(lPicName);
				
				myCDS_TaskDoc.fieldByName("DOCCATEGORYFILES").set_StringValue(_myContextND2.myDocCategoryFiles);
				// The default description is the creation time, using the display date pattern
				// followed by HH:mm:ss.
				SimpleDateFormat  lSimpleDateFormat = new SimpleDateFormat(_myContextND2.myDisplayFormatDateForJava + " HH:mm:ss");
				Calendar lCalendarBeginUpdate = Calendar.getInstance();
				String lCurrentDate = lSimpleDateFormat.format(lCalendarBeginUpdate .getTime());
				myCDS_TaskDoc.fieldByName("DOCDESCRIPTION").set_StringValue(lCurrentDate);
				myCDS_TaskDoc.fieldByName("DOCREFERENCE").set_StringValue(_myRes.getString(R.string.Task_FileRef));
			}
			
			/**
			 * Add the document to a list for upcoming delete. The delete will be
			 * executed in the AfterPost event 
			 */
			@Override
			public void onBeforeDelete() throws CustomError,
					CustomErrorInvalidData {
				super.onBeforeDelete();
				
				// Only for the documents already stored in the database
				if(myCDS_TaskDoc.fieldByName("IsNewLine").asInteger() != 1) {
					if(myCDS_Task.getState() == CDS_State.BROWSE) {
						myCDS_Task.Edit();
					}
					// The queue is created only when the first removal is recorded; insert and
					// cancel set it back to null.
					if(_myListOfDeletedDocs == null) {
						_myListOfDeletedDocs = new HashMap<Integer, String>();
					}
					int lIdFileToDelete = myCDS_TaskDoc.fieldByName("DOCNODOCUMENT").asInteger();
					// Directory and file name are joined with no separator, so DOCCHEMINACCES must
					// already end with one.
					String lPathFileToDelete = myCDS_TaskDoc.fieldByName("DOCCHEMINACCES").asString()
							+ myCDS_TaskDoc.fieldByName("DOCNOMFICHIER").asString();
					// Keyed by document number, so removing the same document twice keeps a single
					// entry.
					_myListOfDeletedDocs.put(lIdFileToDelete, lPathFileToDelete);	
				}				
			}	
		});	
	}

	/**
	 * Activate the tasks documents cds in the current task
	 * 
	 * @param noTask
	 *            The task number used to filter the documents
	 */
	public void activateCDS_TaskDoc(int noTask) {
		// Loaded rows get IsNewLine '0', so they are never inserted again and their files are not
		// deleted on cancel.
		String lQuery = " SELECT *, '0' AS IsNewLine  FROM DOCUMENT "
				+ " INNER JOIN  DOCUMENTTASKS ON  DOCUMENT.DOCNODOCUMENT = DOCUMENTTASKS.DORNODOCUMENT "
				+ " WHERE DORNOTASK = " + noTask;
		// Documents are listed by category, in descending order.
		lQuery += " ORDER BY DOCCATEGORYFILES DESC ";
		myCDS_TaskDoc.Fill(myDataBase, lQuery);
	}

	/**
	 * Inserts the new pic of the the new task line created
	 * Delete the deleted files
	 */
	private void insertDataTaskInDB() {
		
		// Queued removals are applied first: each deletes the DOCUMENT row, then its DOCUMENTTASKS
		// link, logs both deletes, then removes the file.
		if(_myListOfDeletedDocs != null) {
			Set<?> lSetDeletedDoc = _myListOfDeletedDocs.keySet();		
			for(Object lKey: lSetDeletedDoc) {
				// The key is turned back into an int through its string form before it is used in
				// the where clauses.
				int lIdDoc = Integer.parseInt(lKey.toString());
				myDataBase.delete("DOCUMENT", "DOCNODOCUMENT = " + lIdDoc, null);
				LogLGI.InsertLog(myDataBase, "DOCUMENT", lIdDoc + "",
						_myRes.getString(R.string.Export_LogsDbFileDelete), ContextND2.getInstance(myContext).myObjectUser.getLoginUser());
				myDataBase.delete("DOCUMENTTASKS", "DORNODOCUMENT = " + lIdDoc, null);
				LogLGI.InsertLog(myDataBase, "DOCUMENTTASKS", lIdDoc + "",
						_myRes.getString(R.string.Export_LogsDbFileDelete), ContextND2.getInstance(myContext).myObjectUser.getLoginUser());
				Utils.deleteFileFromSdCard(myContext, _myListOfDeletedDocs.get(lKey));
			}
		}
		
		myCDS_TaskDoc.first();
		// The loop moves the document set's cursor from the first row to after the last.
		while (!myCDS_TaskDoc.isAfterLast) {
			// Only the new lines are inserted
			if (myCDS_TaskDoc.fieldByName("IsNewLine").asInteger() == 1) {
				ContentValues lContentValues = new ContentValues();
				int lIdDoc = myCDS_TaskDoc.fieldByName("DOCNODOCUMENT").asInteger();
				lContentValues.put("DOCNODOCUMENT", lIdDoc);
				lContentValues.put("DOCNOMFICHIER", myCDS_TaskDoc.fieldByName("DOCNOMFICHIER").asString());
				lContentValues.put("DOCCHEMINACCES", myCDS_TaskDoc.fieldByName("DOCCHEMINACCES").asString());
				lContentValues.put("DOCCATEGORYFILES", myCDS_TaskDoc.fieldByName("DOCCATEGORYFILES").asString());
				lContentValues.put("DOCDESCRIPTION", myCDS_TaskDoc.fieldByName("DOCDESCRIPTION").asString());
				lContentValues.put("DOCREFERENCE", myCDS_TaskDoc.fieldByName("DOCREFERENCE").asString());
				// insertOrThrow raises an SQLException if the insert fails, which stops the loop
				// before the link row for that document is written.
				myDataBase.insertOrThrow("DOCUMENT", null, lContentValues);
				LogLGI.InsertLog(myDataBase, "DOCUMENT", lIdDoc + "",
						_myRes.getString(R.string.Export_LogsDbFileInsert), ContextND2.getInstance(myContext).myObjectUser.getLoginUser());
				ContentValues lContentValuesDocTask = new ContentValues();
				// The link uses the task number of the task set's current row, which is the task
				// being posted.
				int lNumberTask = myCDS_Task.fieldByName("TASNOTASKS").asInteger();
				lContentValuesDocTask.put("DORNOTASK", lNumberTask);
				lContentValuesDocTask.put("DORNODOCUMENT", lIdDoc);
				// New links are stored with DORISEXPORTED set to 0.
				lContentValuesDocTask.put("DORISEXPORTED", 0);
				myDataBase.insertOrThrow("DOCUMENTTASKS", null, lContentValuesDocTask);
				LogLGI.InsertLog(myDataBase, "DOCUMENTTASKS", lIdDoc + "",
						_myRes.getString(R.string.Export_LogsDbFileInsert), ContextND2.getInstance(myContext).myObjectUser.getLoginUser());	
				myCDS_TaskDoc.Edit();
				// Setting IsNewLine back to 0 stops a later post from inserting the row again, and
				// a later cancel from deleting its file.
				myCDS_TaskDoc.fieldByName("IsNewLine").set_IntegerValue(0);
				myCDS_TaskDoc.Post();
			}
			myCDS_TaskDoc.nextRow();
		}
	}

	/**
	 * Create the CDS to store all the necessary info to display the attached files
	 */
	public ClientDataSet CreateCDS_AttachedFiles() {
		// Create a cds instance from the class
		ClientDataSet lCDS_AttachedFiles = new ClientDataSet(myContext);
		// A new set is built on every call; the caller owns it and passes it to
		// activateCDSAttachedFiles to fill it.
		lCDS_AttachedFiles.myFieldsDef.add(new FieldDef("NOTASK", DataTypeField.dtfString));
		lCDS_AttachedFiles.myFieldsDef.add(new FieldDef("DOCNOMFICHIER", DataTypeField.dtfString, false));
		// An empty stored path is shown as the task picture directory, so every row still resolves
		// to a full location.
		lCDS_AttachedFiles.myFieldsDef.add(new FieldDef("DOCCHEMINACCES", DataTypeField.dtfString, new OnFieldListener(){

				/**
				 * We used this events in case the DOCCHEMIN ACCES is empty to return the default path of the task 
				 * 
				 */
				@Override
				public String onGetText(String pValue, Row pRowCDS) {
					// If DOCCHEMIN ACCES is empty we return the default path of the task
					return pValue.equals("") ? myTaskPath_CapturedPic : pValue;
				}
				
			}));
		lCDS_AttachedFiles.myFieldsDef.add(new FieldDef("DOCCATEGORYFILES", DataTypeField.dtfString, false));
		lCDS_AttachedFiles.myFieldsDef.add(new FieldDef("DOCDESCRIPTION", DataTypeField.dtfString));
		return lCDS_AttachedFiles;
	}

	/**
	 * Activate the CDS to display the attached files
	 * @param noTask 
	 * 			The task number to filter the documents
	 * @param pCDS_AttachedFiles
	 * 			The cds we want to activate
	 */
	public void activateCDSAttachedFiles(int noTask, ClientDataSet pCDS_AttachedFiles) {
		// The task number is selected as a quoted literal, so every row carries it as the string
		// NOTASK.
		String lQuery = " SELECT DOCNOMFICHIER, DOCCHEMINACCES, DOCCATEGORYFILES, DOCDESCRIPTION, '" + noTask + "' AS NOTASK  FROM DOCUMENT "
				+ " INNER JOIN  DOCUMENTTASKS ON  DOCUMENT.DOCNODOCUMENT = DOCUMENTTASKS.DORNODOCUMENT "
				+ " WHERE DORNOTASK = " + noTask;
		// Same order as activateCDS_TaskDoc, by category descending.
		lQuery += " ORDER BY DOCCATEGORYFILES DESC ";
		pCDS_AttachedFiles.Fill(myDataBase, lQuery);
	}

	/**
	 * Deletes the pics in the external card linked to this task type in case of cancel
	 * since the docs are not inserter in the data bas yet
	 */
	private void deleteImagesFromSdcard() {
		// The cursor ends after the last document row.
		myCDS_TaskDoc.first();
		while (!myCDS_TaskDoc.isAfterLast) {
			// Only the new lines
			if (myCDS_TaskDoc.fieldByName("IsNewLine").asInteger() == 1) {
				// Directory and file name are passed as two arguments here, whereas
				// insertDataTaskInDB passes one joined path.
				Utils.deleteFileFromSdCard(myContext, myCDS_TaskDoc.fieldByName("DOCCHEMINACCES").asString(), 
                		myCDS_TaskDoc.fieldByName("DOCNOMFICHIER").asString());
			}
			myCDS_TaskDoc.nextRow();
		}
	}

	/**
	 * Check if an attached file already exists in the list
	 * @param pCompletePath
	 * 			The complet path of the file
	 * @return if the file already exists in the list
	 */
	public boolean isAttachedFileAlreadyExists(String pCompletePath) {
		// Returns false for an empty set. The scan moves the document set's cursor and stops on
		// the first match.
		boolean lIsAttachedFileAlreadyExists = false;
		myCDS_TaskDoc.first();
		while (!myCDS_TaskDoc.isAfterLast) {
			// We check if the file already exists in the list
			String lCurrentPath = myCDS_TaskDoc.fieldByName("DOCCHEMINACCES").asString() 
            		+ myCDS_TaskDoc.fieldByName("DOCNOMFICHIER").asString();
			// The argument must be built the same way, as directory followed directly by file
			// name, for a match to be found.
			if(lCurrentPath.equals(pCompletePath)) {
				lIsAttachedFileAlreadyExists = true;
				break;
			}	
			myCDS_TaskDoc.nextRow();
		}
		return lIsAttachedFileAlreadyExists;
	}

	public void justforTestDelete() {
		String lQuery = " DELETE FROM TASKS";
		myDataBase.execSQL(lQuery);
	}

}
