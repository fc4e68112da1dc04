/*
 * Shows a dialog for adding, editing or viewing one correspondence of a customer, backed by the
 * ClientDataSet of a DM_Corres built for that customer. The constructor puts that data set into
 * insert, edit or browse use according to the mode, wires the buttons and the two picker icons,
 * then shows itself. The country and city pickers write straight into the same data set, and
 * validation posts it. Closing by button or back key goes through a save prompt that either posts
 * or cancels the pending change.
 */
package fr.fendato.android.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import fr.ralrevex.android.fwk.adapters.ListAdapterAncestorSearch_ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.dialogs.DialogChoixParam;
import fr.fendato.android.ND2.R;
import fr.fendato.android.adapters.Adapter_Corres;
import fr.fendato.android.datamodules.DM_Corres;

import java.util.HashMap;

public class DialogCorres extends Dialog {

	/**
	 * Contexte d'exécution de la dialog
	 */
	private Context _myContext;

	/**
	 * Ressources permettant d'accéder aux chaines, images...
	 */
	private Resources _myRes;

	/**
	 * Mode d'ouverture de la dialog. 3 valeurs possibles : création d'une nouvelle correspondance / modification d'une
	 * correspondance existante / consultation d'une correspondance existante
	 */
	private ModeOpenDialogCorres _myModeOpenDialogCorres;

	/**
	 * Data module gérant la correspondance
	 */
	private DM_Corres _myDM_Corres;

	/**
	 * CDS de correspondance venant du DataModule
	 */
	private ClientDataSet _myCDS_Corres;

	/**
	 * Layout de la Dialog
	 */
	private View _myDialogLayout;

	/**
	 * Bouton pour valider la correspondance
	 */
	private Button _myBtn_Validate;

	/**
	 * Bouton pour fermer la Dialog
	 */
	private Button _myBtn_Close;

	/**
	 * Bouton pour ouvrir la liste des pays afin d'en sélectionner un
	 */
	private ImageView _myIv_SearchPays;

	/**
	 * Bouton pour ouvrir la liste des villes afin d'en sélectionner une et récupérer son code postal
	 */
	private ImageView _myIv_SearchCPVille;

	/**
	 * Label pour le pays
	 */
	private TextView _myTvLibelPays;

	/**
	 * Adapter pour la correspondance
	 */
	private Adapter_Corres _myAdapter_Corres;

