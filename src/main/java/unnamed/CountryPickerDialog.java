/*
 * Dialog that adds, edits or views one correspondence record of a database page, with a read-only
 * country field that is filled from the database or by openPicker. The constructor loads the
 * record into table according to mode, builds the presenter, sizes and shows the dialog itself,
 * and registers a layout listener on the activity's decor view. A table observer sets dirty while
 * the record is being edited. Closing goes through requestClose, which asks whether to save if
 * dirty; saving goes through saveAndClose. onDetachedFromWindow removes the listener and closes
 * the database, so the constructor's registrations last exactly as long as the window.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Point;
import android.text.InputFilter;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import fr.fendato.android.nd2.Act_Customer;
import androidx.appcompat.app.AlertDialog;

import fr.ralrevex.android.fwk.adapters.ListAdapterAncestorSearch_ClientDataSet.SearchType;

import java.util.HashMap;

/**
 * Dialog permettant d'ajouter, de modifier ou de consulter une correspondance.
 *
 */
public class CountryPickerDialog extends Dialog
{
	public final CorresDatabase dbHelper;
	public final TextView countryView;
	/**
	 * Set only by CorrespondenceObserver while the table is in edit, and read by requestClose to
	 * decide whether to ask before closing.
	 */
	public boolean dirty;
	public final ClientDataSet table;
	public final Context context;
	public final Resources resources;
	public CorrespondencePresenter presenter;
	public final FormMode mode;
	private View layoutDecorView;
	private ContentResizeListener layoutResizeListener;

