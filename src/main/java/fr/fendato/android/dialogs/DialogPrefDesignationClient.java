/*
 * A dialog that lets the user choose which of six client fields make up a client's designation,
 * stored as booleans in the default SharedPreferences. The constructor sizes the window as a
 * percentage of the screen and reads the stored values into boolean fields. onAttachedToWindow
 * copies those fields onto the checkboxes. onCheckedChanged then keeps each field equal to its
 * checkbox. Validate writes the fields back only when at least one box is checked. Reset restores
 * the default values on the widgets, and the listener copies them into the fields.
 */
package fr.fendato.android.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import fr.fendato.android.ND2.R;

/**
 * Boite de dialogue pour la désignation des clients
 * 
 * Paramètres :
 * - largeur de la dalog en pourcentage de l'écran
 * - hauteur de la dalog en pourcentage de l'écran
 * 
 */

public class DialogPrefDesignationClient extends Dialog
								implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	
	// :::::::::::::
	// Attributs
	
	private Resources _myRes;
	
	// les widgets
	private CheckBox _myCheckName;
	private CheckBox _myCheckFirstName;
	private CheckBox _myCheckPortablePhone;
	private CheckBox _myCheckSocialReason;
	private CheckBox _myCheckCode;
	private CheckBox _myCheckPhone;

	// les checkBox
	private boolean	_myIsName;
	/**
	 * Along with _myIsName, these fields mirror the checkbox states through onCheckedChanged.
	 * saveOnPreferenceType writes these fields, not the widgets.
	 */
	private boolean	_myIsFirstName;
	private boolean	_myIsPortablePhone;
	private boolean	_myIsSocialReason;
	private boolean	_myIsClientCode;
	private boolean _myIsClientPhone;
	
	// accès préférence
	private SharedPreferences _myPref;
	
	// ::::::::::::::::
	// Constructeur
		
	public DialogPrefDesignationClient(Context pContext, int pWidthPercent, int pHeightPercent) {
		// super must run first, because getContext() and getWindow() below depend on the
		// initialized Dialog.
		super(pContext);
		
		_myRes = getContext().getResources();
		_myPref = PreferenceManager.getDefaultSharedPreferences(getContext());
		
	    // dimension ecran
	    Display lDisplay = getWindow().getWindowManager().getDefaultDisplay();
	    Point lSize = new Point();
	    // lSize holds the screen size in pixels. For example, 1080x1920 with 80 and 50 percent
	    // gives a 864x960 content view, because the integer division truncates.
	    lDisplay.getSize(lSize);

	    // Inflate du layout
	    View lDialogLayout = View.inflate(pContext, R.layout.dialog_pref_designation_client, null);
        
	    // Android throws if a window feature is requested after setContentView, so this call must
	    // come first.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    
	    // dimension par rapport à l'écran
	    setContentView(lDialogLayout, new ViewGroup.LayoutParams(
	    		lSize.x * pWidthPercent / 100,
	    		lSize.y * pHeightPercent / 100));
	    	    
	    // findViewById only finds views once setContentView has run. initCheckBoxes fills only the
	    // fields, and the widgets get their values later in onAttachedToWindow.
	    identifyWidgets();
	    initCheckBoxes();
	}

	// ::::::::::::::::
	// Méthodes de classe
	    
	private void identifyWidgets(){
		// les checkBox 
		_myCheckName = (CheckBox) findViewById(R.id.Pref_Des_Client_Name);
		// Each listener is registered before any setChecked call, so every later programmatic
		// check also updates the matching field.
		_myCheckName.setOnCheckedChangeListener(this);
		_myCheckFirstName = (CheckBox) findViewById(R.id.Pref_Des_Client_FirstName);
		_myCheckFirstName.setOnCheckedChangeListener(this);
		_myCheckPortablePhone = (CheckBox) findViewById(R.id.Pref_Des_Client_PortablePhone);
		_myCheckPortablePhone.setOnCheckedChangeListener(this);
		_myCheckSocialReason = (CheckBox) findViewById(R.id.Pref_Des_Client_SocialReason);
		_myCheckSocialReason.setOnCheckedChangeListener(this);
		_myCheckCode = (CheckBox) findViewById(R.id.Pref_Des_Client_Code);
		_myCheckCode.setOnCheckedChangeListener(this);
		_myCheckPhone = (CheckBox) findViewById(R.id.Pref_Des_Client_Phone);
		_myCheckPhone.setOnCheckedChangeListener(this);
		
	    // les boutons
	    Button lBtnCancel = (Button) findViewById(R.id.Dialog_Btn_Close);
	    // The three buttons share one onClick, which dispatches on the view id.
	    lBtnCancel.setOnClickListener(this);	    
	    Button lBtnValidate = (Button) findViewById(R.id.Dialog_Btn_Validate);
	    lBtnValidate.setOnClickListener(this);
	    Button lBtnReinitialiser = (Button) findViewById(R.id.Dialog_Btn_Reset);
	    lBtnReinitialiser.setOnClickListener(this);
	}
	
	/**
	 * Initialisation des checkBox à partir
	 * des préférences utilisateur
	 */
	private void initCheckBoxes(){
		// récupère les préférences
		_myIsName = _myPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationClient_Name), true);
		// The defaults (name, first name and social reason on; the others off) match the values
		// set by resetCheckboxes.
		_myIsFirstName = _myPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationClient_FirstName), true);
		_myIsPortablePhone = _myPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationClient_PortablePhone), false);
		_myIsSocialReason = _myPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationClient_SocialReason), true);
		_myIsClientCode = _myPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationClient_Code), false);
		_myIsClientPhone = _myPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationClient_Phone), false);
	}

	@Override
	public void onAttachedToWindow(){
		// Each setChecked below fires onCheckedChanged, which stores the same value back into its
		// field.
		super.onAttachedToWindow();
		
		// les checkBox
		_myCheckName.setChecked(_myIsName);
		_myCheckFirstName.setChecked(_myIsFirstName);
		_myCheckPortablePhone.setChecked(_myIsPortablePhone);
		_myCheckSocialReason.setChecked(_myIsSocialReason);
		_myCheckCode.setChecked(_myIsClientCode);
		_myCheckPhone.setChecked(_myIsClientPhone);
	}
    
	@Override
	public void onClick(View v) {
		// Ids with no case here are ignored.
		switch (v.getId()) {
				
			case R.id.Dialog_Btn_Close:
				// Closing dismisses the dialog without writing anything to the preferences.
				this.dismiss();
				break;
				
			case R.id.Dialog_Btn_Validate:
				// annule si aucune préférence n'est cochée
				if (checkIfFilterActivated()) {
					// affecte le filtre à la préférence utilisateur
					saveOnPreferenceType();		
					this.dismiss();
				} else {
					// If no box is checked, a toast is shown, nothing is saved, and the dialog
					// stays open.
					Toast lToast = Toast.makeText(getContext(), _myRes.getString(R.string.msg_dialogFilterNotSelected),Toast.LENGTH_SHORT);
					lToast.show();
				}
				break;
				
			case R.id.Dialog_Btn_Reset:
				// réinitialise les checkBox
				resetCheckboxes();
				break;
				
		}
	}

	/**
	 * Permet de vérifier si au moins une préférence a été cochée
	 * @return true si au moins une checkBox est cochée
	 */
	private boolean checkIfFilterActivated(){
		// The live widgets are checked here, although the saved values come from the fields. The
		// listener keeps the two equal.
		return ((_myCheckName.isChecked()) ||
				(_myCheckFirstName.isChecked()) ||
				(_myCheckPortablePhone.isChecked()) ||
				(_myCheckSocialReason.isChecked()) ||
				(_myCheckCode.isChecked()) ||
				(_myCheckPhone.isChecked()));
	}

	/**
	 * Sauvegarde le filtre sur la préférence correspondante.
	 */
	private void saveOnPreferenceType(){
		// The keys are the same strings read in initCheckBoxes, so the next dialog loads what is
		// written here. apply() commits to memory at once and to disk asynchronously.
		SharedPreferences.Editor editor = _myPref.edit();
		editor.putBoolean(_myRes.getString(R.string.pref_dialog_designationClient_Name), _myIsName);
		editor.putBoolean(_myRes.getString(R.string.pref_dialog_designationClient_FirstName), _myIsFirstName);
		editor.putBoolean(_myRes.getString(R.string.pref_dialog_designationClient_Phone), _myIsClientPhone);
		editor.putBoolean(_myRes.getString(R.string.pref_dialog_designationClient_SocialReason), _myIsSocialReason);
		editor.putBoolean(_myRes.getString(R.string.pref_dialog_designationClient_Code), _myIsClientCode);
		editor.putBoolean(_myRes.getString(R.string.pref_dialog_designationClient_PortablePhone), _myIsPortablePhone);
		editor.apply();
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		// Only the six checkbox ids are handled. For example, unchecking the phone box sets
		// _myIsClientPhone to false, and validate then saves false under the phone key.
		switch (buttonView.getId()){
		
			case R.id.Pref_Des_Client_Name :
				_myIsName = isChecked;
				break;

			case R.id.Pref_Des_Client_FirstName :
				_myIsFirstName = isChecked;
				break;
				
			case R.id.Pref_Des_Client_SocialReason :
				_myIsSocialReason = isChecked;
				break;

			case R.id.Pref_Des_Client_Code :
				_myIsClientCode = isChecked;
				break;
			
			case R.id.Pref_Des_Client_Phone :
				_myIsClientPhone = isChecked;
				break;
				
			case R.id.Pref_Des_Client_PortablePhone :
				_myIsPortablePhone = isChecked;
				break;
		}
	}
	
	/**
	 * Initialise les checkBox aux valeurs par défaut
	 */
	private void resetCheckboxes(){		
		// These calls fire onCheckedChanged, so the fields change too. The preferences stay
		// unchanged until Validate is pressed.
		_myCheckName.setChecked(true);
		_myCheckFirstName.setChecked(true);
		_myCheckPortablePhone.setChecked(false);
		_myCheckSocialReason.setChecked(true);
		_myCheckCode.setChecked(false);
		_myCheckPhone.setChecked(false);
	}
	
}
