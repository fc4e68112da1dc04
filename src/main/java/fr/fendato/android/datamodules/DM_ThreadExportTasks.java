/*
 * Prepares tasks for export by loading two in-memory datasets from the local database: one holds
 * unsent tasks joined with their customer, type and status labels, and the other holds the
 * unexported attached files of one task. activateCDSTask must run first, because the other task
 * methods walk myCDS_Task. activateCDSAttachedFiles reads the task on myCDS_Task's current row,
 * and getListOfAttachedFilesPath then walks the files it loaded. After export, updateExportedTasks
 * and updateExportedAttachedFiles write the sent and exported flags back and log each update.
 * Several methods move the shared row cursor of myCDS_Task, so its position after a call depends
 * on which method ran last.
 */
package fr.fendato.android.datamodules;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;

import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.FieldDef;
import fr.ralrevex.android.fwk.datamodules.DM_Base;
import fr.ralrevex.android.fwk.utilitaires.LogLGI;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.ND2.R;
import fr.fendato.android.singleton.ContextND2;

import java.io.File;
import java.util.ArrayList;

public class DM_ThreadExportTasks extends DM_Base
{
	/**
	 * Task rows from activateCDSTask, including computed label and selection columns; its current
	 * row is shared state that several methods move and activateCDSAttachedFiles reads.
	 */
	public ClientDataSet myCDS_Task;
    /**
     * Attached files of the task on myCDS_Task's current row, refilled by each
     * activateCDSAttachedFiles call.
     */
    public ClientDataSet myCDS_AttachedFiles;

    /**
     * Application resources, used for the empty-label text in the task query and for the log
     * message text.
     */
    private Resources _myRes;
	
