package fr.fendato.android.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import fr.ralrevex.android.fwk.cacheUtility.ImageFetcher;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.graphique.HorizontalListView;
import fr.fendato.android.ND2.R;
import fr.fendato.android.adapters.Adapter_TaskAlert;
import fr.fendato.android.adapters.ListAdapter_TaskAttachedFiles;
import fr.fendato.android.utilitaires.Utilitaires;

/**
 * <H1>Class :	DialogTasksAlert</H1>
 * <p>Informations :<br>
 * Permet d'afficher une tache et de les naviguer
 * 
 * <br><i>Description :</i>
 * <br>&nbsp;&nbsp;Ce dialog est centre sur la gestion des images grace a la HorizontalListView
 * 
 * 
 * </p>
 */
public class DialogTasksAlert extends Dialog implements View.OnClickListener
{

	// ---------------------
	// CONTEXT/ACTIVITY ET RES
	// ---------------------
	// Res ainsi que l'activity
	private Activity _myActivity;
	private Resources _myRes;

	// Vues
	private Button _myBtn_Next;// Bouton "Suivant"
	private Button _myBtn_Prev;// Bouton "Precedent"
	private Button _myBtn_Close;// Bouton "Fermer"
	private TextView _myTVNbrOfTasks;// TextView "Nombres de taches"
	private HorizontalListView _myHorizontalListView;// HorizontalListView affichant les 
														// images de la tache
	private FrameLayout _myHeaderColorContainer;// Couleur de la tache
	
	// Image fetcher
	private ImageFetcher _myImageFetcher;
	// Gestion des taches
	private Adapter_TaskAlert _myAdapter_Task;
	private ClientDataSet _myCDS_Task;
	private ClientDataSet _myCDS_TaskDoc;

	// Gestion des fichiers lies aux taches
	private ListAdapter_TaskAttachedFiles _myListAdapter_TaskAttachedFiles;
	// -------------------
	// constructor
	// -------------------
	/**
	 * <b><u>DialogTasksAlert</u></b>
	 * <ul>
	 * <ol>
	 * Constructeur du dialog de gestion des tâches
	 * </ol>
	 * </ul>
	 * @param pActivity : Activity
	 * @param pCDSTask : ClientDataSet
	 * @param pCDSTaskDOC : ClientDataSet
	 */
	public DialogTasksAlert(Activity pActivity, ClientDataSet pCDSTask, ClientDataSet pCDSTaskDOC)
	{
		super(pActivity, R.style.CartDialog);
		// The ImageFetcher is null here, so the gallery adapter is given no fetcher.
		initDialog(pActivity, pCDSTask, pCDSTaskDOC,null);
	}
	/**
	 * <b><u>DialogTasksAlert</u></b>
	 * <ul><ol>
	 * (SurCharge Dialog.ctor)
	 * 
	 * 
	 * 
	 * </ol>
	 * <ol>
	 * <li><b>Param :</b> Activity pActivity</li>
	 * <li><b>Param :</b> ClientDataSet pCDSTask</li>
	 * <li><b>Param :</b> ClientDataSet pCDSTaskDOC</li>
	 * <li><b>Param :</b> ImageFetcher pImageFetcher</li>
	 * </ol></ul>
	 */
	public DialogTasksAlert(Activity pActivity, ClientDataSet pCDSTask, ClientDataSet pCDSTaskDOC,ImageFetcher pImageFetcher)
	{
		super(pActivity, R.style.CartDialog);
		initDialog(pActivity, pCDSTask, pCDSTaskDOC,pImageFetcher);
	}
	/**
	 * <b><u>initDialog</u></b>
	 * <ul>
	 * <ol>
	 * Initialise le dialog
	 * </ol></ul>
	 * @param pActivity : Activity
	 * @param pCDSTask : ClientDataSet
	 * @param pCDSTaskDOC : ClientDataSet
	 * @param pImageFetcher : ImageFetcher
	 */
	private void initDialog(Activity pActivity, ClientDataSet pCDSTask, ClientDataSet pCDSTaskDOC,ImageFetcher pImageFetcher) {
		// On conserve l'activity
		_myActivity = pActivity;

		// Res
		_myRes = pActivity.getResources();
		// On stocke les CDS des taches et de leurs fichiers
		_myCDS_Task = pCDSTask;
		_myCDS_TaskDoc = pCDSTaskDOC;
		if(pImageFetcher != null){_myImageFetcher = pImageFetcher;}
		// create the view
		View lDialogLayout = LayoutInflater.from(_myActivity).inflate(R.layout.dialog_tasks_alert, null);
		// Identify the widgets
		identifyWidgets(lDialogLayout);
		// Manage the adapters
		manageAdapters(lDialogLayout);
		// manage the buttons
		manageButtonClose();
		// Find out the screen size
		Display lDisplay = getWindow().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		lDisplay.getSize(size);
		int lScreenWidh = size.x;
		int lScreenHeight = size.y;
		// Same 90% by 85% screen sizing as the entry dialog; this dialog is not shown here, so the
		// caller has to call show().
		setContentView(lDialogLayout, new ViewGroup.LayoutParams(lScreenWidh * 90 / 100, lScreenHeight * 85 / 100));
		// Nothing is edited in this dialog, so a touch outside may close it.
		setCanceledOnTouchOutside(true);
	}

