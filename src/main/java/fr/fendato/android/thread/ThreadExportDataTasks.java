package fr.fendato.android.thread;

import android.accounts.Account;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.api.client.util.DateTime;
import com.google.api.services.tasks.model.Task;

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
import fr.fendato.android.datamodules.DM_ThreadExportTasks;
import fr.fendato.android.fragments.Frag_Tasks;
import fr.fendato.android.fragments.FragmentND2;
import fr.fendato.android.singleton.ContextND2;
import fr.fendato.android.utilitaires.Utilitaires;
import fr.fendato.fwk_tasks.GoogleTaskManager;
import fr.fendato.oauth.ActGoogleOAuth;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * Chaque export devient une Classe à part entière
 * 
 */
public class ThreadExportDataTasks extends ThreadExec
{
	/** nom de la table */
	private static final String TABLE_NAME = "TASKS";
	/** objet base de donnée */
	private SQLiteDatabase _myDataBase = new DataBaseHelper(_myContext).getWritableDatabase();
	/** curseur sur les tâches non synchronisées */
	private Cursor _myCursor;

	private boolean _myIsTasksSynchronized;
	private String _mySynchroError;

	private boolean _myIsTasksNOTSynchronizedIsSynchro;
	private String _myNotSynchroError;

	/** Account */
	private Account _myAccount;

	/** DM_ThreadExportTasks */
	private DM_ThreadExportTasks _myDM_ThreadExportTasks;

	public ThreadExportDataTasks(Context pContext, ArrayList<String> pListTaskNum)
	{
		super(pContext, AsyncTaskAncestor.DisplayProgresStatus.PROGRESS_OFF);

		String lDefaultAccount = Utils.getConfiguredGmailAccount(_myContext);

		if (ContextND2.getInstance(_myContext).myIsUseGoogleApps)
		{
			// The account is only built when Google Apps is enabled; both sync methods dereference
			// _myAccount and run only under that same condition.
			String lSelectedPrefAccount = ActGoogleOAuth.readAccount(pContext, lDefaultAccount);
			this._myAccount = new Account(lSelectedPrefAccount, "com.google");
		}

		// Ouverture du DM
		_myDM_ThreadExportTasks = new DM_ThreadExportTasks(_myContext);
		// The task dataset is filtered to the given task numbers here, so every later loop and the
		// progress count work only on this selection.
		_myDM_ThreadExportTasks.activateCDSTask(pListTaskNum);
	}

	/**
	 * Cette fonction est déclenchée après l'execution, on rafraîchit la liste des tâches si les tâches en erreur ont été synchronisées
	 */
	@Override
	protected void onPostExecute(String pResult)
	{
		super.onPostExecute(pResult);
		// The fragment is looked up by class and used without a null check, so this refresh
		// assumes Frag_Tasks is currently attached.
		if (_myIsTasksNOTSynchronizedIsSynchro)
		{
			Frag_Tasks lFragment = FragmentND2.findFragmentByClass(_myContext, Frag_Tasks.class);
			lFragment.refreshTaskList();
		}

	}

