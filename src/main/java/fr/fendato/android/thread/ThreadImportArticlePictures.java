/*
 * Downloads a zipped set of article pictures from an FTP server in the background, unpacks it into
 * the local images folder and reports progress, then the outcome in a system notification.
 * onExecute picks real or demo connection settings and opens the connection. It stops if the
 * server holds a block file or a back-office export marker. Otherwise it uploads its own
 * in-progress marker, downloads the archive when present, removes the marker, disconnects and
 * unzips. It returns an empty string on success or an error text, which onPostExecute turns into
 * the notification message. The database opened at construction is shared by both methods and
 * closed in onPostExecute.
 */
package fr.fendato.android.thread;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.preference.PreferenceManager;
import androidx.core.app.NotificationCompat;

import fr.ralrevex.android.fwk.cacheUtility.ImageFetcher;
import fr.ralrevex.android.fwk.thread.ThreadExec;
import fr.ralrevex.android.fwk.utilitaires.DataBaseHelper;
import fr.ralrevex.android.fwk.utilitaires.FTPConnect;
import fr.ralrevex.android.fwk.utilitaires.FtpParamConnection;
import fr.ralrevex.android.fwk.utilitaires.LogLGI;
import fr.ralrevex.android.fwk.utilitaires.ManageZipFile;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.nd2.Act_Synchronize;
import fr.fendato.android.ND2.R;
import fr.fendato.android.singleton.ContextND2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ThreadImportArticlePictures extends ThreadExec
{
	
	/**
	 * These initializers run only after super(pContext) returns, so they read the inherited
	 * _myContext as set by that constructor.
	 */
	private DataBaseHelper 			_myDataBaseHelper 				= new DataBaseHelper(_myContext);
	private SQLiteDatabase 			_myDataBase 					= _myDataBaseHelper.getWritableDatabase();
	private Resources 				_myRes 							= _myContext.getResources();
	/**
	 * The notification manager and builder stay null unless notifications were requested, so every
	 * use is guarded by _myIsActivateNotification.
	 */
	private NotificationManager 	_myNotifyManager;
	private NotificationCompat.Builder 	_myNotification;
	private boolean 				_myIsActivateNotification;

	
	/**
	 * Constructeur du Thread
	 * @param pContext
	 * 	- Le contexte a utilisé
	 * @param pIsActivatNotification
	 * 	- Indique si l'on doit faire s'afficher les notifications systèmes.
	 */
	@SuppressWarnings("deprecation")
	public ThreadImportArticlePictures(Context pContext, boolean pIsActivatNotification)
	{
		super(pContext);

		_myIsActivateNotification = pIsActivatNotification;
		
		if (pIsActivatNotification)
		{
			_myNotifyManager 	= (NotificationManager) pContext.getSystemService(Context.NOTIFICATION_SERVICE);
			_myNotification 	= new NotificationCompat.Builder(pContext);
			_myNotification.setContentTitle(_myRes.getString(R.string.msg_TitleImportImages));
			_myNotification.setContentIntent(PendingIntent.getActivity(pContext, 0,new Intent(pContext, Act_Synchronize.class), 0));
			_myNotification.setSmallIcon(R.drawable.ic_launcher);
			_myNotification.setAutoCancel(true);
			// Id 0 is reused by onPostExecute, so the final message replaces this one instead of
			// adding a second notification.
			_myNotifyManager.notify(0,_myNotification.build());
		}
	}

	@Override
	public int getNbreOperations()
	{
		return 0;
	}
	
    @Override
    protected void onPostExecute(String result)
	{
    	// The image cache is emptied on every completion, failed or not, so pictures replaced by
    	// the import are reloaded rather than served from cache.
    	super.onPostExecute(result);

    	// On vide l'image déjà en cache pour forcer son rechargement
		new ImageFetcher(_myContext).clearCache();
		
    	
        //Mise a jour de la notification
		if (_myIsActivateNotification)
		{
	        // The sound starts as the failure sound and is swapped for the other resource only on
	        // success.
	        Uri sound = Uri.parse("android.resource://" + _myContext.getPackageName() + "/" + R.raw.damn);
			
	        // onExecute returns an empty string only when no exception reached its outer catch, so
	        // this branch is the success path.
	        if (result.equals(""))
	        {
				if (_myIsActivateNotification)
				{
					sound = Uri.parse("android.resource://" + _myContext.getPackageName() + "/" + R.raw.working);
					_myNotification.setContentText(_myRes.getString(R.string.msg_EndDownloadImages)).setSound(sound);
				}
	        }
	        else
	        {
	        	// On failure the returned text, already prefixed with the synchronize error label,
	        	// becomes the notification body.
	        	_myNotification.setContentText(result).setSound(sound);
	        }
			_myNotifyManager.notify(0,_myNotification.build());
		}
        // Closing here ends the instance's use of the database, so each instance serves a single
        // run.
        _myDataBase.close();
    }
  
	@SuppressLint("SimpleDateFormat")
	@Override
	protected String onExecute(Object... arg0) 
	{
		String lResultatAction 								= "";
		ContextND2 lContextND2 					= ContextND2.getInstance(_myContext);
		// A start entry is logged with the current user's login before any network work.
		LogLGI.InsertLog(_myDataBase, "ThreadImportArticlePictures", "", "Début d'import des images",lContextND2.myObjectUser.getLoginUser());
        try 
        { 
        	// The time part is appended to the configured date pattern, so start and end stamps
        	// carry both date and time.
        	SimpleDateFormat 		lSimpleDateFormat 							= new SimpleDateFormat(lContextND2.myDisplayFormatDateForJava+ " HH:mm:ss");

    		//Récupération de la date actuelle
        	String 					lDateBeginUpdate 							= lSimpleDateFormat.format(Calendar.getInstance().getTime());
    		publishProgress(_myRes.getString(R.string.msg_BeginImport) + " " + lDateBeginUpdate, "0");
	    	
    		publishProgress(_myRes.getString(R.string.msg_BeginconnectToFTP), "10");
			FtpParamConnection lFtpParamConnection							= null;
			String 					lTypeSynchroData 							= lContextND2.mySynchroDataType;


    		// Demo mode skips the stored settings and builds a connection from demo resources.
    		if (!lContextND2.myIsDemoModeEnabled)
            {
            	lFtpParamConnection 		= Utils.IsConnexionInfoValid(_myContext,true);
            }
            else
            {
            	//Alimente les paramètre de connexion
            	lFtpParamConnection = new FtpParamConnection();
            	lFtpParamConnection.setPwd(_myRes.getString(R.string.FtpPwdDemo));
            	lFtpParamConnection.setUrl(_myRes.getString(R.string.FtpServerDemo));
            	lFtpParamConnection.setPort(_myRes.getString(R.string.FtpPortDemo));
            	lFtpParamConnection.setIdTab(_myRes.getString(R.string.FtpIdTabDemo));

				// The login depends on the synchro data type; if it matches none of the three
				// labels, no login is set.
				if (lTypeSynchroData.equals(_myRes.getString(R.string.lab_DataHorticoles)))
				{
					lFtpParamConnection.setLogin(_myRes.getString(R.string.FtpLoginDemoHorti));
				}
				else if (lTypeSynchroData.equals(_myRes.getString(R.string.lab_DataViticole)))
				{
					lFtpParamConnection.setLogin(_myRes.getString(R.string.FtpLoginDemoViti));
				}
				else if (lTypeSynchroData.equals(_myRes.getString(R.string.lab_DataBoissons)))
				{
					lFtpParamConnection.setLogin(_myRes.getString(R.string.FtpLoginDemoBoisson));
				}
            }
			
			SharedPreferences lSharedPreferences = PreferenceManager.getDefaultSharedPreferences(_myContext);
			
			// With the default folder name "Images", the image path is "/" + type prefix + app
			// folder + "Images/" and the archive path is that path followed by "Images.zip".
			String lImageFolderName 			= lSharedPreferences.getString("ImagesFolder", "Images");
			// Le dossier contenant le fichier zip a récuperé se trouve dossier Votre Appli/Repertoire a récuperer
        	String lFTPImagePath 				= "/" + _myRes.getString(R.string.Ftp_type_get) + _myRes.getString(R.string.Ftp_Rep_App) + lImageFolderName + "/";
        	String lFTPSrcFilePath				= lFTPImagePath +lImageFolderName + ".zip";
        	// The tablet directory is built from the same two prefixes followed by the tablet id,
        	// and the marker files are checked and written there.
        	String lFTPTabletDirectory 			= _myRes.getString(R.string.Ftp_type_get) + _myRes.getString(R.string.Ftp_Rep_App) + lFtpParamConnection.getIdTab();

        	FTPConnect 				lFTPConnect 								= new FTPConnect();
        	try 
        	{
        		//Connexion au serveur FTP
    	    	try 
				{
					// Each FTP step is wrapped so that its failure is rethrown with a message
					// naming that step, which the outer catch then reports.
					lFTPConnect.ftpConnect(lFtpParamConnection, _myContext);
				} 
				catch (Exception e) 
				{
					throw new Exception(_myRes.getString(R.string.msg_ErrorFTPConnect) + " : " + Utils.getExceptionMessage(e));
				}

    	    	//Se place sur la bonne arborescence
    	    	try
    	    	{
    	    		lFTPConnect.ftpChangeDirectory(lFTPTabletDirectory);
    	    	}
    	    	catch (Exception e) 
				{
					throw new Exception(_myRes.getString(R.string.msg_ErrorFTPChangeDirectory)+ " " + lFTPTabletDirectory + " : " + Utils.getExceptionMessage(e));
				}

    	    	//Vérifie si la tablette n'est pas bloquée
    	    	boolean lIsExistFileTabletBlock 				= false;
		    	String lFileBlockTablet							= _myRes.getString(R.string.synchronize_block_tablet);
    	    	try
    	    	{
    	    		lIsExistFileTabletBlock 					= lFTPConnect.ftpIsExistFile(lFileBlockTablet, lFTPTabletDirectory);

    	    	} 
				catch (Exception e)
				{
					throw new Exception(_myRes.getString(R.string.exception_synchronize_block_tablet) + " : " + Utils.getExceptionMessage(e));
				}
    	    	// When the block file exists, the first time a flag is stored in preferences and
    	    	// the local database is closed and deleted. Later runs with the flag set only
    	    	// throw.
    	    	if (lIsExistFileTabletBlock)
    	    	{
    	    		if(!lSharedPreferences.getBoolean(_myRes.getString(R.string.pref_Tablet_Was_Blocked), false))
    	    		{
						SharedPreferences.Editor lEditor = lSharedPreferences.edit();
    	        		lEditor.putBoolean(_myRes.getString(R.string.pref_Tablet_Was_Blocked), true);
        	    		lEditor.apply();
        	    		_myDataBase.close();
        	    		_myContext.deleteDatabase("SqliteDataBase");
    	    		}
    	    		
					throw new Exception(_myRes.getString(R.string.exception_synchronize_block_tablet));
				}
	    	
    	    	//Vérifie si un export Back OFFice n'est pas en cours
    	    	boolean lIsExistFileExportBackOFffice 			= false;
    	    	String lFileExportInProgress					= _myRes.getString(R.string.export_file_in_progress);
	    		try
    	    	{
    	    		lIsExistFileExportBackOFffice 				= lFTPConnect.ftpIsExistFile(lFileExportInProgress, lFTPTabletDirectory);
    	    	} 
    	    	catch (Exception e)
    	    	{
    				throw new Exception(_myRes.getString(R.string.Synchronize_exportBackOffice_in_progress)+ " : " + Utils.getExceptionMessage(e));
    	    	}
    	    	// An export in progress aborts the import before the marker below is uploaded, so
    	    	// there is nothing on the server to remove.
    	    	if (lIsExistFileExportBackOFffice)
    	    	{
    				throw new Exception(_myRes.getString(R.string.Synchronize_exportBackOffice_in_progress));
				}

    	    	//Crée sur le FTP un fichier pour informé le back Office que l'API Android est en train de travailler
    	    	String lFileImportND2InProgress					= _myRes.getString(R.string.import_fileND2_in_progress);
    	    	String lEportPath								= lContextND2.getLocalPath_Export(_myContext);
    	    	// The marker is created locally in the export folder, then uploaded to the tablet
    	    	// directory. The finally block below deletes it again.
    	    	Utils.createLocalFile(lEportPath, lFileImportND2InProgress);
    	    	try
    	    	{
		    		lFTPConnect.ftpUpload(lEportPath + lFileImportND2InProgress, lFileImportND2InProgress, lFTPTabletDirectory);
    	    	}
    	    	catch (Exception e)
    	    	{
    	    		throw new Exception(_myRes.getString(R.string.Exception_upload_import_in_progress)+ " : " + Utils.getExceptionMessage(e));
    	    	}

    	    	//Effacement des fichiers du dossier
				String lPathDesImages = lContextND2.getLocalPath_Images(_myContext);
				File 					lFileDirectoryImages 					= new File(lPathDesImages);
	    		 
    	    	// Local images are cleared only once the archive has been found on the FTP server.
    			
	    		publishProgress(_myRes.getString(R.string.msg_EndconnectToFTP), "38");
		    	
	    		//Téléchargement du fichier
	    		publishProgress(_myRes.getString(R.string.msg_BeginDownloadImages), "56");
	    		boolean lTestImageFileExist;
		    	try
		    	{
			    	try
			    	{
	    	    		// Any exception in this block, including one from deleting local files or
	    	    		// from the download, is replaced by the missing-archive message, so a
	    	    		// failed download looks the same as an absent archive.
	    	    		lTestImageFileExist 						= lFTPConnect.ftpIsExistFile(_myRes.getString(R.string.FTPDesImagesName), lFTPImagePath);
			    		if (lTestImageFileExist)
			    		{
			    			publishProgress(_myRes.getString(R.string.msg_BeginDeleteFile), "18");
			    			Utils.deleteDirectoryFiles(lFileDirectoryImages);
			    			publishProgress(_myRes.getString(R.string.msg_EndDeleteFile), "28");
			    			lFTPConnect.ftpDownload(lFTPSrcFilePath, lPathDesImages, _myRes.getString(R.string.FTPDesImagesName), new FTPConnect.OnProgressChangeListener()
							{
			    				
								@Override
								public void onProgressChange(int transfered, float size, float percent) 
								{
									// Download progress is published with the percentage as the
									// fourth value and the first three left empty.
									publishProgress("","","",String.valueOf(percent));
								}
							});
			    		}
			    	}
			    	catch (Exception e)
			    	{
			    		throw new Exception(_myRes.getString(R.string.msg_ErrorZipFileNotExist));
			    	}	
			    	
		    		// A missing archive is not an error: a progress message is shown and the run
		    		// continues to a successful, empty result without touching the local images.
		    		if (!lTestImageFileExist)
					{
						publishProgress(_myRes.getString(R.string.msg_ErrorZipFileNotExist), "80");
					}
		    	}
		    	finally
		    	{
		    		//Effacement du fichier sur le FTP
			    	try
			    	{
			    		// The marker is removed whether the download succeeded or not. A failure
			    		// here throws from the finally block and replaces any exception raised
			    		// above.
			    		lFTPConnect.ftpDeleteFile(lFileImportND2InProgress, lFTPTabletDirectory);
			    	} 
			    	catch (Exception e)
			    	{
			    		throw new Exception(_myRes.getString(R.string.msg_ErrorFTPDelete)+ " : " + Utils.getExceptionMessage(e));
			    	}
		    	}
		    	
		    	//Déconnexion FTP
		    	try
		    	{
		    		// The connection is closed before unzipping so no FTP session stays open
		    		// during local work.
		    		lFTPConnect.ftpDisconnect();
		    	} 
		    	catch (Exception e) 
				{
					throw new Exception(_myRes.getString(R.string.msg_ErrorDisconnect)+ " : " + Utils.getExceptionMessage(e));
				}
		    	if (lTestImageFileExist)
		    	{
		    		//Indique la fin du téléchargement du fichiers
		    		publishProgress(_myRes.getString(R.string.msg_EndDownloadImages), "66");
		    		//Traitement du fichier
		    		String lImportDirectory = lContextND2.getLocalPath_Images(_myContext);
		    		
		    		boolean lIsZipFileOK;
		    		publishProgress(_myRes.getString(R.string.msg_BeginUnzipFileImages), "72");
		    		// The archive is unpacked into the same images folder it was downloaded to. A
		    		// false return is turned into an exception.
		    		lIsZipFileOK = ManageZipFile.unzip(lPathDesImages + "/" + _myRes.getString(R.string.FTPDesImagesName),lImportDirectory,null);
		    		if (lIsZipFileOK)
		    		{
		    			publishProgress(_myRes.getString(R.string.msg_EndUnzipFileImages), "88");
		    			
		    			//Chargement des images
		    			publishProgress(_myRes.getString(R.string.msg_BeginLoadImages), "90");
						
		    			publishProgress(_myRes.getString(R.string.msg_EndLoadImages), "95");
		    		}
		    		else
		    		{
		    			throw new Exception(_myRes.getString(R.string.msg_ErrorUnzipFilesImages));
		    		}
		    	}
			}
			finally
			{
				// This cleanup only disconnects if an earlier step left the connection open, for
				// example after a failed step threw.
				if (lFTPConnect.isConnect())
				{
					try 
					{
						lFTPConnect.ftpDisconnect();
					} 	
					catch (Exception e) 
					{
						// Disconnect errors here are only printed, so they do not hide the
						// exception that caused the early exit.
						e.printStackTrace();
					}
				}
			}
    	
        	//Indique la fin de l'import
        	String 					lDateEndUpdate 				= lSimpleDateFormat.format(Calendar.getInstance().getTime());
    		publishProgress(_myRes.getString(R.string.msg_EndImport) + " " + lDateEndUpdate, "100");
    		lResultatAction = "";
        }
        catch (Exception e) 
        {
    		// The user-facing text gets the error label and message, while the full stack trace
    		// goes to the database log.
    		lResultatAction	= _myRes.getString(R.string.Synchronize_Error)+ " " + Utils.getExceptionMessage(e);
    		LogLGI.InsertLog(_myDataBase, "ThreadImportArticlePictures", "ERROR",Utils.getStackTrace(e), lContextND2.myObjectUser.getLoginUser());
        }
		
		return lResultatAction;
	}
}
