/*
 * Exports the tablet configuration as a zip sent by FTP, run as a background ThreadExec. onExecute
 * logs the start and gathers the SQLite database file, the shared preferences saved to a file when
 * that succeeds, and the pad configuration path. It zips them into the export directory under a
 * name built from the tablet id and the current time, uploads the zip, calls the backup cleanup on
 * the server and deletes the local zip, publishing a step message around each stage. Any failure
 * stops the remaining steps, is logged and comes back as the result text, which stays empty on
 * success.
 */
package fr.fendato.android.thread;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import fr.ralrevex.android.fwk.thread.ThreadExec;
import fr.ralrevex.android.fwk.utilitaires.DataBaseHelper;
import fr.ralrevex.android.fwk.utilitaires.FTPConnect;
import fr.ralrevex.android.fwk.utilitaires.FtpParamConnection;
import fr.ralrevex.android.fwk.utilitaires.LogLGI;
import fr.ralrevex.android.fwk.utilitaires.ManageZipFile;
import fr.ralrevex.android.fwk.utilitaires.PrefUtils;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.ND2.R;
import fr.fendato.android.singleton.ContextND2;
import fr.fendato.android.utilitaires.Utilitaires;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class ThreadExportAllConfigTab extends ThreadExec {

	private final ContextND2 _myContextND2;
	private SQLiteDatabase _myDataBase;
	private String _myUser;
	/**
	 * Name handed to the FTP send as its in-progress file name.
	 */
	private String _myExportFileNameInProgress;

	public ThreadExportAllConfigTab(Context pContext) {
		super(pContext);
		_myContextND2 = ContextND2.getInstance(pContext);
		// Opened here and closed in onPostExecute, so the start and error logs can write to it.
		_myDataBase = new DataBaseHelper(pContext).getWritableDatabase();
		_myUser = _myContextND2.myObjectUser.getLoginUser();
		_myExportFileNameInProgress = pContext.getString(R.string.File_InProgress_Export);
	}

	@Override
	protected String onExecute(Object... Params) {
		String lResult = "";

		try {
			// Step counter sent with each progress message; it goes from 0 to 5, matching
			// getNbreOperations.
			int lOperation = 0;

			LogLGI.InsertLog(_myDataBase, ThreadExportAllConfigTab.class.getSimpleName(), "",
					"Début d'export de la configuration de la tablette", _myUser);

			SimpleDateFormat lDateFormatShowMessage = new SimpleDateFormat(_myContextND2.myDisplayFormatDateForJava
					+ " HH:mm:ss");
			String lDateBeginUpdate = lDateFormatShowMessage.format(new Date());
			publishProgress(_myContext.getString(R.string.Synchronize_BeginExport) + " " + lDateBeginUpdate,
					Integer.toString(lOperation));

			List<String> pFilesToZip = new ArrayList<String>();
			File lDbFile = _myContext.getDatabasePath("SqliteDataBase");
			pFilesToZip.add(lDbFile.getAbsolutePath());

			File lPrefFile = new File(ContextND2.getInstance(_myContext)
					.getLocalPath_Documents(_myContext),
					_myContext.getString(R.string.Preferences_FileName));
			// The preferences file is included only when saving it succeeds; otherwise the export
			// goes on without it.
			if (PrefUtils.saveSharedPreferencesToFile(_myContext, lPrefFile))
				pFilesToZip.add(lPrefFile.getAbsolutePath());
			pFilesToZip.add(_myContextND2.getLocalPath_PadConfig(_myContext));

			FtpParamConnection lFtpParams = Utilitaires.getFtpParams(_myContext);
			lFtpParams.setRetryCount(3);

			publishProgress(_myContext.getString(R.string.Synchronize_BeginZip), Integer.toString(++lOperation));
			// The zip name is the tablet id, an underscore, the local time as ddMMyyyy_HHmmss and
			// .zip, so each export gets a distinct name down to the second.
			String lZipFileName = lFtpParams.getIdTab();
			SimpleDateFormat lSimpleDateFormat = new SimpleDateFormat("ddMMyyyy_HHmmss");
			String lCurrentDateAndTime = lSimpleDateFormat.format(new Date());
			lZipFileName += "_" + lCurrentDateAndTime + ".zip";
			String lZipFilePath = _myContextND2.getLocalPath_Export(_myContext);
			if (!ManageZipFile.zip(lZipFileName, lZipFilePath, pFilesToZip, null))
				throw new Exception(_myContext.getString(R.string.Synchronize_ErrorZip));
			publishProgress(_myContext.getString(R.string.Synchronize_EndZip), Integer.toString(++lOperation));

			publishProgress(_myContext.getString(R.string.Synchronize_BeginSend), Integer.toString(++lOperation));
			boolean lSent;
			try {
				// Uploads the single zip to the config directory one level above the FTP working
				// directory. Each transfer callback publishes only the percent, in the fourth
				// progress slot with the first three empty.
				lSent = Utils.sendFilesThroughFTP(_myDataBase, _myContext, Arrays.asList(lZipFilePath),
						Arrays.asList(lZipFileName), _myExportFileNameInProgress, Arrays.asList("../" + _myContext.getString(R.string.DIRECTORY_CONFIGTAB)),
						lFtpParams, new FTPConnect.OnProgressChangeListener() {
							@Override
							public void onProgressChange(int transfered, float size, float percent) {
								publishProgress("", "", "", String.valueOf(percent));
							}
						});
			} catch (Exception pException) {
				throw new Exception(_myContext.getString(R.string.Synchronize_ErrorSendFileThroughFtp) + " : "
						+ Utils.getExceptionMessage(pException));
			}
			// A false return without an exception is still treated as a failed send.
			if (!lSent)
				throw new Exception(_myContext.getString(R.string.Synchronize_ErrorSendFileThroughFtp));
			try {
				// The pattern is the tablet id followed by *, so only this tablet's files in the
				// config directory are matched. A failure here aborts the export before the local
				// zip is deleted.
				Utils.keepOnlySevenBackups(_myContext, lFtpParams, lFtpParams.getIdTab()+"*", _myContext.getString(R.string.DIRECTORY_CONFIGTAB));
			} catch (Exception pException) {
				throw new Exception(_myContext.getString(R.string.Synchronize_ErrorDeleteBackupFilesFtp) + " : "
						+ Utils.getExceptionMessage(pException));
			}
			publishProgress(_myContext.getString(R.string.Synchronize_EndSend), Integer.toString(++lOperation));

			// The local zip is removed only after upload and cleanup succeeded, so a failed export
			// leaves it in the export directory.
			Utils.deleteFileFromSdCard(_myContext, lZipFilePath, lZipFileName);

			String lDateEndExport = lDateFormatShowMessage.format(new Date());
			publishProgress(_myContext.getString(R.string.Synchronize_EndExport) + " " + lDateEndExport,
					Integer.toString(++lOperation));

		} catch (Exception pException) {
			// Only the exception message goes into the result text; the full stack trace goes to
			// the log.
			lResult = _myContext.getString(R.string.Synchronize_Error) + " " + pException.getMessage();
			LogLGI.InsertLog(_myDataBase, ThreadExportAllConfigTab.class.getSimpleName(), "ERROR", Utils.getStackTrace(pException) , _myUser);
		}

		return lResult;
	}

	@Override
	protected void onPostExecute(String pResult) {
		super.onPostExecute(pResult);
		_myDataBase.close();
	}

	/**
	 * Five matches the number of times lOperation is incremented in onExecute.
	 */
	@Override
	public int getNbreOperations() {
		return 5;
	}

}