	/**
	 * Contient l'execution effective du code
	 */
	@Override
	protected String onExecute(Object... arg0)
	{
		String Resultat;

		// on recupere le singleton contextND2
		ContextND2 lContextND2 = ContextND2.getInstance(_myContext);

		// on initialise le resultat
		Resultat = "";
		try
		{
			// Definition d'une reference d'operation vide
			int lCurrentOperation = 0;
			boolean lTestExport = false;

			// Chargement des parametres FTP
			FtpParamConnection lFtpParam = Utilitaires.getFtpParams(_myContext);

			// Réglage du nombre d'essai de connection
			lFtpParam.setRetryCount(3);

			// Efface un éventuel fichier (warning ou error) qui serait resté bloqué
			Utils.verifyIfFlagFileExistsInFTP(_myContext, lFtpParam);

			// Log
			LogLGI.InsertLog(_myDataBase, "ThreadExportDataTasks", "", "Début d'export des tâches", lContextND2.myObjectUser.getLoginUser());

			// Préparation du la date pour les outputs
			SimpleDateFormat lDateFormatShowMessage = new SimpleDateFormat(lContextND2.myDisplayFormatDateForJava + " HH:mm:ss");

			// Return si pas de tâche à synchroniser
			if (_myDM_ThreadExportTasks.checkIfThereAnyTaskNotSent() == 0)
			{
				publishProgress(new String[] { _myContext.getString(R.string.Synchronize_TaskError_EmptyFile), Integer.toString(this.getNbreOperations()) });
			}
			else
			{
				// Enregistrement de l'heure de début de synchro
				String lDateBeginUpdate = lDateFormatShowMessage.format(new Date());
				publishProgress(new String[] { _myContext.getString(R.string.Synchronize_BeginExport_Tasks) + " " + lDateBeginUpdate, Integer.toString(++lCurrentOperation) });

				String lExportPath;
				lExportPath = lContextND2.getLocalPath_Export(_myContext);

				String lExportFtpDirectory = _myContext.getString(R.string.Export_TasksDirectory);
				String lFileCsvDataTask;

				// Préparation du nom du fichier CSV
				SimpleDateFormat lSimpleDateFormat = new SimpleDateFormat("ddMMyyyy_HHmmss");
				String lCurrentDateAndTime = lSimpleDateFormat.format(new java.util.Date());
				lFileCsvDataTask = _myContext.getString(R.string.Export_TasksData) + lCurrentDateAndTime + ".csv";

				// Variable contenant les chemins des fichiers joints à exporter
				String[] lArrayOfAttachedFilesPath = {};

				try
				{
					// Création du fichier CSV des tâches
					
					publishProgress(new String[] { _myContext.getString(R.string.Synchronize_BeginExportInFile), Integer.toString(++lCurrentOperation) });
					boolean lIsFileCreated = false;

					// Export des clients associés aux tâches
					_myDM_ThreadExportTasks.myCDS_Task.first();
					while (!_myDM_ThreadExportTasks.myCDS_Task.isAfterLast)
					{
						// Log
						int lNoTask = _myDM_ThreadExportTasks.myCDS_Task.fieldByName("TASNOTASKS").asInteger() ;
						LogLGI.InsertLog(_myDataBase, "ThreadExportDataTasks", "", "Début export tâche N°" + lNoTask, lContextND2.myObjectUser.getLoginUser());
						
						String lNoCustomer = _myDM_ThreadExportTasks.myCDS_Task.fieldByName("TASNOCUSTOMER").asString();
						// On filtre sur le no client pour n'avoir qu'un fichier client par tâche si plusieurs tâches sur le même client
						//TODO tester plusieur tâches meme client
						String lFiltreCustomers = "WHERE CUSNEEDEXPORT = 1 AND CUSNOCUSTOMER = " + lNoCustomer;

						DM_NewCustomer lDM_NewCustomer = new DM_NewCustomer(_myContext, false);
						lDM_NewCustomer.activateCDSCustomer(lFiltreCustomers);

						// Boucle sur les clients à exporter
						lDM_NewCustomer.myCDS_AddCustomer.first();
						while (!lDM_NewCustomer.myCDS_AddCustomer.isAfterLast)
						{
							// Log
							LogLGI.InsertLog(_myDataBase, "ThreadExportDataTasks", "", "Début export client N°" + lNoCustomer, lContextND2.myObjectUser.getLoginUser());

							// Variable contentant le nom du fichier
							String lFileNameWithOutExtension, lFileNameCsv, lFileNameZip;

							// The customer file name reuses the run timestamp, so two tasks for
							// the same customer in one run would produce the same name. Because
							// the flag is cleared after the first export, the second pass normally
							// finds no row.
							lFileNameWithOutExtension = "CustomerExported_" + lNoCustomer + "_" + lCurrentDateAndTime;
							lFileNameCsv = lFileNameWithOutExtension + ".csv";
							lFileNameZip = lFileNameWithOutExtension + ".zip";

							// Publication de l'étape de traitement
							publishProgress(new String[] { _myContext.getString(R.string.msg_ExportCustomer) + " : " + lNoCustomer, Integer.toString(lCurrentOperation) });

							// Export du CDS client en CSV
							if (!Utils.ExportCDSInFile(lDM_NewCustomer.myCDS_AddCustomer, lFileNameCsv, true, lExportPath, true, false))
								throw new Exception(_myContext.getString(R.string.Synchronize_ErrorExportInFile));

							// Fin export du fichier
							publishProgress(new String[] { _myContext.getString(R.string.Synchronize_EndExportInFile), Integer.toString(lCurrentOperation) });

							// Début envoi du fichier client au serveur
							// Publication de l'étape de traitement
							publishProgress(new String[] { _myContext.getString(R.string.msg_BeginSendcustomer) + " : " + lNoCustomer, Integer.toString(lCurrentOperation) });

							// Compression des fichiers à exporter
							publishProgress(new String[] { _myContext.getString(R.string.Synchronize_BeginZip), Integer.toString(lCurrentOperation) });

							// Compression des fichiers à exporter
							if (!ManageZipFile.zip(lFileNameZip, lExportPath, new String[] { lExportPath + lFileNameCsv }, null))
							{
								throw new Exception(_myContext.getString(R.string.Synchronize_ErrorZip));
							}

							// Fin de compression des fichiers à exporter
							publishProgress(new String[] { _myContext.getString(R.string.Synchronize_EndZip), Integer.toString(lCurrentOperation) });

							// Envoi de l'archive par FTP
							publishProgress(new String[] { _myContext.getString(R.string.Synchronize_BeginSend), Integer.toString(lCurrentOperation) });

							boolean sendFilesThroughFTP;
							try
							{
								// Each customer zip is sent alone to the customer FTP folder,
								// separate from the tasks archive sent later to
								// lExportFtpDirectory. Only the CSV is deleted afterwards; the
								// customer zip stays in the export path.
								sendFilesThroughFTP = Utils.sendFilesThroughFTP(_myDataBase, _myContext, Arrays.asList(lExportPath), Arrays.asList(lFileNameZip), _myContext.getString(R.string.File_InProgress_Export), Arrays.asList(_myContext.getString(R.string.FTPExportcustomerFolder)),
														lFtpParam, new FTPConnect.OnProgressChangeListener()
														{

															@Override
															public void onProgressChange(int pFileSize, float pTransferved, float pProgress)
															{
																// Progress callbacks send the percentage in the
																// fourth slot with empty message and step, which is
																// a separate channel from the step counter.
																publishProgress(new String[] { "", "", "", String.valueOf(pProgress) });
															}
														});
							}
							catch (Exception ex)
							{
								// Exceptions from the FTP layer and a false return are both turned
								// into the same message, with the cause appended when one exists.
								throw new Exception(_myContext.getString(R.string.Synchronize_ErrorSendFileThroughFtp) + " : " + Utils.getExceptionMessage(ex));
							}
							if (!sendFilesThroughFTP)
							{
								throw new Exception(_myContext.getString(R.string.Synchronize_ErrorSendFileThroughFtp));
							}

							// Publication de l'étape de traitement
							publishProgress(new String[] { _myContext.getString(R.string.msg_EndSendCustomer), Integer.toString(lCurrentOperation) });

							// Log
							String lHour = new SimpleDateFormat("hh:mm:ss").format(new Date());
							LogLGI.InsertLog(_myDataBase, "CUSTOMER", String.valueOf(lNoCustomer), "Export à " + lHour, lContextND2.myObjectUser.getLoginUser());

							// Le client n'est plus à exporter
							updateCustomerNeedExport(0, Integer.parseInt(lNoCustomer));

							// Suppression du fichier dans le répertoire Export
							Utils.deleteFileFromSdCard(_myContext, lExportPath, lFileNameCsv);

							// Client Suivant
							lDM_NewCustomer.myCDS_AddCustomer.nextRow();
						}

						// Export des tâches
						
						// Export des tâches munit du client associé, en ajout, à la suite du client
						if (lIsFileCreated)
						{
							// The tasks CSV is opened once per run; the first task writes it with
							// the header (fifth argument true) and every later task appends
							// without one, so all tasks of the run end up in the single file named
							// lFileCsvDataTask.
							lTestExport = Utils.ExportCDSInFile(_myDM_ThreadExportTasks.myCDS_Task, lFileCsvDataTask, true, lExportPath, false, false);
						}
						else
						{
							lTestExport = Utils.ExportCDSInFile(_myDM_ThreadExportTasks.myCDS_Task, lFileCsvDataTask, true, lExportPath, true, false);
							lIsFileCreated = true;
						}

						// Export des fichiers attachés
						try
						{
							_myDM_ThreadExportTasks.activateCDSAttachedFiles();
							if (_myDM_ThreadExportTasks.myCDS_AttachedFiles.getRowCount() != 0)
							{
								
								// Attached-file rows are appended to the same tasks CSV, not a
								// separate file, with their own header flag set; the server reads
								// both row kinds from one file.
								lTestExport = Utils.ExportCDSInFile(_myDM_ThreadExportTasks.myCDS_AttachedFiles, lFileCsvDataTask, false, lExportPath, false, true) && lTestExport;
							}

							// Array of not found images
							ArrayList<String> lArrayOfNotFoundImages = new ArrayList<String>();

							// Récupération quantité dimunition des images
							String lResisedImagesTempDir = lContextND2.getLocalPath_ExportImagesTemp(_myContext);

							final SharedPreferences lSharedPreferences = PreferenceManager.getDefaultSharedPreferences(_myContext);
							// The image scale preference is stored as a string, so a non-numeric
							// value throws NumberFormatException and makes the whole task export
							// fail with an export error.
							int lScale = Integer.valueOf(lSharedPreferences.getString(_myContext.getString(R.string.pref_ImageScale_Key),
																						_myContext.getString(R.string.pref_ImageScale_DefaultValue)));

							// Copie et diminution des images jointes
							String[] lArrayOfImagePath = _myDM_ThreadExportTasks.getListOfAttachedFilesPath(lArrayOfNotFoundImages, lResisedImagesTempDir, lScale);

							// Concatenation du tableau des fichiers attachés au tableau global
							lArrayOfAttachedFilesPath = Utils.concat(lArrayOfAttachedFilesPath, lArrayOfImagePath);

							// Affichage des images non trouvées
							lCurrentOperation++;
							// Missing images are reported but do not stop the export; only the
							// counter step shared by all messages is advanced once per task.
							for (String lPath : lArrayOfNotFoundImages)
							{
								publishProgress(new String[] { _myContext.getString(R.string.Synchronize_NotFoundFile) + " " + lPath, Integer.toString(lCurrentOperation) });
							}
						}
						catch (Exception lException)
						{
							throw new Exception(_myContext.getString(R.string.Synchronize_ErrorExportInFile) + " : " + Utils.getExceptionMessage(lException));
						}

						if (!lTestExport)
							throw new Exception(_myContext.getString(R.string.Synchronize_ErrorExportInFile));

						// Log
						String lHour = new SimpleDateFormat("hh:mm:ss").format(new Date());
						LogLGI.InsertLog(_myDataBase, "TASKS", String.valueOf(lNoTask), "Export à " + lHour, lContextND2.myObjectUser.getLoginUser());

						// Tâche suivante
						_myDM_ThreadExportTasks.myCDS_Task.nextRow();

					}
						
				}
				catch (Exception lException)
				{
					// Une exception a eu lieu lors de l'export du client
					throw new Exception(_myContext.getString(R.string.Synchronize_ErrorExportInFile) + " : " + Utils.getExceptionMessage(lException));
				}

				// lTestExport holds only the result of the last ExportCDSInFile call, so this
				// check repeats the per-task check for the final task. If the task cursor is empty
				// it stays false and the run fails here.
				if (!lTestExport)
					throw new Exception(_myContext.getString(R.string.Synchronize_ErrorExportInFile));

				// Fin de création des fichiers CSV
				publishProgress(new String[] { _myContext.getString(R.string.Synchronize_EndExportInFile), Integer.toString(
																															++lCurrentOperation) });

				// Compression des fichiers à exporter
				publishProgress(new String[] { _myContext.getString(R.string.Synchronize_BeginZip), Integer.toString(
																														++lCurrentOperation) });

				// Création du nom du fichier compressé à exporter
				String lZipFileToExport = _myContext.getString(R.string.Export_TasksFileName) + lCurrentDateAndTime + ".zip";

				// Compression des fichiers à exporter
				String[] lListOfFilesToZip;

				// The tasks CSV is always the last entry of the zip list; resized image paths
				// gathered across all tasks come first.
				if (lArrayOfAttachedFilesPath.length != 0)
					lListOfFilesToZip = Utils.concat(lArrayOfAttachedFilesPath, new String[] { lExportPath + lFileCsvDataTask });
				else
					lListOfFilesToZip = new String[] { lExportPath + lFileCsvDataTask };

				if (!ManageZipFile.zip(lZipFileToExport, lExportPath, lListOfFilesToZip, null))
				{
					throw new Exception(_myContext.getString(R.string.Synchronize_ErrorZip));
				}

				// Fin de compression des fichiers à exporter
				publishProgress(new String[] { _myContext.getString(R.string.Synchronize_EndZip), Integer.toString(
																													++lCurrentOperation) });

				// Début envoi du fichier tâches au serveur
				// Publication de l'étape de traitement
				publishProgress(new String[] { _myContext.getString(R.string.Synchronize_BeginSend), Integer.toString(
																														++lCurrentOperation) });
				boolean sendFilesThroughFTP;
				try
				{
					sendFilesThroughFTP = Utils.sendFilesThroughFTP(_myDataBase, _myContext, Arrays.asList(lExportPath), Arrays.asList(lZipFileToExport), _myContext.getString(R.string.File_InProgress_Export), Arrays.asList(lExportFtpDirectory), lFtpParam,
											new FTPConnect.OnProgressChangeListener()
											{

												@Override
												public void onProgressChange(int pFileSize, float pTransferved, float pProgress)
												{
													publishProgress(new String[] { "", "", "", String.valueOf(pProgress) });
												}
											});
				}
				catch (Exception ex)
				{
					throw new Exception(_myContext.getString(R.string.Synchronize_ErrorSendFileThroughFtp) + " : " + Utils.getExceptionMessage(ex));
				}
				if (!sendFilesThroughFTP)
				{
					throw new Exception(_myContext.getString(R.string.Synchronize_ErrorSendFileThroughFtp));
				}

				// Fin de l'envoi du fichier tâches au serveur
				publishProgress(new String[] { _myContext.getString(R.string.Synchronize_EndSend), Integer.toString(
																													++lCurrentOperation) });

				// On modifie les tâches qui ne sont plus à exporter, une fois l'archive envoyée
				_myDM_ThreadExportTasks.myCDS_Task.first();
				while (!_myDM_ThreadExportTasks.myCDS_Task.isAfterLast)
				{
					_myDM_ThreadExportTasks.updateExportedTasks(0, _myDM_ThreadExportTasks.myCDS_Task.fieldByName("TASNOTASKS").asInteger());
					_myDM_ThreadExportTasks.myCDS_Task.nextRow();
				}

				// Google sync runs only after the server upload has succeeded, and its failures
				// are published as warnings rather than thrown, so the run still returns an empty
				// result.
				if (ContextND2.getInstance(_myContext).myIsUseGoogleApps)
				{
					if (_myDM_ThreadExportTasks.checkIfTaskSelectedIsSynchronisedWithGoogle())
					{
						// Debut de la Synchronisation des taches
						publishProgress(new String[] { _myContext.getString(R.string.Synchronize_StartSYnchro), Integer.toString(
																																	++lCurrentOperation) });

						// synchroniseAllSelectedTasks reports its outcome through
						// _myIsTasksSynchronized and _mySynchroError, which are set inside the
						// token callback. The check below relies on that callback having run
						// before the method returns.
						synchroniseAllSelectedTasks();

						if (!_myIsTasksSynchronized)
						{
							publishProgress(new String[] { _myContext.getString(R.string.Synchronize_ErrorSynchroGoogleTasks) + " : " + _mySynchroError, "", "", _myContext.getString(R.string.ResultExecThread_Warning) });
						}
						else
						{
							// Fin de la synchronisation des taches
							publishProgress(new String[] { _myContext.getString(R.string.Synchronize_EndSYnchro), Integer.toString(
																																	++lCurrentOperation) });
						}
					}

					// Synchronisation des taches ayant échouées
					if (_myDM_ThreadExportTasks.checkIfExistErrorSynchronizedTask())
					{
						// Debut de la Synchronisation des taches ayant échouées
						publishProgress(new String[] { _myContext.getString(R.string.Synchronize_StartSYnchroErrorTask), Integer.toString(
																																	++lCurrentOperation) });
						// Retries tasks left with TASISSYNCGCAL = 0 from earlier runs. A true flag
						// afterwards is what makes onPostExecute refresh the task list.
						synchronizeNotSynchronizedTasks();

						if (!_myIsTasksNOTSynchronizedIsSynchro)
						{
							publishProgress(new String[] { _myContext.getString(R.string.Synchronize_ErrorSynchroGoogleTasks) + " : " + _myNotSynchroError, "", "", _myContext.getString(R.string.ResultExecThread_Warning) });
						}
						else
						{
							// Fin de la synchronisation des taches ayant échouées
							publishProgress(new String[] { _myContext.getString(R.string.Synchronize_EndSYnchro), Integer.toString(
																																	++lCurrentOperation) });
						}
					}
				}

				// On supprime ensuite les fichiers CSV et ZIP sans rajouter d'operation
				Utils.deleteFileFromSdCard(_myContext, lExportPath, lFileCsvDataTask);
				Utils.deleteFileFromSdCard(_myContext, lExportPath, lZipFileToExport);

				publishProgress(new String[] { _myContext.getString(R.string.Synchronize_Task_ExportOK), Integer.toString(
																															++lCurrentOperation) });

				// Attached files are marked as exported only after the FTP send and the Google
				// step have finished; any earlier throw leaves them flagged for the next run.
				_myDM_ThreadExportTasks.updateExportedAttachedFiles();

				String lDateEndExport = lDateFormatShowMessage.format(new Date());
				publishProgress(new String[] { _myContext.getString(R.string.Synchronize_EndExport) + " " + lDateEndExport, Integer.toString(
																																			++lCurrentOperation) });
			}
		}
		catch (Exception pException)
		{
			Resultat = _myContext.getString(R.string.Synchronize_Error) + " " + Utils.getExceptionMessage(pException);
			LogLGI.InsertLog(_myDataBase, "ThreadExportDataTasks", "ERROR", Utils.getStackTrace(pException), lContextND2.myObjectUser.getLoginUser());
		}

		return Resultat;
	}