	/**
	 * Dialog facilitant l'ajout / modification / consultation d'une correspondance
	 * 
	 * @param pContext Contexte d'exécution
	 * @param pNoCustomer Numéro du client auquel la correspondance appartient
	 * @param pNoCorres Numéro de la correspondance
	 * @param pMode Mode d'ouverture de la Dialog
	 */
	@SuppressLint("NewApi")
	public DialogCorres(Context pContext, int pNoCustomer, int pNoCorres, ModeOpenDialogCorres pMode) {
		super(pContext, R.style.CartDialog);
		_myContext = pContext;
		_myRes = pContext.getResources();
		_myModeOpenDialogCorres = pMode;
		// Each dialog builds its own data module for the given customer; _myCDS_Corres is its data
		// set, shared with the adapter and with the city dialog.
		_myDM_Corres = new DM_Corres(pContext, pNoCustomer);
		_myCDS_Corres = _myDM_Corres.myCDS_Corres;
		_myDialogLayout = LayoutInflater.from(pContext).inflate(R.layout.dialog_corres, null);
		_myBtn_Validate = (Button) _myDialogLayout.findViewById(R.id.Btn_ValidateCorres);
		_myBtn_Close = (Button) _myDialogLayout.findViewById(R.id.Btn_CloseCorres);
		_myIv_SearchPays = (ImageView) _myDialogLayout.findViewById(R.id.Iv_CorresSearchCountry);
		_myIv_SearchCPVille = (ImageView) _myDialogLayout.findViewById(R.id.Iv_CorresSearchCity);
		_myTvLibelPays = (TextView) _myDialogLayout.findViewById(R.id.Et_CorresPaysLibele);
		// The country label is display-only; it is filled from the code by getPaysLabel or by the
		// country picker.
		_myTvLibelPays.setEnabled(false);
		TextView ltv_dialog_title = (TextView) _myDialogLayout.findViewById(R.id.tv_dialog_title);

		// Picker listeners are attached in every mode; in CONSULT the icons are disabled
		// afterwards by desactivateWidgets.
		ManageImageSearchPays();
		ManageImageSearchCPVille();

		if (_myModeOpenDialogCorres.equals(ModeOpenDialogCorres.ADD)) {
			// Append opens a new row in insert state, which onClicValidateCorres later posts;
			// pNoCorres is not used in this branch.
			_myCDS_Corres.Append();
			ltv_dialog_title.setText(_myRes.getString(R.string.CorresDialog_Title));
			manageButtonValidate();
			manageButtonClose();
			_myAdapter_Corres = new Adapter_Corres(_myContext, _myCDS_Corres, _myDialogLayout, _myDM_Corres,
				ModeOpenDialogCorres.ADD);
		} else {
			// Loads the correspondence rows before EDIT or CONSULT uses them; locate then moves
			// the cursor to the row whose CORNOCORRES equals pNoCorres.
			_myDM_Corres.activateCDSCorres(pNoCorres);
			if (_myModeOpenDialogCorres.equals(ModeOpenDialogCorres.EDIT)) {
				_myCDS_Corres.Edit();
				ltv_dialog_title.setText(_myRes.getString(R.string.CorresDialog_Title2) + " "
					+ _myDM_Corres.getCorresName(pNoCorres));
				manageButtonValidate();
				manageButtonClose();
				_myCDS_Corres.locate(new String[] { "CORNOCORRES" }, new String[] { String.valueOf(pNoCorres) });
				_myAdapter_Corres = new Adapter_Corres(_myContext, _myCDS_Corres, _myDialogLayout, _myDM_Corres,
					ModeOpenDialogCorres.EDIT);
				// The code is only turned into a label when it is non-empty, so an unset country
				// leaves the label blank.
				String lCodePays = _myCDS_Corres.fieldByName("CORCOUNTRY").asString();
				if (!lCodePays.equals("")) {
					_myTvLibelPays.setText(_myDM_Corres.getPaysLabel(lCodePays));
				}
			} else if (_myModeOpenDialogCorres.equals(ModeOpenDialogCorres.CONSULT)) {
				ltv_dialog_title.setText(_myRes.getString(R.string.CorresDialog_Title2) + " "
					+ _myDM_Corres.getCorresName(pNoCorres));
				manageButtonClose();
				// CONSULT wires no validate listener and hides the button; only close remains, and
				// it dismisses without prompting.
				_myBtn_Validate.setVisibility(View.GONE);
				_myCDS_Corres.locate(new String[] { "CORNOCORRES" }, new String[] { String.valueOf(pNoCorres) });
				desactivateWidgets(_myDialogLayout);
				_myAdapter_Corres = new Adapter_Corres(_myContext, _myCDS_Corres, _myDialogLayout, _myDM_Corres,
					ModeOpenDialogCorres.CONSULT);
			}
		}

		// Runs after the mode branch so the adapter fills the widgets from the row the cursor now
		// points at.
		_myAdapter_Corres.RefreshAdapter();

		Display lDisplay = this.getWindow().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		lDisplay.getSize(size);
		int lScreenWidh = size.x;
		int lScreenHeight = size.y;
		// Sizes the layout to a share of the display: on a 1080×1920 screen this gives 1080*90/100
		// = 972 by 1920*78/100 = 1497 pixels, integer division dropping any remainder.
		setContentView(_myDialogLayout, new ViewGroup.LayoutParams(lScreenWidh * 90 / 100, lScreenHeight * 78 / 100));

		// The constructor shows the dialog itself, so a caller only has to construct it; the dim
		// amount is applied to the window after it is shown.
		this.show();

		WindowManager.LayoutParams lAttributes = this.getWindow().getAttributes();
		lAttributes.dimAmount = 0.4f;
		this.getWindow().setAttributes(lAttributes);
		// Touching outside does not close the dialog, so every exit goes through the close button,
		// validate or the back key.
		this.setCanceledOnTouchOutside(false);
	}