	/**
	 * CONSTRUCTEUR
	 * @param pContext
	 */
	public DM_ThreadExportTasks(Context pContext)
	{
		super(pContext);
        // Only the field definitions are built here; no rows are loaded until the activate methods
        // run.
        CreateCDS_Task();

		createCDSAttachedFiles();

        _myRes = myContext.getResources();
	}
	
	
	/**
	 * Creation des champs du ClientDataSet Task
	 */
	private void CreateCDS_Task()
	{
		myCDS_Task = new ClientDataSet(myContext);

        FieldDef lFieldDef = new FieldDef("TASDONE", FieldDef.DataTypeField.dtfInteger);
        lFieldDef.set_DefaultFalse("0");
        lFieldDef.set_DefaultTrue("1");
        myCDS_Task.myFieldsDef.add(lFieldDef);

        lFieldDef = new FieldDef("TASISSYNCGCAL", FieldDef.DataTypeField.dtfInteger);
        lFieldDef.set_DefaultFalse("0");
        lFieldDef.set_DefaultTrue("1");
        myCDS_Task.myFieldsDef.add(lFieldDef);


        // The task number is kept in the dataset for lookups in activateCDSAttachedFiles and
        // updateExportedAttachedFiles, but is marked not exported.
        lFieldDef = new FieldDef("TASNOTASKS", FieldDef.DataTypeField.dtfInteger);
        lFieldDef.setIsFieldExported(false);
        myCDS_Task.myFieldsDef.add(lFieldDef);

        myCDS_Task.myFieldsDef.add(new FieldDef("TASNOTASKS_ORIGIN", FieldDef.DataTypeField.dtfInteger));
		myCDS_Task.myFieldsDef.add(new FieldDef("TASSUBJECT", FieldDef.DataTypeField.dtfString));

		myCDS_Task.myFieldsDef.add(new FieldDef("TASTEXT", FieldDef.DataTypeField.dtfString));

		myCDS_Task.myFieldsDef.add(new FieldDef("TASISNOTTASKSENT", FieldDef.DataTypeField.dtfInteger,false));
		
		myCDS_Task.myFieldsDef.add(new FieldDef("TASENDDATE", FieldDef.DataTypeField.dtfDate));

		myCDS_Task.myFieldsDef.add(new FieldDef("TASBEGINDATE", FieldDef.DataTypeField.dtfDate));
		
		myCDS_Task.myFieldsDef.add(new FieldDef("TASDATEE", FieldDef.DataTypeField.dtfDate,false));
		
		myCDS_Task.myFieldsDef.add(new FieldDef("TASDATEL", FieldDef.DataTypeField.dtfDate,false));
		
		myCDS_Task.myFieldsDef.add(new FieldDef("TASUSER", FieldDef.DataTypeField.dtfString));
		
		myCDS_Task.myFieldsDef.add(new FieldDef("TASCREATOR", FieldDef.DataTypeField.dtfString,false));
		
		myCDS_Task.myFieldsDef.add(new FieldDef("TASORIGIN", FieldDef.DataTypeField.dtfString));
		
		myCDS_Task.myFieldsDef.add(new FieldDef("TASNOCUSTOMER", FieldDef.DataTypeField.dtfInteger,false));
		
		myCDS_Task.myFieldsDef.add(new FieldDef("TASBEGINHOUR", FieldDef.DataTypeField.dtfString));

		// Filled by the query's concatenated customer label, which is also the sort key of the
		// task list.
		FieldDef lFieldDefcustemerLongName = new FieldDef("CUSTUMERLONGNAME", FieldDef.DataTypeField.dtfString);
		myCDS_Task.myFieldsDef.add(lFieldDefcustemerLongName);

		FieldDef lFieldCus = new FieldDef("CUSNOCUSTOMER",FieldDef.DataTypeField.dtfInteger);
		lFieldCus.set_IsVisible(false);
		myCDS_Task.myFieldsDef.add(lFieldCus);
		
		lFieldDef = new FieldDef("TASIDGOOGLETASK",FieldDef.DataTypeField.dtfString);
		lFieldDef.set_IsVisible(false);
		myCDS_Task.myFieldsDef.add(lFieldDef);
		
		lFieldDef = new FieldDef("TASIDGOOGLELIST",FieldDef.DataTypeField.dtfString);
		lFieldDef.set_IsVisible(false);
		myCDS_Task.myFieldsDef.add(lFieldDef);
		
		lFieldDef = new FieldDef("TASNOSUPPLIER", FieldDef.DataTypeField.dtfInteger);
        lFieldDef.setIsFieldExported(false);
		myCDS_Task.myFieldsDef.add(lFieldDef);

		// Alias of NOTECODE.PARSYNCGCAL in the task query;
		// checkIfTaskSelectedIsSynchronisedWithGoogle tests it for 1.
		lFieldDef = new FieldDef("TASK_PARSYNCGCAL", FieldDef.DataTypeField.dtfInteger);
        lFieldDef.setIsFieldExported(false);
        lFieldDef.set_IsVisible(false);
		myCDS_Task.myFieldsDef.add(lFieldDef);
		
		myCDS_Task.myFieldsDef.add(new FieldDef("TASPRIORITY", FieldDef.DataTypeField.dtfInteger));

		lFieldDef = new FieldDef("TASTYPE", FieldDef.DataTypeField.dtfString);
		myCDS_Task.myFieldsDef.add(lFieldDef);

		lFieldDef = new FieldDef("TASSTATUSCODE", FieldDef.DataTypeField.dtfString);
		myCDS_Task.myFieldsDef.add(lFieldDef);

		// Computed in the query from the type's designation and code, or set to the empty-spinner
		// text.
		lFieldDef = new FieldDef("TaskDesignationNature", FieldDef.DataTypeField.dtfString);
        lFieldDef.setIsFieldExported(false);
		myCDS_Task.myFieldsDef.add(lFieldDef);

		lFieldDef = new FieldDef("TaskDesignationStatus", FieldDef.DataTypeField.dtfString);
        lFieldDef.setIsFieldExported(false);
        myCDS_Task.myFieldsDef.add(lFieldDef);

		// Alias of NOTECODE.PARCOLOR in the task query, kept out of export.
		lFieldDef = new FieldDef("TASK_PARCOLOR", FieldDef.DataTypeField.dtfInteger);
        lFieldDef.setIsFieldExported(false);
		myCDS_Task.myFieldsDef.add(lFieldDef);

        // Not a table column: the query returns '0' for it, so every loaded row starts unselected,
        // and updateExportedTasks writes it in memory.
        lFieldDef = new FieldDef("IsTaskSelected", FieldDef.DataTypeField.dtfInteger);
        lFieldDef.set_DefaultFalse("0");
        lFieldDef.set_DefaultTrue("1");
        lFieldDef.setIsFieldExported(false);
        myCDS_Task.myFieldsDef.add(lFieldDef);
	}


