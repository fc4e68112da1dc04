/*
 * Shows one customer's tasks, or all tasks, in a list under a search header, and lets the user
 * add, edit, check and send them. AsyncLoadTasks creates the DM_Tasks once and runs the heavy
 * query in the background with buildFilter's clause. On success it wires the list adapter, search
 * spinners, date fields and customer header a single time, guarded by _myIsTasksLoaded. Later
 * searches, menu actions and dialog closes rebuild the clause, call activateCDSTask again, notify
 * the adapter and invalidate the menu so that the Send and Select all items are recomputed. One
 * ImageFetcher feeds thumbnails to the list, the task dialog and the gallery, and its cache
 * follows the fragment's lifecycle.
 */
package fr.fendato.android.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import fr.ralrevex.android.fwk.adapters.Adapter_Base;
import fr.ralrevex.android.fwk.adapters.ListAdapterAncestor_ClientDataSet;
import fr.ralrevex.android.fwk.cacheUtility.ImageCache;
import fr.ralrevex.android.fwk.cacheUtility.ImageFetcher;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.Row;
import fr.ralrevex.android.fwk.dialogs.DialogExecThread;
import fr.ralrevex.android.fwk.graphique.CustomDialogDatePicker;
import fr.ralrevex.android.fwk.graphique.DialogGallery;
import fr.ralrevex.android.fwk.thread.ThreadExec;
import fr.ralrevex.android.fwk.utilitaires.AsyncTaskAncestor;
import fr.ralrevex.android.fwk.utilitaires.CamUtils;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.ND2.R;
import fr.fendato.android.adapters.ListAdapter_ConsultTask;
import fr.fendato.android.datamodules.DM_Tasks;
import fr.fendato.android.dialogs.DialogTasks;
import fr.fendato.android.thread.ThreadExportDataTasks;
import fr.fendato.android.utilitaires.Utilitaires;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Loading starts only when the fragment has arguments; without them no data module is created and
 * the list stays empty.
 */
public class Frag_Tasks extends FragmentND2 {
	// -----------------------------------------------------------------------------------------------------------------
	// Constantes
	// -----------------------------------------------------------------------------------------------------------------
	public static final int       DIALOG_TASKS        = 0;
	public static final int       DIALOG_GALLERY      = 1;
	public static final int       DIALOG_TIME_PICKER  = 2;
	/**
	 * Request code that onActivityResult compares against to handle a photo returned by the
	 * camera.
	 */
	public static final int       REQUEST_CAMERA      = 0;
	/**
	 * Size handed to the ImageFetcher constructor in onCreate for the thumbnails it loads.
	 */
	private final int             IMAGE_THUMB_SIZE    = 200;

	public final int              REQUEST_MICRO       = 1;
	private DialogTasks.ModeOpenDialogTasks _myLastModeOpenDialogTask;

	// -----------------------------------------------------------------------------------------------------------------
	// Variables
	// -----------------------------------------------------------------------------------------------------------------
	private int                   _myNoCustomer;

	// Adapters
	private ListAdapter_ConsultTask _myListAdapter_ConsultTask;

	// Controles
	private ListView              _myLv_Tasks;
	/**
	 * Copied from _myIsTasksLoaded at the end of each load attempt; onPrepareOptionsMenu does
	 * nothing while it is false, because it reads the sent spinner and DM_Tasks, which only exist
	 * after a successful first load.
	 */
	private boolean               _myActivityIsLaunched;
	/**
	 * Computed in onPrepareOptionsMenu and then read item by item in onPrepareOptionsMenuItem to
	 * show or hide Send and Select all.
	 */
	private boolean               _myShowSendAndSelectAll;
	/**
	 * Set once the list UI has been wired in AsyncLoadTasks.onPostExecute, so a later load does
	 * not rebuild the adapters or open the add dialog again.
	 */
	private boolean               _myIsTasksLoaded;
	/**
	 * Read from the fragment arguments; when it is false, the add-task dialog opens right after
	 * the first successful load.
	 */
	private boolean               _myIsModeOpenConsult;

	private Adapter_Base          _myAdapter_Header;
	private EditText              _myEtBeginDate, _myEtEndDate;
	private Spinner               _mySpDest, _mySpNature, _mySpStatus, _mySpPriority, _mySpDone, _mySpSent;
	private DialogTasks           _myDialogTask;
	private DM_Tasks 			  _myDM_Tasks;
	private ImageFetcher          _myImageFetcher;
	/**
	 * Gallery paths and start position, stored by setArrayOfGalleryImages and read by
	 * showDialogGallery.
	 */
	private ArrayList<String>     _myArrayOfGalleryPaths;
	private int                   _myCurrentPosInList;
	private LinearLayout          _myll_LoseFocus;

	/**
	 * Code of the last status picked in the status spinner, kept so the status selection can be
	 * restored after a nature change reloads the status list; it stays empty until the user picks
	 * a status.
	 */
	private String                _myStatusCodeTemp = "";

	// -----------------------------------------------------------------------------------------------------------------
	// Constructeurs
	// -----------------------------------------------------------------------------------------------------------------
	public Frag_Tasks() {}

