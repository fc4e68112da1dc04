/*
 * Preference dialog in which the user picks two catalog fields, one to group by and one to
 * subgroup by, from a grid with one row per CatalogGroup and two checkbox columns. Each check
 * event replaces the selection for its column, and refreshCheckBoxes then redraws the whole grid.
 * The redraw keeps one box checked per column and disables the other column's box in each selected
 * row, so one field cannot fill both roles. onPrepareDialogBuilder loads the saved selection, and
 * a positive click stores each selection both as the enum constant name and as its SQL field name.
 */
package fr.fendato.android.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import fr.fendato.android.ND2.R;

import unnamed.ArticleLabels;
import unnamed.SessionManager;

public class DialogPref_GroupCatalog extends DialogPreference implements CompoundButton.OnCheckedChangeListener {

	/**
	 * Each constant ties a database field name to the ids of its group-column and
	 * under-group-column checkboxes.
	 */
	public enum CatalogGroup {
		UpperFamily	("PARUPPERFAMILYCODE"	, R.id.ChkRdGrp_UpperFamily	, R.id.ChkRdGrp_UpperFamily_B),
		Family				("ARTFAMILYCODE"			, R.id.ChkRdGrp_Family	, R.id.ChkRdGrp_Family_B),
		UnderFamily		("ARTUNDERFAMILY"			, R.id.ChkRdGrp_UnderFamily			, R.id.ChkRdGrp_UnderFamily_B),
		Presentation	("ARTPRESENTATION"		, R.id.ChkRdGrp_Presentation		, R.id.ChkRdGrp_Presentation_B),
		Size		    	("ARTSIZE"					, R.id.ChkRdGrp_Size				, R.id.ChkRdGrp_Size_B),
		PaysOrigine		("ARTCOUNTRYORIGIN"		, R.id.ChkRdGrp_Origin			, R.id.ChkRdGrp_Origin_B),
		GroupTarifaire("ARTCOSTGROUP"			, R.id.ChkRdGrp_CostGroup		, R.id.ChkRdGrp_CostGroup_B),
		
		Criteria1		("ARTCRITERIA1"				, R.id.ChkRdGrp_Criteria1		, R.id.ChkRdGrp_Criteria1_B),
		Criteria2		("ARTCRITERIA2"				, R.id.ChkRdGrp_Criteria2		, R.id.ChkRdGrp_Criteria2_B),
		Criteria3		("ARTCRITERIA3"				, R.id.ChkRdGrp_Criteria3		, R.id.ChkRdGrp_Criteria3_B),
		Criteria4		("ARTCRITERIA4"				, R.id.ChkRdGrp_Criteria4		, R.id.ChkRdGrp_Criteria4_B),
		Criteria5		("ARTCRITERIA5"				, R.id.ChkRdGrp_Criteria5		, R.id.ChkRdGrp_Criteria5_B),
		Criteria6		("ARTCRITERIA6"				, R.id.ChkRdGrp_Criteria6		, R.id.ChkRdGrp_Criteria6_B),
		Criteria7		("ARTCRITERIA7"				, R.id.ChkRdGrp_Criteria7		, R.id.ChkRdGrp_Criteria7_B),
		Criteria8		("ARTCRITERIA8"				, R.id.ChkRdGrp_Criteria8		, R.id.ChkRdGrp_Criteria8_B),
		Criteria9		("ARTCRITERIA9"				, R.id.ChkRdGrp_Criteria9		, R.id.ChkRdGrp_Criteria9_B),
		Criteria10	("ARTCRITERIA10"			, R.id.ChkRdGrp_Criteria10	, R.id.ChkRdGrp_Criteria10_B),
		Criteria11	("ARTCRITERIA11"			, R.id.ChkRdGrp_Criteria11	, R.id.ChkRdGrp_Criteria11_B),
		Criteria12	("ARTCRITERIA12"			, R.id.ChkRdGrp_Criteria12	, R.id.ChkRdGrp_Criteria12_B),
		Criteria13	("ARTCRITERIA13"			, R.id.ChkRdGrp_Criteria13	, R.id.ChkRdGrp_Criteria13_B),
		Criteria14	("ARTCRITERIA14"			, R.id.ChkRdGrp_Criteria14	, R.id.ChkRdGrp_Criteria14_B),
		Criteria15	("ARTCRITERIA15"			, R.id.ChkRdGrp_Criteria15	, R.id.ChkRdGrp_Criteria15_B),
		Criteria16	("ARTCRITERIA16"			, R.id.ChkRdGrp_Criteria16	, R.id.ChkRdGrp_Criteria16_B),
		Criteria17	("ARTCRITERIA17"			, R.id.ChkRdGrp_Criteria17	, R.id.ChkRdGrp_Criteria17_B),
		Criteria18	("ARTCRITERIA18"			, R.id.ChkRdGrp_Criteria18	, R.id.ChkRdGrp_Criteria18_B),
		Criteria19	("ARTCRITERIA19"			, R.id.ChkRdGrp_Criteria19	, R.id.ChkRdGrp_Criteria19_B),
		Criteria20	("ARTCRITERIA20"			, R.id.ChkRdGrp_Criteria20	, R.id.ChkRdGrp_Criteria20_B),
		Criteria21	("ARTCRITERIA21"			, R.id.ChkRdGrp_Criteria21	, R.id.ChkRdGrp_Criteria21_B);
			
