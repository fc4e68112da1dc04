/*
 * Drives an order list screen with filter controls. onCreate picks the mode, the base where-clause
 * and the payment designations. onViewCreated wires the widgets and list adapter, restores saved
 * filters in Normal mode and then loads orders. Validating the form reloads and, in Normal mode,
 * saves the filter values that the next onViewCreated restores. The export and select-all menu
 * items appear only in Normal mode when a status-0 order exists. menuEnabled, computed in
 * onPrepareOptionsMenu, is read by updateMenuItem and is the state these two steps share.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import fr.ralrevex.android.fwk.graphique.CustomDialogDatePicker;
import fr.ralrevex.android.fwk.graphique.ListViewProgressLoad;

import java.util.LinkedList;

public class OrderFilterFragment extends BaseFragment implements View.OnClickListener {
	
	public enum FilterMode { Normal, FromStore, SALESHISTORY }
	public enum OrderType { MobilOrder, MobilStore, All }
	
	public ListViewProgressLoad listView;
	public FilterMode mode;
	public OrdersModel orderDb;
	public OrderRowBinder orderAdapter;
	/**
	 * Comes from the fragment arguments, but is replaced by the default type clause whenever no
	 * mode was supplied.
	 */
	public String whereClause;
	/**
	 * In Normal mode this is restored from preferences and saved on validation. The name matches
	 * the radio buttons checked in onViewCreated.
	 */
	public String dateColumn = "ORDDELIVERYDATE";
	public RadioButton radioExportDate, radioDeliveryDate, radioEntryDate;
	public EditText fromDateField, toDateField, maxAmountField, minAmountField, quantityField;
	public Spinner typeSpinner, periodSpinner, paymentSpinner;
	// The order types offered and the one the last reload used (ArchiveReader finds its position again).
	public SpinnerHelper spinnerHelper;
	public CheckableListAdapter rowAdapter;
	/**
	 * Each row holds a payment designation and a "true"/"false" flag read by selectedPaymentCodes.
	 * The flags start as "true" in onCreate and are all reset to "false" when the view is built.
	 */
	public String[][] rows;
	public OrderType orderType = OrderType.MobilOrder;
	/**
	 * Shown once in the quantity field in SALESHISTORY mode, then set to 0, so a recreated view
	 * shows 0.
	 */
	public int quantity;
	/**
	 * Written by onPrepareOptionsMenu and read by updateMenuItem, so the menu must be prepared
	 * before items are updated.
	 */
	public boolean menuEnabled;
	
	@Override
	public final void onCreate (Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
				
		Bundle data = getArguments();
		if (data != null){
			
			mode =(FilterMode) data.getSerializable(getString(R.string.fragment_mode));
			whereClause = data.getString(getString(R.string.fragment_whereclause));
			quantity = data.getInt(getString(R.string.fragment_quantity));
		}
		
		// A missing mode means Normal, and the where-clause becomes "(ORDND2TYPE = 'v1' OR ... =
		// 'v4')" over the four configured order-type values. Any whereClause passed in the
		// arguments is discarded in that case.
		if(mode == null) { 
			mode = FilterMode.Normal;
			final StringBuilder sb = new StringBuilder();
			sb.append("(");
	        sb.append("ORDND2TYPE");
			sb.append(" = '");
	        sb.append(resources.getString(R.string.orderNd2TypeMobilOrderValue));
			sb.append("' OR ");
	        sb.append("ORDND2TYPE");
			sb.append(" = '");
	        sb.append(resources.getString(R.string.orderNd2TypeMobilStoreValue));
			sb.append("' ");
			
			sb.append(" OR ");
	        sb.append("ORDND2TYPE");
			sb.append(" = '");
	        sb.append(resources.getString(R.string.orderNd2TypeB2BValue));
			sb.append("' OR ");
	        sb.append("ORDND2TYPE");
			sb.append(" = '");
	        sb.append(resources.getString(R.string.orderNd2TypeB2CValue));
			sb.append("')");
	        whereClause = sb.toString();
		}
		
		if(activity.getSupportActionBar() != null){
			if(mode == FilterMode.SALESHISTORY){
				activity.getSupportActionBar().setTitle(R.string.menuOrderHistorique);
			} else {
				if(mode == FilterMode.FromStore){
					activity.getSupportActionBar().setTitle(R.string.menuOrderFromStore);
				} else {
					activity.getSupportActionBar().setTitle(R.string.menuOrder);
				}
			}
			
		}
		
		orderDb = new OrdersModel(activity);
		
		//récupére les réglements possible
		rows = new String[][]{};
		
		// Returns each payment designation once, and only those referenced by at least one PAYMENT
		// row.
		final String sql = "SELECT  DISTINCT CPADESIGNATION, CPACODEPARAM FROM PAYMENTCODE\nINNER JOIN PAYMENT ON PAYCONTREPARTIE= CPACODEPARAM ";
		
		final Cursor c = DatabaseProvider.getDatabase(activity).rawQuery(sql, null);
		try {
			if(c.moveToFirst()){
				// The array is sized from the cursor count, and the cursor position serves as the
				// row index, so rows stay in query order.
				rows = new String[c.getCount()][2];
				while(!c.isAfterLast()) {
					rows[c.getPosition()][0] = c.getString(c.getColumnIndex("CPADESIGNATION"));
					rows[c.getPosition()][1] = "true";
					c.moveToNext();
				}
			}
		} finally {
			c.close();
		}
	}
	
	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(2131755027, menu);
	}
    
	@Override
	public final View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.commande_filtre_layout, container, false);
	}
	
	@Override
	public final void onViewCreated (View view, Bundle savedInstanceState){
		super.onViewCreated(view, savedInstanceState);
		
		final LinearLayout quantityLayout = (LinearLayout) rootView.findViewById(R.id.cmdFilterLayoutQuantity);
		quantityField = (EditText) rootView.findViewById(R.id.cmdFilterQuantity);
		// The quantity row appears only for sales history. Other modes hide it and leave the field
		// unused.
		if (mode == FilterMode.SALESHISTORY) {
			quantityLayout.setVisibility(View.VISIBLE);
			quantityField.setText(String.valueOf(this.quantity));
			this.quantity = 0;
		} else {
			quantityLayout.setVisibility(View.GONE);
		}
		
		minAmountField = (EditText) rootView.findViewById(R.id.commande_filtre_DateFlottant_MontantmaxField);
		maxAmountField = (EditText) rootView.findViewById(R.id.commande_filtre_DateFlottant_MontantMinField);
		
		fromDateField = (EditText) rootView.findViewById(R.id.commande_filtre_DateDEntre_du_Field);
		toDateField = (EditText) rootView.findViewById(R.id.commande_filtre_DateDEntreau_Field);
		// The views onClick handles by id.
		fromDateField.setOnClickListener(this);
		toDateField.setOnClickListener(this);
		rootView.findViewById(R.id.commande_filtre_DateDEntre_du_VideButton).setOnClickListener(this);
		rootView.findViewById(R.id.commande_filtre_DateDEntreau_VideButton).setOnClickListener(this);
		rootView.findViewById(R.id.commande_filtre_cancel_action).setOnClickListener(this);
		rootView.findViewById(R.id.commande_filtre_valid).setOnClickListener(this);
		
		final RadioGroup radioGroup = (RadioGroup)rootView.findViewById(R.id.commande_filtre_radiogroup);
		radioGroup.setOnCheckedChangeListener(new SortOrderCheckListener(this));
		
		typeSpinner = (Spinner) rootView.findViewById(R.id.commande_filtre_TypeCmdSpinner);
		periodSpinner = (Spinner) rootView.findViewById(R.id.commande_filtre_PeriodeCmdSpinner);
		paymentSpinner = (Spinner) rootView.findViewById(R.id.commande_filtre_ModeRglCmdSpinner);
		
		final LinearLayout storeLayout = (LinearLayout) rootView.findViewById(R.id.cmdFilterLayoutStore);
		// The store section appears in FromStore and SALESHISTORY modes and stays hidden in Normal
		// mode.
		storeLayout.setVisibility((mode == FilterMode.FromStore || mode == FilterMode.SALESHISTORY) ? View.VISIBLE : View.GONE);
		
		//		Type Liste
		final String[] typecmdSpinnerArray = resources.getStringArray(R.array.commande_filtre_TypeCmdArray);
		final ArrayAdapter<String> typecmdSpinnerArrayAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, typecmdSpinnerArray);
		typecmdSpinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeSpinner.setAdapter(typecmdSpinnerArrayAdapter);
		spinnerHelper = new SpinnerHelper();
		// The same string array as the spinner, so SpinnerHelper can compare its recorded selected
		// value against these items.
		spinnerHelper.items = java.util.Arrays.asList(typecmdSpinnerArray);
		
		//		Période
		final String[] periodecmdSpinnerArray = resources.getStringArray(R.array.commande_filtre_PeriodeCmdArray);
		final ArrayAdapter<String> periodecmdSpinnerArrayAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, periodecmdSpinnerArray);
		periodecmdSpinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		periodSpinner.setAdapter(periodecmdSpinnerArrayAdapter);
		
		//		Paiement
		paymentSpinner = (Spinner) rootView.findViewById(R.id.commande_filtre_ModeRglCmdSpinner);
		rowAdapter = new CheckableListAdapter(this);
		paymentSpinner.setAdapter(rowAdapter);
		
		// Clears every payment flag, so selectedPaymentCodes returns an empty list until the user
		// checks some.
		for(int x = 0; x < rows.length; x++){
			rows[x][1] = "false";
		}
		rowAdapter.notifyDataSetChanged();
		
		// Spinners start at their first entry. In Normal mode the saved positions overwrite this
		// just below.
		typeSpinner.setSelection(0);
		periodSpinner.setSelection(0);
		
		radioExportDate = (RadioButton) rootView.findViewById(R.id.commande_filtre_DateExport_Radio);
		radioDeliveryDate = (RadioButton) rootView.findViewById(R.id.commande_filtre_DateLivraison_Radio);
		radioEntryDate = (RadioButton) rootView.findViewById(R.id.commande_filtre_DateSaisie_Radio);
		
		listView = (ListViewProgressLoad) rootView.findViewById(R.id.commande_filtre_CmdListCommand);
		
		final String[] eventsIDs = new String[] {
			"TAG_BUTEDIT",
			"TAG_BUTCONSULTER",
			"TAG_BUTDELETE",
			"TAG_BUTMODEPAY",
			"LAB_EXPORTDATE",
			"IMAGE_TYPE_ORDER",
			"ll_SharedOperation",
			"SYNCH_SHRED_OP",
			"CHECKBOX_TYPE_ORDER",
			"BTN_ENVOYER_STOCK"
		};
		
		orderAdapter = new OrderRowBinder(activity, orderDb.dataSet, eventsIDs, mode);
		listView.bindAdapter(orderAdapter, 100, new ArchiveReader(this, 16));
		
		orderAdapter.actionTask = new ActionTask(this);
		orderAdapter.buttonClickListener = new CsvImporter(this, 4);
		orderAdapter.checkChangeListener = this::refresh;
		
		// Only Normal mode restores the filters that the validate button saved. Other modes always
		// open with empty fields and first entries.
		if(mode == FilterMode.Normal) {
			typeSpinner.setSelection(PreferenceManager.getDefaultSharedPreferences(activity).getInt(getString(R.string.sharedKeyOrderList_Type), 0));
			periodSpinner.setSelection(PreferenceManager.getDefaultSharedPreferences(activity).getInt(getString(R.string.sharedKeyOrderList_Period), 0));
			fromDateField.setText(ZipUtils.getStringPref(activity, getString(R.string.sharedKeyOrderList_Field_StartDate), ""));
			toDateField.setText(ZipUtils.getStringPref(activity, getString(R.string.sharedKeyOrderList_Field_EndDate), ""));
			minAmountField.setText(ZipUtils.getStringPref(activity, getString(R.string.sharedKeyOrderList_Field_amountMin), ""));
			maxAmountField.setText(ZipUtils.getStringPref(activity, getString(R.string.sharedKeyOrderList_Field_amountMax), ""));
			dateColumn = ZipUtils.getStringPref(activity, getString(R.string.sharedKeyOrderList_Field_DateType), "ORDDELIVERYDATE");
			// An unknown saved column name checks no radio button, but dateColumn still keeps that
			// value.
			switch (dateColumn) {
				case "ORDEXPORTDATE":
					radioExportDate.setChecked(true);
					break;
				
				case "ORDDELIVERYDATE":
					radioDeliveryDate.setChecked(true);
					break;
					
				case "ORDENTRYDATE":
					radioEntryDate.setChecked(true);
					break;
			}
		}
        
        // Runs last so the first query sees the restored spinner and field values.
        reloadOrders();
	}
	
	@Override
	public final boolean usesOptionsMenu() {
		return true;
	}
	
	@Override
	public final void updateMenuItem(Menu menu, MenuItem item) {
		// Both items follow menuEnabled. The select-all item's title also depends on whether every
		// status is already checked.
		if(item.getItemId() == R.id.Export0M0_MenuItem) {
			item.setVisible(menuEnabled);
			if(menuEnabled) {
				item.setTitle(orderDb.allStatusesChecked() ? R.string.selectAllTitle : R.string.deselectAllTitle);
			}
		} else if(item.getItemId() == R.id.Export0M0_Export) {
			item.setVisible(menuEnabled);
		}
	}
	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == R.id.Export0M0_Export) {
			// Export needs permission from ExportHelper and at least one checked order. Otherwise
			// a message explains which condition failed.
			if (ExportHelper.canExport(activity)){
				if(!orderDb.getCheckedOrderNumbers().isEmpty()) {
					
					final AlertDialog2 dialog = new ExportConfirmDialog(this, activity);
					dialog.setTitle(R.string.exportTitle);
					dialog.setIcon(R.drawable.export_icon48_48);
					dialog.positiveButtonText = R.string.alertDialogValidButton;
					dialog.negativeButtonText = R.string.alertDialogCancelButton;
					dialog.showOnce(261);
				} else {
					Toast.makeText(activity.getApplicationContext(), R.string.msgNoneCommandeExport, Toast.LENGTH_LONG).show();
				}
				
			} else {
				// The featureExpired flag chooses between the storage error and the
				// expired-feature warning.
				if(!StringUtils2.featureExpired) {
					DialogUtils.showMessage(activity, R.string.sdCardErrorMsg, R.string.nfcPromptDialogTitle);
				} else {
					DialogUtils.showMessage(activity, R.string.titlePeruFeatureExpire, R.string.labelWarning);
				}
			}
			return true;
		} else if(item.getItemId() == R.id.Export0M0_MenuItem) {
			// Selectionner / Annuler selection
			final OrdersModel db = orderDb;
			// The toggle target is the opposite of "all checked". For example, if every status-0
			// row is checked, value is false and they are all unchecked.
			final boolean value = !db.allStatusesChecked();
			db.dataSet.moveToPosition(0);
			while(!db.dataSet.isAfterLast()) {
				// Only rows with ORDSTATUS 0 whose checkbox differs from the target are edited and
				// saved, and other rows are left unchanged.
				if(db.dataSet.getField("ORDSTATUS").asInt() == 0 && db.dataSet.getField("CheckBoxOrder").asBoolean() != value) {
					db.dataSet.edit();
					db.dataSet.getField("CheckBoxOrder").setBoolean(value);
					db.dataSet.save(true);
				}
				db.dataSet.moveToNext();
			}
			
			// The list is redrawn because the row data changed underneath the adapter.
			orderAdapter.notifyDataSetChanged();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public final void onPrepareOptionsMenu(Menu menu) {
		// Outside Normal mode the export and selection items are always hidden.
		if(mode != FilterMode.Normal) {
			menuEnabled = false;
		} else {
			// a failed lookup counts as no order with status 0
			boolean noPendingOrder = true;
			try {
				noPendingOrder = !orderDb.dataSet.locate(new String[]{"ORDSTATUS"}, new String[]{"0"});
			} catch (Exception e) {
			}
			if (noPendingOrder) {
				menuEnabled = false;
			} else {
				// Type positions 0 and 2 enable the menu, while 1 disables it. Index -1 or any
				// other value leaves menuEnabled as it was.
				switch (selectedTypeIndex()) {
		            case 0:
		                menuEnabled = true;
		                radioExportDate.setVisibility(View.VISIBLE);
		                break;
		            case 1:
		                menuEnabled = false;
		                radioExportDate.setVisibility(View.VISIBLE);
		                break;
		            case 2:
		                menuEnabled = true;
		                radioExportDate.setVisibility(View.VISIBLE);
		                break;
		        }
			}
		}
		super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only the import request triggers a reload, and other results are passed to the
		// superclass alone.
		if(requestCode == resources.getInteger(R.integer.dlgImportOrdersRequestCode)) {
			reloadOrders();
		}
	}
	
	public final void reloadOrders() {
		// spinnerHelper is null until onViewCreated creates it. The current type is recorded
		// before the query so that it can be found again afterwards.
		if (spinnerHelper != null) {
			spinnerHelper.selectedValue = (String) typeSpinner.getSelectedItem();
		}
		// Each call starts a new OrderQueryTask built with this fragment and the activity.
		new OrderQueryTask(OrderFilterFragment.this, activity).execute();
	}
	
	public void setDate(View v) {
		final EditText editText = (EditText) v;
		final String dateString = editText.getText().toString();
		// The picker receives the parsed parts in reverse order, with the middle one reduced by
		// one.
		final int[] date = StringUtils2.parseDate(dateString);
		
		new CustomDialogDatePicker(activity, new DateSetListener(editText) , date[2], date[1]-1, date[0]).show();
	}
	
	public final int selectedTypeIndex() {
		// Matches by text against a fresh copy of the resource array. It returns -1 when nothing
		// is selected or the text is absent, and the first index on duplicates.
		final String[] typecmdSpinnerArray = resources.getStringArray(R.array.commande_filtre_TypeCmdArray);
		final String selected = ((String) typeSpinner.getSelectedItem());
		for (int i=0; i<typecmdSpinnerArray.length; i++) {
			if (typecmdSpinnerArray[i].equals(selected)) {
				return i;
			}
		}
		return -1;
	}
	
	public final LinkedList<String> selectedPaymentCodes() {
		final LinkedList<String> paymentTypes = new LinkedList<String>();
		// Collects column 0, which holds the designations, not the CPACODEPARAM codes, for rows
		// flagged "true" in any letter case, in query order.
		for(String[] row : rows){
			if(row[1].equalsIgnoreCase("true")){
				paymentTypes.add(row[0]);
			}
		}
		return paymentTypes;
	}
	
	@Override
	public final void onDestroy() {
		// The order model's resources are released before the fragment finishes its own teardown.
		DatabaseHelper.closeAll(orderDb);
		super.onDestroy();
	}
	
	/**
	 * Gives " AND " only when a clause already exists. For example, after "A=1" the next clause
	 * yields "A=1 AND B=2", while an empty builder gets no leading separator.
	 */
	public static String separatorFor(final StringBuilder whereClauses) {
		if (whereClauses.length() > 0) return " AND ";
		else return "";
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
			case R.id.commande_filtre_DateDEntre_du_Field:
			case R.id.commande_filtre_DateDEntreau_Field:
				setDate(view);
				break;
			case R.id.commande_filtre_DateDEntre_du_VideButton:
				fromDateField.setText("");
				break;
			case R.id.commande_filtre_DateDEntreau_VideButton:
				toDateField.setText("");
				break;
				
			// Cancel resets spinners, payment flags and text fields. It leaves dateColumn and the
			// radio buttons unchanged and does not reload the list.
			case R.id.commande_filtre_cancel_action:
				final AdapterView<?> type = typeSpinner;
				type.setSelection(0);
				periodSpinner.setSelection(0);
				for(int x = 0; x < rows.length; x++){
					rows[x][1] = "false"; 
				}
				rowAdapter.notifyDataSetChanged();
				
				fromDateField.setText("");
				toDateField.setText("");
				minAmountField.setText("");
				maxAmountField.setText("");
				break;
			case R.id.commande_filtre_valid:
				//Execute la requet SQL pour valider les filtres de recherces sur les commandes.
				reloadOrders();
				
				// Saving happens only in Normal mode, which is also the only mode that restores
				// these values in onViewCreated.
				if (mode == FilterMode.Normal) {
					ZipUtils.saveIntPref(activity, getString(R.string.sharedKeyOrderList_Type), typeSpinner.getSelectedItemPosition());
					ZipUtils.saveIntPref(activity, getString(R.string.sharedKeyOrderList_Period), periodSpinner.getSelectedItemPosition());
					ZipUtils.saveStringPref(activity, getString(R.string.sharedKeyOrderList_Field_StartDate), fromDateField.getText().toString());
					ZipUtils.saveStringPref(activity, getString(R.string.sharedKeyOrderList_Field_EndDate), toDateField.getText().toString());
					ZipUtils.saveStringPref(activity, getString(R.string.sharedKeyOrderList_Field_amountMin), minAmountField.getText().toString());
					ZipUtils.saveStringPref(activity, getString(R.string.sharedKeyOrderList_Field_amountMax), maxAmountField.getText().toString());
					ZipUtils.saveStringPref(activity, getString(R.string.sharedKeyOrderList_Field_DateType), dateColumn);
				}
				break;
		}
	}
}