	// -----------------------------------------------------------------------------------------------------------------
	// Surcharge des méthodes de la classe Fragment
	// -----------------------------------------------------------------------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Préparation de l'imagecache
		String IMAGE_CACHE_DIR = getString(R.string.IMAGE_CACHE_DIR);
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(_myContext, IMAGE_CACHE_DIR);
		cacheParams.setMemCacheSizePercent(0.25f); // Set memory cache to 25% of app memory

		// The ImageFetcher takes care of loading images into our ImageView
		// children asynchronously
		_myImageFetcher = new ImageFetcher(_myContext, IMAGE_THUMB_SIZE);
		_myImageFetcher.setLoadingImage(R.drawable.ic_empty_gray);
		_myImageFetcher.addImageCache(cacheParams);
	}

	@Override
	protected boolean hasMenu() {
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View lView = inflater.inflate(R.layout.act_tasks, container, false);
		// Keeps the soft keyboard hidden when the screen opens, even though the search header
		// contains text fields.
		_myActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		return lView;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Both extras are read only when arguments exist; a missing key gives false and 0, which
		// means the add dialog opens on load and no customer condition or customer header is used.
		Bundle pBundle = getArguments();
		if (pBundle != null) {
			_myIsModeOpenConsult = pBundle.getBoolean(getString(R.string.Extra_Tasks_ModeOpenConsult));
			_myNoCustomer = pBundle.getInt(getString(R.string.Extra_Tasks_NoCustomer));

			// Lancement du thread de chargement des données
			new AsyncLoadTasks(_myContext, AsyncTaskAncestor.DisplayProgresStatus.PROGRESS_ON).execute("");
		}
	}

	// -----------------------------------------------------------------------------------------------------------------
	// Gestion des clics
	// -----------------------------------------------------------------------------------------------------------------

	@Override
	public void onClick(View v) {
		// Each button only changes widget state; the list is not re-queried until
		// buttonSearchOrder runs onSearchTask.
		switch (v.getId()) {
			case R.id.btnDel1:
				_myEtBeginDate.setText("");
				break;
			case R.id.btnDel2:
				_myEtEndDate.setText("");
				break;
			case R.id.buttonSearchOrder:
				onSearchTask(v);
				break;
			case R.id.btnClearAll:
						// Index 0 is the empty entry for destination and priority and the
						// no-filter index for done and sent, so after a clear those four add no
						// condition in buildFilter.
						_mySpDest.setSelection(0);
						_mySpNature.setSelection(0);
						_mySpStatus.setSelection(0);
						_mySpPriority.setSelection(0);
						_mySpDone.setSelection(0);
						_mySpSent.setSelection(0);
						_myEtBeginDate.setText("");
						_myEtEndDate.setText("");
						break;
			}
		}

	// -----------------------------------------------------------------------------------------------------------------
	// Gestion des images dans les task
	// -----------------------------------------------------------------------------------------------------------------
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The cache is cleared and then closed, so it is no longer used once the fragment is
		// destroyed.
		_myImageFetcher.clearCache();
		_myImageFetcher.closeCache();
	}

	@Override
	public void onResume() {
		super.onResume();
		_myImageFetcher.setExitTasksEarly(false);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Work is unpaused before running image tasks are asked to exit early, and the cache is
		// flushed while the fragment is hidden; onResume turns the exit flag back off.
		_myImageFetcher.setPauseWork(false);
		_myImageFetcher.setExitTasksEarly(true);
		_myImageFetcher.flushCache();
	}

	// -----------------------------------------------------------------------------------------------------------------
	// Gestion des dialog
	// -----------------------------------------------------------------------------------------------------------------
	public void showDialogTask(Bundle pArgs) {

		// Nothing happens until AsyncLoadTasks has created DM_Tasks. Each call builds a new dialog
		// and replaces _myDialogTask, which onActivityResult shows again after a camera capture.
		if (_myDM_Tasks != null) {
			_myDialogTask = new DialogTasks(_myContext, _myDM_Tasks,_myImageFetcher) {
				@Override
				public void onDetachedFromWindow() {
					super.onDetachedFromWindow();
					// Le dialog task considère que le CDS pourit avoir été activé ou non donc dans ce cas on
					// force quand même le rafraichissement de la liste
					_myListAdapter_ConsultTask.myRefreshData = true;
					_myListAdapter_ConsultTask.notifyDataSetChanged();
					// Moving focus to the empty layout pulls it off any header field, and putting
					// the sent spinner back to index 0 drops the sent condition before the menu is
					// recomputed.
					_myll_LoseFocus.requestFocus();
					_mySpSent.setSelection(0);
					invalidateOptionsMenu();
				}
			};

			// Ce flag est utile lorsque l'utilisateur ferme le dialog après
			// avoir supprimé un tâche afin de qu'il n'y ait
			// pas de réexécution du CDS
			if (_myListAdapter_ConsultTask != null) {
				_myListAdapter_ConsultTask.myRefreshData = false;
			}

			// With a refresh flag, only the task adapter is refreshed; otherwise the mode is
			// applied when present and the attached files are reloaded when flagged. With null
			// arguments the dialog opens with no mode set here.
			if (pArgs != null) {
				// Cas ou l'on doit juste actualiser le DialogTasks. Cas d'une modification d'un fichier attaché par
				// exemple
				if (pArgs.getBoolean(getString(R.string.Extra_DialogTasks_RefreshDialog))) {
					_myDialogTask.refreshAdapterTask();
				}
				else {
					// The mode travels as a serializable enum and is null when the extra is
					// missing, in which case the dialog keeps its own mode.
					DialogTasks.ModeOpenDialogTasks lModeName = (DialogTasks.ModeOpenDialogTasks) pArgs.getSerializable(getString(R.string.Extra_DialogTasks_Mode));
					if (lModeName != null) {
						_myDialogTask.setModeOpenDialogTasks(lModeName);
					}

					// Récupération des attachedFiles
					boolean lIsFileAttached = pArgs.getBoolean(getString(R.string.Extra_DialogTasks_AttachedFile));
					if (lIsFileAttached) {
						_myDialogTask.refreshAttachedFiles();
					}
				}
			}

			_myDialogTask.show();
		}
	}

	public void showDialogGallery() {
		// Shows the paths and position last stored by setArrayOfGalleryImages; if none were
		// stored, both are passed as null and 0.
		DialogGallery lDialog = new DialogGallery(_myContext, 80, 80, _myImageFetcher);
		lDialog.setArrayOfGalleryPaths(_myArrayOfGalleryPaths, _myCurrentPosInList);
		lDialog.show();
	}

	// -----------------------------------------------------------------------------------------------------------------
	// Gestion des retours d'intent
	// -----------------------------------------------------------------------------------------------------------------
	@Override
	public void onActivityResult(int pRequestCode, int pResultCode, Intent pIntentData) {
		super.onActivityResult(pRequestCode, pResultCode, pIntentData);
		// The image is saved before the result code is checked. On RESULT_OK with a stored image,
		// the pending row of myCDS_TaskDoc is posted, and the task dialog reloads its attached
		// files and is shown again.
		if (pRequestCode == REQUEST_CAMERA) {
			// tentative de sauvegarde de l'image
			boolean lIsImageStored = CamUtils.saveImageFromCam(_myActivity, pResultCode, true);

			if (pResultCode == Activity.RESULT_OK && lIsImageStored) {
				_myDM_Tasks.myCDS_TaskDoc.Post();
				if (_myDialogTask != null) {
					_myDialogTask.refreshAttachedFiles();
					_myDialogTask.show();
					}

			} else {
				// Permet d'annuler la création d'un nouveau document si une ERREUR
				// est survenue
				ClientDataSet.CDS_State lState = _myDM_Tasks.myCDS_TaskDoc.getState();
				// Any other outcome, a cancelled capture or a failed save, cancels the document
				// row only while it is in EDIT or INSERT, so a row that was already posted is left
				// as is.
				if (lState == ClientDataSet.CDS_State.EDIT || lState == ClientDataSet.CDS_State.INSERT) {
					_myDM_Tasks.myCDS_TaskDoc.Cancel();
				}
			}

			// A capture that succeeded but could not be stored is the only case that shows a
			// dialog; a cancelled capture stays silent.
			if (pResultCode == Activity.RESULT_OK && !lIsImageStored) {
				Utils.showDialog(_myContext, R.string.Diag_Save_Image_Cam_Title,
						R.string.Diag_Save_Image_Cam_Msg);
			}
		}
	}

	/**
	 * Sets what showDialogGallery will display; the list is kept by reference, not copied.
	 */
	public void setArrayOfGalleryImages(ArrayList<String> pArrayOfGalleryPaths, int pCurrentPosInList) {
		_myArrayOfGalleryPaths = pArrayOfGalleryPaths;
		_myCurrentPosInList = pCurrentPosInList;
	}

	// -----------------------------------------------------------------------------------------------------------------
	// Gestion du menu
	// -----------------------------------------------------------------------------------------------------------------
	@Override
	public void onCreateOptionsMenu(Menu pMenu, MenuInflater pInflater) {
		super.onCreateOptionsMenu(pMenu, pInflater);
		pInflater.inflate(R.menu.act_tasks_menu, pMenu);
	}

	@Override
	public void onPrepareOptionsMenuItem(Menu pMenu, MenuItem pItem) {
		switch (pItem.getItemId()) {
			case R.id.MTask_New:
				break;
			// There is no break after MTask_SelectALl, so it falls through into the MTask_Send
			// case. Both items get the visibility of _myShowSendAndSelectAll, and MTask_SelectALl
			// also has its title set to the SelectAll or UnSelectAll label.
			case R.id.MTask_SelectALl: {
				// Mise à jour du titre du menu SelectAll selon l'état
				pItem.setTitle(_myDM_Tasks.isAllTasksChecked() ? R.string.Btn_UnSelectAll : R.string.Btn_SelectAll);
				}
				case R.id.MTask_Send: {
				pItem.setVisible(_myShowSendAndSelectAll);
				break;
				}
			}
		}

	@Override
	public void onPrepareOptionsMenu(Menu pMenu) {
		// The menu is only adjusted after a successful load, since the sent spinner and DM_Tasks
		// are needed here; before that, super is not called either.
		if (_myActivityIsLaunched) {
			_myShowSendAndSelectAll = false;
			// Sent index 0 (no sent filter) shows Send and Select all only if some listed task has
			// TASISNOTTASKSENT = 1. Index 1 lists only rows with 0 and hides them. Index 2 lists
			// only rows with 1 and shows them whenever the list has any row; with three rows, for
			// example, both items appear.
			switch (getSelectedSentSpinner()) {
				case 0: {
					// Affichage des boutons que si des Tasks sont en attente d'envoi
					_myShowSendAndSelectAll = _myDM_Tasks.myCDS_Task.locate(new String[] { "TASISNOTTASKSENT" }, new String[] { "1" });
					break;
				}
				case 1: {
					break;
				}
				case 2: {
					_myShowSendAndSelectAll = _myDM_Tasks.myCDS_Task.getRowCount() == 0 ? false : true;
					break;
				}
			}

			super.onPrepareOptionsMenu(pMenu);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
			switch (item.getItemId()) {
				case R.id.MTask_New: {
					// The list is re-queried with the current filter on the UI thread before the
					// dialog opens in ADD mode, unlike the first load, which queries in the
					// background.
					String lFilter = buildFilter();
					_myDM_Tasks.activateCDSTask(lFilter);
					invalidateOptionsMenu();
					Bundle lArgsNewTask = new Bundle();
					lArgsNewTask.putSerializable(getString(R.string.Extra_DialogTasks_Mode), DialogTasks.ModeOpenDialogTasks.ADD);
					showDialogTask(lArgsNewTask);
					break;
					}
				case R.id.MTask_SelectALl: {
					// Acts as a toggle: when every task is checked, all are unchecked, otherwise
					// all are checked; the menu refresh then swaps the label between Select all
					// and Unselect all.
					_myDM_Tasks.checkAllTasks(_myDM_Tasks.isAllTasksChecked() ? false : true);
					_myListAdapter_ConsultTask.notifyDataSetChanged();
					invalidateOptionsMenu();
					break;
				}
				case R.id.MTask_Send:
				// On vérifie qu'il y a des Tasks sélectionnées
				if (_myDM_Tasks.myCDS_Task.locate(new String[] { "IsTaskSelected" }, new String[] { "1" })) {
					if (Utils.isFTPConnexionOK(_myContext)) {
						// Execution du thread d'envois des données
						DialogExecThread lDialogExecThread = new DialogExecThread(_myContext, _myContextND2) {
							@Override
							public ThreadExec[] onCreateThreadExec(Context pContext) {
								ThreadExec[] lThreadList = new ThreadExec[1];
								lThreadList[0] = new ThreadExportDataTasks(pContext, _myDM_Tasks.getSelectedNumTasks());
								return lThreadList;
							}

							@Override
							public void dismiss() {
								super.dismiss();
								String lFilter = buildFilter();
								_myDM_Tasks.activateCDSTask(lFilter);
								_myListAdapter_ConsultTask.notifyDataSetChanged();
								invalidateOptionsMenu();
							}

							@Override
							protected void onSuccess(Dialog pDialog) {
								// The FTP flag task starts only after a successful export; an
								// exception while starting it is printed and not shown to the
								// user.
								super.onSuccess(pDialog);
								// Envois du flag fichier FTP
								try {
									new Utilitaires.CreateFtpFlagTask(_myContext).execute();
								} catch (Exception e) {
									Utils.printStackTrace(e);
								}
							}
						};
						lDialogExecThread.setTitle(R.string.title_Dialog_SendData);
						lDialogExecThread.setIcon(R.drawable.ic_action_send);
						lDialogExecThread.setResultTexts(R.string.msg_SuccesSendData, R.string.msg_ErrorSendData);
						lDialogExecThread.show(262);
					}
					else {
						// The static network-error flag picks the message: a network connection
						// error, or the FTP preference message when the network itself is not at
						// fault.
						if (Utils.my_IsNetworkError) {
							Utils.ShowMessage(_myContext, R.string.msg_Title_Error_NetworkConnexion, R.string.msg_Error_NetworkConnexion);
						}
						else {
							Utils.ShowMessage(_myContext, R.string.msg_error_network_title, R.string.pref_NetWork_FTP_False);
						}
					}
				}
				else {
					Toast.makeText(_myContext, R.string.toast_Task_emptySelectedList, Toast.LENGTH_SHORT).show();
				}
					break;
		}
		// Every item, including the three handled above, is also passed to super.
		return super.onOptionsItemSelected(item);
	}

	// -----------------------------------------------------------------------------------------------------------------
	// Gestion de la liste
	// -----------------------------------------------------------------------------------------------------------------
	private static String getPreClause(StringBuilder pFilterSearch) {
		// Returns " WHERE " for the first condition and " AND " for each later one, judged only by
		// whether the builder is already non-empty, so each caller must append its condition right
		// after asking. For example, an empty builder gives " WHERE TASNOCUSTOMER = 12", and the
		// next call gives " AND TASDONE = 1".
		return pFilterSearch.length() > 0 ? " AND " : " WHERE ";
	}

	/**
	 * Builds a full WHERE clause from the customer number and each header widget that exists, or
	 * an empty string when no criterion applies. The widgets are still null during the first
	 * background load, so that load filters only on the customer. Text values have their single
	 * quotes doubled for SQL literals; for example, l'agence becomes l''agence.
	 */
	private String buildFilter() {
		StringBuilder lFilterSearch = new StringBuilder();

		if (_myNoCustomer != 0) {
			lFilterSearch.append(getPreClause(lFilterSearch)).append("TASNOCUSTOMER = ").append(_myNoCustomer);
		}

		// Combobox destinataire
		if (_mySpDest != null) {
			// The empty first entry adds no condition; any other entry is matched against TASUSER
			// exactly as its label appears in the list.
			String lDest = _mySpDest.getSelectedItem().toString().replaceAll("'", "''");
			if (lDest.length() > 0) {
				lFilterSearch.append(getPreClause(lFilterSearch)).append("TASUSER = '").append(lDest).append("'");
			}
		}

		// Combobox nature
		if (_mySpNature != null) {
			// Nature and status come from the current row of their data sets, which the spinner
			// listeners move with moveTo, not from the spinner text.
			String lNature = _myDM_Tasks.myCDS_SearchTaskNature.fieldByName("TaskDesignationNature").asString()
					.replaceAll("'", "''");
			if (lNature.length() > 0) {
				lFilterSearch.append(getPreClause(lFilterSearch)).append("TaskDesignationNature = '").append(lNature)
						.append("'");
			}
		}

		// Combobox status
		if (_mySpStatus != null) {
			String lStatus = _myDM_Tasks.myCDS_SearchTaskStatus.fieldByName("TaskDesignationStatus").asString()
					.replaceAll("'", "''");
			if (lStatus.length() > 0) {
				lFilterSearch.append(getPreClause(lFilterSearch)).append("TaskDesignationStatus = '").append(lStatus)
						.append("'");
			}
		}

		// Combobox priorités
		if (_mySpPriority != null) {
			// The priority label is mapped back to its numeric key by scanning myMapPriority for
			// an equal value; the first match is used, and no condition is added when nothing
			// matches.
			String lPriority = _mySpPriority.getSelectedItem().toString();
			if (lPriority.length() > 0) {
				Iterator<Map.Entry<Integer, String>> lIterator = _myContextND2.myMapPriority.entrySet().iterator();
				while (lIterator.hasNext()) {
					Map.Entry<Integer, String> lEntry = lIterator.next();
					if (lEntry.getValue().equals(lPriority)) {
						lFilterSearch.append(getPreClause(lFilterSearch)).append("TASPRIORITY = ").append(lEntry.getKey());
						break;
					}
				}
			}
		}

		// Combobox Task Done
		if (_mySpDone != null) {
			// Index 1 keeps done tasks; index 2 keeps tasks that are not done, treating 0 and an
			// empty value alike.
			switch (getSelectedDoneSpinner()) {
			case 0:
				break;
			case 1:
				lFilterSearch.append(getPreClause(lFilterSearch)).append("TASDONE = 1");
				break;
			case 2:
				lFilterSearch.append(getPreClause(lFilterSearch)).append("(TASDONE = 0 OR TASDONE = '')");
				break;
			default:
				break;
			}
		}

		// Combobox Task Sent
		if (_mySpSent != null) {
			// These indexes are the same ones onPrepareOptionsMenu reads to decide whether Send
			// and Select all are shown.
			switch (getSelectedSentSpinner()) {
			case 0:
				break;
			case 1:
				lFilterSearch.append(getPreClause(lFilterSearch)).append("TASISNOTTASKSENT = 0");
				break;
			case 2:
				lFilterSearch.append(getPreClause(lFilterSearch)).append("TASISNOTTASKSENT = 1");
				break;
			}
		}

		// EditText dates
		if (_myEtBeginDate != null) {
			// With both dates, TASENDDATE must fall within the range, both ends included. A begin
			// date alone matches that exact end day, and an end date alone adds no condition. Each
			// date is converted by TransDateToSQliteFormat before it is wrapped in date().
			String lBeginDate = _myEtBeginDate.getText().toString();
			String lEndDate = _myEtEndDate.getText().toString();
			if (_myEtBeginDate.getText().length() > 0 && _myEtEndDate.getText().length() > 0) {
				lFilterSearch.append(getPreClause(lFilterSearch)).append(" ").append("date(TASENDDATE)")
						.append(" " + " >=date('")
						.append(Utils.TransDateToSQliteFormat(lBeginDate)).append("')  AND ").append("date(TASENDDATE)")
						.append(" <=date('")
						.append(Utils.TransDateToSQliteFormat(lEndDate))
				.append("')");
			} else if (_myEtBeginDate.getText().length() > 0) {
				lFilterSearch.append(getPreClause(lFilterSearch)).append(" ").append("date(TASENDDATE)")
						.append(" " + " =date('")
						.append(Utils.TransDateToSQliteFormat(lBeginDate))
				.append("')");
			}
		}

		return lFilterSearch.toString();
	}

	public void refreshTaskList() {
		// Needs the list view and adapter wired by the first successful load. After the re-query
		// it scrolls back to the first row below any header view.
		String lFilter = buildFilter();
		_myDM_Tasks.activateCDSTask(lFilter);
		_myListAdapter_ConsultTask.notifyDataSetChanged();
		invalidateOptionsMenu();
		_myLv_Tasks.setSelectionAfterHeaderView();
	}

	public void onSearchTask(View v) {
		// The keyboard is hidden first so the refreshed list is not covered.
		Utils.hideKeyBoard(_myContext, v);
		refreshTaskList();
		invalidateOptionsMenu();
	}

	// -----------------------------------------------------------------------------------------------------------------
	// Gestion des widgets de recherche
	// -----------------------------------------------------------------------------------------------------------------
	private void manageSearchWidgets() {
		// Each widget is found by its tag inside the header and configured right after the lookup.
		// This runs once, from the first successful load, after the done and sent spinners have
		// been fetched there.
		View lView = findViewById(R.id.ll_Header_Tasks);

		_mySpDest = (Spinner) lView.findViewWithTag("TASUSER");
		manageDestSpinner();

		_mySpPriority = (Spinner) lView.findViewWithTag("TASPRIORITY");
		managePrioritySpinner();

		_mySpNature = (Spinner) lView.findViewWithTag("TaskDesignationNature");
		manageNatureSpinner();

		_mySpStatus = (Spinner) lView.findViewWithTag("TaskDesignationStatus");
		manageStatusSpinner();

		_myEtBeginDate = (EditText) lView.findViewWithTag("TASBEGINDATE");
		manageBeginDateEditText();

		_myEtEndDate = (EditText) lView.findViewWithTag("TASENDDATE");
		manageEndDateEditText();
	}

	private void manageDestSpinner() {
		// Copies the logged-in users list, then puts an empty no-filter entry first and the
		// Task_DesAll label last; users A and B give the entries "", A, B and that label.
		ArrayList<String> lListOfDest = new ArrayList<String>(_myContextND2.myListOfLoginUsers);
		lListOfDest.add(0, "");
		lListOfDest.add(getString(R.string.Task_DesAll));

		ArrayAdapter<String> lAdapter = new ArrayAdapter<String>(_myContext, R.layout.simple_spinner_item, lListOfDest);
		lAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		_mySpDest.setAdapter(lAdapter);
	}

	private void managePrioritySpinner() {
		String[] lListOfPriority = getStringArray(R.array.ArrayOfTaskPriorities);
		// The new array is one longer than the resource and shifted right by one so index 0 can
		// hold an empty entry; three priorities give four spinner entries, with the resource
		// values at indexes 1 to 3.
		String[] lListOfPriority2 = new String[lListOfPriority.length + 1];
		// On ajoute une valeur a vide au début
		System.arraycopy(lListOfPriority, 0, lListOfPriority2, 1, lListOfPriority.length);
		lListOfPriority2[0] = "";

		ArrayAdapter<String> lAdapter = new ArrayAdapter<String>(_myContext, R.layout.simple_spinner_item, lListOfPriority2);
		lAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		_mySpPriority.setAdapter(lAdapter);
	}

	private void manageNatureSpinner() {
		ListAdapterAncestor_ClientDataSet lAdapter = new ListAdapterAncestor_ClientDataSet(_myContext, R.layout.tv_spinner_item,
				R.layout.rowlv_spinnertask_nature, _myDM_Tasks.myCDS_SearchTaskNature, "TaskDesignationNature") {
			@Override
			protected void ManageWidgetOnFirstBuildAdapter(View pWidget, View pRow, String pFieldName, Row pRowCDS,
					int pRowCDS_Position) {
				// Coloration de la vue spécifique
				if (pWidget instanceof FrameLayout && "PARCOLOR".equals(pFieldName)) {
					FrameLayout lFrameColor = (FrameLayout) pWidget;
					// PARCOLOR is stored as an integer colour and turned into a hex string that
					// Color.parseColor accepts.
					int lColor = pRowCDS.fieldByName(pFieldName).asInteger();
					String lHexColor = Utilitaires.getHexColor(lColor);
					lFrameColor.setBackgroundColor(Color.parseColor(lHexColor));
				}
			}
		};
		lAdapter.setEnableRowClickListener(true);
		_mySpNature.setAdapter(lAdapter);

		// Gestion du changement d'item
		_mySpNature.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pPosition, long id) {
				// Positionnement sur la ligne
				_myDM_Tasks.myCDS_SearchTaskNature.moveTo(pPosition);

				// Mise à jour de la liste des status de task selon la nature
				// sélectionnée
				String lNature = _myDM_Tasks.myCDS_SearchTaskNature.fieldByName("Type").asString();
				_myDM_Tasks.activateCDSStatus(lNature);

				// On tente le replacement à la bonne position
				boolean lIsLocated = _myDM_Tasks.myCDS_SearchTaskStatus.locate(new String[] { "CodeSpinnerStatus" },
						new String[] { _myStatusCodeTemp });
				if (lIsLocated) {
					_mySpStatus.setSelection(_myDM_Tasks.myCDS_SearchTaskStatus.getPosition());
				} else {
					_mySpStatus.setSelection(0);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private void manageStatusSpinner() {
		ListAdapterAncestor_ClientDataSet lAdapter = new ListAdapterAncestor_ClientDataSet(_myContext, R.layout.tv_spinner_item,
				R.layout.rowlv_spinnertask_status, _myDM_Tasks.myCDS_SearchTaskStatus, "TaskDesignationStatus") {
			@Override
			protected void ManageWidgetOnFirstBuildAdapter(View pWidget, View pRow, String pFieldName, Row pRowCDS,
					int pRowCDS_Position) {
			}
		};
		_mySpStatus.setAdapter(lAdapter);

		// Gestion du changement d'item
		_mySpStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pPosition, long id) {
				// Positionnement sur la ligne
				_myDM_Tasks.myCDS_SearchTaskStatus.moveTo(pPosition);

				// Mémorisation du code afin de pouvoir repositionner le spinner
				// de status si on change la nature des task
				_myStatusCodeTemp = _myDM_Tasks.myCDS_SearchTaskStatus.fieldByName("CodeSpinnerStatus").asString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private int getSelectedDoneSpinner() {
		// The index comes from matching the spinner text against the ArrayOfTaskDone resource, so
		// the meaning of 0, 1 and 2 in buildFilter follows that array's order; text with no match
		// gives 0, the no-filter case.
		String[] lListOfDone = getStringArray(R.array.ArrayOfTaskDone);
		String lDone = _mySpDone.getSelectedItem().toString();
		int i;
		for (i = 0; i < lListOfDone.length; i++) {
			if (lListOfDone[i].equals(lDone)) {
				return i;
			}
		}

		return 0;
	}

	private int getSelectedSentSpinner() {
		// Same matching as getSelectedDoneSpinner, against ArrayOfTaskSent; text with no match
		// gives 0.
		String[] lListOfSent = getStringArray(R.array.ArrayOfTaskSent);
		String lSent = _mySpSent.getSelectedItem().toString();
		int i;
		for (i = 0; i < lListOfSent.length; i++) {
			if (lListOfSent[i].equals(lSent)) {
				return i;
			}
		}

		return 0;
	}

	private void manageBeginDateEditText() {
		manageDateEditText(_myEtBeginDate);
	}

	private void manageEndDateEditText() {
		manageDateEditText(_myEtEndDate);
	}

	/**
	 * Tapping the field opens a date picker seeded from its current text, and the chosen date is
	 * written back using myDisplayFormatDateForJava.
	 */
	private void manageDateEditText(final EditText pEditText) {
		// Affiche le date picker
		pEditText.setOnClickListener(new View.OnClickListener() {
			// This field shadows the fragment's _myContext, so the picker is built on the edit
			// text's own context.
			private Context _myContext = pEditText.getContext();

			@Override
			public void onClick(View pView) {
				String lDateContent = pEditText.getText().toString();
				// The parts are passed to the picker as year, month minus one, then day, since the
				// picker works with zero-based months, the same convention onDateSet uses when it
				// calls Calendar.set.
				int[] lDate = Utils.getDayMonthYear(lDateContent);
				CustomDialogDatePicker lDialogCal = new CustomDialogDatePicker(_myContext,
						new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						Calendar lNewDate = Calendar.getInstance();
						lNewDate.set(year, monthOfYear, dayOfMonth);
						String lStrNewDate = new SimpleDateFormat(_myContextND2.myDisplayFormatDateForJava, Locale.getDefault())
								.format(lNewDate.getTime());
						pEditText.setText(lStrNewDate);
					}
				}, lDate[2], lDate[1] - 1, lDate[0]);
				lDialogCal.show();
			}
		});
	}

	public void onClearEditText(View v) {
		// Does the same clearing as the matching cases of onClick, keyed on the same button ids,
		// and likewise does not re-query the list.
		if (v.getId() == R.id.btnDel1)
			_myEtBeginDate.setText("");
		else if (v.getId() == R.id.btnDel2)
			_myEtEndDate.setText("");
		else if (v.getId() == R.id.btnClearAll) {
					_mySpDest.setSelection(0);
					_mySpNature.setSelection(0);
					_mySpStatus.setSelection(0);
					_mySpPriority.setSelection(0);
					_mySpDone.setSelection(0);
					_mySpSent.setSelection(0);
					_myEtBeginDate.setText("");
					_myEtEndDate.setText("");
		}
	}

	// -----------------------------------------------------------------------------------------------------------------
	// Gestion de la modélisation
	// -----------------------------------------------------------------------------------------------------------------
	// Chargement des tâches
	private class AsyncLoadTasks extends AsyncTaskAncestor {
		public AsyncLoadTasks(Context pContext, DisplayProgresStatus pDisplayMode) {
			super(pContext, pDisplayMode);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// DM_Tasks is created on the UI thread before the background step and only once, so
			// later loads reuse it and its data sets.
			if (_myDM_Tasks == null) {
				_myDM_Tasks = new DM_Tasks(_myContext, _myNoCustomer);
			}
		}

		@Override
		protected String doInBackground(Object... params) {
			// Runs the heavy activateCDSTask off the UI thread. Any exception becomes the result
			// text, and an empty result means success.
			super.doInBackground(params);
			String lResult = "";
			try {
				// Récupération des task avec le filtre par défaut (processus
				// lourd)
				String lFilter = buildFilter();
				_myDM_Tasks.activateCDSTask(lFilter);

			} catch (Exception e) {
				lResult = Utils.getExceptionMessage(e);
			}

			return lResult;
		}

		@Override
		protected void onPostExecute(String pResult) {
			// On error the message is shown and all UI setup is skipped, so _myIsTasksLoaded stays
			// false.
			if (!pResult.equals("")){
				Utils.ShowMessage("Error", pResult, _myContext);
			} else {
				// Modification du titre de l'action bar
				getActionBar().setTitle(R.string.title_Act_Tasks);
				getActionBar().setIcon(R.drawable.ic_mobil_task_enabled);
				
				// Préparation de l'UI s'il ne l'est pas déjà
				if (!_myIsTasksLoaded) {
					// Récupération de la list view
					_myLv_Tasks = (ListView) findViewById(R.id.lv_tasks);

					// Par défaut, cette liste ne sera jamais rafraîchie donc
					// attention si l'on doit ajouter des champs non données
					// dynamiques
					String[] lListFieldNameNotInCDS = new String[] { "BtnShowDetails", "BtnHideDetails",
																	"BtnEditTask", "BtnDeleteTask", 
																	"ll_TaskDetails", "lv_TaskAttachedFiles",
																	"IM_GESTCOM", "IMAGE_TYPE_TASK" };
					// The listed names are row-layout widgets with no matching data column. The
					// adapter also gets DM_Tasks and the shared ImageFetcher for what these rows
					// show.
					_myListAdapter_ConsultTask = new ListAdapter_ConsultTask(_myContext, R.layout.rowlv_dialog_tasks,
																			_myDM_Tasks.myCDS_Task, lListFieldNameNotInCDS,
																			_myDM_Tasks, _myImageFetcher);
					_myLv_Tasks.setAdapter(_myListAdapter_ConsultTask);

					// Gestion du layout root afin de pouvoir désélectionner un widget afin d'afficher l'ensemble des
					// widgets de saisie
					_myll_LoseFocus = (LinearLayout) findViewById(R.id.ll_LoseFocus);
					// Made focusable in touch mode so requestFocus can take focus away from the
					// header's inputs.
					_myll_LoseFocus.setFocusableInTouchMode(true);

					// Récupération des combobox
					View lView = findViewById(R.id.ll_Header_Tasks);
					_mySpDone = (Spinner) lView.findViewWithTag("TASDONE");
					_mySpSent = (Spinner) lView.findViewWithTag("TASSENT");

					// Forcer le statut non (dé)selectioné des Tasks
					_myDM_Tasks.checkAllTasks(false);
					_mySpSent.setSelection(0);

					// Chargement des widgets de recherche de tâches
					manageSearchWidgets();
					
					// Hors mode consultation, ouverture directe de l'ajout d'une tâche
					if (!_myIsModeOpenConsult) {
						// Ajout d'une nouvelle tâche
						Bundle lArgsNewTask = new Bundle();
						lArgsNewTask.putSerializable(getString(R.string.Extra_DialogTasks_Mode), DialogTasks.ModeOpenDialogTasks.ADD);
						showDialogTask(lArgsNewTask);
					}
					
					// Flag task loaded d'initialiser
					_myIsTasksLoaded = true;

					//Chargement du header client
					View lViewHeader = findViewById(R.id.ll_InfoCustomer);
					// The customer header is bound only when a customer number was given;
					// otherwise it is hidden.
					if (_myNoCustomer != 0){
						_myAdapter_Header = new Adapter_Base(_myContext, _myDM_Tasks.myCDS_Customer, lViewHeader);
						_myAdapter_Header.connect();
					}
					else {
						lViewHeader.setVisibility(View.GONE);
					}
				}
			}

			// Stays false after a failed first load, which keeps onPrepareOptionsMenu from
			// touching DM_Tasks or the spinners.
			_myActivityIsLaunched = _myIsTasksLoaded;
			invalidateOptionsMenu();
			// After a failed first load _myll_LoseFocus is still null, so focus is skipped.
			if (_myIsTasksLoaded) {
				_myll_LoseFocus.requestFocus();
			}
			super.onPostExecute(pResult);
		}
	}

}