	/**
	 * <b><u>identifyWidgets</u></b>
	 * <ul>
	 * <ol>
	 * Identifie les différents widgets de la vue
	 * </ol>
	 * </ul>
	 * @param pDialogView : View
	 */
	private void identifyWidgets(View pDialogView)
	{
		_myBtn_Close = (Button) pDialogView.findViewById(R.id.Btn_CloseTask);
		_myBtn_Next = (Button) pDialogView.findViewById(R.id.Dtask_BtnNext);
		_myBtn_Prev = (Button) pDialogView.findViewById(R.id.Dtask_BtnPrev);
		_myTVNbrOfTasks = (TextView) pDialogView.findViewById(R.id.DTask_NbrTask);
		_myBtn_Next.setOnClickListener(this);
		_myBtn_Prev.setOnClickListener(this);
		_myHorizontalListView = (HorizontalListView)pDialogView.findViewById(R.id.Gallery_TaskImg);
		_myHeaderColorContainer = (FrameLayout)pDialogView.findViewById(R.id.DTask_ColorContainer);		
	}

	/**
	 * <b><u>setButtonsStatus</u></b>
	 * <ul>
	 * <ol>
	 * Affiche ou masque les boutons de navigation en fonction de la position
	 * atteinte dans le CDS "CDS_TASK"
	 * </ol></ul>
	 */
	private void setButtonsStatus()
	{
		// Nbr de tache
		int lNbrTask = _myCDS_Task.getRowCount();
		// On lance seulement s'il y'a plus d'une tache
		if (lNbrTask > 1)
		{
			// On informe dans quel tache on est
			_myTVNbrOfTasks.setText((_myCDS_Task.getPosition() + 1) + " / " + lNbrTask + " " + _myRes.getString(R.string.bt_Tasks));
			// Next is hidden on the last row and Prev on the first; INVISIBLE keeps their space so
			// the layout does not shift.
			if (!_myCDS_Task.isLast())
			{
				_myBtn_Next.setVisibility(View.VISIBLE);
			}
			else
			{
				_myBtn_Next.setVisibility(View.INVISIBLE);
			}
			// Is First
			if (!_myCDS_Task.isFirst())
			{
				_myBtn_Prev.setVisibility(View.VISIBLE);
			}
			else
			{
				_myBtn_Prev.setVisibility(View.INVISIBLE);
			}
		}
		else
		{
			// Juste une tache, on masque les boutons de navigation
			_myBtn_Prev.setVisibility(View.INVISIBLE);
			_myBtn_Next.setVisibility(View.INVISIBLE);
			_myTVNbrOfTasks.setText("");
		}
	}
	/**
	 * <b><u>setTaskAtPositionUsingNoTask</u></b>
	 * <ul>
	 * <ol>
	 * Change la tâche en cours en déclenchant le locate du CDS Task
	 * grâce au N° de la tâche
	 * </ol></ul>
	 * @param pNoTask
	 */
	public void  setTaskAtPositionUsingNoTask(int pNoTask){
		// Finds the row by its task number, compared as a string; call this before showing the
		// dialog so the attach code reads the right row.
		_myCDS_Task.locate(new String[]{"TASNOTASKS"}, new String[] {""+pNoTask});
	}
	/**
	 * <b><u>manageButtonClose</u></b>
	 * <ul>
	 * <ol>
	 * Gestion du bouton permettant de fermer le dialog
	 * </ol></ul>
	 */
	private void manageButtonClose()
	{
		_myBtn_Close.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View pView)
			{
				pView.requestFocusFromTouch();
				dismiss();
			}
		});
	}

	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		
		// The header color is set only when the dialog attaches, so it does not follow Prev and
		// Next.
		int lColor = _myCDS_Task.fieldByName("TASK_PARCOLOR").asInteger();
		String lHexColor = Utilitaires.getHexColor(lColor);			
		_myHeaderColorContainer.setBackgroundColor(Color.parseColor(lHexColor));		
		

		setButtonsStatus();
		_myListAdapter_TaskAttachedFiles.notifyDataSetChanged();
		_myAdapter_Task.RefreshAdapter();
	}

	/**
	 * <b><u>manageAdapters</u></b>
	 * <ul>
	 * <ol>
	 * Installe les adapters des différents layout de la vue du dialog
	 * </ol></ul>
	 * @param pDialogView : View
	 */
	private void manageAdapters(View pDialogView)
	{
		_myAdapter_Task = new Adapter_TaskAlert(_myActivity, _myCDS_Task, pDialogView);
		_myAdapter_Task.RefreshAdapter();

		// On cree la liste des champs que l'on ne souhaite pas enregistrer dans le cds
		String[] lFieldNameNotInCDS = new String[] { "Btn_TaskIconFile", "Btn_TaskDeleteImg", "ll_LoseFocusTask" };

		// Création de l'adapter pour la gallery contenant les images attachees a une tache
		_myListAdapter_TaskAttachedFiles = new ListAdapter_TaskAttachedFiles(_myActivity, R.layout.rowlv_task_attached_file,
				_myCDS_TaskDoc, lFieldNameNotInCDS);
		_myHorizontalListView.setDividerColor(_myRes.getColor(R.color.holo_gray_lev0));

		_myListAdapter_TaskAttachedFiles.setImageFetcher(_myImageFetcher);
		// On accroche l'adapter a la gallery
		_myHorizontalListView.setAdapter(_myListAdapter_TaskAttachedFiles);
	}

	/**
	 * <b><u>onClick</u></b>
	 * <ul>
	 * <ol>
	 * (SurCharge View.OnClickListener.onClick)
	 * </ol>
	 * <ol>
	 * <li><b>Param :</b> View pView</li>
	 * </ol></ul>
	 */
	@Override
	public void onClick(View pView)
	{
		switch (pView.getId())
		{
		// After moving, the buttons and counter are updated and the gallery and the task
		// adapter are refreshed.
		case R.id.Dtask_BtnPrev:
		{
			_myCDS_Task.prevRow();
			setButtonsStatus();
			_myListAdapter_TaskAttachedFiles.notifyDataSetChanged();
			_myAdapter_Task.RefreshAdapter();
			break;
		}

		case R.id.Dtask_BtnNext:
		{
			_myCDS_Task.nextRow();
			setButtonsStatus();
			_myListAdapter_TaskAttachedFiles.notifyDataSetChanged();
			_myAdapter_Task.RefreshAdapter();
			break;
		}
		default:
			break;
		}
	}
}