	/**
	 * DOCCHEMINACCES holds the directory that getListOfAttachedFilesPath joins to DOCNOMFICHIER;
	 * it is kept out of export.
	 */
	private void createCDSAttachedFiles()
	{
		myCDS_AttachedFiles = new ClientDataSet(myContext);

		myCDS_AttachedFiles.myFieldsDef.add(new FieldDef("DOCNOMFICHIER", FieldDef.DataTypeField.dtfString));

		myCDS_AttachedFiles.myFieldsDef.add(new FieldDef("DOCCATEGORYFILES", FieldDef.DataTypeField.dtfString));

		myCDS_AttachedFiles.myFieldsDef.add(new FieldDef("DOCREFERENCE", FieldDef.DataTypeField.dtfString));
		myCDS_AttachedFiles.myFieldsDef.add(new FieldDef("DOCDESCRIPTION", FieldDef.DataTypeField.dtfString));

		FieldDef lFiledPath = new FieldDef("DOCCHEMINACCES",FieldDef.DataTypeField.dtfString);
        lFiledPath.setIsFieldExported(false);
		myCDS_AttachedFiles.myFieldsDef.add(lFiledPath);
	}


    /**
     *
     * @param pListNumTasks
     */
	public void activateCDSTask(ArrayList<String> pListNumTasks)
	{
        // Stays empty when the list is null or empty, so in that case every unsent task is loaded.
        String lFiltreCMD = "";

        if (pListNumTasks != null  && pListNumTasks.size() != 0) {

            StringBuilder lSelectedNoTasks = new StringBuilder();

            lSelectedNoTasks.append("(");

            // Example: ["12", "15"] builds "(12,15," and, once the trailing comma is removed,
            // "(12,15)", giving " AND TASNOTASKS IN (12,15)".
            for (int i = 0; i < pListNumTasks.size(); i++)
            {
                lSelectedNoTasks.append(pListNumTasks.get(i) + ",");
            }

            if (pListNumTasks.size() > 0) {
                lSelectedNoTasks.deleteCharAt(lSelectedNoTasks.length() - 1);
            }

            lSelectedNoTasks.append(")");

            lFiltreCMD = " AND TASNOTASKS IN " + lSelectedNoTasks.toString();
        }
		// Text shown for tasks that have no type or no status.
		String lEmpty =_myRes.getString(R.string.Task_SpinnerEmpty);

		// Only tasks still flagged not sent (TASISNOTTASKSENT=1) are read, and the left joins keep
		// tasks with no customer, type or status. Example label: customer 42 with name N, no first
		// name and social reason S gives "42 - N  S", because coalesce turns each missing part
		// into an empty string.
		String lQuery  = "SELECT *, '0' AS IsTaskSelected, " +
                //cas ou l'utilisateur n'a pas assigné de type à la tâche
                " CASE TASTYPE WHEN NULL THEN '" + lEmpty + "' WHEN '' THEN '" + lEmpty + "' ELSE PARDESIGNATION ||' ('|| PARCODEPARAM || ')'  END AS TaskDesignationNature, " +

                //cas ou l'utilisateur n'a pas assigné de status à la tâche
                "CASE TASSTATUSCODE WHEN NULL THEN '" + lEmpty + "' WHEN '' THEN '" + lEmpty + "' ELSE TSTDESIGNATION ||' ('|| TSTCODEPARAM || ')'  END AS TaskDesignationStatus," +
                "TASIDGOOGLETASK,TASIDGOOGLELIST,TASISSYNCGCAL,PARSYNCGCAL as TASK_PARSYNCGCAL,PARCOLOR as TASK_PARCOLOR, " +
                "CUSNOCUSTOMER, CUSNOCUSTOMER || ' - ' || coalesce(CUSNAME, '') || ' ' || " +

                " coalesce(CUSFIRSTNAME, '') || ' ' || coalesce(CUSSOCIALREASON, '') as CUSTUMERLONGNAME " +
                " FROM TASKS " +
                " LEFT JOIN CUSTOMER ON TASKS.TASNOCUSTOMER=CUSTOMER.CUSNOCUSTOMER LEFT JOIN NOTECODE ON TASKS.TASTYPE = NOTECODE.PARCODEPARAM" +
                " LEFT JOIN TASKSTATUS ON TASKS.TASSTATUSCODE = TASKSTATUS.TSTCODEPARAM" +
                " WHERE TASISNOTTASKSENT=1" + lFiltreCMD;

		
		// Appended after the optional filter so that ORDER BY follows the whole WHERE clause.
		lQuery = lQuery + " ORDER BY CUSTUMERLONGNAME";
		
		myCDS_Task.Fill(myDataBase, lQuery);
	}

	
	/**
	 * activate the list of attached files
	 */
	public void activateCDSAttachedFiles()
	{
		 // Reads the task number from myCDS_Task's current row, so that dataset must be filled and
		 // positioned first; only links not yet exported (DORISEXPORTED = 0) are listed.
		 String lQuery = " SELECT DOCNOMFICHIER, DOCCATEGORYFILES, DOCCHEMINACCES, DOCREFERENCE, DOCDESCRIPTION FROM DOCUMENT  INNER JOIN  DOCUMENTTASKS ON  DOCUMENT.DOCNODOCUMENT =" +
				         " DOCUMENTTASKS.DORNODOCUMENT " +
				         " WHERE DORNOTASK = " + myCDS_Task.fieldByName("TASNOTASKS").asInteger() +" AND DORISEXPORTED = 0" +
				         " ORDER BY DOCCATEGORYFILES DESC ";
		 
		Cursor lCursor = myDataBase.rawQuery(lQuery, null);
		myCDS_AttachedFiles.lazyFill(lCursor);
	}

	
	/**
	 * check if a selected Task is synchronized with google  
	 * @return Boolean
	 */
	public boolean checkIfTaskSelectedIsSynchronisedWithGoogle()
	{
		boolean lIsSynchronized = false;
		
		// Starts from the first row; on a match the loop breaks and leaves myCDS_Task on the
		// matching row, otherwise it ends past the last row.
		this.myCDS_Task.first();
		
		while (!this.myCDS_Task.isAfterLast)
		{

			// A row counts only when it is selected and its type's PARSYNCGCAL is 1.
			if (this.myCDS_Task.fieldByName("IsTaskSelected").asBool()
                && this.myCDS_Task.fieldByName("TASK_PARSYNCGCAL").asInteger() == 1)
			{
				lIsSynchronized = true;
				break;
			}
			
			this.myCDS_Task.nextRow();
		}

		return lIsSynchronized;
	}

	
	/**
	 * check if there is any Task has crashed when synchronising
	 * @return Boolean
	 */
	public boolean checkIfExistErrorSynchronizedTask()
	{
		boolean lIsExistErrorSynchronized = false;
		
		// Matches tasks already sent (TASISNOTTASKSENT = 0) whose type has PARSYNCGCAL = 1 but
		// whose own TASISSYNCGCAL is still 0; the inner join drops tasks that have no matching
		// type.
		String lQuery  = " SELECT * FROM TASKS" +
                        " INNER JOIN NOTECODE ON TASKS.TASTYPE = NOTECODE.PARCODEPARAM " +
						" WHERE TASISNOTTASKSENT = 0 AND TASISSYNCGCAL=0 AND PARSYNCGCAL=1";
		
		Cursor lCursor = this.myDataBase.rawQuery(lQuery, null);

		 try {
		      lCursor.moveToFirst();

		      // Any matching row makes the result true; the finally block closes the cursor even
		      // if reading fails.
		      if (lCursor.getCount() != 0) {
		    	  lIsExistErrorSynchronized = true;
		      }
		} finally {
		      lCursor.close();
		 }
		 
		return lIsExistErrorSynchronized;
	}
	

	
	/**
	 * Resize the attached files and get the paths of the resized files
	 * @param lArrayOfNotFoundImages
     * @param pPathDirScaledImage String The path
     * @param pScale int The scaled
     * @return array of path
	 */
	public String[] getListOfAttachedFilesPath(ArrayList<String> lArrayOfNotFoundImages, String pPathDirScaledImage, int pScale)
	{	
		ArrayList<String> lArrayListOfPaths = new ArrayList<String>();

		this.myCDS_AttachedFiles.first();
		
		String lPath;

        String lImageName;

        String lResisedImagesPath;

		while (!this.myCDS_AttachedFiles.isAfterLast)
		{
			// The directory value and the file name are joined with no separator added, so
			// DOCCHEMINACCES must already end with one.
			lPath  = this.myCDS_AttachedFiles.fieldByName("DOCCHEMINACCES").asString() + this.myCDS_AttachedFiles.fieldByName("DOCNOMFICHIER").asString();
			
			File lFile = new File(lPath);
			
			// Missing paths and directories go into the caller's lArrayOfNotFoundImages instead of
			// the result. Example: two rows with one file missing return a one-element array and
			// add one path to that list.
			if (lFile.exists() && lFile.isFile()) 
			{
				lImageName = Utils.getFileNameWithoutExtension(lPath);

                Utils.storeResizedImageWithScale(lPath, pPathDirScaledImage, lImageName, pScale, 90);

                // Builds the returned path from the target directory, the base name passed to
                // storeResizedImageWithScale and the source file's extension.
                lResisedImagesPath = pPathDirScaledImage + lImageName + Utils.getFileExtension(lPath);

                lArrayListOfPaths.add(lResisedImagesPath);
			}
			else 
			{
				lArrayOfNotFoundImages.add(lPath);
			}

			this.myCDS_AttachedFiles.nextRow();
		}
		
		// Copies the list into an array of matching size; with no files found the result is an
		// empty array, not null.
		String[] lArrayOfPaths = new String[lArrayListOfPaths.size()];
		lArrayOfPaths = lArrayListOfPaths.toArray(lArrayOfPaths);

		return lArrayOfPaths;
	}

