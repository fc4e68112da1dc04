/*
 * Imports parameterised keypad grid files from the tablet's FTP server into the local
 * pad-configuration folder, running as a ThreadExec task. onExecute connects and stops if the
 * server holds a block marker or an export-in-progress marker. Otherwise it uploads its own
 * import-in-progress marker, downloads every listed file, then removes the marker and disconnects.
 * Files already present locally are held in _myExistFiles while the background thread waits on
 * _myLock. onProgressUpdate shows a multi-choice dialog when it receives EXIST_FILES_TAG, and the
 * dialog's buttons trim that list and wake the waiting thread, which then re-downloads whatever
 * remains.
 */
package fr.fendato.android.thread;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import fr.ralrevex.android.fwk.thread.ThreadExec;
import fr.ralrevex.android.fwk.utilitaires.DataBaseHelper;
import fr.ralrevex.android.fwk.utilitaires.FTPConnect;
import fr.ralrevex.android.fwk.utilitaires.FtpParamConnection;
import fr.ralrevex.android.fwk.utilitaires.LogLGI;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.ND2.R;
import fr.fendato.android.singleton.ContextND2;
import fr.fendato.android.utilitaires.Utilitaires;

import it.sauronsoftware.ftp4j.FTPFile;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ThreadImportGridPads extends ThreadExec {
	/**
	 * Single progress value that onProgressUpdate recognises as the request to open the overwrite
	 * dialog instead of a normal progress message.
	 */
	private static final String EXIST_FILES_TAG = "ExistFiles";
	/**
	 * Remote files whose names already exist locally. The background loop fills it and the dialog
	 * buttons trim it, so it is written from both sides of the _myLock handshake.
	 */
	private final List<FTPFile> _myExistFiles = new ArrayList<FTPFile>();
	/**
	 * Monitor that the background thread waits on and that every dialog button notifies.
	 */
	private final Object _myLock = new Object();
	private final SQLiteDatabase _myDataBase;
	private final Resources _myRes;


	public ThreadImportGridPads(Context pContext) {
		super(pContext);
		// Writable database used for logging; it stays open for the whole task and is closed in
		// onPostExecute, or earlier when the tablet is found blocked.
		_myDataBase = new DataBaseHelper(_myContext).getWritableDatabase();
		_myRes = _myContext.getResources();
	}

	@Override
	protected void onPostExecute(String pResult) { 
		super.onPostExecute(pResult);
		_myDataBase.close();

	}

	@Override
	protected String onExecute(Object... pParams) {
		String myError;
		// Counts the numbered progress steps; the seven increments below match the total returned
		// by getNbreOperations.
		int nCurrentOperation = 0;
		ContextND2 lContextND2 = ContextND2.getInstance(_myContext);

		LogLGI.InsertLog(_myDataBase, "ThreadImportGridPads", "", "Début d'import des claviers paramètrables", lContextND2.myObjectUser.getLoginUser());

		try {
			SimpleDateFormat lSimpleDateFormat = new SimpleDateFormat(lContextND2.myDisplayFormatDateForJava +" HH:mm:ss");
			String lDateBeginUpdate = lSimpleDateFormat.format(new Date());
			publishProgress(_myRes.getString(R.string.msg_BeginImport) + " " + lDateBeginUpdate,Integer.toString(++nCurrentOperation));

			publishProgress(_myRes.getString(R.string.msg_BeginconnectToFTP), Integer.toString(++nCurrentOperation));
			final FtpParamConnection lFtpParams= Utilitaires.getFtpParams(_myContext);
			FTPConnect mFtpConnect = new FTPConnect();

			try {
				try {
					mFtpConnect.ftpConnect(lFtpParams,_myContext);
				} catch (Exception e) {
					throw new Exception(_myRes.getString(R.string.msg_ErrorFTPConnect) + " : " + Utils.getExceptionMessage(e));
				}

				// Per-tablet remote directory, built from two string resources plus the tablet id
				// from the FTP settings; the markers below are checked and written here.
				String lFTPTabletDirectory = _myRes.getString(R.string.Ftp_type_get) + _myRes.getString(R.string.Ftp_Rep_App) + lFtpParams.getIdTab();
				try {
					mFtpConnect.ftpChangeDirectory(lFTPTabletDirectory);
				} catch (Exception e) {
					throw new Exception(_myRes.getString(R.string.msg_ErrorFTPChangeDirectory) + " "+ lFTPTabletDirectory+ " : " + Utils.getExceptionMessage(e) );
				}

				boolean lIsExistFile;
				String lFileBlockTablet = _myRes.getString(R.string.synchronize_block_tablet);
				try {
					lIsExistFile = mFtpConnect.ftpIsExistFile(lFileBlockTablet,lFTPTabletDirectory);
				} catch (Exception e) {
					throw new Exception(_myRes.getString(R.string.exception_synchronize_block_tablet) + " : " + Utils.getExceptionMessage(e));
				}

				// A block marker means the tablet must not import. On the first detection the flag
				// is saved to preferences and the local database is closed and deleted; later runs
				// find the flag already set and only raise the error.
				if(lIsExistFile){
					SharedPreferences lSharedPreferences = PreferenceManager.getDefaultSharedPreferences(_myContext);
					boolean lIsAlreadyBlocked = lSharedPreferences.getBoolean(_myRes.getString(R.string.pref_Tablet_Was_Blocked), false);
					if(!lIsAlreadyBlocked){
						SharedPreferences.Editor lEditor = lSharedPreferences.edit();
						lEditor.putBoolean(_myRes.getString(R.string.pref_Tablet_Was_Blocked), true);
						lEditor.apply();
						_myDataBase.close();
						_myContext.deleteDatabase("SqliteDataBase");
					}

					throw new Exception(_myRes.getString(R.string.exception_synchronize_block_tablet));
				}
				String lFileExportInProgress= _myRes.getString(R.string.export_file_in_progress);
				try {
					lIsExistFile = mFtpConnect.ftpIsExistFile(lFileExportInProgress,lFTPTabletDirectory);
				} catch (Exception e) {
					throw new Exception(_myRes.getString(R.string.Synchronize_exportBackOffice_in_progress) + " : " + Utils.getExceptionMessage(e));
				}

				// The back office is exporting into this directory, so the import stops before
				// writing its own marker.
				if(lIsExistFile){
					throw new Exception(_myRes.getString(R.string.Synchronize_exportBackOffice_in_progress));
				}

				String lFileImportND2InProgress = _myRes.getString(R.string.import_fileND2_in_progress);

				// The marker is created locally in the export folder, then uploaded so the server
				// shows an import in progress; the finally block below deletes it remotely.
				String lEportPath = lContextND2.getLocalPath_Export(_myContext);
				Utils.createLocalFile(lEportPath,lFileImportND2InProgress);
				try {
					mFtpConnect.ftpUpload(lEportPath+lFileImportND2InProgress, lFileImportND2InProgress,
							lFTPTabletDirectory);
				} catch (Exception e) {
					throw new Exception(_myRes.getString(R.string.Exception_upload_import_in_progress) + " : " + Utils.getExceptionMessage(e));
				}
				publishProgress(_myRes.getString(R.string.msg_EndconnectToFTP), Integer.toString(++nCurrentOperation));

				publishProgress(_myRes.getString(R.string.msg_BeginDownloadGridPads), Integer.toString(++nCurrentOperation));
				int lImportedGridPad = 0;
				try {
					// First pass: files missing locally are downloaded at once and counted, while
					// files already present are deferred for the user's decision.
					for (FTPFile lFtpFile : getRemoteExportablesFiles(mFtpConnect)) {

						String lFileName=lFtpFile.getName();
						File lLocalFile = new File(getLocalPath(), lFileName);
						String lFTPFilePath = getRemotePath() + lFileName;

						if (!lLocalFile.exists()) {
							try {
								// Per-file transfer progress is published with the percentage in
								// the fourth slot and three empty values, so it reaches the base
								// class handler rather than the dialog branch.
								FTPConnect.OnProgressChangeListener mListener = new FTPConnect.OnProgressChangeListener() {

									@Override
									public void onProgressChange(int pTransferred, float pTotalSize,
																 float pPercent) {
										ThreadImportGridPads.this.publishProgress("", "", "",
												String.valueOf(pPercent));

									}
								};

								mFtpConnect.ftpDownload(lFTPFilePath, getLocalPath(), lFileName,mListener);
								lImportedGridPad++;
							} catch (Exception e) {
								throw new Exception(_myRes.getString(R.string.msg_ErrorFTPDownload) + " "  + lFileName + " : " + Utils.getExceptionMessage(e) );
							}
						}else{
							_myExistFiles.add(lFtpFile);
						}
					}

					// The dialog is raised only when at least one conflict exists; otherwise the
					// second loop runs over an empty list.
					if(!_myExistFiles.isEmpty()){
						publishProgress(EXIST_FILES_TAG);

						// Wait for the user's choice in the overwrite dialog
						synchronized (_myLock) {
							_myLock.wait();
						}

					}
					// Second pass over whatever the dialog left: every entry for the positive
					// button, none for the negative one, only the ticked ones for the neutral one.
					// Each download replaces the local copy and is counted.
					for (FTPFile file : _myExistFiles) {

						String lFileName = file.getName();
						String lFTPFilePath = getRemotePath() + lFileName;

						try {
							FTPConnect.OnProgressChangeListener lListener = new FTPConnect.OnProgressChangeListener() {

								@Override
								public void onProgressChange(int pTransferred, float pTotalSize,
															 float pPercent) {
									ThreadImportGridPads.this.publishProgress("", "", "",
											String.valueOf(pPercent));

								}
							};

							mFtpConnect.ftpDownload(lFTPFilePath, getLocalPath(), lFileName,lListener);
							lImportedGridPad++;
						} catch (Exception e) {
							throw new Exception(_myRes.getString(R.string.msg_ErrorFTPDownload) + " "  + lFileName + " : " + Utils.getExceptionMessage(e) );
						}

					}
				}finally{
					// The import marker is removed whether the downloads succeeded or failed; if
					// the delete itself fails, its exception replaces any earlier one.
					try {
						mFtpConnect.ftpDeleteFile(lFileImportND2InProgress, lFTPTabletDirectory);
					} catch (Exception e) {
						throw new Exception(_myRes.getString(R.string.msg_ErrorFTPDelete) + " : "	+ Utils.getExceptionMessage(e) );
					}
				}
				try {
					mFtpConnect.ftpDisconnect();
				} catch (Exception e) {
					throw new Exception(_myRes.getString(R.string.msg_ErrorDisconnect) + " : " + Utils.getExceptionMessage(e) );
				}
				publishProgress(_myRes.getString(R.string.msg_EndDownloadGridPads), Integer.toString(++nCurrentOperation));


				// Reports how many files were downloaded across both passes, with the count
				// appended directly to the message resource.
				publishProgress(_myRes.getString(R.string.msg_InfoDownloadGridPads) + lImportedGridPad, Integer.toString(++nCurrentOperation));


				String lDateEndUpdate = lSimpleDateFormat.format(new Date());
				publishProgress(_myRes.getString(R.string.msg_EndImport) + " " + lDateEndUpdate,Integer.toString(++nCurrentOperation));

				LogLGI.InsertLog(_myDataBase, "ThreadImportArticlePictures", "", "Fin d'import des images avec succès", lContextND2.myObjectUser.getLoginUser());

				myError = "";
			} finally {
				// Closes the session on exit paths that skipped the normal disconnect, such as the
				// throws above, as long as isConnect still reports a connection; errors here are
				// only printed.
				if (mFtpConnect.isConnect()) {
					try {
						mFtpConnect.ftpDisconnect();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			// Any failure becomes the returned message, prefixed with the synchronisation error
			// text; success returns an empty string.
			myError = _myRes.getString(R.string.Synchronize_Error) + " " + Utils.getExceptionMessage(e);
			LogLGI.InsertLog(_myDataBase, "ThreadImportArticlePictures", "ERROR", Utils.getStackTrace(e), lContextND2.myObjectUser.getLoginUser());
		}

		return myError;
	}

	@Override
	protected void onProgressUpdate(String... values) {
		// Only a single-value update carrying EXIST_FILES_TAG opens the dialog; every other update
		// goes to the base class.
		if((values.length == 1) && EXIST_FILES_TAG.equals(values[0])){

			// Each entry shows the file name with its remote modification time. lStates starts all
			// false, so no file is ticked at first, and the dialog records each tick into this
			// array.
			String [] lItems = new String[_myExistFiles.size()];
			final boolean[] lStates = new boolean [lItems.length];

			for (int bIndex = lItems.length; --bIndex >= 0;) {
				FTPFile lFTPFile = _myExistFiles.get(bIndex);

				Date lDate = lFTPFile.getModifiedDate();
				SimpleDateFormat lSimpleDateFormat = new SimpleDateFormat("HH:mm dd-MM-yyyy [zzz]");
				String lStrDate = lSimpleDateFormat.format(lDate);

				lItems[bIndex] = lFTPFile.getName() + " (" + lStrDate + ")";
			}

			// The dialog is not cancelable, so the waiting background thread can only be released
			// through one of the three buttons.
			new AlertDialog.Builder(_myContext)
					.setTitle(R.string.dlg_title_override_file)
					.setCancelable(false)
					.setMultiChoiceItems(lItems,lStates,new DialogInterface.OnMultiChoiceClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which,
											boolean isChecked) {

						}
					})
					.setPositiveButton(R.string.dlg_override_file_posbtn, new DialogInterface.OnClickListener() {

						// Overwrite all: keeps every deferred file and wakes the background
						// thread.
						public void onClick(DialogInterface dialog, int whichButton) {
							synchronized (_myLock) {
								_myLock.notifyAll();
							}

						}
					})
					.setNegativeButton(R.string.dlg_override_file_negbtn, new DialogInterface.OnClickListener() {

						// Skip all: empties the list so the second pass downloads nothing.
						public void onClick(DialogInterface dialog, int whichButton) {
							_myExistFiles.clear();
							synchronized (_myLock) {
								_myLock.notifyAll();
							}

						}
					})
					.setNeutralButton(android.R.string.yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// Keeps only the ticked files. Removing from the highest index down
							// keeps the lower indices aligned with lStates; with three files and
							// only the second ticked, index 2 and then index 0 are removed,
							// leaving the file that was at index 1.
							for (int bIndex = lStates.length; --bIndex >= 0;) {
								if(!lStates[bIndex]){
									_myExistFiles.remove(bIndex);
								}
							}

							synchronized (_myLock) {
								_myLock.notifyAll();
							}

						}
					})
					.show();
		}else{
			super.onProgressUpdate(values);
		}


	}
	/**
	 * Local destination folder for pad configuration files, read from the ContextND2 singleton on
	 * each call.
	 */
	private String getLocalPath(){

		ContextND2 lContextND2 = ContextND2.getInstance(_myContext);
		String lPath = lContextND2.getLocalPath_PadConfig(_myContext);
		return lPath;
	}

	private String getRemotePath(){
		// Shared remote pad-configuration directory, without the tablet id used for the marker
		// directory.
		return _myRes.getString(R.string.Ftp_type_get) +_myRes.getString(R.string.Ftp_Rep_App) +_myRes.getString(R.string.DIRECTORY_PADCONFIG)+"/";

	}

	private List<FTPFile> getRemoteExportablesFiles(FTPConnect pFTPConnect)throws Exception{
		List<FTPFile> lFtpFiles = pFTPConnect.ftpListFilesInDirectory(getRemotePath(),"");
		return lFtpFiles;

	}


	@Override
	public int getNbreOperations() {
		// Matches the seven numbered publishProgress steps in onExecute.
		return 7;
	}



}
