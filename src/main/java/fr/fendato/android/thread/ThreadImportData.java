/*
 * Pulls a zipped data export for one tablet from an FTP server and rebuilds the local SQLite
 * tables from the CSV files inside it, running as a ThreadExec task. onExecute runs a fixed
 * sequence of steps. It connects, checks the block and busy marker files, verifies the data
 * version, posts an import-in-progress marker, downloads and unzips, then reloads the context
 * tables and global parameters. It then purges and reimports the module tables through
 * importDataForModule, recomputes the SECUREID counters, fetches task documents and saves the sync
 * metadata to shared preferences. Steps report through publishProgress using the shared
 * _myCurrentOperation counter, whose value on success ends equal to getNbreOperations. Any failure
 * becomes a message string handed to onPostExecute, which updates the notification and closes the
 * database.
 */
package fr.fendato.android.thread;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.preference.PreferenceManager;
import androidx.core.app.NotificationCompat;

import fr.ralrevex.android.fwk.cacheUtility.ImageFetcher;
import fr.ralrevex.android.fwk.thread.ThreadExec;
import fr.ralrevex.android.fwk.utilitaires.DataBaseHelper;
import fr.ralrevex.android.fwk.utilitaires.FTPConnect;
import fr.ralrevex.android.fwk.utilitaires.FtpParamConnection;
import fr.ralrevex.android.fwk.utilitaires.Import;
import fr.ralrevex.android.fwk.utilitaires.LogLGI;
import fr.ralrevex.android.fwk.utilitaires.ManageZipFile;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.nd2.Act_Synchronize;
import fr.fendato.android.ND2.R;
import fr.fendato.android.singleton.ContextND2;
import fr.fendato.android.utilitaires.DataUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ThreadImportData extends ThreadExec {
    /**
     * Writable database opened in the constructor and used by every query in this class. It is
     * closed in onPostExecute, or earlier when a blocked tablet has its database deleted.
     */
    private SQLiteDatabase _myDataBase;
    /**
     * Assigned in onExecute before the download. importDataForModule reads its CSV files from
     * here, so it only works after that assignment.
     */
    private String _myLocalImportDirectory;
    private Resources _myRes;
    private SharedPreferences _mySharedPreferences;
    /**
     * Progress counter shared by onExecute and importDataForModule. Each step adds to it,
     * including skipped tables and inactive modules, so that on success it ends equal to
     * getNbreOperations.
     */
    private int _myCurrentOperation;
    private ContextND2 _myContextND2;
    private boolean _myIsActivateNotification;
    /**
     * Prefix and suffix of the per-table progress messages. They are filled just before the first
     * table import, and importDataForModule relies on them being set by then.
     */
    private String _myResImportTable, _myMsgInProgress;

    /**
     * Stays null when notifications are disabled; onPostExecute only touches it when
     * _myIsActivateNotification is true.
     */
    private NotificationCompat.Builder _myNotification;


    private String[] _myListTableToImportForContext; // La liste des table importé pour remplir l'environnement de l'application
    /**
     * Built in the constructor from the six module arrays. It drives the purge loop, the rollback
     * when loading parameters fails, and the operation count.
     */
    private String[] _myListOFAllImportedTables;    // La liste de toutes les tables importées par l'application
                                                    // lors d'une erreur les tables affectées peuvent être supprimer

    public ThreadImportData(Context pContext, boolean pIsActivatNotification) {
        // Opens the database, loads resources, preferences and the shared context, then builds the
        // two table lists. The notification is only created when requested.
        super(pContext);
        DataBaseHelper lManageTables = new DataBaseHelper(pContext);
        _myDataBase = lManageTables.getWritableDatabase();
        _myRes = _myContext.getResources();
        _mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(_myContext);
        _myContextND2 = ContextND2.getInstance(_myContext);
        this._myIsActivateNotification = pIsActivatNotification;

        // Préparation de la liste des table globale pour l'import et celle de toutes les tables importées
        _myListTableToImportForContext = _myRes.getStringArray(R.array.ArrayOfTablesToImportForContext);
        // Concatenated in the order customer, article, tasks, order, store, store-and-order. The
        // purge loop deletes in this order, while the module imports run in a different one.
        _myListOFAllImportedTables = Utils.concat( _myRes.getStringArray(R.array.ArrayOfTablesToImport_ModCutomer), _myRes.getStringArray(R.array.ArrayOfTablesToImport_ModArticle));
        _myListOFAllImportedTables = Utils.concat(  _myListOFAllImportedTables,_myRes.getStringArray(R.array.ArrayOfTablesToImport_ModTasks));
        _myListOFAllImportedTables = Utils.concat(  _myListOFAllImportedTables,_myRes.getStringArray(R.array.ArrayOfTablesToImport_ModOrder));
        _myListOFAllImportedTables = Utils.concat(  _myListOFAllImportedTables,_myRes.getStringArray(R.array.ArrayOfTablesToImport_ModStore));
        _myListOFAllImportedTables = Utils.concat(  _myListOFAllImportedTables,_myRes.getStringArray(R.array.ArrayOfTablesToImport_ModStoreAndOrder));

        if (pIsActivatNotification) {
            NotificationManager lNotifyManager = (NotificationManager) pContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            _myNotification = new NotificationCompat.Builder(pContext);
            _myNotification
                    .setContentTitle(_myRes.getString(R.string.msg_TitleImport))
                    .setContentText(_myRes.getString(R.string.msg_BeginDownloadData))
                    .setContentIntent(
                            PendingIntent.getActivity(pContext, 0,
                                    new Intent(pContext, Act_Synchronize.class), 0))
                    .setSmallIcon(R.drawable.ic_launcher);
            // Posted with id 0; its PendingIntent opens Act_Synchronize when the notification is
            // tapped.
            lNotifyManager.notify(0, _myNotification.build());
        }
    }

    /**
     * Returns an empty string on success and an error message otherwise. The inner try/finally
     * closes the FTP connection on any exit. The outer catch turns every exception into the
     * returned message plus a log entry with the stack trace.
     */
    @SuppressLint("SimpleDateFormat")
    @Override
	protected String onExecute(Object... arg0) {
        String lMessage = "";
        FTPConnect lFTPConnect;        // Client ftp
        FtpParamConnection lFtpParams;  // Le jeu de paramètres de connexion FTP
        LogLGI.InsertLog(_myDataBase, "ThreadImportData", "", "Début d'import de données", _myContextND2.myObjectUser.getLoginUser());
        // Reset at each run so that counting from zero lines up with getNbreOperations.
        _myCurrentOperation = 0;

        try {

            // Suppression des commandes vides n'ayant pas de ligne de commande
            DataUtils.deleteEmptyOrders(_myDataBase);

            // The pattern is the app's display date format plus the time. The same formatter
            // stamps both the start and end messages, and the end stamp is what gets saved as the
            // last synchronization date.
            SimpleDateFormat lSimpleDateFormat = new SimpleDateFormat(_myContextND2.myDisplayFormatDateForJava + " HH:mm:ss");
            String lDateBeginUpdate = lSimpleDateFormat.format(new Date());
            // Affichage date et heure de début d'import
            String lMsgInProgress = _myRes.getString(R.string.msg_BeginImport) + " " + lDateBeginUpdate;
            // The second element is the progress count as text. "0" marks the start, and "" is
            // used for messages that do not advance the count.
            publishProgress(new String[]{lMsgInProgress, "0"});

            // Connexion au serveur FTP___________________________________________________
            _myCurrentOperation++;
            lMsgInProgress = _myRes.getString(R.string.msg_BeginconnectToFTP);
            publishProgress(new String[]{lMsgInProgress, Integer.toString(_myCurrentOperation)});
            lFTPConnect = new FTPConnect();

            try {
                String lTypeSynchroData = _myContextND2.mySynchroDataType;
                // Real connections take their parameters from Utils.IsConnexionInfoValid. Demo
                // mode builds them from resources and picks the login by the selected data type.
                // If the type matches none of the three labels, no login is set on the demo
                // parameters.
                if (!_myContextND2.myIsDemoModeEnabled)
                    lFtpParams = Utils.IsConnexionInfoValid(_myContext, true);
                else { // Le jeu de parmètres pour connexion démo depends du type de données fecthé
                    lFtpParams = new FtpParamConnection();
                    lFtpParams.setPwd(_myRes.getString(R.string.FtpPwdDemo));
                    lFtpParams.setUrl(_myRes.getString(R.string.FtpServerDemo));
                    lFtpParams.setPort(_myRes.getString(R.string.FtpPortDemo));
                    lFtpParams.setIdTab(_myRes.getString(R.string.FtpIdTabDemo));
                    if (lTypeSynchroData.equals(_myRes.getString(R.string.lab_DataHorticoles)))
                        lFtpParams.setLogin(_myRes.getString(R.string.FtpLoginDemoHorti));
                    else if (lTypeSynchroData.equals(_myRes.getString(R.string.lab_DataViticole)))
                        lFtpParams.setLogin(_myRes.getString(R.string.FtpLoginDemoViti));
                    else if (lTypeSynchroData.equals(_myRes.getString(R.string.lab_DataBoissons)))
                        lFtpParams.setLogin(_myRes.getString(R.string.FtpLoginDemoBoisson));
                }

                // Le chemin du répertoire FTP de la tablette
                // Il est determiné par l'IdTab correspondant à chaque tablette
                final String lFTPTabletDirectory = _myRes.getString(R.string.Ftp_type_get)
                        + _myRes.getString(R.string.Ftp_Rep_App) + lFtpParams.getIdTab();

                // Local target directory for the version file, the data archive and the unzipped
                // CSV files.
                _myLocalImportDirectory = _myContextND2.getLocalPath_Import(_myContext);

                // Connexion àu serveur FTP___________________________________________________
                try {
                    // Each FTP call is wrapped so that the thrown message names the failing step
                    // and then the underlying cause.
                    lFTPConnect.ftpConnect(lFtpParams, _myContext);
                } catch (Exception e) {
                    throw new Exception(_myRes.getString(R.string.msg_ErrorFTPConnect) + " : " + Utils.getExceptionMessage(e));
                }

                // Changement de repertoire FTP_______________________________________________
                try {
                    // All later server paths, the marker files and the archive are taken relative
                    // to this per-tablet directory built from the IdTab.
                    lFTPConnect.ftpChangeDirectory(lFTPTabletDirectory);
                } catch (Exception e) {
                    throw new Exception(_myRes.getString(R.string.msg_ErrorFTPChangeDirectory) + " "
                            + lFTPTabletDirectory + " : " + Utils.getExceptionMessage(e));
                }

                // Configuation du FTP_______________________________________________________
                // Chemin complet du fichier source sur le serveur FTP
                String lFTPSrcFilePath = lFTPTabletDirectory + "/" + lFtpParams.getIdTab() + ".zip";
                // Affichage de la fin de la connexion FTP

                _myCurrentOperation++;
                lMsgInProgress = _myRes.getString(R.string.msg_EndconnectToFTP);
                publishProgress(new String[]{lMsgInProgress, Integer.toString(_myCurrentOperation)});


                //_________________________Is tablet blocked for back office Export__________
                String lFileBlockTablet = _myRes.getString(R.string.synchronize_block_tablet);
                boolean lIsBlockTabletExist;
                try {
                    lIsBlockTabletExist = lFTPConnect.ftpIsExistFile(lFileBlockTablet,
                            lFTPTabletDirectory);
                } catch (Exception e) {
                    throw new Exception(_myRes.getString(R.string.exception_synchronize_block_tablet) + " : " + Utils.getExceptionMessage(e));
                }

                // A block file in the tablet directory stops the import. The first time it is
                // seen, the flag is stored and the local database is closed and deleted. On later
                // runs the flag is already true, so only the exception is thrown. The flag is
                // cleared again only after a fully successful import.
                if (lIsBlockTabletExist) { // Earase the base in order to prevent running the program
                    if( !_mySharedPreferences.getBoolean(_myRes.getString(R.string.pref_Tablet_Was_Blocked), false)) {
                        SharedPreferences.Editor lEditor = _mySharedPreferences.edit();
                        lEditor.putBoolean(_myRes.getString(R.string.pref_Tablet_Was_Blocked), true);
                        lEditor.apply();

                        _myDataBase.close();
                        _myContext.deleteDatabase("SqliteDataBase"); // Efface la base SQlite
                    }

                    throw new Exception(_myRes.getString(R.string.exception_synchronize_block_tablet));
                }

                //____________________________Get Data mobil version_______________________________________________
                publishProgress(new String[]{_myRes.getString(R.string.msg_BeginChekVersionning), ""});

                // Download versionning file
                String lVersionFileName = _myRes.getString(R.string.FileVersionName);
                String lFTPSrcFileVersionningPath = lFTPTabletDirectory + "/" + lVersionFileName;
                _myContextND2.myIsConnected = false;
                boolean lFileVersionExist;
                try {
                    lFileVersionExist = lFTPConnect.ftpIsExistFile(lVersionFileName,
                            lFTPTabletDirectory);
                    // The version file is downloaded only if it exists. Its absence is reported
                    // after the catch, so it gets its own message rather than the download error.
                    if (lFileVersionExist)
                        lFTPConnect.ftpDownload(lFTPSrcFileVersionningPath, _myLocalImportDirectory,
                                lVersionFileName);
                } catch (Exception e) {
                    throw new Exception(_myRes.getString(R.string.msg_ErrorFTPDownloadVersionning)
                            + " : " + Utils.getExceptionMessage(e));
                }

                // The local required version comes from resources, and the import only proceeds
                // when the server version is at least this value. For example, with a local value
                // of 2.0, a server 2.1 passes and 1.9 fails.
                float lLocalDataVersion = Float.parseFloat(_myRes.getString(R.string.VersionImport));
                if (!lFileVersionExist)
                    throw new Exception(_myRes.getString(R.string.msg_ErrorFileVersionningNotExist) + " " + lLocalDataVersion);

                //_________________________ Vérificatio de la version______________________________________________
                float lServerDataVersion = Utils.getServerVersion( _myLocalImportDirectory, lVersionFileName);
                if (lServerDataVersion < lLocalDataVersion)
                    throw new Exception(_myRes.getString(R.string.msg_ErrorVersionning) + " " + lLocalDataVersion);

                _myCurrentOperation++;
                lMsgInProgress = _myRes.getString(R.string.msg_EndChekVersionning);
                publishProgress(new String[]{lMsgInProgress, Integer.toString(_myCurrentOperation)});

                //_________________________Is Export in progress for back office Export__________
                String lFileExportInProgress = _myRes.getString(R.string.export_file_in_progress);
                boolean lIsExportInProgressExist;
                try {
                    lIsExportInProgressExist = lFTPConnect.ftpIsExistFile(lFileExportInProgress,
                            lFTPTabletDirectory);
                } catch (Exception e) {
                    throw new Exception(_myRes.getString(R.string.Synchronize_exportBackOffice_in_progress) + " : " + Utils.getExceptionMessage(e));
                }

                // A busy marker left by a back-office export aborts the import before anything is
                // written on the server.
                if (lIsExportInProgressExist)
                    throw new Exception(_myRes.getString(R.string.Synchronize_exportBackOffice_in_progress));


                //___________________________________Upload import in progress__________________
                String lFileImportInProgress = _myRes.getString(R.string.import_fileND2_in_progress);
                String lEportPath = _myContextND2.getLocalPath_Export(_myContext);
                // The marker is first created locally in the export directory and then uploaded
                // next to the archive.
                Utils.createLocalFile(lEportPath, lFileImportInProgress);
                try  {
                    lFTPConnect.ftpUpload( lEportPath + lFileImportInProgress, lFileImportInProgress,
                            lFTPTabletDirectory);
                } catch (Exception e) {
                    throw new Exception(_myRes.getString(R.string.Exception_upload_import_in_progress)
                            + " : " + Utils.getExceptionMessage(e));
                }
                try {
                    //_________________________________Download data___________________________
                    // Use try-finally block to ensure deletion of import in progess file even when the download fails

                    publishProgress(new String[]{_myRes.getString(R.string.msg_BeginDownloadData), ""});
                    try {
                        // The listener forwards the download percent as a fourth argument with
                        // three empty ones, which is distinct from the two-element step form used
                        // elsewhere.
                        lFTPConnect.ftpDownload(lFTPSrcFilePath, _myLocalImportDirectory,
                                _myRes.getString(R.string.FTPDesFileName),
                                new FTPConnect.OnProgressChangeListener() {

                                    @Override
                                    public void onProgressChange(int transfered, float size,
                                                                 float percent) {
                                        publishProgress("", "", "", String.valueOf(percent));

                                    }
                                });
                    } catch (Exception e) {
                        throw new Exception(_myRes.getString(R.string.msg_ErrorFTPDownload)
                                + " : " + Utils.getExceptionMessage(e));
                    }
                } finally {
                    // Runs whether or not the download succeeded, so the import marker is removed
                    // from the server. An exception thrown here replaces any exception from the
                    // download.
                    try {
                        // deleting import in progress file
                        lFTPConnect.ftpDeleteFile(lFileImportInProgress, lFTPTabletDirectory);
                    } catch (Exception e) {
                        throw new Exception(_myRes.getString(R.string.msg_ErrorFTPDelete)
                                + " : " + Utils.getExceptionMessage(e));
                    }
                }

                // Get Date of exported data______________________________________
                // 1. Date of data read from the version file content
                // 2. When it is empty, date of the downloaded file on the FTP server
                String lDateOfData = Utils.getServerExportedDataDate( _myLocalImportDirectory, lVersionFileName);
                // The date and the data file name are both read from the version file. They must
                // therefore be taken before that file is deleted from the import directory just
                // below. An empty date falls back to the server date of the archive.
                if( lDateOfData.equals( ""))lDateOfData = lFTPConnect.getFTPDataDate(lFTPSrcFilePath);


                // Get file name of exported data______________________________________
                String lDataFileNameInterfaceND2 = Utils.getServerExportedDataFileNameInterfaceND2(
                        _myLocalImportDirectory, lVersionFileName);

                // Suppression du fichier de version de la carte SD___________________
                Utils.deleteFileFromSdCard(_myContext, _myLocalImportDirectory, lVersionFileName);

                // Déconnexion du serveur FTP_________________________________________

                try {
                    // The connection is closed once the archive is local; the task-document step
                    // opens a new one.
                    lFTPConnect.ftpDisconnect();
                } catch (Exception e) {
                    throw new Exception(_myRes.getString(R.string.msg_ErrorDisconnect) + " : " + Utils.getExceptionMessage(e));
                }

                _myCurrentOperation++;
                lMsgInProgress = _myRes.getString(R.string.msg_EndDownloadData);
                publishProgress(new String[]{lMsgInProgress, Integer.toString(_myCurrentOperation)});

                // Décompression fichier Zip__________________________________

                publishProgress(new String[]{_myRes.getString(R.string.msg_BeginUnzipFile), ""});

                // Unzips into the same directory, leaving one CSV file per table named after the
                // table, which is what both import loops expect.
                boolean lIsUnzipOk = ManageZipFile.unzip(_myLocalImportDirectory
                        + _myRes.getString(R.string.FTPDesFileName), _myLocalImportDirectory, null);

                if (!lIsUnzipOk)
                    throw new Exception(_myRes.getString(R.string.msg_ErrorUnzipFiles));


                _myCurrentOperation++;
                lMsgInProgress = _myRes.getString(R.string.msg_EndUnzipFile);
                publishProgress(new String[]{lMsgInProgress,
                        Integer.toString(_myCurrentOperation)});

                // Set here, before the first table import, because importDataForModule also builds
                // its messages from them.
                _myResImportTable = _myRes.getString(R.string.msg_ImportTable) + " ";
                _myMsgInProgress = _myRes.getString(R.string.msg_InProgress);

                //___________________ Les données de chaque tables sont vidées et remplacées par les nouvelles____________________
                String[] lListOfTablesToEmpty = Utils.concat(_myListTableToImportForContext,
                        new String[]{"MATRIXPACKAGING"});
                // Empties the context tables plus MATRIXPACKAGING. Only the context tables are
                // refilled by the loop, each from its CSV file, which is deleted after import.
                Utils.emptyTables(_myDataBase,lListOfTablesToEmpty);

                for( final String lTable: _myListTableToImportForContext ) {
                    publishProgress(new String[]{_myResImportTable + lTable + _myMsgInProgress, ""});

                    Import.ImportData(_myLocalImportDirectory + lTable + ".csv", lTable, _myDataBase);
                    // suppression du fichier de la carte SD
                    Utils.deleteFileFromSdCard(_myContext, _myLocalImportDirectory, lTable + ".csv");

                    // Affichage de la table en cour d'import
                    publishProgress(new String[]{_myResImportTable + lTable + ": OK !",
                            Integer.toString(++_myCurrentOperation)});
                }

                //__________________________ Chargement de valeurs globales dans le Context de l'application__________________

                publishProgress(new String[]{_myRes.getString(R.string.msg_BeginLoadData), ""});
                try {
                    // Global parameters are loaded from the tables just imported, so these calls
                    // must follow the loop. On failure, every module table is emptied and the
                    // parameters are reloaded from that state before the error is rethrown inside
                    // the import error message.
                    _myContextND2.initParams(_myContext);
                    _myContextND2.initParamsUser(_myContext);
                    publishProgress(new String[]{_myRes.getString(R.string.msg_EndLoadData),
                            Integer.toString(++_myCurrentOperation)});
                } catch (Exception e) {
                    // 1. Les tables sont toutes vidées
                    Utils.emptyTables(_myDataBase,_myListOFAllImportedTables );
                    // 2. les paramètres globaux sont rechargés
                    publishProgress(new String[]{"", ""});
                    _myContextND2.initParams(_myContext);
                    _myContextND2.initParamsUser(_myContext);

                    throw new Exception(_myRes.getString(R.string.msg_ErrorImportData) + " ("
                            + Utils.getExceptionMessage(e) + " )");
                }

                //_________________________________Supression des tables avec les filtres initiaux____________________________
                publishProgress(new String[]{_myRes.getString(R.string.msg_BeginDeleteTables), ""});
                // Purges all module tables in one transaction; if an exception stops the loop
                // before setTransactionSuccessful, endTransaction rolls every delete back. INVOICE
                // keeps rows that have an INVCREATOR and PAYMENT keeps rows that have a
                // PAYNOORDER. Every other table is emptied.
                _myDataBase.beginTransaction();
                try {
                    for ( final String lTable : _myListOFAllImportedTables) {
                        switch (lTable) {
                            case "INVOICE":
                                _myDataBase.delete(lTable, "INVCREATOR IS NULL", null);
                                break;
                            case "PAYMENT":
                                _myDataBase.delete(lTable, "PAYNOORDER IS NULL", null);
                                break;
                            default:
                                _myDataBase.delete(lTable, null, null);
                                break;
                        }

                    }

                    _myDataBase.setTransactionSuccessful();
                } finally {
                    _myDataBase.endTransaction();
                }

                // One count for the whole purge, whatever the number of tables deleted.
                publishProgress(new String[]{_myRes.getString(R.string.msg_EndDeleteTables),
                        Integer.toString(++_myCurrentOperation)});

                // __________  Import des données selon le groups de modules ______________________

                importDataForModule(R.array.ArrayOfTablesToImport_ModArticle, R.string.msg_Begin_ModulArticle, _myContextND2.myIsMobilArticle);
                // Customer secure IDs are computed right after the customer tables load, because
                // they read CUSTOMER. The shared store-and-order tables load when either of those
                // two modules is active.
                importDataForModule(R.array.ArrayOfTablesToImport_ModCutomer, R.string.msg_Begin_ModulCustomer, _myContextND2.myIsMobilCustomer);


                if (_myContextND2.myIsMobilCustomer) ManageSecureIDForCustomer();

                importDataForModule(R.array.ArrayOfTablesToImport_ModTasks, R.string.msg_Begin_ModulTask, _myContextND2.myIsMobilTask);
                importDataForModule(R.array.ArrayOfTablesToImport_ModStoreAndOrder, R.string.msg_Begin_CommunStoreOrder, _myContextND2.myIsMobilStore || _myContextND2.myIsMobilOrder);
                importDataForModule(R.array.ArrayOfTablesToImport_ModOrder, R.string.msg_Begin_ModulOrder, _myContextND2.myIsMobilOrder);
                importDataForModule(R.array.ArrayOfTablesToImport_ModStore, R.string.msg_Begin_ModulStore, _myContextND2.myIsMobilStore);

                if (_myContextND2.myIsMobilStore) {
                    // Invoice secure IDs come after the store and order imports because they read
                    // INVOICE, PAYMENT and FIDELITY.
                    ManageSecureIDForInvoice();
                }

                // Drops the old task and document SECUREID rows and empties the local document
                // directory. It then reconnects and, if the archive exists, downloads and unzips
                // the task documents.
                if (_myContextND2.myIsMobilTask) {
                    // Deleting old task secure ID
                    String lSIDTable = "TASKS_TASNOTASKS";
                    _myDataBase.delete( "SECUREID", "SIDTABLE='" + lSIDTable + "'", null);

                    // Deleting old task DOCUMENT secure ID
                    lSIDTable = "DOCUMENT_DOCNODOCUMENT";
                    _myDataBase.delete( "SECUREID", "SIDTABLE='" + lSIDTable + "'", null);

                    // Deleting previous downloaded documents
                    final String lDocumentTaskPath = _myContextND2.getLocalPath_Documents(_myContext);
                    final File lFileDirectoryDocuments = new File(lDocumentTaskPath);

                    publishProgress(new String[]{ _myRes.getString(R.string.msg_BeginDeleteOldDocumentsFile), ""});
                    // Old documents are removed even if the new archive turns out to be missing,
                    // so the directory may end up empty.
                    Utils.deleteDirectoryFiles(lFileDirectoryDocuments);
                    publishProgress(new String[]{ _myRes.getString(R.string.msg_EndDeleteOldDocumentFile), ""});

                    //________________________________Downloading task Documents________________________________
                    // Connnexion au serveur FTP
                    try {
                        lFTPConnect.ftpConnect(lFtpParams, _myContext);
                    } catch (Exception e) {
                        throw new Exception(_myRes.getString(R.string.msg_ErrorFTPConnect)
                                + " : " + Utils.getExceptionMessage(e));
                    }

                    String lDocumentFileZip = _myRes.getString(R.string.Task_Document_Name) + ".zip";
                    boolean lIsDocumentExist;
                    try {
                        // A missing archive is not an error; only a failure of the existence check
                        // itself aborts.
                        lIsDocumentExist = lFTPConnect.ftpIsExistFile(lDocumentFileZip, lFTPTabletDirectory);
                    } catch (Exception e) {
                        throw new Exception(_myRes.getString(R.string.Synchronize_exportBackOffice_in_progress) + " : " + Utils.getExceptionMessage(e));
                    }
                    // Download Task Document
                    _myCurrentOperation++;
                    // Together with the increment just above, each branch adds three in total. The
                    // missing-archive branch uses two increments and a post-increment, so its
                    // published value is one below the counter afterwards. The found branch uses
                    // the increments after download and after unzip.
                    if (!lIsDocumentExist) {
                        _myCurrentOperation++;
                        publishProgress(new String[]{_myRes.getString(R.string.Synchronize_DocumentError_EmptyFile),
                                String.valueOf(_myCurrentOperation++)});
                    } else {
                        final String lFTPSrcTaskDocumentPath = lFTPTabletDirectory + "/" + lDocumentFileZip;
                        publishProgress(new String[]{_myRes.getString(R.string.msg_BeginDownloadTaskDocuments), ""});
                        try {
                            // The archive is saved inside the documents directory itself and
                            // unzipped in place there.
                            lFTPConnect.ftpDownload( lFTPSrcTaskDocumentPath, lDocumentTaskPath, _myRes.getString(R.string.FTPDesFileNameTaskDocument));
                        } catch (Exception e) {
                            throw new Exception(_myRes.getString(R.string.msg_ErrorFTPDownload)
                                    + " : " + Utils.getExceptionMessage(e));
                        }

                        _myCurrentOperation++;
                        publishProgress(new String[]{_myRes.getString(R.string.msg_EndDownloadTaskDocuments),
                                Integer.toString(_myCurrentOperation)});

                        // Unziping

                        publishProgress(new String[]{_myRes.getString(R.string.msg_BeginUnzipFile), ""});

                        boolean lResultUnzip = ManageZipFile.unzip(lDocumentTaskPath
                                + _myRes.getString(R.string.FTPDesFileNameTaskDocument), lDocumentTaskPath, null);

                        if (!lResultUnzip)
                            throw new Exception(_myRes.getString(R.string.msg_ErrorUnzipFiles));

                        _myCurrentOperation++;
                        publishProgress(new String[]{_myRes.getString(R.string.msg_EndUnzipFile),
                                Integer.toString(_myCurrentOperation)});
                    }

                    try {
                        lFTPConnect.ftpDisconnect();
                    } catch (Exception e) {
                        throw new Exception(_myRes.getString(R.string.msg_ErrorDisconnect)
                                + " : " + Utils.getExceptionMessage(e));
                    }
                } else {
                    // An inactive task module skips the document steps but still adds their three
                    // counts, so the total still matches getNbreOperations.
                    _myCurrentOperation += 3;
                }

                //Affichage date et heure de fin de mise à jour
                String lDateEndUpdate = lSimpleDateFormat.format(new Date());

                lMsgInProgress = _myRes.getString(R.string.msg_EndImport) + " " + lDateEndUpdate;
                _myCurrentOperation++;
                publishProgress(new String[]{lMsgInProgress, Integer.toString(_myCurrentOperation)});

                // Saved only after every step has succeeded: last sync date, cleared blocked flag,
                // data date, data file name and server version. Each value is mirrored into
                // ContextND2 so the running app sees it without rereading preferences.
                SharedPreferences.Editor lEditor = _mySharedPreferences.edit();
                lEditor.putString(_myRes.getString(R.string.pref_date_last_synchronization), lDateEndUpdate);
                lEditor.putBoolean(_myRes.getString(R.string.pref_Tablet_Was_Blocked), false);

                // De sauvegarde la date des données échangées avec le serveur
                lEditor.putString(_myRes.getString(R.string.pref_Saved_DataDate), lDateOfData);
                _myContextND2.myDataFTPDate = lDateOfData;

                // De sauvegarde le nom du fichier des données échangées avec le serveur
                lEditor.putString(_myRes.getString(R.string.pref_Saved_DataFileNameInterfaceND2), lDataFileNameInterfaceND2);
                _myContextND2.myDataFileNameInterfaceND2 = lDataFileNameInterfaceND2;

                 // de sauvegarder la version de données échangées avec le serveur
                lEditor.putFloat(_myRes.getString(R.string.pref_Saved_DataVersion), lServerDataVersion);
                _myContextND2.myServerDataVersion = lServerDataVersion;

                lEditor.apply();

                // Reloads the data held by the shared context now that the tables have been
                // replaced.
                ContextND2.getInstance(_myContext).initDatas();

                LogLGI.InsertLog(_myDataBase, "ThreadImportData", "", "Fin d'import de données avec succès",
                        _myContextND2.myObjectUser.getLoginUser());
            } finally {
                // Runs on success and on failure, closing a connection left open by an exception
                // thrown between a connect and its disconnect. Errors here are only printed, so
                // they do not replace the outcome.
                if (lFTPConnect.isConnect()) {
                    try {
                        lFTPConnect.ftpDisconnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            // The returned message prefixes the synchronize error text to the cause, while the log
            // keeps the full stack trace.
            lMessage = _myRes.getString(R.string.Synchronize_Error) + " "
                    + Utils.getExceptionMessage(e);

            LogLGI.InsertLog(_myDataBase, "ThreadImportData", "ERROR", Utils.getStackTrace(e),
                    _myContextND2.myObjectUser.getLoginUser());
        }

        // The empty string is the success signal that onPostExecute tests.
        return lMessage;
	}

    /**
     * Clears the image cache whatever the result. On success it stores the synchronized data type
     * under the export-mode preference. On failure, with notifications enabled, it puts the error
     * text and a sound from the raw resource on the notification builder. The database is closed
     * last.
     */
    @Override
    protected void onPostExecute(String pResult) {
        super.onPostExecute(pResult);

        // Clearing cache
        ImageFetcher lImageFetcher = new ImageFetcher(_myContext);
        lImageFetcher.clearCache();

        // Builds an android.resource URI from the package name and the raw resource id.
        Uri lSound = Uri.parse("android.resource://" + _myContext.getPackageName()
                + "/" + R.raw.win);
        // _________Affichage fin déxécution ou erreur dans barre de notification__________
        if (pResult.equals("")) {
            String lSelectedDataDemo = ContextND2.getInstance(_myContext).mySynchroDataType;
            _mySharedPreferences.edit().putString( _myRes.getString(R.string.pref_Saved_DataExportMode), lSelectedDataDemo).apply();
        } else {
            if (_myIsActivateNotification) {
                _myNotification.setContentText(pResult).setSound(lSound);
            }
        }

        _myDataBase.close();
    }

    // ______________________________  Import des données par nom de modulle donné pour paramètre ________________

    private void importDataForModule(int pResIdTable, int pBeginResId, boolean pIsModuleActif) throws Exception {
        // Imports each table of a module's string array from its CSV file and then deletes the
        // file. When the module is inactive it only advances the counter by the array length. The
        // counter is incremented before the skip checks, so skipped tables are still counted.
        final String[] lTables = _myRes.getStringArray(pResIdTable);
        if (pIsModuleActif) {
            publishProgress(new String[]{_myRes.getString(pBeginResId), ""});
            // Import de la liste des table correspondant au modulle actif
            for (final String lTable : lTables) {
                _myCurrentOperation++;

                // The two contract tables are always skipped here, but they still count as
                // operations.
                if (lTable.equals("CONTRACT") || lTable.equals("CONTRACTCUSTOMER")) continue;
                if( lTable.equals( "MODELINVND2")) { // Le fichier peut ne pas exister : dans ce cas la table n'est pas importée
                    File lImportedCSVFile = new File(_myLocalImportDirectory + lTable + ".csv");
                    if (!lImportedCSVFile.exists() ) continue;
                }

                // Les tables de prix ne sont importées que si le calcul des tarifs ou le module magasin est actif
                if( !_myContextND2.myIsCalcTarifs && !_myContextND2.myIsMobilStore
                        && (lTable.equals("PERSONALCOST")|| lTable.equals("ARTCOST"))) continue;

                // Price tables reach this point only when tariff calculation or the store module
                // is active.
                publishProgress(new String[]{_myResImportTable + lTable + _myMsgInProgress, ""});

                Import.ImportData(_myLocalImportDirectory + lTable + ".csv", lTable, _myDataBase);
                // suppression du fichier de la carte SD
                Utils.deleteFileFromSdCard(_myContext, _myLocalImportDirectory, lTable + ".csv");

                publishProgress(new String[]{_myResImportTable + lTable + ": OK !",
                        Integer.toString(_myCurrentOperation)});
            }
        } else {
            // For example, an inactive module with four tables adds four to the counter in one
            // step.
            _myCurrentOperation += lTables.length;
        }
    }

    @Override
    public int getNbreOperations() {
        // Every module table and every context table counts one each, plus 11 fixed steps. These
        // are five from start to unzip, one for loading data, one for the purge, three for task
        // documents and one for the end.
        return _myListOFAllImportedTables.length + _myListTableToImportForContext.length + 11;
    }

    /**
     * Works only when both range bounds are set (not -1). It takes the highest CUSNOCUSTOMER
     * inside the range, or the range start if there is none, then raises it to the configured ID
     * and to a stored last ID lying inside the range. Example: range 1000–1999, table maximum
     * 1042, configured 1030, stored last 1050, giving 1050.
     */
    private void ManageSecureIDForCustomer() {

        final String lName = "CUSTOMER";
        final String lColumnName = "CUSNOCUSTOMER";

        if( _myContextND2.myMobilCustomer_StartIDCustomer != -1 && _myContextND2.myMobilCustomer_endIDCustomer != -1 ) {

            int lMaxNoClient = getMaxColoumn(lColumnName, lName,
                    _myContextND2.myMobilCustomer_StartIDCustomer, _myContextND2.myMobilCustomer_endIDCustomer);

            // No customer in the range, or a maximum of 0, falls back to the range start.
            if( lMaxNoClient == -1) lMaxNoClient = _myContextND2.myMobilCustomer_StartIDCustomer;

            int lResult = Math.max( lMaxNoClient, _myContextND2.myMobilCustomer_IDCustomer);

            // Prendre en compte le dernier identifiant client utilisé s'il est dans la plage
            int lLastIdCustomer = _mySharedPreferences.getInt(_myRes.getString(R.string.pref_LastIdCustomer), 0);
            // A stored value of 0 or one outside the range is ignored.
            if( lLastIdCustomer != 0 && lLastIdCustomer >= _myContextND2.myMobilCustomer_StartIDCustomer
                    &&  lLastIdCustomer <= _myContextND2.myMobilCustomer_endIDCustomer )
                lResult = Math.max( lLastIdCustomer, lResult);

            // Stored under the SECUREID key CUSTOMER_CUSNOCUSTOMER.
            insertInSecureIdTable(lName, lColumnName, lResult, _myContextND2.myObjectUser.getLoginUser());
        }

        // These two SECUREID rows are deleted whether or not a customer range is configured.
        String lSIDTable = "DELIVERYCUS_DELNOADDRESS";
        _myDataBase.delete( "SECUREID", "SIDTABLE='" + lSIDTable + "'", null);

        lSIDTable = "CORRES_CORNOCORRES";
        _myDataBase.delete( "SECUREID", "SIDTABLE='" + lSIDTable + "'", null);
    }

    // _____________________________Return max values in given coloumn_____________________________________
    // pColonne: Column which values will be researched
    // pTable: designe the table in wich a colonne is situated
    // pFrom & pTo interval in wich the values are situated (can be null)
    // Returns -1 when there is no value or the max is 0
    public int getMaxColoumn(String pColonne, String pTable, Integer pFrom, Integer pTo){
        // Bounds are added only when both are non-null; with one of them null the whole column is
        // scanned. MAX always yields one row, and a NULL result reads as 0 through getInt, so an
        // empty selection returns -1.
        String MY_QUERY = "SELECT MAX(" + pColonne + ") FROM " + pTable;

        // If both bounds are set
        if( pFrom != null && pTo != null )
            MY_QUERY += " WHERE " + pColonne + " >= " + pFrom + " AND " + pColonne + " <= " + pTo;

        Cursor lCursor = _myDataBase.rawQuery(MY_QUERY, null);
        try {
            if( lCursor.moveToNext()) {
                int lValue = lCursor.getInt(0);
                // A real maximum of 0 is reported the same way as no value at all.
                if( lValue == 0) lValue = -1;
                return lValue;
            } else
                return -1;
        } finally {
            lCursor.close();
        }
    }

    // __________________________ Insert data into secure Id table_____________________________________
    // pTableName: The table name in the secure Id table
    // pColoumName: the coloumn name
    // pValue: The value to define
    // pUser: the user doing the update
    public void insertInSecureIdTable(String pTableName, String pColoumName, int pValue, String pUser) {

        // The SECUREID key joins the table and column names, e.g. CUSTOMER_CUSNOCUSTOMER, or
        // INVOICE_INVINVOICENUMBER5 for society 5.
        final String lSIDTable = pTableName + "_" + pColoumName;

        // Check if record exists
        String MY_QUERY = "SELECT SIDTABLE  FROM SECUREID WHERE SIDTABLE=?";
        Cursor lCursor = _myDataBase.rawQuery(MY_QUERY, new String[]{lSIDTable});
        boolean IsExist;
        try {
            // Existence decides between insert and update, so each key keeps at most one row from
            // this method.
            IsExist = lCursor.moveToNext();
        } finally {
            lCursor.close();
        }

        Object[] lBindArgs;
        // Values are bound as text along with the current SQLite-format timestamp. The insert and
        // the update write the same fields.
        if( !IsExist) {
            MY_QUERY = "INSERT INTO SECUREID (SIDTABLE, SIDFIELDVALUE,SIDUSER, SIDDATE)" +
                    " VALUES (?, ?, ?, ?)";
            lBindArgs = new Object[]{lSIDTable, String.valueOf(pValue), String.valueOf(pUser),
                    Utils.getCurrentDateTimeSqliteFormat()};
        } else {
            MY_QUERY ="UPDATE SECUREID SET SIDFIELDVALUE =?, SIDUSER =?, SIDDATE=?" +
                    "  WHERE  SIDTABLE =? ";
            lBindArgs = new Object[]{String.valueOf(pValue), String.valueOf(pUser),
                    Utils.getCurrentDateTimeSqliteFormat(), lSIDTable};
        }

        _myDataBase.execSQL(MY_QUERY, lBindArgs);
        // Each initialization is also logged with the table name and the value set.
        LogLGI.InsertLog(_myDataBase, "SECUREID", pTableName, "Init : " + pValue, pUser);
    }

    /**
     * Computes the per-society invoice-number counters, then seeds the INVOICE, PAYMENT and
     * FIDELITY counters with at least the floor value held in lMaxSecureId.
     */
    private void ManageSecureIDForInvoice(){
        // Initial secure Id set at 100000000
        // it is superseded when higher invoice numbers are found
        int lMaxSecureId = 100000000;

        // secure Id number is now set en range defined by user
        // the millesime of each society is added in the rank
        // for ex for a range between: 1 to 900
        // for millesime 1 or 01 they will become: 1000001 => 1000900
        // For millesime 23: 23000001 => 23000900
        // ande so on according to number of millesime

        if( _myContextND2.myMobilstore_StartNumInvoice != -1 && _myContextND2.myMobilstore_endnumInvoice != -1 ) {
            // For each society get the range as explained above
            int lIndex = _myContextND2.myMobilOrder_NumInvoiceHashMap.size();

            // Walks the map from the last index down. The keys are society numbers and the values
            // are the user-configured start numbers.
            while(--lIndex >= 0 ) {
                Integer lNoSoc = _myContextND2.myMobilOrder_NumInvoiceHashMap.keyAt(lIndex);
                Integer lUserParam = _myContextND2.myMobilOrder_NumInvoiceHashMap.valueAt(lIndex);
                int lMillesime = getSocMillesime(lNoSoc);
                // Example: millesime 23 with a range of 1 to 900 gives 23000001 to 23000900;
                // millesime 0 keeps the plain range.
                Integer lBegin = (lMillesime*1000000) + _myContextND2.myMobilstore_StartNumInvoice;
                Integer lEnd = (lMillesime*1000000) + _myContextND2.myMobilstore_endnumInvoice;
                int lMaxNoInvoice = getMaxColoumn( "INVINVOICENUMBER", "INVOICE", lBegin, lEnd);

                int lResult;
                if( lMaxNoInvoice != -1) {
                    lResult = Math.max( lMaxNoInvoice, lUserParam);
                } else {
                    // With no invoice in the range, the base is begin minus one, e.g. 23000000,
                    // unless the user value is higher.
                    lResult = Math.max( lBegin-1, lUserParam);
                }

                insertInSecureIdTable("INVOICE", "INVINVOICENUMBER" + lNoSoc, lResult, _myContextND2.myObjectUser.getLoginUser());
                // Only a result above the current floor raises it, to twice the result. For
                // example, 150000000 gives 300000000, while 23000450 leaves 100000000 unchanged.
                if( lResult > lMaxSecureId) {
                    // lResult is multiplyed by 2
                    lMaxSecureId = lResult * 2;
                }
            }
        }

        final String[][] lUpdateArray = new String[][]{
             // Table / Field
             {"INVOICE",  "INVNOINVOICE"},
             {"PAYMENT",  "PAYNUMPAYMENT"},
             {"FIDELITY", "FIDNOFIDELITY"}};

        for (final String[] lUpdateLine : lUpdateArray) {
            // These fields are to be affected
            int lValue = getMaxColoumn(lUpdateLine[1], lUpdateLine[0], null, null);
            // For example, a table maximum of 5000 stores the floor 100000000. An empty table
            // gives -1, which also yields the floor.
            lValue = Math.max( lMaxSecureId,  lValue);
            insertInSecureIdTable(lUpdateLine[0], lUpdateLine[1] , lValue, _myContextND2.myObjectUser.getLoginUser());
        }
    }

    // _____________________Function returning current Soc Millesime______________________________
    // pNoSoc: societe number for which  seeked millesime
    public int getSocMillesime(int pNoSoc){
        // Returns the last two digits of the year of the society's accounting begin date, e.g.
        // 2023 gives 23 and 2001 gives 1. With no matching row or a NULL date it returns 0.
        final int lDefaultYear = 0;
        String MY_QUERY = "SELECT strftime('%Y', datetime(SOCACCOUNTINGBEGINDATE)) AS YEAR" + " FROM SOCIETY WHERE SOCNOSOCIETY =" + pNoSoc;

        Cursor lCursor = _myDataBase.rawQuery(MY_QUERY, null);
        try {
            if( !lCursor.moveToNext()) return lDefaultYear;

            String lDate = lCursor.getString(0);
            if( lDate == null ) return lDefaultYear;

            int iDateLength = lDate.length();
            // Takes the last two characters of the year string and parses them as an integer.
            return Integer.valueOf(lDate.substring( iDateLength-2, iDateLength));
        } finally {
            lCursor.close();
        }
    }

}