	public CountryPickerDialog(Context context, int page, int correspondanceNo, FormMode mode)
	{
		super(context);
		// A window feature has to be requested before any content is added, which is why this call
		// comes ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.context = context;
		resources = context.getResources();
		this.mode = mode;

		// Resizes the window instead of covering it when the soft keyboard opens; the layout
		// listener set up at the end handles the rest of the adjustment.
		getWindow().setSoftInputMode(
		    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// L'etat n'est pas "modifie"
		dirty = false;

		// Base de données
		dbHelper = new CorresDatabase(context, page);
		table = dbHelper.corresTable;

		// Vue
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated without a parent, so the layout parameters come from the explicit
		// ViewGroup.LayoutParams passed to setContentView.
		final View view = inflater.inflate(R.layout.dlgpicker_countries, null);

		// Boutons d'action
		ImageButton bouttonValidate = (ImageButton) view.findViewById(R.id.customer_form_ib_freemode);
		ImageButton buttonConfigurable = (ImageButton) view.findViewById(R.id.country_picker_dialog_ib_date);

		final ImageView acceptView = (ImageView) view
		    .findViewById(R.id.dlg_label_validate);
		final ImageView cancelView = (ImageView) view
		    .findViewById(R.id.dlg_label_cancel);

		// Country
		countryView = view
		    .findViewById(R.id.corres_edtx_country4);
		// The country is shown read-only. It is filled from the database in EDIT and CONSULT modes.
		countryView.setEnabled(false);

		// bouton d'action
		TextView titreView = view.findViewById(R.id.tv_act_action);

		// Button validate
		acceptView.setOnClickListener(new SaveClickListener(this, 6));

		// Button cancel
		cancelView.setOnClickListener(new CloseClickListener(this));

		// Tout en majuscule pour les champs code postal et ville
		InputFilter allCaps = new InputFilter.AllCaps();
		final InputFilter[] allCapsTab = new InputFilter[] { allCaps };
		EditText postalcodeEditText = view
		    .findViewById(R.id.address_edtx_postalcode);
		EditText cityEditText = (EditText) view
		    .findViewById(R.id.address_edtx_city);
		postalcodeEditText.setFilters(allCapsTab);
		cityEditText.setFilters(allCapsTab);

		// ADD appends a new blank record. EDIT and CONSULT both load the record numbered
		// correspondanceNo first and then branch.
		if (mode.equals(FormMode.ADD))
		{
			table.append();

			// Titre
			titreView.setText(resources
			    .getString(R.string.corres_frgt_title_add_dialog));

			// BUTTON FREEMODE
			bouttonValidate.setOnClickListener(new unnamed.FreeModeClickListener(this, 6));

			// BOUTON DETAIL DATE CONFIGURABLE
			buttonConfigurable.setOnClickListener(new ClickDispatcher8(this, 5));

			// Création du présentateur
			presenter = new CorrespondencePresenter(
					context,
			        table,
			        view,
			        dbHelper,
			        FormMode.ADD);
		} else
		{
			// Chargement des données
			dbHelper.corresTable.open(SqlBuilder.withCorresNo(correspondanceNo,
			    "SELECT *, CORNOCORRES as INFONOCORRES FROM CORRES WHERE CORNOCORRES = "));

			if (mode.equals(FormMode.EDIT))
			{
				// edit() is called before locate and before the presenter is built, so the
				// presenter sees a table that is already in edit.
				table.edit();

				// Titre
				titreView
				    .setText(resources
				        .getString(R.string.corres_frgt_title_modify_dialog)
				        + " "
				        + dbHelper.getCorresName(correspondanceNo));

				// BUTTON FREEMODE
				bouttonValidate.setOnClickListener(new unnamed.FreeModeClickListener(this, 6));

				// BOUTON DETAIL DATE CONFIGURABLE
				buttonConfigurable.setOnClickListener(new ClickDispatcher8(this, 5));

				// Filtre pour la recherche de l'enregistrement
				table.locate(new String[] { "CORNOCORRES" }, new String[] { String.valueOf(correspondanceNo) });

				// Création du présentateur
				presenter = new CorrespondencePresenter(
						context,
				        table,
				        view,
				        dbHelper,
				        FormMode.EDIT);
			} else if (mode.equals(FormMode.CONSULT))
			{
				// Titre
				titreView
				    .setText(resources
				        .getString(R.string.corres_frgt_title_modify_dialog)
				        + " "
				        + dbHelper.getCorresName(correspondanceNo));

				buttonConfigurable.setOnClickListener(
				    new ClickDispatcher8(this, 5));

				// In consult mode the free-mode button is hidden and every input below is
				// disabled.
				bouttonValidate.setVisibility(View.GONE);

				// Filtre pour la recherche de l'enregistrement
				table.locate(new String[] { "CORNOCORRES" }, new String[] { String.valueOf(correspondanceNo) });

				// Formulaire en lecture seule
				((Spinner) view.findViewById(2131428201)).setEnabled(false);
				((Spinner) view.findViewById(2131428202)).setEnabled(false);
				((EditText) view.findViewById(2131427913)).setEnabled(false);
				((EditText) view.findViewById(2131427914)).setEnabled(false);
				((EditText) view.findViewById(2131427918)).setEnabled(false);
				((EditText) view.findViewById(2131427911)).setEnabled(false);
				((EditText) view.findViewById(2131427917)).setEnabled(false);
				((EditText) view.findViewById(2131427912)).setEnabled(false);
				((EditText) view.findViewById(2131427908)).setEnabled(false);
				((EditText) view.findViewById(2131427909)).setEnabled(false);
				((EditText) view.findViewById(2131427910)).setEnabled(false);

				// Code postal
				postalcodeEditText.setEnabled(false);

				// Ville
				cityEditText.setEnabled(false);

				((EditText) view.findViewById(2131427919)).setEnabled(false);

				// With both buttons disabled, the back key, handled by onKeyUp, is the only shown
				// way to close the dialog in consult mode.
				acceptView.setEnabled(false);
				cancelView.setEnabled(false);

				presenter = new CorrespondencePresenter(
						context,
				        table,
				        view,
				        dbHelper,
				        FormMode.CONSULT);
			}

			// Country (EDIT and CONSULT)
			String countryNo = table.getField("CORCOUNTRY").getValue();
			// An empty CORCOUNTRY leaves the country field blank. Otherwise its code is turned
			// into a designation for display.
			if (!countryNo.equals(""))
			{
				countryView.setText(dbHelper.getCountryDesignation(countryNo));
			}
		}

		// Initialisation de la vue
		presenter.init();

		// détermination de la taille de la vue
		Display dispMan = getWindow().getWindowManager().getDefaultDisplay();
		Point tailleEcran = new Point();
		dispMan.getSize(tailleEcran);
		int largeurEcran = tailleEcran.x;
		int hauteurEcran = tailleEcran.y;

		// 90 % de la largeur et 78 % de la hauteur de l'écran
		largeurEcran = largeurEcran * 90 / 100;
		// Integer percentages truncate. For example, a 1080x1920 screen gives 1080*90/100 = 972
		// and 1920*78/100 = 1497.
		hauteurEcran = hauteurEcran * 78 / 100;

		setContentView(view, new ViewGroup.LayoutParams(largeurEcran,
				hauteurEcran));

		// The constructor shows the dialog itself, so callers only construct it. The dim amount is
		// applied to the window attributes after show().
		show();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.dimAmount = 0.4f;
		getWindow().setAttributes(lp);

		// Touches outside the dialog don't close it, so every close goes through requestClose or
		// saveAndClose.
		setCanceledOnTouchOutside(false);

		// The context must be an Act_Customer, otherwise this cast throws ClassCastException.
		Activity activity = (Act_Customer) context;
		// Permet de redimensionner la vue de façon à ce que le clavier ne cache pas le formulaire.
		View contentChild = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
		ViewPair viewPair = new ViewPair(9, false);
		ContentResizeListener resizeListener = new ContentResizeListener(viewPair);
		View decorView = activity.getWindow().getDecorView();
		viewPair.first = decorView;
		viewPair.second = contentChild;
		// The listener is registered on the activity's decor view, which outlives this dialog.
		// That is why both references are kept for removal in onDetachedFromWindow.
		decorView.getViewTreeObserver().addOnGlobalLayoutListener(resizeListener);
		layoutDecorView = decorView;
		layoutResizeListener = resizeListener;

		// The observer is added last, so table changes made earlier in the constructor don't reach
		// it and don't set dirty.
		table.addObserver(new CorrespondenceObserver(this));
	}//CountryPickerDialog

	//*****************************************************************************
	// Fermeture du dialog, avec demande d'enregistrement si des modifications ont été faites
	//
	public final void requestClose()
	{
		// If there are unsaved changes, asks the user first. Yes goes to saveAndClose, No cancels
		// the edit and dismisses, and the question can't be dismissed without choosing.
		if (dirty)
		{
			AlertDialog.Builder build = new AlertDialog.Builder(context);

			build.setTitle(R.string.AlertDlg_CorresIsModif);
			build.setMessage(R.string.AlertDlg_WouldYouSave);
			build.setPositiveButton(R.string.Yes,
			    new DeleteClickListener(this, 3));
			build.setNegativeButton(R.string.No, new ConfirmClickListener(this, 4));
			build.setCancelable(false);

			build.show();
			return;
		}
		// Without unsaved changes, any pending edit is cancelled before the dialog closes.
		table.cancelEdit();
		dismiss();
	}//requestClose

	//*****************************************************************************************************
	//
	public final void saveAndClose()
	{
		EditMode state;
		state = table.state;
		// In BROWSE there is nothing to save. In INSERT and EDIT the dialog closes only if
		// save(true) returns true, so a failed save leaves it open with the edits kept. Any other
		// state does nothing.
		switch (state)
		{
		case BROWSE:
			dismiss();
			break;

		case INSERT:
			if (table.save(true))
				dismiss();
			break;

		case EDIT:
			if (table.save(true))
				dismiss();
			break;

		default:
			break;
		}
	}//saveAndClose

	/**
	 * Picks the correspondent's country from the COUNTRY parameters (code exact, designation
	 * containing the text), as the customer form's parameter lookups do; the chosen code goes into
	 * CORCOUNTRY and its designation into the read-only country field.
	 */
	public final void openPicker()
	{
		HashMap<String, SearchType> criteria = new HashMap<>();
		criteria.put("PARCODEPARAM", SearchType.EQUAL);
		criteria.put("PARDESIGNATION", SearchType.CONTAIN);
		// The currently displayed designation is passed as the initial search text.
		SearchResultDialog dialog = SearchResultDialog.newInstanceWithDefaults(context, "COUNTRY", criteria,
		    countryView.getText().toString());
		dialog.listHelper = new SettingsListener()
		{
			@Override
			public void applyParams(HashMap params)
			{
				// Writes the chosen code to CORCOUNTRY and shows its designation, the same way the
				// constructor fills the field in EDIT and CONSULT.
				String code = (String) params.get("PARCODEPARAM");
				table.getField("CORCOUNTRY").setValue(code);
				countryView.setText(dbHelper.getCountryDesignation(code));
			}
		};
		dialog.show(context);
	}

	@Override
	public void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();

		// The null checks and resets keep the listener from being removed twice if the dialog is
		// detached again.
		if (layoutDecorView != null && layoutResizeListener != null)
		{
			layoutDecorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutResizeListener);
			layoutDecorView = null;
			layoutResizeListener = null;
		}

