/*
 * Shows a dialog of checkboxes that chooses which article fields (sort, species, variety,
 * presentation, size, family, product code and criteria 1 to 9) make up an article's designation,
 * and stores each choice as a boolean in the default shared preferences. The constructor inflates
 * and sizes the layout, binds the views, puts labels from the ContextND2 singleton on them, and
 * finds the nine criteria views by reflection. Each time the window is attached, the stored
 * booleans are read, falling back to the letters of myConcatenationBase, and pushed onto the
 * checkboxes. onCheckedChanged keeps the boolean fields in step with the boxes. Validate saves
 * those fields, and Reset re-checks the boxes from myConcatenationBase.
 */
package fr.fendato.android.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import fr.ralrevex.android.fwk.utilitaires.DataBaseHelper;
import fr.ralrevex.android.fwk.utilitaires.LogLGI;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.ND2.R;
import fr.fendato.android.singleton.ContextND2;
import fr.fendato.android.utilitaires.Reflexion;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.apache.commons.lang3.StringUtils;

/*** Dialog permettant à l'utilisateur de parametrer la "déscription" de l'article.
 * Option disponible:
 * - Tri
 * - Espece
 * - Variete
 * - Presentation
 * - Taille
 * - Famille
 * - Code produit
 * - Criteres 1 a 9
 *
 * La dialog recupere et enregistre les informations dans les preferences partagees par defaut.
 ***/
