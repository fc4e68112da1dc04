/*
 * Imports a full configuration from an FTP server. It connects, lists the remote config directory,
 * asks the user to pick a zip archive, then downloads and unzips it, and copies the SQLite
 * database, pad grid files and preferences into place. onExecute and the dialog built in
 * onProgressUpdate coordinate through _myLock: the worker publishes a special tag and then blocks
 * until the dialog's dismiss listener sets _myChoiceDone, while the click listener stores the
 * chosen file. Progress is published as a message plus an operation index counted against
 * getNbreOperations. onPostExecute treats an empty result string as success and always closes the
 * database opened in the constructor.
 */
package fr.fendato.android.thread;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import fr.ralrevex.android.fwk.cacheUtility.ImageFetcher;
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

import it.sauronsoftware.ftp4j.FTPFile;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class ThreadImportAllConfigTab extends ThreadExec
{
    /**
     * Sole argument of a publishProgress call that onProgressUpdate recognizes as a request to
     * show the file-choice dialog rather than a progress message.
     */
    private final static String EXIST_FILES_TAG = "ExistFiles";
    /**
     * Monitor shared by the waiting onExecute and the dialog listeners; every wait, notifyAll and
     * write of _myChoiceDone happens while holding it.
     */
    private final Object _myLock = new Object();
    /**
     * Vrai quand le dialogue de choix du fichier est fermé
     */
    private boolean _myChoiceDone;
    private SharedPreferences _mySharedPreferences;
    private ContextND2 _myContextND2;
    /**
     * Les possibles fichiers à importer
     */
    private List<FTPFile> _myExistFiles;
    /**
     * Le fichier à importer
     */
    private FTPFile _myConfigTabFileToImport;
    /**
     * Writable database opened in the constructor, used only for error logging and closed in
     * onPostExecute.
     */
    private SQLiteDatabase _myDataBase;


    /**
     * Opens the database and resolves the preferences and the ContextND2 singleton up front, so
     * onExecute and onPostExecute share the same instances.
     */
    public ThreadImportAllConfigTab(Context pContext)
    {
        super(pContext);
        _myDataBase = (new DataBaseHelper(pContext)).getWritableDatabase();
        _mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(_myContext);
        _myContextND2 = ContextND2.getInstance(_myContext);
    }

    @Override
    public int getNbreOperations()
    {
        // Matches the success path of onExecute, which increments iCurrentOperation seven times,
        // so the final "end import" message publishes "7".
        return 7;
    }

    @Override
    protected String onExecute(Object... params)
    {
        // Sent as the second progress value; the download and unzip "begin" messages pass "" so
        // they do not advance it.
        int iCurrentOperation = 0;
        String sDateOfData ;

        String sLocalExportPath = _myContextND2.getLocalPath_Export(_myContext);
        String sLocalImportDirectory = _myContextND2.getLocalPath_Import(_myContext);
        File logFile = LogLGI.getDBLogFile(_myContext.getString(R.string.LogsDb_FileName), sLocalExportPath);
        LogLGI.addToDbLogFile("Begin ThreadImportAllConfigTab", logFile, _myContextND2.myObjectUser.getLoginUser());
        try
        {
            // The same formatter stamps both the start and the end of the import, and the end
            // stamp becomes the last-synchronization preference.
            SimpleDateFormat dateFormatter = new SimpleDateFormat(_myContextND2.myDisplayFormatDateForJava + " HH:mm:ss");
            String dateBeginUpdate = dateFormatter.format(new Date());

            // DEBUT _________________________________________________________________________________________
            publishProgress(_myContext.getString(R.string.msg_BeginImport) + " " + dateBeginUpdate, "0");

            // Connexion FTP_____________________________________________________________________________
            publishProgress(_myContext.getString(R.string.msg_BeginconnectToFTP), Integer.toString(++iCurrentOperation));

            FtpParamConnection ftpParams = Utilitaires.getFtpParams(_myContext);
            // The three resource strings are joined with no separator, so any slashes must come
            // from the resources themselves.
            String ftpConfigTabDirectory = _myContext.getString(R.string.Ftp_type_send)
                                    +_myContext.getString(R.string.Ftp_Rep_App)
                                    +_myContext.getString(R.string.DIRECTORY_CONFIGTAB);
            FTPConnect ftpConnect = new FTPConnect();
            try
            {
                // Each FTP step rethrows with a step-specific message prefix, which the outer
                // catch turns into the returned error string.
                try
                {
                    ftpConnect.ftpConnect(ftpParams, _myContext);
                }
                catch (Exception e)
                {
                    throw new Exception(_myContext.getString(R.string.msg_ErrorFTPConnect) + " : " + Utils.getExceptionMessage(e));
                }

                try
                {
                    ftpConnect.ftpChangeDirectory(ftpConfigTabDirectory);
                }
                catch (Exception e)
                {
                    throw new Exception(_myContext.getString(R.string.msg_ErrorFTPChangeDirectory) + " " + ftpConfigTabDirectory + " : " +
                                        Utils.getExceptionMessage(e));
                }

                // Lists every entry of the directory; filtering down to zip names happens later in
                // onProgressUpdate.
                _myExistFiles = ftpConnect.ftpListFilesInDirectory("", "");

                // With an empty listing no dialog appears, _myConfigTabFileToImport stays null,
                // and the method returns "" without importing anything.
                if (!_myExistFiles.isEmpty())
                {
                    publishProgress(EXIST_FILES_TAG);

                    // On attend que l'utilisateur "choisisse" le fichier à télécharger
                    synchronized (_myLock)
                    {
                        // Loops on the flag instead of a single wait, so spurious wakeups and the
                        // notifies from onClick and onCancel do not release the worker early; only
                        // onDismiss sets the flag.
                        while (!_myChoiceDone)
                        {
                            _myLock.wait();
                        }
                    }
                }

                // Null means the listing was empty or the dialog closed without a click; the
                // import is then skipped and success is still returned.
                if (_myConfigTabFileToImport != null)
                {
                    String ftpSrcFile = ftpConfigTabDirectory + '/' + _myConfigTabFileToImport.getName();
                    // The date read for this remote file is saved later in preferences and in
                    // ContextND2.myDataFTPDate.
                    sDateOfData = ftpConnect.getFTPDataDate(ftpSrcFile);

                    publishProgress(_myContext.getString(R.string.msg_EndconnectToFTP), Integer.toString(++iCurrentOperation));

                    // Lancement du processus de téléchargement_____________________________________________
                    publishProgress(_myContext.getString(R.string.msg_BeginDownloadData), "");

                    // FTP Download
                    try
                    {
                        ftpConnect.ftpDownload(ftpSrcFile, sLocalImportDirectory, _myContext.getString(R.string.FTPDesFileNameConfigTab), new FTPConnect.OnProgressChangeListener()
                        {
                            @SuppressWarnings("boxing")
                            @Override
                            public void onProgressChange(int transfered, float size, float percent)
                            {
                                // Download progress is sent as a four-value update with only the
                                // percentage filled, so the message and operation fields stay
                                // empty.
                                ThreadImportAllConfigTab.this.publishProgress("", "", "", String.valueOf(percent));
                            }
                        });
                    }
                    catch (Exception e)
                    {
                        throw new Exception(_myContext.getString(R.string.msg_ErrorFTPDownload) + " : " + Utils.getExceptionMessage(e));
                    }

                    // FTP Disconnect
                    try
                    {
                        // The finally block disconnects only if isConnect still reports a
                        // connection, which covers error paths that never reach this call.
                        ftpConnect.ftpDisconnect();
                    }
                    catch (Exception e)
                    {
                        throw new Exception(_myContext.getString(R.string.msg_ErrorDisconnect) + " : " + Utils.getExceptionMessage(e));
                    }

                    publishProgress(_myContext.getString(R.string.msg_EndDownloadData), Integer.toString(++iCurrentOperation));

                    // Unzip DataFTP___________________________________________________________________
                    publishProgress(_myContext.getString(R.string.msg_BeginUnzipFile), "");

                    // Decompression du fichier
                    boolean bResultZip = ManageZipFile.unzip(sLocalImportDirectory + _myContext.getString(R.string.FTPDesFileNameConfigTab), sLocalImportDirectory, null);

                    // Delete Zip File
                    File fileZip = new File(sLocalImportDirectory, _myContext.getString(R.string.FTPDesFileNameConfigTab));
                    // The archive is deleted before the unzip result is checked, so a failed
                    // archive is not left in the import directory.
                    fileZip.delete();

                    if (!bResultZip)
                    {
                        throw new Exception(_myContext.getString(R.string.msg_ErrorUnzipFiles));
                    }
                    publishProgress(_myContext.getString(R.string.msg_EndUnzipFile), Integer.toString(++iCurrentOperation));

                    // Importation base de données________________________________________________________
                    // Copie du fichier "SqliteDataBase" vers sa "destination" finale dans le dossier databases
                    File f = new File(sLocalImportDirectory, "SqliteDataBase");
                    // Overwrites the app's SqliteDataBase file; the staged copy is deleted whether
                    // or not the copy succeeded.
                    boolean ik = Utils.copyFile(f, _myContext.getDatabasePath("SqliteDataBase"));
                    f.delete();
                    if (!ik)
                    {
                        throw new Exception(_myContext.getString(R.string.msg_ErrorMoveFiles));
                    }
                    // Les Grilles de paramétrage______________________________________________________

                    f = new File(sLocalImportDirectory, _myContext.getString(R.string.DIRECTORY_PADCONFIG));
                    File[] lPadFiles = f.listFiles();
                    File dest;
                    String lLocalPathPadConfig = _myContextND2.getLocalPath_PadConfig(_myContext);
                    // Each pad grid file is copied into the local pad config directory and its
                    // staged copy removed; the first failed copy aborts the import, and files
                    // already copied stay in place.
                    for (File lPadFile : lPadFiles)
                    {
                        dest = new File(lLocalPathPadConfig, lPadFile.getName());
                        ik = Utils.copyFile(lPadFile, dest);
                        lPadFile.delete();
                        if (!ik)
                        {
                            throw new Exception(_myContext.getString(R.string.msg_ErrorMoveFiles));
                        }
                    }
                    // Removes the staging directory once it is emptied; the count shown is the
                    // number of files found, e.g. "(3)" for three grids.
                    f.delete();
                    publishProgress(_myContext.getString(R.string.msg_EndImportGridPads) + " (" + lPadFiles.length + ")",
                            Integer.toString(++iCurrentOperation));

                    //les preferences
                    f = new File(sLocalImportDirectory, _myContext.getString(R.string.Preferences_FileName));
                    // The preferences file is optional; when it is absent, the step is still
                    // reported as done.
                    if (f.exists())
                    {// juste par securité
                        PrefUtils.loadSharedPreferencesFromFile(_myContext, f);
                        f.delete();
                    }

                    // Fin de moveFiles
                    publishProgress(_myContext.getString(R.string.msg_EndImportPreferences), Integer.toString(++iCurrentOperation));

                    String dateEndUpdate = dateFormatter.format(new Date());
                    publishProgress(_myContext.getString(R.string.msg_EndImport) + " " + dateEndUpdate, Integer.toString(++iCurrentOperation));

                    // Affectation des préférences _______________________________________

                    SharedPreferences.Editor editor = _mySharedPreferences.edit();
                    // These values are written only after every file is in place, so the last-sync
                    // date reflects a completed import; the blocked flag is also cleared.
                    editor.putString(_myContext.getString(R.string.pref_date_last_synchronization), dateEndUpdate);
                    editor.putBoolean(_myContext.getString(R.string.pref_Tablet_Was_Blocked), false);
                    editor.putString(_myContext.getString(R.string.pref_Saved_DataDate), sDateOfData);
                    _myContextND2.myDataFTPDate = sDateOfData;
                    editor.apply();
                    // Reloads the singleton's data from the newly copied database and preferences.
                    ContextND2.getInstance(_myContext).initDatas();
                    LogLGI.addToDbLogFile("End ThreadImportAllConfigTab", logFile, _myContextND2.myObjectUser.getLoginUser());
                }

            }
            finally
            {
                // Runs on both success and failure, so an exception thrown before the explicit
                // disconnect does not leave the session open.
                if (ftpConnect.isConnect())
                {
                    try
                    {
                        ftpConnect.ftpDisconnect();
                    }
                    catch (Exception e)
                    {
                        Utils.printStackTrace(e);
                    }
                }
            }

            return "";
        }
        catch (Exception e)
        {
            // A failure returns a non-empty message with the sync error prefix; onPostExecute
            // tells success from failure only by whether the result is empty.
            String strErrorMessage = _myContext.getString(R.string.Synchronize_Error) + " "+ Utils.getExceptionMessage(e);
            LogLGI.InsertLog(_myDataBase, "ThreadImportAllConfigTab", "ERROR", Utils.getStackTrace(e), _myContextND2.myObjectUser.getLoginUser());
            LogLGI.addToDbLogFile("Error ThreadImportAllConfigTab: " + Utils.getStackTrace(e), logFile, _myContextND2.myObjectUser.getLoginUser());
            return strErrorMessage;
        }
    }

    @Override
    protected void onProgressUpdate(String... pValues)
    {
        // Only a single-value update equal to the tag opens the dialog; every other update,
        // including the four-value download progress, goes to the parent.
        if (pValues.length == 1 && EXIST_FILES_TAG.equals(pValues[0]))
        {
            ArrayList<CharSequence> items = new ArrayList<>();
            // Fichiers affichés, dans le même ordre que les items du dialogue
            final ArrayList<FTPFile> zipFiles = new ArrayList<>();

            for (FTPFile f : _myExistFiles)
            {
                final String name = f.getName();
                // Keeps whitespace-free names ending in .zip in any letter case: "cfg.ZIP" is
                // kept, while "my cfg.zip" and "cfg.tar" are dropped.
                if (Pattern.matches("([^\\s]+(\\.(?i)(zip))$)", name))
                {
                    Date date = f.getModifiedDate();
                    String sDate = new SimpleDateFormat("dd-MM-yyyy").format(date);
                    items.add(name + " (" + sDate + ")");
                    // zipFiles is filled in step with items, so the index passed to onClick
                    // selects the matching FTP file.
                    zipFiles.add(f);
                }
            }

            // Cancelling only wakes the worker; the flag is still false, so it waits again until
            // the dismiss that follows the cancel sets it.
            AlertDialog choiceDialog = new AlertDialog.Builder(_myContext).setTitle(R.string.dlg_title_apply_totalconfig).setOnCancelListener(new DialogInterface.OnCancelListener()
            {
                @Override
                public void onCancel(DialogInterface dialog)
                {
                    synchronized (_myLock)
                    {
                        _myLock.notifyAll();
                    }
                }
            }).setItems(items.toArray(new CharSequence[items.size()]), new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // Stored before notifying, so the worker sees the choice once the dismiss
                    // listener finally releases it.
                    _myConfigTabFileToImport = zipFiles.get(which);

                    synchronized (_myLock)
                    {
                        _myLock.notifyAll();
                    }
                }
            }).create();
            // Attached after create; this listener ends the wait for both a chosen item and a
            // cancellation.
            choiceDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    synchronized (_myLock)
                    {
                        _myChoiceDone = true;
                        _myLock.notifyAll();
                    }
                }
            });
            choiceDialog.show();
        }
        else
        {
            super.onProgressUpdate(pValues);
        }
    }

    @Override
    protected void onPostExecute(String pResult)
    {
        super.onPostExecute(pResult);

        // An empty result means success, which also covers a run where no file was chosen and
        // nothing was imported.
        if (pResult.equals(""))
        {
            new ImageFetcher(_myContext).clearCache();
            String selectedDataDemo = ContextND2.getInstance(_myContext).mySynchroDataType;
            // Records the singleton's current mySynchroDataType as the saved export mode.
            _mySharedPreferences.edit().putString(_myContext.getString(R.string.pref_Saved_DataExportMode), selectedDataDemo).apply();
        }
        // Closes the database opened in the constructor, whatever the result.
        _myDataBase.close();
    }
}