	private void synchroniseAllSelectedTasks()
	{
		// Starts as true and is only ever set to false by a failed row, so one failure marks the
		// whole pass as failed. _mySynchroError keeps only the last exception message.
		_myIsTasksSynchronized = true;
		GoogleTaskManager lTaskManager = new GoogleTaskManager(_myContext);
		lTaskManager.setOnGetOauthToken(new GoogleTaskManager.onGetOauthToken()
		{

			@Override
			public void onTokenCompleted(String result)
			{
			}

			@Override
			public void onGetToken(GoogleTaskManager pTaskManager)
			{
				_myDM_ThreadExportTasks.myCDS_Task.first();
				while (!_myDM_ThreadExportTasks.myCDS_Task.isAfterLast)
				{
					// Only tasks whose type is set to sync with Google are pushed; the other rows
					// are skipped without being edited.
					if (_myDM_ThreadExportTasks.myCDS_Task.fieldByName("TASK_PARSYNCGCAL").asInteger()==1)
					{
						try
						{
							
							// Every synced row goes through Edit and then Post, even on failure,
							// so TASISSYNCGCAL = 0 is persisted and
							// synchronizeNotSynchronizedTasks can pick the row up later.
							_myDM_ThreadExportTasks.myCDS_Task.Edit();
							_myDM_ThreadExportTasks.myCDS_Task.myRefreshAdapter = false;
							
							// Definition d'une tache GoogleTasks
							String lTaskListTitle = _myDM_ThreadExportTasks.myCDS_Task.fieldByName("TaskDesignationNature").asString();

							// on verifie si le type de tache existe sinon il est crée
							if (!pTaskManager.isTaskListExist(lTaskListTitle))
								pTaskManager.AddTaskList(lTaskListTitle);

							// on recupere l'ID de la liste de tache existante ou crée
							String lGoogleTaskListIDAdded = pTaskManager.getIDOfTaskList(lTaskListTitle);

							// on insere l'ID de la liste de taches dans le CDS
							_myDM_ThreadExportTasks.myCDS_Task.fieldByName("TASIDGOOGLELIST").set_StringValue(lGoogleTaskListIDAdded);

							// On ajoute une Tache
							Task lTask = new Task();

							String lTitle = _myDM_ThreadExportTasks.myCDS_Task.fieldByName("TASSUBJECT").asString();
							lTask.setTitle(lTitle);

							String lObject = _myDM_ThreadExportTasks.myCDS_Task.fieldByName("TASTEXT").asString();
							lTask.setNotes(lObject);

							// An empty end date leaves the Google task with no due date. DateTime
							// with offset 0 marks the instant as UTC.
							String lEcheance = _myDM_ThreadExportTasks.myCDS_Task.fieldByName("TASENDDATE").asDate();
							if (!lEcheance.equals(""))
							{
								Date lDateEch = Utils.getDateFromSqliteDateFormat(_myContext, lEcheance);

								DateTime date = new DateTime(lDateEch.getTime(), 0);

								lTask.setDue(date.toStringRfc3339());
							}

							// UpDateTime
							Calendar calendar = Calendar.getInstance();
							DateTime upDatedDate = new DateTime(calendar.getTime().getTime(), 0);
							lTask.setUpdated(upDatedDate.toStringRfc3339());

							// on verifie si la tache est faite ou pas
							String lStatus = _myDM_ThreadExportTasks.myCDS_Task.fieldByName("TASDONE").asString();
							// TASDONE "1" maps to the completed status and any other value
							// maps to the no-action status string.
							if (lStatus.equals("1"))
								lStatus = _myContext.getString(R.string.Task_StatusCompleted);
							else
								lStatus = _myContext.getString(R.string.Task_StatusNoAction);
							lTask.setStatus(lStatus);

							// on l'insert
							boolean lIsTaskInserted = pTaskManager.addTask(lGoogleTaskListIDAdded, lTask);

							if (lIsTaskInserted)
							{
								_myDM_ThreadExportTasks.myCDS_Task.fieldByName("TASISSYNCGCAL").set_IntegerValue(1);
								// on insert le Google Tasks ID de la tache

								
								// on recupere l'id de la tache
								String lDBGoogleTaskID = pTaskManager.getIDOfTask(lGoogleTaskListIDAdded, lTask.getTitle());
								_myDM_ThreadExportTasks.myCDS_Task.fieldByName("TASIDGOOGLETASK").set_StringValue(lDBGoogleTaskID);
							}
							else
							{
								// on indique dans le CDS que la synchro n'a pas marché
								_myDM_ThreadExportTasks.myCDS_Task.fieldByName("TASISSYNCGCAL").set_IntegerValue(0);
								// on indique que ThreadExportDataTasks n'est pas synchronise
								_myIsTasksSynchronized = false;
							}

						}
						catch (Exception e)
						{
							e.printStackTrace();
							_myDM_ThreadExportTasks.myCDS_Task.fieldByName("TASISSYNCGCAL").set_IntegerValue(0);
							_myIsTasksSynchronized = false;
							_mySynchroError = Utils.getExceptionMessage(e);
						}
						_myDM_ThreadExportTasks.myCDS_Task.Post();
					}
					_myDM_ThreadExportTasks.myCDS_Task.nextRow();
				}
			}
		});
		try
		{
			// On a token error the callback never runs, so the pass is marked as failed.
			lTaskManager.reloadAccountToken(this._myAccount.name);
		}
		catch (IOException | GoogleAuthException e1)
		{
			e1.printStackTrace();
			_myIsTasksSynchronized = false;
			_mySynchroError = Utils.getExceptionMessage(e1);
		}

	}