		// Fermeture de la base de données
		DatabaseHelper.closeAll(dbHelper);
	}//onDetachedFromWindow

	@Override
	public final boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// For the back key, super is not called, so the dialog's default cancel doesn't run and
		// requestClose decides how to close. Other keys keep the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			requestClose();
			return false;
		}
		return super.onKeyUp(keyCode, event);
	}//onKeyUp

	//********************************************************************************************************************
	//	Observateur de l'état de table des correspondances
	//
	private class CorrespondenceObserver extends DataObserver
	{
		CountryPickerDialog cpg;

		public CorrespondenceObserver(CountryPickerDialog corresdlg)
		{
			super();
			this.cpg = corresdlg;
		}

		/**
		 * Reads the outer dialog's table rather than the dataSet argument. When CORNAME changes it
		 * rebuilds the title the same way the constructor does, and any notification that arrives
		 * while the table is in edit marks the dialog dirty.
		 */
		@Override
		public void onVisitAnnotation(ClientDataSet dataSet)
		{
			// Si la table a été modifiée
			if (table != null)
			{
				// Si l'on a changé la désignation du client, on modifie la désignation en haut de la fenêtre
				if (table.getFieldByName("CORNAME").hasChanged())
				{
					TextView textView = findViewById(R.id.tv_act_action);
					textView.setText(resources.getString(R.string.corres_frgt_title_modify_dialog) + " " +
							table.getFieldByName("CORNAME").getValue());
				}

				// Si la table est en édition
				if (table.isInEdit())
				{
					cpg.dirty = true;
				}
			}
		}

		@Override
		public void onVisitField(ClientDataSet dataSet, String name, String value)
		{
		}
	}//CorrespondenceObserver

	//********************************************************************************************************
	// Bouton Fermer/close
	//
	private class CloseClickListener implements View.OnClickListener
	{
		private final CountryPickerDialog countryPickerDialog;

		public CloseClickListener(CountryPickerDialog countryPickerDialog)
		{
			this.countryPickerDialog = countryPickerDialog;
		}

		@Override
		public void onClick(View v)
		{
			countryPickerDialog.requestClose();
		}
	}//CloseClickListener

	//*****************************************************************************************************************
	// Bouton Valider/Accept
	private class SaveClickListener implements View.OnClickListener
	{
		private final CountryPickerDialog countryPickerDialog;

		/**
		 * value is ignored; the listener only forwards to saveAndClose. The three listeners below
		 * take an ignored value the same way.
		 */
		public SaveClickListener(CountryPickerDialog countryPickerDialog,
				int value)
		{
			this.countryPickerDialog = countryPickerDialog;
		}

		@Override
		public void onClick(View v)
		{
			countryPickerDialog.saveAndClose();
		}
	}//SaveClickListener

	//*****************************************************************************************************************
	//	Bouton Oui : enregistrement puis fermeture
	//
	private class DeleteClickListener implements DialogInterface.OnClickListener
	{
		private final CountryPickerDialog countryPickerDialog;

		public DeleteClickListener(CountryPickerDialog countryPickerDialog,
				int value)
		{
			this.countryPickerDialog = countryPickerDialog;
		}

		@Override
		public void onClick(DialogInterface v, int value)
		{
			countryPickerDialog.saveAndClose();
		}
	}//DeleteClickListener

	//*********************************************************************************************
	// Bouton Non : abandon des modifications
	private class ConfirmClickListener implements DialogInterface.OnClickListener
	{
		private final CountryPickerDialog countryPickerDialog;

		public ConfirmClickListener(CountryPickerDialog countryPickerDialog,
				int value)
		{
			this.countryPickerDialog = countryPickerDialog;
		}

		@Override
		public void onClick(DialogInterface v, int value)
		{
			// Discards the pending edit and closes without saving, bypassing the dirty check.
			countryPickerDialog.table.cancelEdit();
			countryPickerDialog.dismiss();
		}
	}//ConfirmClickListener

	//*****************************************************************************************************************
	// Changement du type de mode
	private class FreeModeClickListener implements View.OnClickListener
	{
		private final CountryPickerDialog countryPickerDialog;

		public FreeModeClickListener(CountryPickerDialog countryPickerDialog,
				int value)
		{
			this.countryPickerDialog = countryPickerDialog;
		}

		@Override
		public void onClick(View view)
		{
		}
	}//FreeModeClickListener
}//CountryPickerDialog
