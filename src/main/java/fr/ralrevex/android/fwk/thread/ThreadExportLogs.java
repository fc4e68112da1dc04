/*
 * Exports the LOG table and sends it by FTP. The constructor opens a writable database and a
 * cursor over every LOG row, newest LOGNOLOG first. onExecute then writes that cursor to a
 * timestamped CSV in the export directory, zips it with the extra CSV names into a fixed-name zip,
 * and uploads the zip. The cursor is closed in onExecute's finally block, but the database stays
 * open until onPostExecute, so the error log insert in the catch block can still write to it. Any
 * failure becomes the returned error string, and an empty string means success.
 */
package fr.ralrevex.android.fwk.thread;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import fr.ralrevex.android.fwk.R;
import fr.ralrevex.android.fwk.singleton.ContextLGI;
import fr.ralrevex.android.fwk.utilitaires.DataBaseHelper;
import fr.ralrevex.android.fwk.utilitaires.FTPConnect;
import fr.ralrevex.android.fwk.utilitaires.FtpParamConnection;
import fr.ralrevex.android.fwk.utilitaires.LogLGI;
import fr.ralrevex.android.fwk.utilitaires.ManageZipFile;
import fr.ralrevex.android.fwk.utilitaires.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ThreadExportLogs extends ThreadExec
{	
	protected SQLiteDatabase _myDataBase;
	private Cursor _myCursor_Logs;
	private FtpParamConnection _myFtpParamConnextion;
	private String _myExportPath;
	private String _myExportFileNameInProgress;
	private List<String> _myListOfAddedFilesNames;
	private final boolean _myClearAfterExport;
	
	public ThreadExportLogs(Context pContext, FtpParamConnection pFtpParamConnextion, boolean pClearAfterExport)
	{	
		// Uses the in-progress file name from resources and adds no extra files, so only the two
		// default CSV names are zipped with the export.
		this(pContext, pFtpParamConnextion, pContext.getString(R.string.File_InProgress_Export), null, pClearAfterExport);
	}
	
	public ThreadExportLogs(Context pContext, FtpParamConnection pFtpParamConnextion, String pExportFileNameInProgress, List<String> pListOfAddedFilesNames, boolean pClearAfterExport)
	{	
		super(pContext);
		// Opened here and closed only in onPostExecute, after onExecute has finished with it.
		_myDataBase = (new DataBaseHelper(pContext)).getWritableDatabase();
		// Reads all columns of every row, ordered by LOGNOLOG descending; onExecute reads this
		// cursor and closes it.
		_myCursor_Logs = _myDataBase.query("LOG",null,null,null,null,null,"LOGNOLOG DESC",null);
		_myFtpParamConnextion = pFtpParamConnextion;
		// The retry count is set on the object passed in, not on a copy held by this thread.
		_myFtpParamConnextion.setRetryCount(3);
		_myExportPath = ContextLGI.getInstance().getLocalPath_Export(pContext);
		_myExportFileNameInProgress = pExportFileNameInProgress;
		// The two default CSV names always come first, and any caller-supplied names are appended
		// after them.
		_myListOfAddedFilesNames = new ArrayList<String>(Arrays.asList(new String[]{pContext.getString(R.string.LogsDb_FileName) + ".csv",pContext.getString(R.string.LogsErrorLogFileName) + ".csv"}));
		// A null or empty list of extra names leaves just the two defaults.
		if(pListOfAddedFilesNames!=null && !pListOfAddedFilesNames.isEmpty())
		{
			_myListOfAddedFilesNames.addAll(pListOfAddedFilesNames);
		}
		_myClearAfterExport=pClearAfterExport;
	}
	
	@Override
	protected void onPostExecute(String pResult) 
	{
		super.onPostExecute(pResult);
		_myDataBase.close();
	}
	
	@Override
	public int getNbreOperations()
	{
		return 0;
	}
	
	@Override
	protected String onExecute(Object... Params)
	{
		boolean lTestExportLog = false;
		String lResult="";		
		try
		{
			// An empty LOG table aborts before any file is written, and this message ends up in
			// the returned result.
			if(_myCursor_Logs.getCount()==0)throw new Exception(_myContext.getString(R.string.Synchronize_LogError_EmptyFile));
			SimpleDateFormat lDateFormatShowMessage = new SimpleDateFormat(ContextLGI.getInstance().myDisplayFormatDateForJava + " HH:mm:ss");
			String lDateBeginUpdate = lDateFormatShowMessage.format(Calendar.getInstance().getTime());
			publishProgress(new String[]{_myContext.getString(R.string.Synchronize_BeginExport) + " " + lDateBeginUpdate,"0"});			
			// This pattern yields 15 characters (day, month, year, underscore, hour, minute,
			// second), so each CSV name is unique to the second.
			SimpleDateFormat lSimpleDateFormat = new SimpleDateFormat("ddMMyyyy_HHmmss");
			String lCurentDateAndTime = lSimpleDateFormat.format(new Date());
			String lFileNameToExport = _myContext.getString(R.string.Export_LogsFileName) + lCurentDateAndTime;
			String lFileName = lFileNameToExport + ".csv";
			boolean lExportInFileOk;
			try
			{
				publishProgress(new String[]{_myContext.getString(R.string.Synchronize_BeginExportInFile),"1"});
				lExportInFileOk = Utils.ExportCursorInFile(_myCursor_Logs, lFileName, false, _myExportPath, true, true);
			}
			catch(Exception pException){throw new Exception(_myContext.getString(R.string.Synchronize_ErrorExportInFile) + " : " + Utils.getExceptionMessage(pException));}
			if(!lExportInFileOk)throw new Exception(_myContext.getString(R.string.Synchronize_ErrorExportInFile));
			publishProgress(new String[]{_myContext.getString(R.string.Synchronize_EndExportInFile),"30"});
			// The zip name carries no timestamp, so each run replaces the previous zip; this is
			// why an existing file is deleted first.
			String lZipFileName = _myContext.getString(R.string.Export_LogsFileName) + ".zip";
			publishProgress(new String[]{_myContext.getString(R.string.Synchronize_BeginZip),"32"});
			String[] lListFilesToZip;
			if(_myListOfAddedFilesNames!=null && !_myListOfAddedFilesNames.isEmpty())
			{
				// The generated CSV goes at index 0 and each added name at i + 1, all prefixed
				// with the export path. With only the two defaults, this gives three entries.
				lListFilesToZip = new String[_myListOfAddedFilesNames.size() + 1];
				lListFilesToZip[0] = _myExportPath + lFileName;
				for(int i = 0 ; i < _myListOfAddedFilesNames.size() ; i++){lListFilesToZip[i + 1]=_myExportPath + _myListOfAddedFilesNames.get(i);}
			}
			else{lListFilesToZip = new String[]{_myExportPath + lFileName};}
			File lZipFile = new File(_myExportPath + lZipFileName);
			if(lZipFile.exists()){lZipFile.delete();}
			if(!ManageZipFile.zip(lZipFileName, _myExportPath, lListFilesToZip, null))throw new Exception(_myContext.getString(R.string.Synchronize_ErrorZip));
			
			publishProgress(new String[]{_myContext.getString(R.string.Synchronize_EndZip),"40"});
			publishProgress(new String[]{_myContext.getString(R.string.Synchronize_BeginSend),"60"});
			boolean sendFilesThroughFTP;
			try
			{
				// Passes one-element lists: the export path, the zip name and an empty string. The
				// progress listener publishes a four-element array in which only the last slot,
				// the transfer percent, is filled.
				sendFilesThroughFTP = Utils.sendFilesThroughFTP(_myDataBase, _myContext, Arrays.asList(new String[]{_myExportPath}), Arrays.asList(new String[]{lZipFileName}), _myExportFileNameInProgress, Arrays.asList(new String[]{""}), _myFtpParamConnextion, new FTPConnect.OnProgressChangeListener() 
				{
					@Override
					public void onProgressChange(int transfered, float size, float percent) 
					{
						publishProgress(new String[]{"","","",String.valueOf(percent)});
					}
				});
			}
			catch(Exception e){throw new Exception(_myContext.getString(R.string.Synchronize_ErrorSendFileThroughFtp) + " : " + Utils.getExceptionMessage(e));}
			// A false return is handled like a thrown exception and stops before any file is
			// deleted.
			if(!sendFilesThroughFTP)throw  new Exception(_myContext.getString(R.string.Synchronize_ErrorSendFileThroughFtp));
			// The CSV is removed only after a successful send. The zip is kept unless clearing was
			// requested; the crash report mail attaches a zip with this same name from the export
			// path.
			Utils.deleteFileFromSdCard(_myContext, _myExportPath, lFileName);
			if(_myClearAfterExport)Utils.deleteFileFromSdCard(_myContext, _myExportPath, lZipFileName);
			publishProgress(new String[]{_myContext.getString(R.string.Synchronize_EndSend),"80"});
			// Set only once the send has succeeded, so the finally block creates the FTP flag file
			// only for completed exports.
			lTestExportLog = true;
			String lDateEndExport = lDateFormatShowMessage.format(Calendar.getInstance().getTime());
			publishProgress(new String[]{_myContext.getString(R.string.Synchronize_log_ExportOK),"90"});
			publishProgress(new String[]{_myContext.getString(R.string.Synchronize_EndExport) + " " + lDateEndExport,"100"});
		}
		catch(Exception pException)
		{
			// Prefixes the message with the error resource, and the result is also logged into LOG
			// under the ERROR level.
			lResult = _myContext.getString(R.string.Synchronize_Error) + " " + pException.getMessage();
			LogLGI.InsertLog(_myDataBase, "ThreadExportLogs", "ERROR", lResult, "");
		}
		finally
		{
			if(lTestExportLog)
			{
				// A failure here only prints the stack trace and does not change the returned
				// result.
				try{Utils.createFTPFlagFile(_myContext, _myFtpParamConnextion);}
				catch(Exception e){Utils.printStackTrace(e);}
			}
			// Closed on every path, so a second onExecute on the same instance would find a closed
			// cursor.
			if(_myCursor_Logs!=null)_myCursor_Logs.close();
		}
		return lResult;
	}
}
