package fr.fendato.android.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import fr.ralrevex.android.fwk.cacheUtility.ImageFetcher;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.graphique.HorizontalListView;
import fr.ralrevex.android.fwk.utilitaires.CamUtils;
import fr.fendato.android.ND2.R;
import fr.fendato.android.adapters.Adapter_Task;
import fr.fendato.android.adapters.ListAdapter_TaskAttachedFiles;
import fr.fendato.android.datamodules.DM_Tasks;
import fr.fendato.android.utilitaires.Utilitaires;

/**
 * Task entry dialog that edits the current row of the task dataset held by DM_Tasks directly, so
 * any post or cancel here changes that shared row.
 */
public class DialogTasks extends Dialog  {

	// ------------------
	// CONTEXT ET RES
	// ------------------
	// Context et Res
	private Context _myContext;
	private Resources _myRes;

	// Widgets
	private Button _myBtn_Validate;// Bouton 'Valider'
	private Button _myBtn_Close;// Bouton 'Fermer'
	private ImageView _myImg_AttachFile;// Image 'Joindre un/plusieurs fichier(s)'
	private HorizontalListView _myHorizontalListView;// HorizontalListView contenant les images rattachées à la tache
	private LinearLayout _myLlHeaderCustomer;// LinearLayout affichant :
												// Ket/CodeClient/NomClient/AdresseClient seuleemnt lorsque
												// l'on a lance le dialog depuis la fiche client
	private FrameLayout _myHeaderColorContainer;// FrameLayout affichant la couleur de la tache
	
	// ImageFetcher
	private ImageFetcher _myImageFetcher;// ImageFetcher 

	// Gestion de la liste des fichiers attaches a la tache
	private ListAdapter_TaskAttachedFiles _myListAdapter_TaskAttachedFiles;// ListAdapter gerant l'image dans
																			// la gallery des tâches rattachees
	// Gestion des taches
	private Adapter_Task _myAdapter_Task;// Adapter gerant la gestion d'une tâche
	private DM_Tasks _myDM_Tasks;// DM communiquant avec les cds de taches
	private ClientDataSet _myCDS_Task;// CDS Tâche
	// ***********
	// Constructor
	// ***********
	public DialogTasks(Context pContext, DM_Tasks pDM_Tasks, ImageFetcher pImageFetcher) {
		super(pContext, R.style.CartDialog);
		// Store context and Res
		_myContext = pContext;
		_myRes = _myContext.getResources();
		_myImageFetcher = pImageFetcher;
		_myDM_Tasks = pDM_Tasks;
		_myCDS_Task = _myDM_Tasks.myCDS_Task;
		// Inflate view
		View lDialogLayout = LayoutInflater.from(pContext).inflate(R.layout.dialog_tasks, null);
		// Identify widget
		identifyWidgets(lDialogLayout);
		// Manage adapters
		manageAdapters(lDialogLayout);
		// Manage button validate/close/join file
		manageButtonValidate();
		manageButtonClose();
		manageClicAttachFile();		
		// Find out the screen size
		Display lDisplay = getWindow().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		lDisplay.getSize(size);
		int lScreenWidh = size.x;
		int lScreenHeight = size.y;
		// Sized to 90% of the screen width and 85% of its height, e.g. a 1280x800 display gives
		// 1152x680; integer math multiplies before dividing so the percentage isn't truncated to
		// zero.
		setContentView(lDialogLayout, new ViewGroup.LayoutParams(lScreenWidh * 90 / 100, lScreenHeight * 85 / 100));
		// The dialog shows itself from its constructor, so onAttachedToWindow runs around here;
		// setModeOpenDialogTasks must already have been called by then or the switch there sees a
		// null mode.
		show();
		// Window attributes are changed after show(), so the 0.4 dim applies to the window that is
		// now displayed.
		WindowManager.LayoutParams lAttributes = getWindow().getAttributes();
		lAttributes.dimAmount = 0.4f;
		getWindow().setAttributes(lAttributes);
		setCanceledOnTouchOutside(false);		
		// The customer header is shown when the flag is true and hidden when it is false.
		_myLlHeaderCustomer.setVisibility(_myDM_Tasks.myIsLanchedFromCustomer ? View.VISIBLE : View.GONE);
	}
	/**
	 * <b><u>identifyWidgets</u></b>
	 * <ul>
	 * <ol>
	 * Identifie les différents widgets de la vue
	 * </ol></ul>
	 * @param pDialogView : vue contenant les widget à identifier
	 */
	private void identifyWidgets(View pDialogView) {
		_myBtn_Validate = (Button) pDialogView.findViewById(R.id.Btn_ValidateTask);
		_myBtn_Close = (Button) pDialogView.findViewById(R.id.Btn_CloseTask);
		_myImg_AttachFile = (ImageView) pDialogView.findViewById(R.id.Img_TaskAttachFile);
		_myHorizontalListView = (HorizontalListView) pDialogView.findViewById(R.id.Gallery_TaskImg);
		_myLlHeaderCustomer =  (LinearLayout)pDialogView.findViewById(R.id.DTask_LlHeadCustomer);
		_myHeaderColorContainer =(FrameLayout)pDialogView.findViewById(R.id.DTask_ColorContainer);		
	}