		final private int _myIdCheckBoxGroup;
		final private int _myIdCheckBoxUnderGroup;
		final private String _myFieldName;
		
		/**
		 * These cached views live in the enum constants, so every instance of this preference
		 * shares them and they must be checked against the current dialog view before use.
		 */
		private CheckBox _myCheckBoxGroup = null;
		private CheckBox _myCheckBoxUnderGroup = null;
		
		
		CatalogGroup(String fieldName, int idCheckBoxGroup, int idCheckBoxUnderGroup) {
			_myFieldName = fieldName;
			_myIdCheckBoxGroup = idCheckBoxGroup;
			_myIdCheckBoxUnderGroup = idCheckBoxUnderGroup;
		}
		
		public CheckBox getCheckBoxGroup(View dialogView) {
			// A new inflation leaves the cache pointing at old views, so the box is looked up
			// again whenever its parent is not the given view; a box nested deeper than a direct
			// child is therefore looked up on every call.
			if ((_myCheckBoxGroup == null) || (_myCheckBoxGroup.getParent() != dialogView))
				_myCheckBoxGroup = (CheckBox) dialogView.findViewById(_myIdCheckBoxGroup);
			return _myCheckBoxGroup;
		}
		
		public int getCheckBoxGroupId() {
			return _myIdCheckBoxGroup;
		}
		
		public CheckBox getCheckBoxUnderGroup (View dialogView) {
			if ((_myCheckBoxUnderGroup == null) || (_myCheckBoxUnderGroup.getParent() != dialogView))
				_myCheckBoxUnderGroup = (CheckBox) dialogView.findViewById(_myIdCheckBoxUnderGroup);
			return _myCheckBoxUnderGroup;
		}
		
		public int getCheckBoxUnderGroupId() {
			return _myIdCheckBoxUnderGroup;
		}
		
		public String getFieldName() {
			return _myFieldName;
		}

		
	}
	
	public View dialogView;
	public final Resources resources;
	public final SharedPreferences preferences;
	public SharedPreferences.Editor editor;
	
	/**
	 * These defaults match the fallback names read in onPrepareDialogBuilder.
	 */
	public CatalogGroup selectedFamily = CatalogGroup.Family;
	public CatalogGroup selectedUnderFamily = CatalogGroup.UnderFamily;

	/**
	 * Set while refreshCheckBoxes changes boxes itself, so the check events it triggers are
	 * ignored instead of changing the selection again.
	 */
	public boolean updating = false;

