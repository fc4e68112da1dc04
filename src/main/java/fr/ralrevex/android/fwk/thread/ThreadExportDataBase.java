/*
 * Exports the app's SQLite database: it zips the database file into the export directory, uploads
 * the zip over FTP with progress reports, deletes the local zip, and on success writes a flag file
 * on the FTP side. It runs as a ThreadExec, so onExecute runs in the background and onPostExecute
 * closes the database that the constructor opened. Progress is published as a message with a step
 * index from 0 to 5, which matches getNbreOperations. The result is empty on success or an error
 * message otherwise.
 */
package fr.ralrevex.android.fwk.thread;

import android.content.Context;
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
import java.util.Arrays;
import java.util.Calendar;

public class ThreadExportDataBase extends ThreadExec {
    protected SQLiteDatabase _myDataBase;
    protected String _myUser;
    protected String _myExportFileNameInProgress;

    private FtpParamConnection _myFtpParamConnextion;

    /**
     * Opens a writable database that stays open until onPostExecute. It also sets three retries on
     * the caller's FTP parameter object itself.
     */
    public ThreadExportDataBase(final Context pContext, FtpParamConnection pFtpParamConnextion, final String pUser, final String pExportFileNameInProgress) {
        super(pContext);
        _myDataBase = new DataBaseHelper(pContext).getWritableDatabase();
        _myUser = pUser;

        _myFtpParamConnextion = pFtpParamConnextion;
        _myFtpParamConnextion.setRetryCount(3);

        _myExportFileNameInProgress = pExportFileNameInProgress;
    }

    @Override
    protected String onExecute(final Object... Params) {
        final ContextLGI lContextLGI = ContextLGI.getInstance();
        
        final String TAGNAME = "ThreadExportDataBase";

        LogLGI.InsertLog(_myDataBase, TAGNAME, "", "Début d'export de la base de données", _myUser);

        String lResult = "";
        boolean lTestExportDB = false;
        try {

            int lOperation = 0;

            // Combines the locale date pattern from ContextLGI with a fixed time pattern, giving
            // for example dd/MM/yyyy HH:mm:ss outside English.
            final SimpleDateFormat lDateFormatShowMessage = new SimpleDateFormat(lContextLGI.myDisplayFormatDateForJava + " HH:mm:ss");
            // Begin Export
            String lDateBeginUpdate = lDateFormatShowMessage.format(Calendar.getInstance().getTime());
            // Each step publishes a message and its step index as a string; the index goes up once
            // per step, from 0 here to 5 at the end.
            publishProgress(_myContext.getString(R.string.Synchronize_BeginExport) + " " + lDateBeginUpdate, Integer.toString(lOperation));

            final File lDataBasePath = _myContext.getDatabasePath("SqliteDataBase");
            final String lExportPath = lContextLGI.getLocalPath_Export(_myContext);

            publishProgress(_myContext.getString(R.string.Synchronize_BeginZip), Integer.toString(++lOperation));
            final String lZipFileName = "SqliteDataBase.zip";
            final File lZipFile = new File(lExportPath + lZipFileName);
            // Any earlier zip is removed first so the archive holds only the current database
            // file.
            if (lZipFile.exists())
                lZipFile.delete();
            if (!ManageZipFile.zip(lZipFileName, lExportPath, new String[]{lDataBasePath.getAbsolutePath()}, null)) {
                throw new Exception(_myContext.getString(R.string.Synchronize_ErrorZip));
            }

            publishProgress(_myContext.getString(R.string.Synchronize_EndZip), Integer.toString(++lOperation));

            publishProgress(_myContext.getString(R.string.Synchronize_BeginSend), Integer.toString(++lOperation));

            // Send File
            boolean lTestSendFile = false;
            try {
                // The lists match by index: one directory, one file name and one empty entry, so
                // exactly one file is sent.
                lTestSendFile = Utils.sendFilesThroughFTP(_myDataBase, _myContext, Arrays.asList(new String[]{lExportPath}), Arrays
                        .asList(new String[]{lZipFileName}), _myExportFileNameInProgress, Arrays
                        .asList(new String[]{""}), _myFtpParamConnextion, new FTPConnect.OnProgressChangeListener() {

                    @Override
                    public void onProgressChange(final int transfered, final float size,
                                                 final float percent) {
                        // Transfer progress uses a different shape: empty message and index, with
                        // the percentage in the fourth value.
                        publishProgress("", "", "", String.valueOf(percent));
                    }
                });
            } catch (Exception pException) {
                // Upload exceptions are rethrown with the upload error text added, so they reach
                // the outer handler and set the result.
                throw new Exception(_myContext.getString(R.string.Synchronize_ErrorSendFileThroughFtp) + " : "+Utils.getExceptionMessage(pException));
            }

            // A false return without an exception is also a failure.
            if (!lTestSendFile) {
                throw new Exception(_myContext.getString(R.string.Synchronize_ErrorSendFileThroughFtp));
            }

            publishProgress(_myContext.getString(R.string.Synchronize_EndSend), Integer.toString(++lOperation));
            // Set before the local zip is deleted, so the flag file is still written even if the
            // deletion or the last step throws.
            lTestExportDB = true;

            Utils.deleteFileFromSdCard(_myContext, lExportPath, lZipFileName);

            // End export
            final String lDateEndExport = lDateFormatShowMessage.format(Calendar.getInstance().getTime());

            publishProgress(_myContext.getString(R.string.Synchronize_EndExport) + " " + lDateEndExport, Integer.toString(++lOperation));
        } catch (final Exception pException) {
            // A non-empty result tells the listener and caller that the export failed; the same
            // text is logged.
            lResult = _myContext.getString(R.string.Synchronize_Error) + " " + pException.getMessage();
            LogLGI.InsertLog(_myDataBase, TAGNAME, "ERROR", lResult, _myUser);
        } finally {
            // The flag file is written only after a successful upload. An error while writing it
            // is printed only and does not change the result.
            if (lTestExportDB) {
                try {
                    Utils.createFTPFlagFile(_myContext, _myFtpParamConnextion);
                } catch (Exception pException) {
                    Utils.printStackTrace(pException);
                }
            }
        }
        return lResult;
    }

    @Override
    protected void onPostExecute(final String pResult) {
        super.onPostExecute(pResult);
        // Closed after the parent's post-execute work and the listener callback have run.
        _myDataBase.close();
    }

    @Override
    public int getNbreOperations() {
        // Matches the final step index published in onExecute: begin export 0, begin zip 1, end
        // zip 2, begin send 3, end send 4, end export 5.
        return 5;
    }

}