	/**
	 * Disables every input field and both picker icons, so a consulted correspondence cannot be
	 * changed from the widgets or through the country and city pickers.
	 */
	private void desactivateWidgets(View pView) {
		((Spinner) pView.findViewById(R.id.Spinner_CorresCivility)).setEnabled(false);
		((Spinner) pView.findViewById(R.id.Spinner_CorresFunction)).setEnabled(false);
		((EditText) pView.findViewById(R.id.Et_CorresNom1)).setEnabled(false);
		((EditText) pView.findViewById(R.id.Et_CorresNom2)).setEnabled(false);
		((EditText) pView.findViewById(R.id.Et_CorresTelFixe)).setEnabled(false);
		((EditText) pView.findViewById(R.id.Et_CorresFax)).setEnabled(false);
		((EditText) pView.findViewById(R.id.Et_CorresPortable)).setEnabled(false);
		((EditText) pView.findViewById(R.id.Et_CorresMail)).setEnabled(false);
		((EditText) pView.findViewById(R.id.Et_CorresAdress1)).setEnabled(false);
		((EditText) pView.findViewById(R.id.Et_CorresAdresse2)).setEnabled(false);
		((EditText) pView.findViewById(R.id.Et_CorresCP)).setEnabled(false);
		((EditText) pView.findViewById(R.id.Et_CorresVille)).setEnabled(false);
		((EditText) pView.findViewById(R.id.Et_CorresPays)).setEnabled(false);
		((EditText) pView.findViewById(R.id.Et_CorresText)).setEnabled(false);
		_myIv_SearchPays.setEnabled(false);
		_myIv_SearchCPVille.setEnabled(false);
	}

