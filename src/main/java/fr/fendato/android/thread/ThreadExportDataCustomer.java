/*
 * Exports each new customer in the filtered selection to the FTP server, one file per row. For
 * each row it writes a CSV, zips it, uploads the zip, logs the export, clears the row's export
 * flag and deletes the CSV. The writable connection opened in the constructor serves every step
 * and is closed in onPostExecute. Progress goes out with a step counter whose expected total is
 * getNbreOperations. A failing row is reported and logged, then the loop continues; after the last
 * row any failure becomes the error result, and an empty result means success.
 */
package fr.fendato.android.thread;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import fr.ralrevex.android.fwk.thread.ThreadExec;
import fr.ralrevex.android.fwk.utilitaires.AsyncTaskAncestor;
import fr.ralrevex.android.fwk.utilitaires.DataBaseHelper;
import fr.ralrevex.android.fwk.utilitaires.FTPConnect;
import fr.ralrevex.android.fwk.utilitaires.FtpParamConnection;
import fr.ralrevex.android.fwk.utilitaires.LogLGI;
import fr.ralrevex.android.fwk.utilitaires.ManageZipFile;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.ND2.R;
import fr.fendato.android.datamodules.DM_NewCustomer;
import fr.fendato.android.singleton.ContextND2;
import fr.fendato.android.utilitaires.Utilitaires;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class ThreadExportDataCustomer extends ThreadExec
{
	private final DM_NewCustomer _myDMCustomer;
	/**
	 * Owned by this task from construction until onPostExecute closes it; log entries and the flag
	 * update use it.
	 */
	private final SQLiteDatabase _myDataBase;
	private String _myFilter;
		
	public ThreadExportDataCustomer(Context pContext, String pFiltre)
	{
		super(pContext,AsyncTaskAncestor.DisplayProgresStatus.PROGRESS_OFF);
		_myDataBase = new DataBaseHelper(pContext).getWritableDatabase();
		_myDMCustomer = new DM_NewCustomer(pContext, false);
		// The customer selection is fixed here, before the task runs; onExecute only walks it.
		_myDMCustomer.activateCDSCustomer(pFiltre);	
		_myFilter = pFiltre;
	}

	@Override
	protected String onExecute(Object...params)
	{			
		String lResult = "";
		// Pre-incremented in each progress call: two start steps, then up to seven per row,
		// matching getNbreOperations.
		int lCurrentOperation = 0;
		ContextND2 lContextND2 = ContextND2.getInstance(_myContext);

		String lExportPath = lContextND2.getLocalPath_Export(_myContext);
		
		//Création d'un format d'enregistrement pour la date système
		SimpleDateFormat lSimpleDateFormat = new SimpleDateFormat("ddMMyyyy_HHmmss");
		// Création d'une chaine pour la date système que je vais concaténer dans le nom du fichier envoyé
		String lCurrentDateAndTime = lSimpleDateFormat.format(new Date());

		FtpParamConnection lFtpParam = null;
		
		try
		{			
			boolean lIsError = false;
			lFtpParam = Utilitaires.getFtpParams(_myContext);
			// The same parameters object goes to every upload of this run, so this retry count
			// applies to each send.
			lFtpParam.setRetryCount(3);
			//Le client est-il à jour sur le site ?
			Utils.verifyIfFlagFileExistsInFTP(_myContext, lFtpParam);
			// Logged only once the FTP parameters and check have passed, so a failing check leaves
			// only the error entry.
			LogLGI.InsertLog(_myDataBase, "ThreadExportDataCustomer", "", "Début d'export des clients", lContextND2.myObjectUser.getLoginUser());

			// With no rows, progress jumps to the expected total (0*7+2 = 2) and the empty,
			// successful result is returned.
			if(_myDMCustomer.myCDS_AddCustomer.isEmpty())
			{
				publishProgress(new String[]{_myContext.getString(R.string.Synchronize_CustomerError_EmptyFile), Integer.toString(getNbreOperations())});
				return lResult;
			}	
				
			String lDateFormat = lContextND2.myDisplayFormatDateForJava + " HH:mm:ss";
			SimpleDateFormat lDateFormatShowMessage = new SimpleDateFormat(lDateFormat);
			// Récupération de la date du jour 
			String lDateBeginUpdate = lDateFormatShowMessage.format(Calendar.getInstance().getTime());
			publishProgress(new String[]{_myContext.getString(R.string.Synchronize_BeginExport_Customer) + " " + lDateBeginUpdate, Integer.toString(++lCurrentOperation)});
			publishProgress(new String[]{_myContext.getString(R.string.Synchronize_BeginExportInFile), Integer.toString(++lCurrentOperation)});
			_myDMCustomer.myCDS_AddCustomer.first();	
			// The loop is left only through the after-last check below; a single row's errors are
			// caught inside it.
			while(true)
			{
				if(_myDMCustomer.myCDS_AddCustomer.isAfterLast)
				{
					// Per-row failures were already reported; they are folded here into one
					// exception so the outer catch sets the error result.
					if(lIsError)
						throw new Exception(_myContext.getString(R.string.msg_ErrorSendData));
					else
						publishProgress(new String[]{_myContext.getString(R.string.Synchronize_EndExport)});
					return lResult;
				}
			
				try
				{
					String lNoCustomer = _myDMCustomer.myCDS_AddCustomer.fieldByName("CUSNOCUSTOMER").asString();
					LogLGI.InsertLog(_myDataBase, "ThreadExportDataCustomer", "", "Début export client N°" + lNoCustomer, lContextND2.myObjectUser.getLoginUser());
		
					// The timestamp is computed once per run, so all files share it: customer 7
					// gives CustomerExported_7_<timestamp>.csv and the matching .zip.
					String lFileNameWithOutExtension = "CustomerExported_" + lNoCustomer + "_" + lCurrentDateAndTime;
					String lFileNameCsv = lFileNameWithOutExtension + ".csv";
					String lFileNameZip = lFileNameWithOutExtension + ".zip";			
					
					publishProgress(new String[]{_myContext.getString(R.string.msg_ExportCustomer) + " : " + lNoCustomer,
							Integer.toString(++lCurrentOperation)});
					
					// Writes the dataset into lFileNameCsv under lExportPath; a false return sends
					// the row to the failure path.
					boolean lTestExport = Utils.ExportCDSInFile(_myDMCustomer.myCDS_AddCustomer, lFileNameCsv, true, lExportPath, true, false);	
					if (lTestExport == false)
						throw new Exception(_myContext.getString(R.string.Synchronize_ErrorExportInFile));		

					publishProgress(new String[]{_myContext.getString(R.string.Synchronize_EndExportInFile), Integer.toString(++lCurrentOperation)});
						
					publishProgress(new String[]{_myContext.getString(R.string.msg_BeginSendcustomer) + " : " + lNoCustomer, Integer.toString(++lCurrentOperation)});
					
					// Zipper le fichier
					publishProgress(new String[]{_myContext.getString(R.string.Synchronize_BeginZip), Integer.toString(++lCurrentOperation)});

					// The CSV path is plain concatenation, so lExportPath must end with a path
					// separator.
					if (!ManageZipFile.zip(lFileNameZip, lExportPath, new String[]{ lExportPath + lFileNameCsv}, null))
						throw new Exception(_myContext.getString(R.string.Synchronize_ErrorZip));
					
					publishProgress(new String[]{_myContext.getString(R.string.Synchronize_EndZip), Integer.toString(++lCurrentOperation)});
					// Transfert du fichier vers le FTP
					publishProgress(new String[]{_myContext.getString(R.string.Synchronize_BeginSend), Integer.toString(++lCurrentOperation)});

					boolean lIsSent;
					try
					{
						// A send exception is rethrown with the FTP error text prefixed; a false
						// return below raises that text alone. Both reach the per-row catch.
						lIsSent = Utils.sendFilesThroughFTP(_myDataBase, _myContext, Arrays.asList(new String[]{lExportPath}), Arrays.asList( new String[]{lFileNameZip}),
							_myContext.getString(R.string.File_InProgress_Export), Arrays.asList(new String[]{_myContext.getString(R.string.FTPExportcustomerFolder)}), lFtpParam, new FTPConnect.OnProgressChangeListener()
						{
							@Override
							public void onProgressChange(int transfered, float size, float percent)
							{
								// Only the fourth slot carries the percentage; the message and
								// counter stay empty, so the step counter does not move.
								publishProgress(new String[]{"", "", "", String.valueOf(percent)});
							}
						});
					}
					catch (Exception pSendException)
					{
						// Erreur d'envoi complétée par le message d'origine
						throw new Exception(_myContext.getString(R.string.Synchronize_ErrorSendFileThroughFtp) + " : " + Utils.getExceptionMessage(pSendException));
					}
					if (lIsSent == false)
						throw new Exception(_myContext.getString(R.string.Synchronize_ErrorSendFileThroughFtp));
									
					publishProgress(new String[]{_myContext.getString(R.string.msg_EndSendCustomer), Integer.toString(++lCurrentOperation)});

					Calendar lCalendar  =  Calendar.getInstance();
					// hh is the 12-hour clock field, with no AM/PM marker in this pattern.
					String lHeure = new SimpleDateFormat("hh:mm:ss").format(lCalendar.getTime());

					LogLGI.InsertLog(_myDataBase, "CUSTOMER", lNoCustomer, "Export à " + lHeure, lContextND2.myObjectUser.getLoginUser());
					// Runs only after a successful upload, so a failed row keeps its export flag.
					// A non-integer number throws here after sending, and the row counts as
					// failed.
					updateCustomerNeedExport(0, Integer.parseInt(lNoCustomer));
						
					// Only the CSV is deleted; the zip remains in the export folder.
					Utils.deleteFileFromSdCard(_myContext, lExportPath, lFileNameCsv);
				}
				catch (Exception pException)
				{
					// Error progress carries the message, an empty counter slot and the error
					// result label.
					lIsError = true;	
					publishProgress(new String[]{_myContext.getString(R.string.diag_msg_error_export) + " : " + Utils.getExceptionMessage(pException), "",_myContext.getString(R.string.ResultExecThread_Error)});
					LogLGI.InsertLog(_myDataBase, "ThreadExportDataCustomer", "ERROR", Utils.getStackTrace(pException), lContextND2.myObjectUser.getLoginUser());
				}	

				// Advances even after a failure, so each row is tried once.
				_myDMCustomer.myCDS_AddCustomer.nextRow();
			}
		}
		catch (Exception pException)
		{
			// Catches FTP setup or check failures and the folded per-row error; the non-empty
			// result marks the run as failed.
			lResult = _myContext.getString(R.string.diag_msg_error_export) + " : " + Utils.getExceptionMessage(pException);
			LogLGI.InsertLog(_myDataBase, "ThreadExportDataCustomer", "ERROR", Utils.getStackTrace(pException), lContextND2.myObjectUser.getLoginUser());
		}
		
		return lResult;
	}

	@Override
	protected void onPostExecute(String result)
	{
		super.onPostExecute(result);
		// Closed after the parent's handling; the connection must not be used afterwards.
		_myDataBase.close();
	}

	private void updateCustomerNeedExport(int needExport, int customerNum)
	{
		// Met à jour CUSNEEDEXPORT et réinitialise CUSISNEWCUSTOMER
		String lOrder = "UPDATE CUSTOMER SET CUSNEEDEXPORT = " + needExport + " , CUSISNEWCUSTOMER = 0 WHERE CUSNOCUSTOMER = " + customerNum;
		// Both values are ints written unquoted into the statement; the task's connection must
		// still be open.
		_myDataBase.execSQL(lOrder);
	}
	
	private void deleteUpdatedFields(int pNoCus)
	{
		String lOrder = "DELETE FROM CUSTOMERUPDATEFIELDS WHERE CUSUPDFIELDNOCUSTOMER = " + pNoCus;
		_myDataBase.execSQL(lOrder);
	}
	
	@Override
	public int getNbreOperations()
	{
		// Seven progress steps per row plus two start steps; for 4 rows, 4*7+2 = 30.
		return _myDMCustomer.myCDS_AddCustomer.size() * 7 + 2;
	}
}