	private void synchronizeNotSynchronizedTasks()
	{
		// requete sur les taches pas synchronisées
		String lQuery = "SELECT " + " TASNOTASKS," + "PARDESIGNATION ||' ('|| PARCODEPARAM || ')' as TaskDesignationNature,"
				+ "TASIDGOOGLELIST,"
				+ "TASSUBJECT,"
				+ "TASTEXT,"
				+ "TASENDDATE," + "TASDONE"
				+ " FROM TASKS" + " INNER JOIN NOTECODE ON TASKS.TASTYPE = NOTECODE.PARCODEPARAM" + " WHERE TASISNOTTASKSENT = 0" + " AND TASISSYNCGCAL=0 AND PARSYNCGCAL=1";

		_myCursor = _myDataBase.rawQuery(lQuery, null);

		// moveToNext on a fresh cursor moves to the first row; if there are no rows the method
		// returns without contacting Google and leaves the retry flag false.
		if (_myCursor.moveToNext())
		{
			try
			{
				// le traitement des taches se fait une fois le jeton OAuth obtenu
				GoogleTaskManager lTaskManager = new GoogleTaskManager(_myContext);
				lTaskManager.setOnGetOauthToken(new GoogleTaskManager.onGetOauthToken()
				{

					@Override
					public void onTokenCompleted(String result)
					{
					}

					@Override
					public void onGetToken(GoogleTaskManager pTaskManager)
					{
						// on instancie ContentValues
						ContentValues lValues = new ContentValues();

						while (!_myCursor.isAfterLast())
						{
							lValues.clear();
							try
							{
								// This flag is reset to true at the start of every row, so only a
								// failure on the last row leaves it false. Earlier failures are
								// overwritten.
								_myIsTasksNOTSynchronizedIsSynchro = true;
								// Definition d'une tache GoogleTasks
								String lTaskListTitle = _myCursor.getString(_myCursor.getColumnIndex("TaskDesignationNature"));

								// on verifie si le type de tache existe sinon il est crée
								if (!pTaskManager.isTaskListExist(lTaskListTitle))
									pTaskManager.AddTaskList(lTaskListTitle);

								// on recupere l'ID de la liste de tache existante ou crée
								String lGoogleTaskListIDAdded = pTaskManager.getIDOfTaskList(lTaskListTitle);

								// on insere le lGoogleTaskListIDAdded dans le contentValues
								lValues.put("TASIDGOOGLELIST", lGoogleTaskListIDAdded);

								// On ajoute une Tache
								Task lTask = new Task();

								String lTitle = _myCursor.getString(_myCursor.getColumnIndex("TASSUBJECT"));
								lTask.setTitle(lTitle);

								String lObject = _myCursor.getString(_myCursor.getColumnIndex("TASTEXT"));
								lTask.setNotes(lObject);

								String lEcheance = _myCursor.getString(_myCursor.getColumnIndex("TASENDDATE"));
								if (!lEcheance.equals(""))
								{
									Date lDateEch = Utils.getDateFromSqliteDateFormat(_myContext, lEcheance);

									DateTime date = new DateTime(lDateEch.getTime(), 0);

									lTask.setDue(date.toStringRfc3339());
								}

								// UpDateTime
								Calendar calendar = Calendar.getInstance();
								DateTime upDatedDate = new DateTime(calendar.getTime().getTime(), 0);
								lTask.setUpdated(upDatedDate.toStringRfc3339());

								// on verifie si la tache est faite ou pas
								String lStatus = _myCursor.getString(_myCursor.getColumnIndex("TASDONE"));
								// TASDONE "1" maps to the completed status and any other value
								// maps to the no-action status string.
								if (lStatus.equals("1"))
									lStatus = _myContext.getString(R.string.Task_StatusCompleted);
								else
									lStatus = _myContext.getString(R.string.Task_StatusNoAction);

								lTask.setStatus(lStatus);

								// on l'insert
								boolean lIsTaskInserted = pTaskManager.addTask(lGoogleTaskListIDAdded, lTask);

								if (lIsTaskInserted)
								{
									// on indique dans la base locale que la synchro a marché
									lValues.put("TASISSYNCGCAL", 1);

									// on recupere l'id de la tache
									String lDBGoogleTaskID = pTaskManager.getIDOfTask(lGoogleTaskListIDAdded, lTask.getTitle());

									// on insert le Google TasksID de la table
									lValues.put("TASIDGOOGLETASK", lDBGoogleTaskID);
								}
								else
								{
									// on indique dans la base locale que la synchro n'a pas marché
									lValues.put("TASISSYNCGCAL", 0);
									_myIsTasksNOTSynchronizedIsSynchro = false;
								}

							}
							catch (Exception e)
							{
								e.printStackTrace();
								lValues.put("TASISSYNCGCAL", 0);
								_myIsTasksNOTSynchronizedIsSynchro = false;
								_myNotSynchroError = Utils.getExceptionMessage(e);
							}

							String lNoTask = _myCursor.getString(_myCursor.getColumnIndex("TASNOTASKS"));
							_myDataBase.update(TABLE_NAME, lValues, "TASNOTASKS = ?", new String[] { lNoTask });

							_myCursor.moveToNext();
						}
					}
				});
				try
				{
					// The callback iterates the cursor, so it has to run before the finally block
					// closes the cursor. This assumes reloadAccountToken calls onGetToken
					// synchronously.
					lTaskManager.reloadAccountToken(this._myAccount.name);
				}
				catch (IOException | GoogleAuthException e1)
				{
					e1.printStackTrace();
				}
			}
			finally
			{
				_myCursor.close();
			}
		}
	}

	/**
	 * Mets à jour l'état du flag CUSTOMER indiquant si le client devra être exporté ou non
	 * 
	 * @param pNeedExport
	 *            : Mettre à 1 si le client doit être exporté, mettre 0 autrement
	 * @param pCustomerNum
	 *            : Numéro du client
	 */
	private void updateCustomerNeedExport(int pNeedExport, int pCustomerNum)
	{
		// The values are concatenated into the SQL string; both are int, so no quoting is needed.
		String lOrder = "UPDATE CUSTOMER SET CUSNEEDEXPORT = " + pNeedExport + " WHERE CUSNOCUSTOMER = " + pCustomerNum;
		_myDataBase.execSQL(lOrder);
	}

	@Override
	public int getNbreOperations()
	{
		// Progress maximum: one step per unsent task plus nine fixed steps, the ones counted by
		// each ++lCurrentOperation in onExecute. Adding or removing a fixed publishProgress step
		// that increments the counter means changing this constant, or the bar overshoots or never
		// fills.
		return _myDM_ThreadExportTasks.checkIfThereAnyTaskNotSent() + 9;

	}

}