	/**
	 * Update the status of each attached File as exported
	 */
	public void updateExportedAttachedFiles()
	{
		// Flags the attached files not yet exported of the tasks loaded in myCDS_Task only. This
		// moves the shared task cursor.
		StringBuilder lNoTasks = new StringBuilder();

		this.myCDS_Task.first();

		while (!this.myCDS_Task.isAfterLast)
		{
			// Commas go only between numbers, so tasks 3 and 8 give "3,8".
			if (lNoTasks.length() > 0) {
				lNoTasks.append(",");
			}
			lNoTasks.append(this.myCDS_Task.fieldByName("TASNOTASKS").asInteger());

			this.myCDS_Task.nextRow();
		}

		// The task numbers are written into the clause itself, while the DORISEXPORTED value is
		// bound as "0" through the selection arguments.
		String lWhereClauseLotStock = "DORISEXPORTED = ? AND DORNOTASK IN (" + lNoTasks.toString() + ")";

		ContentValues lContentValues;
		lContentValues = new ContentValues();
		lContentValues.put("DORISEXPORTED", 1);
		this.myDataBase.update("DOCUMENTTASKS", lContentValues, lWhereClauseLotStock,new String[] { "0" });

		// Writes one log entry for the whole table update, attributed to the logged-in user from
		// ContextND2.
		LogLGI.InsertLog(myDataBase, "DOCUMENTTASKS", "1", _myRes.getString(R.string.Export_LogsDbFileUpdate), ContextND2.getInstance(myContext).myObjectUser.getLoginUser());
	}