	private void manageButtonValidate() {
		_myBtn_Validate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View pView) {
				pView.requestFocusFromTouch();
				onClicValidateCorres();
			}
		});
	}

	/**
	 * Acts on the data set state: in BROWSE nothing is pending and the dialog just closes; in
	 * INSERT or EDIT it posts and closes only when Post returns true, so a refused post leaves the
	 * dialog open with the entered data. Any other state does nothing.
	 */
	private void onClicValidateCorres() {
		ClientDataSet.CDS_State lState = _myCDS_Corres.getState();
		switch (lState) {
		case BROWSE:
			dismiss();
			break;
		case INSERT:
			if (_myCDS_Corres.Post()) {
				dismiss();
			}
			break;
		case EDIT:
			if (_myCDS_Corres.Post()) {
				dismiss();
			}
			break;
		default:
			break;
		}
	}

	private void manageButtonClose() {
		_myBtn_Close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View pView) {
				pView.requestFocusFromTouch();
				// CONSULT closes directly; ADD and EDIT go through the save prompt, which itself
				// closes at once when nothing is pending.
				if (!_myModeOpenDialogCorres.equals(ModeOpenDialogCorres.CONSULT)) {
					displayDialogSaveDataBeforeExit();
				} else {
					DialogCorres.this.dismiss();
				}
			}
		});
	}

	private void ManageImageSearchPays() {
		_myIv_SearchPays.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View pView) {
				EditText lCp = (EditText) findViewById(R.id.Et_CorresPays);
				// Takes the code currently shown in the country field to build the picker title:
				// with code FR the title is the lab_country string, ": ", the label from
				// getPaysLabel and " (FR)"; an empty code leaves only the lab_country prefix.
				String lCpString = lCp.getText().toString();

				String lTitre = _myRes.getString(R.string.lab_country) + ": ";
				if (!lCpString.equals("")) {
					lTitre += _myDM_Corres.getPaysLabel(lCpString) + " (" + lCpString + ")";
				}

				HashMap<String, ListAdapterAncestorSearch_ClientDataSet.SearchType> lListOfFiled = new HashMap<String, ListAdapterAncestorSearch_ClientDataSet.SearchType>();
				// The picker matches the code exactly and the designation by substring.
				lListOfFiled.put("PARCODEPARAM", ListAdapterAncestorSearch_ClientDataSet.SearchType.EQUAL);
				lListOfFiled.put("PARDESIGNATION", ListAdapterAncestorSearch_ClientDataSet.SearchType.CONTAIN);

				DialogChoixParam lDialogSelectCodePays = DialogChoixParam.newInstance(_myContext, "COUNTRY", lListOfFiled, lTitre);
				lDialogSelectCodePays.setOnSelectParamListener(new DialogChoixParam.OnSelectParamListener() {
					@Override
					public void onSelect(String[] pValues) {
						// The selected code, pValues[0], goes into CORCOUNTRY, while the
						// designation, pValues[1], only goes to the label and is not stored in the
						// data set.
						_myCDS_Corres.Edit();
						_myCDS_Corres.fieldByName("CORCOUNTRY").set_StringValue(pValues[0]);
						_myTvLibelPays.setText(pValues[1]);
					}
				});

				lDialogSelectCodePays.show(_myContext);
			}
		});
	}

	private void ManageImageSearchCPVille() {
		_myIv_SearchCPVille.setOnClickListener(new View.OnClickListener() {
			// Held by the listener and rebuilt on every click from the current city and postal
			// code fields.
			String lTitre;

			@Override
			public void onClick(View pView) {
				EditText lCodepostal = (EditText) findViewById(R.id.Et_CorresCP);
				EditText lVille = (EditText) findViewById(R.id.Et_CorresVille);
				String lCurrentCodepostal = lCodepostal.getText().toString();
				String lCurrentVille = lVille.getText().toString();

				if (!lCurrentCodepostal.equals("")) {
					// With city "Lyon" and code "69001" the title is "Lyon (69001)"; an empty code
					// gives just the city, and both empty give an empty title.
					lTitre = lCurrentVille + " (" + lCurrentCodepostal + ")";
				} else {
					lTitre = lCurrentVille;
				}

				// Passes this dialog's own data set with the CORCITY and CORZIPCODE field names;
				// when a city row is clicked there, that dialog calls Edit and writes both fields
				// into the current row, then closes.
				DialogChoixCity lDialogSelectCodePostal = new DialogChoixCity(_myContext, _myDM_Corres.myCDS_Corres, "CORCITY", "CORZIPCODE",
					lTitre);
				lDialogSelectCodePostal.show();
			}
		});
	}

	private void displayDialogSaveDataBeforeExit() {
		ClientDataSet.CDS_State lState = _myCDS_Corres.getState();
		// A prompt appears only when the data set holds a pending insert or edit; in any other
		// state the dialog closes directly.
		if (lState == ClientDataSet.CDS_State.EDIT || lState == ClientDataSet.CDS_State.INSERT) {
			new AlertDialog.Builder(_myContext).setTitle(R.string.msg_TitleNotSavedData).setMessage(R.string.msg_saveDataBeforeExit)
				.setPositiveButton(R.string.Btn_Yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Yes posts through the same path as the validate button, so a refused
						// Post keeps this dialog open.
						onClicValidateCorres();
					}

				}).setNegativeButton(R.string.Btn_No, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// No closes the dialog, then cancels the pending change, discarding the
						// appended row or the edits.
						DialogCorres.this.dismiss();
						_myCDS_Corres.Cancel();
					}

				}).setCancelable(false).show();
		} else {
			this.dismiss();
		}
	}

	@Override
	public boolean onKeyUp(int pKeyCode, KeyEvent pEvent) {
		boolean result = false;
		// The back key is consumed on key up and routed to the save prompt, returning false; every
		// other key goes to the default handling.
		if (pKeyCode == KeyEvent.KEYCODE_BACK) {
			this.displayDialogSaveDataBeforeExit();
		} else {
			result = super.onKeyUp(pKeyCode, pEvent);
		}
		return result;
	}

	/**
	 * Enumération: permet de spécifier le mode d'ouverture de la Dialog.
	 * <ul>
	 * <li>ADD --> Ajout d'une nouvelle correspondance.</li>
	 * <li>EDIT --> Modification d'une correspondance existant.</li>
	 * <li>CONSULT --> Consultation d'une correspondance.</li>
	 * </ul>
	 */
	public enum ModeOpenDialogCorres {
		/**
		 * ADD appends a new row, EDIT edits the located row, CONSULT shows it read-only with
		 * validation hidden.
		 */
		ADD, EDIT, CONSULT;
	}
}