public class DialogPrefDesignationArticle extends Dialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * Label and checkbox pairs for the seven fixed article fields, bound by id in the constructor.
	 */
	private TextView _myTextArtSort;
	private CheckBox _myCheckArtSort;
	private TextView _myTextArtSpecies;
	private CheckBox _myCheckArtSpecies;
	private TextView _myTextArtVariety;
	private CheckBox _myCheckArtVariety;
	private TextView _myTextArtPresentation;
	private CheckBox _myCheckPresentation;
	private TextView _myTextArtSize;
	private CheckBox _myCheckSize;
	private TextView _myTextArtFamily;
	private CheckBox _myCheckFamily;
	private TextView _myTextArtCodeProduit;
	private CheckBox _myCheckCodeProduit;

	/**
	 * Filled by reflection in the constructor by the name "_myCheckCriteria" plus the index, so
	 * renaming any of these makes getDeclaredField throw for that index.
	 */
	private CheckBox _myCheckCriteria1;
	private CheckBox _myCheckCriteria2;
	private CheckBox _myCheckCriteria3;
	private CheckBox _myCheckCriteria4;
	private CheckBox _myCheckCriteria5;
	private CheckBox _myCheckCriteria6;
	private CheckBox _myCheckCriteria7;
	private CheckBox _myCheckCriteria8;
	private CheckBox _myCheckCriteria9;

	/**
	 * Also looked up by the name "_myTextCriteria" plus the index in the constructor, so they must
	 * keep this naming.
	 */
	private TextView _myTextCriteria1;
	private TextView _myTextCriteria2;
	private TextView _myTextCriteria3;
	private TextView _myTextCriteria4;
	private TextView _myTextCriteria5;
	private TextView _myTextCriteria6;
	private TextView _myTextCriteria7;
	private TextView _myTextCriteria8;
	private TextView _myTextCriteria9;

	/**
	 * Singleton that supplies the field labels, the default letter string myConcatenationBase and
	 * the login written with error logs.
	 */
	private ContextND2 _myContextND2;
	private Context _myContext;

	/**
	 * Mirror the checkbox states: readFromPreferenceType and onCheckedChanged write them, and
	 * saveOnPreferenceType persists them instead of reading the boxes.
	 */
	private boolean _myIsArtSort;
	private boolean _myIsArtSpecies;
	private boolean _myIsArtVariety;
	private boolean _myIsArtPresentation;
	private boolean _myIsArtSize;
	private boolean _myIsArtFamily;
	private boolean _myIsArtCodeProduit;
	private boolean _myIsCriteria1;
	private boolean _myIsCriteria2;
	private boolean _myIsCriteria3;
	private boolean _myIsCriteria4;
	private boolean _myIsCriteria5;
	private boolean _myIsCriteria6;
	private boolean _myIsCriteria7;
	private boolean _myIsCriteria8;
	private boolean _myIsCriteria9;

	private Resources _myRes;
	/**
	 * Set at the end of the constructor and used by the read and save methods, which only run
	 * after construction.
	 */
	private SharedPreferences _myPref;

	/***
	 * Creation et dimensionnement du dialog
	 *
	 * @param pContext
	 * @param pWidth   (en %)
	 * @param pHeight  (en %)
	 */
	public DialogPrefDesignationArticle(Context pContext, int pWidth, int pHeight) {
		super(pContext);

		// Dialog size is a percentage of the display, in integer math: a 1080 x 1920 screen with
		// pWidth 85 and pHeight 60 gives 1080*85/100 = 918 by 1920*60/100 = 1152 pixels.
		this._myContext = pContext;
		Display lDisplay = getWindow().getWindowManager().getDefaultDisplay();
		Point lSize = new Point();
		lDisplay.getSize(lSize);

		View lDialogLayout = View.inflate(pContext, R.layout.dialog_pref_designation, null);

		// Android requires window features to be requested before content is set, so this must
		// stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(lDialogLayout, new ViewGroup.LayoutParams(lSize.x * pWidth / 100, lSize.y * pHeight / 100));
		_myContextND2 = ContextND2.getInstance(pContext);

		// Close, Validate and Reset all go to onClick, which tells them apart by view id.
		Button lBtnCancel = (Button) findViewById(R.id.Dialog_Btn_Close);
		lBtnCancel.setOnClickListener(this);
		Button lBtnValidate = (Button) findViewById(R.id.Dialog_Btn_Validate);
		lBtnValidate.setOnClickListener(this);
		Button lBtnReinitialiser = (Button) findViewById(R.id.Dialog_Btn_Reset);
		lBtnReinitialiser.setOnClickListener(this);
		_myCheckArtSort = (CheckBox) findViewById(R.id.DPref_Check_Sort);
		_myCheckArtSort.setOnCheckedChangeListener(this);
		_myTextArtSort = (TextView) findViewById(R.id.DPref_Text_Sort);
		// Each fixed field's label text comes from the shared label object, so the dialog follows
		// whatever labels the singleton holds.
		_myTextArtSort.setText(_myContextND2.myLabelArticle.getSort());

		_myCheckArtSpecies = (CheckBox) findViewById(R.id.DPref_Check_Species);
		_myCheckArtSpecies.setOnCheckedChangeListener(this);
		_myTextArtSpecies = (TextView) findViewById(R.id.DPref_Text_Species);
		_myTextArtSpecies.setText(_myContextND2.myLabelArticle.getSpecies());

		_myCheckArtVariety = (CheckBox) findViewById(R.id.DPref_Check_Variety);
		_myCheckArtVariety.setOnCheckedChangeListener(this);
		_myTextArtVariety = (TextView) findViewById(R.id.DPref_Text_Variety);
		_myTextArtVariety.setText(_myContextND2.myLabelArticle.getVariety());

		_myCheckPresentation = (CheckBox) findViewById(R.id.DPref_Check_Presentation);
		_myCheckPresentation.setOnCheckedChangeListener(this);
		_myTextArtPresentation = (TextView) findViewById(R.id.DPref_Text_Presentation);
		_myTextArtPresentation.setText(_myContextND2.myLabelArticle.getPresentation());

		_myCheckSize = (CheckBox) findViewById(R.id.DPref_Check_Size);
		_myCheckSize.setOnCheckedChangeListener(this);
		_myTextArtSize = (TextView) findViewById(R.id.DPref_Text_Size);
		_myTextArtSize.setText(_myContextND2.myLabelArticle.getSize());

		_myCheckFamily = (CheckBox) findViewById(R.id.DPref_Check_Family);
		_myCheckFamily.setOnCheckedChangeListener(this);
		_myTextArtFamily = (TextView) findViewById(R.id.DPref_Text_Family);
		_myTextArtFamily.setText(_myContextND2.myLabelArticle.getFamilyCode());

		_myCheckCodeProduit = (CheckBox) findViewById(R.id.DPref_Check_CodeProduit);
		_myCheckCodeProduit.setOnCheckedChangeListener(this);
		// The product code label is bound but no text is set on it here.
		_myTextArtCodeProduit = (TextView) findViewById(R.id.DPref_Text_CodeProduit);

		Class<?> lClasse = this.getClass();
		boolean lError = false;
		// Recupere par reflexion les checkbox des criteres 1 a 9 et affiche leurs libelles
		for (int i = 1; i < 10; i++) {
			try {
				// getDeclaredField needs the exact private field name, and setAccessible is
				// required before set() can write a private field.
				Field f = lClasse.getDeclaredField("_myCheckCriteria" + i);
				f.setAccessible(true);

				// The view id is resolved from its resource name through Reflexion.getResId
				// against R.id, so the layout ids must follow the DPref_Check_CriteriaN pattern
				// for N = 1 to 9.
				CheckBox lCheckCriteria = (CheckBox) findViewById(Reflexion.getResId("DPref_Check_Criteria" + i, R.id.class));
				lCheckCriteria.setOnCheckedChangeListener(this);
				f.set(this, lCheckCriteria);

				Field f2 = lClasse.getDeclaredField("_myTextCriteria" + i);
				f2.setAccessible(true);
				// getMethod finds only public methods, so the label object must expose
				// getCriteria1 through getCriteria9 returning String for the cast to hold.
				Method method = _myContextND2.myLabelArticle.getClass().getMethod("getCriteria" + i);
				String lLabel = (String) method.invoke(_myContextND2.myLabelArticle);
				TextView lTextCriteria = (TextView) findViewById(Reflexion.getResId("DPref_Text_Criteria" + i, R.id.class));
				lTextCriteria.setText(lLabel);

			} catch (Exception e) {
				e.printStackTrace();
				// Opens a writable database only to insert the error row through LogLGI.
				DataBaseHelper lDataBaseHelper = new DataBaseHelper(_myContext);
				SQLiteDatabase lDataBase;
				lDataBase = lDataBaseHelper.getWritableDatabase();
				LogLGI.InsertLog(lDataBase, "ERROR", "DailogPrefDesignation", Utils.getStackTrace(e), _myContextND2.myObjectUser.getLoginUser());
				lError = true;
			}
		}
		// One alert is shown after the loop however many indices failed, since lError is only a
		// flag.
		if (lError == true) {
			AlertDialog.Builder builder = new AlertDialog.Builder(_myContext);
			builder.setTitle(_myContext.getString(R.string.text_alert_title));
			builder.setMessage(_myContext.getString(R.string.text_alert_message));
			builder.setPositiveButton(_myContext.getString(R.string.btn_ok), null);
			builder.show();
		}

		_myRes = getContext().getResources();
		_myPref = PreferenceManager.getDefaultSharedPreferences(getContext());
	}

	/***
	 * Coche les checkbox selon les informations recuperees dans les preferences
	 **/
	@Override
	public void onAttachedToWindow() {
		// Runs on each attach of the dialog's window, so the boxes are reloaded from the
		// preferences every time it is shown.
		super.onAttachedToWindow();
		readFromPreferenceType();
		// setChecked fires onCheckedChanged only when the state actually changes, but the boolean
		// fields already hold the read values, so boxes and fields match either way.
		_myCheckArtSort.setChecked(_myIsArtSort);
		_myCheckArtSpecies.setChecked(_myIsArtSpecies);
		_myCheckArtVariety.setChecked(_myIsArtVariety);
		_myCheckPresentation.setChecked(_myIsArtPresentation);
		_myCheckSize.setChecked(_myIsArtSize);
		_myCheckFamily.setChecked(_myIsArtFamily);
		_myCheckCodeProduit.setChecked(_myIsArtCodeProduit);
		_myCheckCriteria1.setChecked(_myIsCriteria1);
		_myCheckCriteria2.setChecked(_myIsCriteria2);
		_myCheckCriteria3.setChecked(_myIsCriteria3);
		_myCheckCriteria4.setChecked(_myIsCriteria4);
		_myCheckCriteria5.setChecked(_myIsCriteria5);
		_myCheckCriteria6.setChecked(_myIsCriteria6);
		_myCheckCriteria7.setChecked(_myIsCriteria7);
		_myCheckCriteria8.setChecked(_myIsCriteria8);
		_myCheckCriteria9.setChecked(_myIsCriteria9);
	}

	@Override
	public void onClick(View v) {
		// Routes by view id: Close dismisses without saving, Validate saves only if a field is
		// selected, and Reset re-checks from the default letters.
		switch (v.getId()) {
			case R.id.Dialog_Btn_Close:
				dismiss();
				break;
			case R.id.Dialog_Btn_Validate:
				/***
				 * Enregistre les criteres selectionnes dans les preferences
				 **/
				if (checkIfFilterActivated()) {
					// Saves the boolean fields, not the checkbox states, which relies on
					// onCheckedChanged having kept them in step.
					saveOnPreferenceType();
					dismiss();
				} else
					Toast.makeText(getContext(), _myRes.getString(R.string.msg_dialogFilterNotSelected), Toast.LENGTH_SHORT).show();
				break;
			// Reset does not save; the new states are only stored if Validate is pressed
			// afterwards.
			case R.id.Dialog_Btn_Reset:
				resetCheckboxes();
		}
	}

	/**
	 * Test si au moins un des critere est selectionner
	 *
	 * @return boolean vrai si au moins un critere est selectionner sinon faux
	 */
	private boolean checkIfFilterActivated() {
		// Only the seven fixed fields are counted: with only criterion 2 checked this returns
		// false and Validate shows the toast.
		return (_myCheckArtSort.isChecked() || _myCheckArtSpecies.isChecked() || _myCheckArtVariety.isChecked() || _myCheckPresentation.isChecked() ||
				_myCheckSize.isChecked() || _myCheckFamily.isChecked() || _myCheckCodeProduit.isChecked());
	}

	/**
	 * Recuperation des informations dans les preferences partagees par defaut
	 */
	private void readFromPreferenceType() {
		// Each stored key falls back to whether its letter appears in myConcatenationBase. For
		// example, "GE3" with no stored values gives sort, species and criterion 3 as true and all
		// the others false. StringUtils.contains returns false for a null or empty string.
		_myIsArtSort = _myPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationArt_sort), StringUtils.contains(_myContextND2.myConcatenationBase, 'G'));
		_myIsArtSpecies = _myPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationArt_species), StringUtils.contains(_myContextND2.myConcatenationBase, 'E'));
		_myIsArtVariety = _myPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationArt_variety), StringUtils.contains(_myContextND2.myConcatenationBase, 'V'));
		_myIsArtPresentation = _myPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationArt_presentation), StringUtils.contains(_myContextND2.myConcatenationBase, 'P'));
		_myIsArtSize = _myPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationArt_size), StringUtils.contains(_myContextND2.myConcatenationBase, 'T'));
		_myIsArtFamily = _myPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationArt_family), StringUtils.contains(_myContextND2.myConcatenationBase, 'F'));
		_myIsArtCodeProduit = _myPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationArt_code), StringUtils.contains(_myContextND2.myConcatenationBase, 'C'));
		_myIsCriteria1 = _myPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationArt_Criteria1), StringUtils.contains(_myContextND2.myConcatenationBase, '1'));
		_myIsCriteria2 = _myPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationArt_Criteria2), StringUtils.contains(_myContextND2.myConcatenationBase, '2'));
		_myIsCriteria3 = _myPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationArt_Criteria3), StringUtils.contains(_myContextND2.myConcatenationBase, '3'));
		_myIsCriteria4 = _myPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationArt_Criteria4), StringUtils.contains(_myContextND2.myConcatenationBase, '4'));
		_myIsCriteria5 = _myPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationArt_Criteria5), StringUtils.contains(_myContextND2.myConcatenationBase, '5'));
		_myIsCriteria6 = _myPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationArt_Criteria6), StringUtils.contains(_myContextND2.myConcatenationBase, '6'));
		_myIsCriteria7 = _myPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationArt_Criteria7), StringUtils.contains(_myContextND2.myConcatenationBase, '7'));
		_myIsCriteria8 = _myPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationArt_Criteria8), StringUtils.contains(_myContextND2.myConcatenationBase, '8'));
		_myIsCriteria9 = _myPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationArt_Criteria9), StringUtils.contains(_myContextND2.myConcatenationBase, '9'));

	}

	/**
	 * Sauvegarde des informations dans les preferences partagees par defaut
	 */
	private void saveOnPreferenceType() {
		// All sixteen values go through one editor and are committed together by a single apply.
		SharedPreferences.Editor lEditor = _myPref.edit();
		lEditor.putBoolean(_myRes.getString(R.string.pref_dialog_designationArt_sort), _myIsArtSort);
		lEditor.putBoolean(_myRes.getString(R.string.pref_dialog_designationArt_species), _myIsArtSpecies);
		lEditor.putBoolean(_myRes.getString(R.string.pref_dialog_designationArt_variety), _myIsArtVariety);
		lEditor.putBoolean(_myRes.getString(R.string.pref_dialog_designationArt_presentation), _myIsArtPresentation);
		lEditor.putBoolean(_myRes.getString(R.string.pref_dialog_designationArt_size), _myIsArtSize);
		lEditor.putBoolean(_myRes.getString(R.string.pref_dialog_designationArt_family), _myIsArtFamily);
		lEditor.putBoolean(_myRes.getString(R.string.pref_dialog_designationArt_code), _myIsArtCodeProduit);
		lEditor.putBoolean(_myRes.getString(R.string.pref_dialog_designationArt_Criteria1), _myIsCriteria1);
		lEditor.putBoolean(_myRes.getString(R.string.pref_dialog_designationArt_Criteria2), _myIsCriteria2);
		lEditor.putBoolean(_myRes.getString(R.string.pref_dialog_designationArt_Criteria3), _myIsCriteria3);
		lEditor.putBoolean(_myRes.getString(R.string.pref_dialog_designationArt_Criteria4), _myIsCriteria4);
		lEditor.putBoolean(_myRes.getString(R.string.pref_dialog_designationArt_Criteria5), _myIsCriteria5);
		lEditor.putBoolean(_myRes.getString(R.string.pref_dialog_designationArt_Criteria6), _myIsCriteria6);
		lEditor.putBoolean(_myRes.getString(R.string.pref_dialog_designationArt_Criteria7), _myIsCriteria7);
		lEditor.putBoolean(_myRes.getString(R.string.pref_dialog_designationArt_Criteria8), _myIsCriteria8);
		lEditor.putBoolean(_myRes.getString(R.string.pref_dialog_designationArt_Criteria9), _myIsCriteria9);
		// apply updates the in-memory preferences at once and writes them to disk in the
		// background, so later reads in the app see the new values straight away.
		lEditor.apply();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Maps each checkbox id to its boolean field. An id with no case changes nothing.
		switch (buttonView.getId()) {
			case R.id.DPref_Check_Sort:
				_myIsArtSort = isChecked;
				break;
			case R.id.DPref_Check_Species:
				_myIsArtSpecies = isChecked;
				break;
			case R.id.DPref_Check_Variety:
				_myIsArtVariety = isChecked;
				break;
			case R.id.DPref_Check_Presentation:
				_myIsArtPresentation = isChecked;
				break;
			case R.id.DPref_Check_Size:
				_myIsArtSize = isChecked;
				break;
			case R.id.DPref_Check_Family:
				_myIsArtFamily = isChecked;
				break;
			case R.id.DPref_Check_CodeProduit:
				_myIsArtCodeProduit = isChecked;
				break;
			case R.id.DPref_Check_Criteria1:
				_myIsCriteria1 = isChecked;
				break;
			case R.id.DPref_Check_Criteria2:
				_myIsCriteria2 = isChecked;
				break;
			case R.id.DPref_Check_Criteria3:
				_myIsCriteria3 = isChecked;
				break;
			case R.id.DPref_Check_Criteria4:
				_myIsCriteria4 = isChecked;
				break;
			case R.id.DPref_Check_Criteria5:
				_myIsCriteria5 = isChecked;
				break;
			case R.id.DPref_Check_Criteria6:
				_myIsCriteria6 = isChecked;
				break;
			case R.id.DPref_Check_Criteria7:
				_myIsCriteria7 = isChecked;
				break;
			case R.id.DPref_Check_Criteria8:
				_myIsCriteria8 = isChecked;
				break;
			case R.id.DPref_Check_Criteria9:
				_myIsCriteria9 = isChecked;
				break;
		}
	}

	/**
	 * re-initialiser le dialogue de préférence avec les données de la preference globale
	 */
	private void resetCheckboxes() {
		// split("") cuts the string into one-character pieces, so "GE3" gives "G", "E" and "3",
		// and each piece is matched against the switch below.
		String[] lTabConcatenationBase = _myContextND2.myConcatenationBase.split("");

		// Unchecking everything first fires onCheckedChanged for each box that was checked, so
		// fields whose letter is missing end up false.
		_myCheckArtSort.setChecked(false);
		_myCheckArtSpecies.setChecked(false);
		_myCheckArtVariety.setChecked(false);
		_myCheckPresentation.setChecked(false);
		_myCheckSize.setChecked(false);
		_myCheckFamily.setChecked(false);
		_myCheckCodeProduit.setChecked(false);
		_myCheckCriteria1.setChecked(false);
		_myCheckCriteria2.setChecked(false);
		_myCheckCriteria3.setChecked(false);
		_myCheckCriteria4.setChecked(false);
		_myCheckCriteria5.setChecked(false);
		_myCheckCriteria6.setChecked(false);
		_myCheckCriteria7.setChecked(false);
		_myCheckCriteria8.setChecked(false);
		_myCheckCriteria9.setChecked(false);

		// Pieces that match no case, such as an empty piece or an unknown letter, are ignored.
		// With "GE3" only sort, species and criterion 3 end up checked, and their fields turn true
		// through the listener.
		for (String lOption : lTabConcatenationBase) {
			switch (lOption) {
				case "G":
					_myCheckArtSort.setChecked(true);
					break;
				case "E":
					_myCheckArtSpecies.setChecked(true);
					break;
				case "V":
					_myCheckArtVariety.setChecked(true);
					break;
				case "P":
					_myCheckPresentation.setChecked(true);
					break;
				case "T":
					_myCheckSize.setChecked(true);
					break;
				case "F":
					_myCheckFamily.setChecked(true);
					break;
				case "C":
					_myCheckCodeProduit.setChecked(true);
					break;
				case "1":
					_myCheckCriteria1.setChecked(true);
					break;
				case "2":
					_myCheckCriteria2.setChecked(true);
					break;
				case "3":
					_myCheckCriteria3.setChecked(true);
					break;
				case "4":
					_myCheckCriteria4.setChecked(true);
					break;
				case "5":
					_myCheckCriteria5.setChecked(true);
					break;
				case "6":
					_myCheckCriteria6.setChecked(true);
					break;
				case "7":
					_myCheckCriteria7.setChecked(true);
					break;
				case "8":
					_myCheckCriteria8.setChecked(true);
					break;
				case "9":
					_myCheckCriteria9.setChecked(true);
					break;
			}
		}
	}
}