	public DialogPref_GroupCatalog(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		
		setDialogLayoutResource(R.layout.dialog_pref_group_catalog);
		
		resources = getContext().getResources();
		preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
	}

	
	/**
	 * Needs dialogView from onCreateDialogView. It first unchecks and enables every box, then
	 * applies the two selections; e.g. with Family and UnderFamily selected, Family's group box is
	 * checked and its under-group box disabled, while UnderFamily's under-group box is checked and
	 * its group box disabled.
	 */
	public final void refreshCheckBoxes() {
		updating = true;
		for (CatalogGroup cGroup : CatalogGroup.values()) {
			cGroup.getCheckBoxGroup(dialogView).setChecked(false);
			cGroup.getCheckBoxUnderGroup(dialogView).setChecked(false);
			cGroup.getCheckBoxGroup(dialogView).setEnabled(true);
			cGroup.getCheckBoxUnderGroup(dialogView).setEnabled(true);
		}
		
		selectedFamily.getCheckBoxGroup(dialogView).setChecked(true);
		selectedFamily.getCheckBoxUnderGroup(dialogView).setEnabled(false);
		selectedUnderFamily.getCheckBoxUnderGroup(dialogView).setChecked(true);
		selectedUnderFamily.getCheckBoxGroup(dialogView).setEnabled(false);
		
		updating = false;


	}
	
	@Override
	public final void onAttachedToActivity() {
	  super.onAttachedToActivity();
	  // Button captions are read from app resources once the preference is attached.
	  setPositiveButtonText(resources.getString(R.string.ok));
	  setNegativeButtonText(resources.getString(R.string.cancel));
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int buttonId = buttonView.getId();
		
		// ¡Ne traiter l'évènement que si on n'a pas mis nous-même à jour les CheckBox
		// car alors on traite aussi chaque CheckBox séparément mais en ignorant si elle a été cochée ou décochée...
		if (!updating) {
			// isChecked is ignored: the tapped box always becomes its column's selection, so
			// unchecking the current choice just rechecks it on refresh. Within each constant the
			// group id is tested before the under-group id, and the first match ends the search;
			// e.g. tapping Size's group box sets selectedFamily to Size.
			for (CatalogGroup cGroup : CatalogGroup.values()) {
				if (cGroup.getCheckBoxGroupId() == buttonId) {
					selectedFamily = cGroup;
					break;
				}
				if (cGroup.getCheckBoxUnderGroupId() == buttonId) {
					selectedUnderFamily = cGroup;
					break;
				}
			}
			// Redraws the grid with updating set, so the events from its own setChecked calls come
			// back here and stop at the check above.
			refreshCheckBoxes();
		}
	}

	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	
		// Both buttons dismiss the dialog explicitly; any other button leaves it as it is.
		if ((which == DialogInterface.BUTTON_POSITIVE)) {
			// Both the constant name and the field name are stored per role, so readers can
			// rebuild the constant or use the column name directly.
			editor = preferences.edit();
			
			editor.putString(resources.getString(R.string.pref_family_int_field_name), selectedFamily.name());
			editor.putString(resources.getString(R.string.pref_under_family_int_field_name), selectedUnderFamily.name());
			editor.putString(resources.getString(R.string.pref_family_sql_field_name), selectedFamily.getFieldName());
			editor.putString(resources.getString(R.string.pref_under_family_sql_field_name), selectedUnderFamily.getFieldName());
			
			// apply writes the four strings in one commit, asynchronously.
			editor.apply();
	
			getDialog().dismiss();
			return;
		}
	