	/**
	 * <b><u>manageButtonValidate</u></b>
	 * <ul>
	 * <ol>
	 * Surcharge le onClickListener affecte au bouton de validation 
	 * </ol></ul>
	 */
	private void manageButtonValidate() {
		_myBtn_Validate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View pView) {
				pView.requestFocusFromTouch();
				onClicValidateTask();
			}
		});
	}

	// Methode executee lorsque l'utilisateur clic sur le bouton 'Valider ses taches'
	private void onClicValidateTask() {
		// On modifie directement le cds task
		ClientDataSet.CDS_State lState = _myCDS_Task.getState();
		// Only INSERT and EDIT need a Post; if Post returns false the dialog stays open so the
		// user can correct the entry, and any other state just closes.
		switch (lState) {
		case INSERT: {
			if (_myCDS_Task.Post()) {
				dismiss();
			}
			break;
		}
		case EDIT: {
			if (_myCDS_Task.Post()) {
				int lNoTask = _myDM_Tasks.myCDS_Task.fieldByName("TASNOTASKS").asInteger();
				dismiss();				
			}
			break;
		}
		case BROWSE:
			// Nothing was modified, so the dialog closes without writing.
			dismiss();
			break;
		default:
			break;
		}
	}
	
	/**
	 * <b><u>manageButtonClose</u></b>
	 * <ul>
	 * <ol>
	 * Surcharge le onClickListener affecte au bouton de fermeture
	 * </ol></ul>
	 */
	private void manageButtonClose() {
		_myBtn_Close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View pView) {
				pView.requestFocusFromTouch();
				displayDialogSaveDataBeforeExit();
			}
		});
	}
	/**
	 * <b><u>onKeyUp</b></u>
	 * <ul>
	 * <ol>
	 * (SurCharge Dialog.onKeyUp)
	 * Gère la touche 'Retour' 
	 * 
	 * </ol>
	 * <ol>
	 * <li><b>Param :</b> int pKeyCode</li>
	 * <li><b>Param :</b> KeyEvent pEvent</li>
	 * <li><b>return :</b> boolean</li>
	 * </ol></ul>
	 */
	@Override
	public boolean onKeyUp(int pKeyCode, KeyEvent pEvent)
	{
		// Every key other than Back is handed to the superclass, whose result is returned.
		boolean lHandled = true;
		// Bouton retour du telephone
		if(pKeyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back asks about unsaved data instead of closing directly, so pending edits are not
			// lost silently.
			displayDialogSaveDataBeforeExit();
			lHandled = false;
		}
		else
		{
			lHandled = super.onKeyUp(pKeyCode, pEvent);
		}
		return lHandled;
	}
	/**
	 * <b><u>displayDialogSaveDataBeforeExit</u></b>
	 * <ul>
	 * <ol>
	 * Affiche une boite de dialogue demandant à l'utilisateur s'il souhaite enregistrer 
	 * les données avant de quitter le formulaire de saisie d'une tache.
	 * Agit sur le CDS
	 * </ol></ul>
	 */
	private void displayDialogSaveDataBeforeExit() {
		// The confirmation is shown only while the dataset holds pending changes; in any other
		// state the dialog just closes.
		ClientDataSet.CDS_State lState = _myCDS_Task.getState();
		switch (lState)
		{
		case EDIT:
		case INSERT:
			AlertDialog.Builder lDlg =  new AlertDialog.Builder(_myContext).setTitle(R.string.msg_TitleNotSavedData)
					.setMessage(R.string.msg_saveDataBeforeExit)
					.setPositiveButton(R.string.Btn_Yes, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Yes goes through the same path as Valider, so a failed Post leaves
							// this dialog open.
							onClicValidateTask();
						}})
					.setNegativeButton(R.string.Btn_No, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// No closes the dialog and then cancels the pending insert or edit on
							// the dataset.
							dismiss();
							_myCDS_Task.Cancel();
						}})
					.setCancelable(false);
			AlertDialog lAlertDialog = lDlg.show();
			break;
		default:
			dismiss();
			break;
		}
	}

	// *****************
	// ModeOpenDialogTasks
	// *****************
	private ModeOpenDialogTasks _myModeOpenDialogTasks;

	public enum ModeOpenDialogTasks {
		ADD, EDIT
	}

	/**
	 * The attached-file adapter is given delete mode in both ADD and EDIT.
	 */
	public void setModeOpenDialogTasks(ModeOpenDialogTasks pModeOpenDialogTasks) {
		_myModeOpenDialogTasks = pModeOpenDialogTasks;
		_myAdapter_Task.setModeOpenDialogTasks(_myModeOpenDialogTasks);
		_myListAdapter_TaskAttachedFiles.setIsDeleteActivated(true);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Throws a NullPointerException if no mode has been set before the dialog attaches.
		switch (_myModeOpenDialogTasks) {
		case ADD: {
			// On ajoute un enregistrement
			_myCDS_Task.Append();
			// On notifie l'adapter
			_myListAdapter_TaskAttachedFiles.notifyDataSetChanged();
			break;
		}
		case EDIT: {
			// Loads the documents of the current task, selected by its number, into the document
			// dataset before the gallery is refreshed.
			_myDM_Tasks.activateCDS_TaskDoc(_myDM_Tasks.myCDS_Task.fieldByName("TASNOTASKS").asInteger());
			_myListAdapter_TaskAttachedFiles.notifyDataSetChanged();
			break;
		}
		default:
			break;
		}

		// Refreshed after Append or the document load, so the widgets show the new or current row.
		_myAdapter_Task.RefreshAdapter();
		_myAdapter_Task.clearFocus();
		
		// The header color comes from the task's integer color field, converted to a hex string
		// for parseColor.
		int lColor = _myDM_Tasks.myCDS_Task.fieldByName("TASK_PARCOLOR").asInteger();
		String lHexColor = Utilitaires.getHexColor(lColor);			
		_myHeaderColorContainer.setBackgroundColor(Color.parseColor(lHexColor));	
		
		// An empty gallery is hidden so it takes up no space.
		if(_myDM_Tasks.myCDS_TaskDoc.getRowCount() == 0){
			_myHorizontalListView.setVisibility(View.GONE);
		}else{
			_myHorizontalListView.setVisibility(View.VISIBLE);
		}
	}

	// *****************
	// GESTION DES OPTIONS
	// *****************
	/**
	 * <b><u>manageClicAttachFile</u></b>
	 * <ul><ol> Surcharge le onClickListener de l'image pour l'appel de l'appareil photo </ol></ul>
	 */
	private void manageClicAttachFile() {
		// Au clic de l'image l'appareil photo s'ouvre
		_myImg_AttachFile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View pView) {
				// On cree un enregistrement dans le cds des fichiers attaches a la tache
				_myDM_Tasks.myCDS_TaskDoc.Append();				
				// On start camera en passant les informations necessaires
				CamUtils.startCamera(_myContext,
						_myDM_Tasks.myCDS_TaskDoc.fieldByName("DOCCHEMINACCES").asString(),
						_myDM_Tasks.myCDS_TaskDoc.fieldByName("DOCNOMFICHIER").asString(), 0);
			}
		});
	}	
	/**
	 * <b><u>refreshAttachedFiles</u></b>
	 * <ul>
	 * <ol>
	 * Permet de mettre à jour la HorizontalListView après l'ajout ou la suppression 
	 * d'une image dans le dialog d'enregistrement d'une tache
	 * </ol>
	 * </ul>
	 */
	public void refreshAttachedFiles() {
		// Same visibility rule as on attach, applied again after an image is added or removed.
		_myListAdapter_TaskAttachedFiles.notifyDataSetChanged();
		if(_myDM_Tasks.myCDS_TaskDoc.getRowCount() == 0){
			_myHorizontalListView.setVisibility(View.GONE);
		}else{
			_myHorizontalListView.setVisibility(View.VISIBLE);
		}
	}

	// --------------------
	// GESTION MY_ADAPTER TASK
	// --------------------
	/**
	 * <b><u>refreshAdapterTask</u></b>
	 * <ul>
	 * <ol>
	 * Mets l'adapter de tache à jour
	 * </ol></ul>
	 */
	public void refreshAdapterTask() {
		_myAdapter_Task.RefreshAdapter();
	}

	// --------------
	// LES ADAPTERS
	// --------------
	/**
	 * <b><u>manageAdapters</u></b>
	 * <ul>
	 * <ol>
	 * Installe les adapters des différents layout de la vue du dialog
	 * </ol></ul>
	 * @param pDialogView
	 */
	private void manageAdapters(View pDialogView) {
		// Création de l'adapter tache
		_myAdapter_Task = new Adapter_Task(_myContext, _myCDS_Task, pDialogView, _myDM_Tasks);
		_myAdapter_Task.RefreshAdapter();

		// On cree la liste des champs que l'on ne souhaite pas enregistrer dans le cds
		String[] lFieldNameNotInCDS = new String[] { "Btn_TaskIconFile", "Btn_TaskDeleteImg", "ll_LoseFocusTask" };

		// Création de l'adapter pour la gallery contenant les images attachees a une tache
		_myListAdapter_TaskAttachedFiles = new ListAdapter_TaskAttachedFiles(_myContext, R.layout.rowlv_task_attached_file,
				_myDM_Tasks.myCDS_TaskDoc, lFieldNameNotInCDS);
		_myHorizontalListView.setDividerColor(_myRes.getColor(R.color.holo_gray_lev0));

		_myListAdapter_TaskAttachedFiles.setImageFetcher(_myImageFetcher);
		// On accroche l'adapter a la gallery
		_myHorizontalListView.setAdapter(_myListAdapter_TaskAttachedFiles);

	}
}