	/**
	 * Get number of task are not sent
	 * @return
	 */
	public int checkIfThereAnyTaskNotSent()
	{
		int lNbreTaskNotSent = 0;

		// Counts rows with TASISNOTTASKSENT = 1 across the whole dataset and leaves myCDS_Task
		// past its last row.
		this.myCDS_Task.first();

		while (!this.myCDS_Task.isAfterLast)
		{

            if (this.myCDS_Task.fieldByName("TASISNOTTASKSENT").asInteger()==1)
            {
                // Increment
                lNbreTaskNotSent++;
            }

			this.myCDS_Task.nextRow();
		}

		return lNbreTaskNotSent;
	}
    /**
     * Set the sent status of a task
     * @param pStatus int
     */
    public void updateExportedTasks(int pStatus, int pTaskNum)
    {
        // Writes pStatus into IsTaskSelected of myCDS_Task's current row only; the database update
        // below is keyed on pTaskNum instead.
        myCDS_Task.fieldByName("IsTaskSelected").set_IntegerValue(pStatus);

        // pStatus is stored as TASISNOTTASKSENT, so 0 marks the task sent and 1 puts it back among
        // the tasks that activateCDSTask loads.
        String lSqlTask = "UPDATE TASKS SET TASISNOTTASKSENT = " + pStatus + " WHERE TASNOTASKS = " + pTaskNum;

        myDataBase.execSQL(lSqlTask);

        // Logs one entry per task, passing the task number as text.
        LogLGI.InsertLog(myDataBase, "TASKS", "" + pTaskNum, _myRes.getString(R.string.Export_LogsDbFileUpdate), ContextND2.getInstance(myContext).myObjectUser.getLoginUser());
    }

}