		if ((which == DialogInterface.BUTTON_NEGATIVE)) {
			getDialog().dismiss();
			return;
		}
	
	}
	
	
	@Override
	public final View onCreateDialogView() {
		dialogView = super.onCreateDialogView();

		// The captions shown in the grid come from the session's ArticleLabels.
		ArticleLabels fl = SessionManager.getInstance(getContext()).articleLabels;

		((TextView)dialogView.findViewById(R.id.tvGrp_UpperFamily)).setText(fl.countryOriginLabel);
		((TextView)dialogView.findViewById(R.id.tvGrp_UpperFamily_B)).setText(fl.costGroupLabel);
		((TextView)dialogView.findViewById(R.id.tvGrp_Family)).setText(fl.preLabel);
		((TextView)dialogView.findViewById(R.id.tvGrp_Family_B)).setText(fl.taiLabel);
		((TextView)dialogView.findViewById(R.id.tvGrp_UnderFamily)).setText(fl.cr1);
		((TextView)dialogView.findViewById(R.id.tvGrp_UnderFamily_B)).setText(fl.cr2);
		((TextView)dialogView.findViewById(R.id.tvGrp_Presentation)).setText(fl.cr3);
		((TextView)dialogView.findViewById(R.id.tvGrp_Presentation_B)).setText(fl.cr4);
		((TextView)dialogView.findViewById(R.id.tvGrp_Size)).setText(fl.cr5);
		((TextView)dialogView.findViewById(R.id.tvGrp_Size_B)).setText(fl.cr6);
		((TextView)dialogView.findViewById(R.id.tvGrp_Origin)).setText(fl.cr7);
		((TextView)dialogView.findViewById(R.id.tvGrp_Origin_B)).setText(fl.cr8);
		((TextView)dialogView.findViewById(R.id.tvGrp_CostGroup)).setText(fl.cr9);
		((TextView)dialogView.findViewById(R.id.tvGrp_CostGroup_B)).setText(fl.c10);
		((TextView)dialogView.findViewById(R.id.tvGrp_Criteria1)).setText(fl.c11);
		((TextView)dialogView.findViewById(R.id.tvGrp_Criteria1_B)).setText(fl.c12);
		((TextView)dialogView.findViewById(R.id.tvGrp_Criteria2)).setText(fl.c13);
		((TextView)dialogView.findViewById(R.id.tvGrp_Criteria2_B)).setText(fl.c14);
		((TextView)dialogView.findViewById(R.id.tvGrp_Criteria3)).setText(fl.c15);
		((TextView)dialogView.findViewById(R.id.tvGrp_Criteria3_B)).setText(fl.c16);
		((TextView)dialogView.findViewById(R.id.tvGrp_Criteria4)).setText(fl.c17);
		((TextView)dialogView.findViewById(R.id.tvGrp_Criteria4_B)).setText(fl.c18);
		((TextView)dialogView.findViewById(R.id.tvGrp_Criteria5)).setText(fl.c19);
		((TextView)dialogView.findViewById(R.id.tvGrp_Criteria5_B)).setText(fl.c20);
		((TextView)dialogView.findViewById(R.id.tvGrp_Criteria6)).setText(fl.c21);
		
		// Both columns of each row get this listener, and looking the boxes up in the new
		// dialogView also refreshes the enum caches.
		for (CatalogGroup cGroup : CatalogGroup.values()) {
			cGroup.getCheckBoxGroup(dialogView).setOnCheckedChangeListener(this);
			cGroup.getCheckBoxUnderGroup(dialogView).setOnCheckedChangeListener(this);
		}
		
		setPersistent(true);

		return dialogView;
	}
	
	
	@Override
	public final void onPrepareDialogBuilder(AlertDialog.Builder builder){
		
		// Fallbacks are enum constant names because the stored value goes to valueOf, which throws
		// IllegalArgumentException for a name matching no constant.
		String prefCatalogFamily = preferences.getString(resources.getString(R.string.pref_family_int_field_name), "Family");
		String prefCatalogUnderFamily = preferences.getString(resources.getString(R.string.pref_under_family_int_field_name), "UnderFamily");
		
		selectedFamily = CatalogGroup.valueOf(prefCatalogFamily);
		selectedUnderFamily = CatalogGroup.valueOf(prefCatalogUnderFamily);
		
		// DialogPreference calls onCreateDialogView before this method, so dialogView already
		// holds the new layout when the boxes are redrawn.
		refreshCheckBoxes();
		
		super.onPrepareDialogBuilder(builder);
	}

		
}
