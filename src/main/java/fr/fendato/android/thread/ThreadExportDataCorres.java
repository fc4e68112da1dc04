/*
 * Exports each correspondent in the filtered selection to the FTP server, one file per row. For
 * each row it writes a CSV, zips it, uploads the zip, logs the export, clears the row's export
 * flag and deletes the CSV. The database connection opened in the constructor is shared by every
 * step and closed in onPostExecute. Progress goes out through publishProgress with a running step
 * counter, whose expected total comes from getNbreOperations. A failing row is reported and
 * logged, then the loop moves on; at the end any failure becomes the run's error result, while an
 * empty result string means success.
 */
package fr.fendato.android.thread;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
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
import fr.fendato.android.datamodules.DM_Corres;
import fr.fendato.android.singleton.ContextND2;
import fr.fendato.android.utilitaires.Utilitaires;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class ThreadExportDataCorres extends ThreadExec
{
	private DM_Corres _myDMCorrespondants;
	private Resources _myRes;
	private String _myNoCorres;
	/**
	 * Counts finished steps for progress messages. It is reset at the start of onExecute, raised
	 * twice before the loop and up to seven times per row.
	 */
	private int _myCurrentOperation;
	/**
	 * Writable connection held from construction until onPostExecute closes it; log entries and
	 * flag updates go through it.
	 */
	private SQLiteDatabase _myDataBase;
		
	public ThreadExportDataCorres(Context pContext, String pFiltre)
	{
		super(pContext,AsyncTaskAncestor.DisplayProgresStatus.PROGRESS_OFF);
		
		DataBaseHelper lDataBaseHelper = new DataBaseHelper(pContext);
		_myDataBase = lDataBaseHelper.getWritableDatabase();
		_myDMCorrespondants = new DM_Corres(pContext);
		// The selection is fixed here, before the task runs; onExecute only walks it from the
		// first row to after-last.
		_myDMCorrespondants.activateCDSCorresToExport(pFiltre);	
	}
	
	@Override
	@SuppressLint("SimpleDateFormat")
	protected String onExecute(Object...params)
	{			
		String lResult = "";
		_myCurrentOperation = 0;
		ContextND2 lContextND2 = ContextND2.getInstance(_myContext);
		LogLGI.InsertLog(_myDataBase, "ThreadExportDataCorres", "", "Début d'export des correspondants", lContextND2.myObjectUser.getLoginUser());

		_myRes = _myContext.getResources();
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
			// The same parameters object is passed to every upload of this run, so this retry
			// count applies to each send.
			lFtpParam.setRetryCount(3);
			//Le client est-il à jour sur le site ?
			Utils.verifyIfFlagFileExistsInFTP(_myContext, lFtpParam);
				
			// With no rows, progress jumps straight to the expected total (0*7+2 = 2) and the
			// empty, successful result is returned; the FTP check above has already run.
			if(_myDMCorrespondants.myCDS_Corres.getRowCount() == 0)
			{
				publishProgress(new String[]{_myRes.getString(R.string.Synchronize_CorresError_EmptyFile), Integer.toString(getNbreOperations())});
				return lResult;
			}	
				
			String lDateFormat = lContextND2.myDisplayFormatDateForJava + " HH:mm:ss";
			SimpleDateFormat lDateFormatShowMessage = new SimpleDateFormat(lDateFormat);
			// Récupération de la date du jour 
			String lDateBeginUpdate = lDateFormatShowMessage.format(Calendar.getInstance().getTime());
			// These two start steps are the +2 in getNbreOperations.
			_myCurrentOperation++;
			publishProgress(new String[]{_myRes.getString(R.string.Synchronize_BeginExport_Corres) + " " +
			lDateBeginUpdate, Integer.toString(_myCurrentOperation)});
			_myCurrentOperation++;
			publishProgress(new String[]{_myRes.getString(R.string.Synchronize_BeginExportInFile), Integer.toString(_myCurrentOperation)});
			_myDMCorrespondants.myCDS_Corres.first();	
			// The loop is left only through the after-last check below; errors of a single row are
			// caught inside and do not break it.
			while(true)
			{
				if(_myDMCorrespondants.myCDS_Corres.isAfterLast)
				{
					// Per-row failures were already reported one by one; here they are folded into
					// one exception so the outer catch turns them into the run's error result.
					if(lIsError)
						throw new Exception(_myRes.getString(R.string.msg_ErrorSendData));
					else
						publishProgress(new String[]{_myRes.getString(R.string.Synchronize_EndExport)});
					return lResult;
				}
			
				try
				{
					// Read as a string for file names and logs; it is parsed as an int only when
					// the export flag is cleared.
					_myNoCorres = _myDMCorrespondants.myCDS_Corres.fieldByName("INFONOCORRES").asString();
					LogLGI.InsertLog(_myDataBase, "ThreadExportDataCorres", "", "Début export correspondant N°" + _myNoCorres, lContextND2.myObjectUser.getLoginUser());
		
					// The timestamp is taken once per run, so every file of this run shares it:
					// correspondent 12 gives CorresExported_12_<timestamp>.csv and the matching
					// .zip.
					String lFileNameWithOutExtension = "CorresExported_" + _myNoCorres + "_" + lCurrentDateAndTime;
					String lFileNameCsv = lFileNameWithOutExtension + ".csv";
					String lFileNameZip = lFileNameWithOutExtension + ".zip";			
					
					_myCurrentOperation++;
					publishProgress(new String[]{_myRes.getString(R.string.msg_ExportCor) + " : " + _myNoCorres, Integer.toString(_myCurrentOperation)});
					
					// Writes the dataset into lFileNameCsv under lExportPath; a false return
					// becomes an exception so the row takes the failure path.
					boolean lTestExport = Utils.ExportCDSInFile(_myDMCorrespondants.myCDS_Corres, lFileNameCsv, true, lExportPath, true, false);	
					if (lTestExport == false)
						throw new Exception(_myRes.getString(R.string.Synchronize_ErrorExportInFile));		
								
					if (!lTestExport)
						throw new Exception(_myRes.getString(R.string.Synchronize_ErrorExportInFile));

					_myCurrentOperation++;
					publishProgress(new String[]{_myRes.getString(R.string.Synchronize_EndExportInFile), Integer.toString(_myCurrentOperation)});
						
					_myCurrentOperation++;
					publishProgress(new String[]{_myRes.getString(R.string.msg_BeginSendCor) + " : " + _myNoCorres, Integer.toString(_myCurrentOperation)});
					
					// Zipper le fichier
					_myCurrentOperation++;
					publishProgress(new String[]{_myRes.getString(R.string.Synchronize_BeginZip), Integer.toString(_myCurrentOperation)});

					// The CSV path is built by plain concatenation, so lExportPath must end with a
					// path separator for the zip to find the file.
					if (!ManageZipFile.zip(lFileNameZip, lExportPath, new String[]{ lExportPath + lFileNameCsv}, null))
						throw new Exception(_myRes.getString(R.string.Synchronize_ErrorZip));
					
					_myCurrentOperation++;
					publishProgress(new String[]{_myRes.getString(R.string.Synchronize_EndZip), Integer.toString(_myCurrentOperation)});
					// Transfert du fichier vers le FTP
			
					_myCurrentOperation++;
					publishProgress(new String[]{_myRes.getString(R.string.Synchronize_BeginSend), Integer.toString(_myCurrentOperation)});

					boolean lIsSent;
					try
					{
						// An exception from the send is rethrown with the FTP error text prefixed,
						// and a false return raises that text alone; both land in the per-row
						// catch.
						lIsSent = Utils.sendFilesThroughFTP(_myDataBase, _myContext, Arrays.asList(new String[]{lExportPath}), Arrays.asList( new String[]{lFileNameZip}),
							_myRes.getString(R.string.File_InProgress_Export), Arrays.asList(new String[]{_myRes.getString(R.string.FTPExportCorresFolder)}), lFtpParam, new FTPConnect.OnProgressChangeListener()
						{
							@Override
							public void onProgressChange(int transfered, float size, float percent)
							{
								// Transfer progress fills only the fourth slot with the percentage
								// and leaves the message and counter empty, so the step counter
								// does not move.
								publishProgress(new String[]{"", "", "", String.valueOf(percent)});
							}
						});
					}
					catch (Exception pSendException)
					{
						// Erreur d'envoi complétée par le message d'origine
						throw new Exception(_myRes.getString(R.string.Synchronize_ErrorSendFileThroughFtp) + " : " + Utils.getExceptionMessage(pSendException));
					}
					if (lIsSent == false)
						throw new Exception(_myRes.getString(R.string.Synchronize_ErrorSendFileThroughFtp));
									
					_myCurrentOperation++;
					publishProgress(new String[]{_myRes.getString(R.string.msg_EndSendCor), Integer.toString(_myCurrentOperation)});

					Calendar lCalendar  =  Calendar.getInstance();
					// hh is the 12-hour clock field, and this pattern has no AM/PM marker.
					String lHeure = new SimpleDateFormat("hh:mm:ss").format(lCalendar.getTime());

					LogLGI.InsertLog(_myDataBase, "CORRES", _myNoCorres, "Export à " + lHeure, lContextND2.myObjectUser.getLoginUser());
					// Runs only after a successful upload, so a row that failed earlier keeps its
					// export flag. A number that is not an int throws here after the file was
					// sent, and the row counts as failed.
					updateCorrespondantNeedExport(0,Integer.parseInt(_myNoCorres));
						
					// Only the CSV is removed; the zip stays in the export folder.
					Utils.deleteFileFromSdCard(_myContext, lExportPath, lFileNameCsv);
				}
				catch (Exception pException)
				{
					// Error progress carries the message, an empty counter slot and the error
					// result label in the third slot.
					lIsError = true;	
					publishProgress(new String[]{_myRes.getString(R.string.diag_msg_error_export) + " : " + Utils.getExceptionMessage(pException), "",_myRes.getString(R.string.ResultExecThread_Error)});
					LogLGI.InsertLog(_myDataBase, "ThreadExportDataCorres", "ERROR", Utils.getStackTrace(pException), lContextND2.myObjectUser.getLoginUser());
				}	

				// Advances even after a failed row, so each row is tried once.
				_myDMCorrespondants.myCDS_Corres.nextRow();
			}
		}
		catch (Exception pException)
		{
			// Reached for failures of the FTP setup or check and for the folded per-row error; the
			// non-empty result marks the run as failed.
			lResult = _myRes.getString(R.string.diag_msg_error_export) + " : " + Utils.getExceptionMessage(pException);			
			LogLGI.InsertLog(_myDataBase, "ThreadExportDataCorres", "ERROR", Utils.getStackTrace(pException), lContextND2.myObjectUser.getLoginUser());
		}
		
		return lResult;
	}

	@Override
	protected void onProgressUpdate(String... values)
	{
		super.onProgressUpdate(values);
	}
	
	@Override
	protected void onPostExecute(String result)
	{
		super.onPostExecute(result);
		// Closed after the parent's handling; nothing may use _myDataBase after this.
		_myDataBase.close();
	}

	private void updateCorrespondantNeedExport(int needExport, int noCorres)
	{
		// Met à jour CORNEEDEXPORT et réinitialise CORISNEWCORRES
		String lOrder = "UPDATE CORRES SET CORNEEDEXPORT = " + needExport + "  , CORISNEWCORRES = 0 WHERE CORNOCORRES = " + noCorres;
		// Both values are ints written unquoted into the statement, which runs on the task's own
		// connection, so that connection must still be open.
		_myDataBase.execSQL(lOrder);
	}
	
	private void deleteUpdatedFields(int pNoCorres)
	{
		String lOrder = "DELETE FROM CORRESUPDATEFIELDS WHERE CORUPDFIELDNOCORRES = " + pNoCorres;
		_myDataBase.execSQL(lOrder);
	}
	
	@Override
	public int getNbreOperations()
	{
		// Seven progress steps per row plus the two start steps; for 3 rows, 3*7+2 = 23.
		return _myDMCorrespondants.myCDS_Corres.getRowCount() * 7 + 2;
	}
}
