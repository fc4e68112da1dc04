/*
 * Dialog for editing an order header: selling price, three commercial criteria and the order
 * nature. The constructor inflates the layout, wires Cancel and Validate, hides criteria 2 and 3
 * for the Amphora ERP, applies configured criteria labels as hints and fills the nature spinner
 * from a string array. show either locks the details for read-only orders or records the no-cost
 * number as it stood when the dialog opened. applyFieldVisibility hides fields the user lacks
 * rights for, picking the right set by whether the order has lines, and triggerSync reloads the
 * screen only for article-search orders.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Arrays;

public final class OrderHeaderDialog extends Dialog {
	/**
	 * Captured from ORDNOCOSTNUMBER each time show runs in editable mode; stays at its previous
	 * value, 0 at first, in read-only mode.
	 */
	public int noCostNumber;
	public final Context context;
	public final Resources resources;
	/**
	 * The editor whose order row supplies and receives the header columns such as ORDNATURE.
	 */
	public final OrderLineEditor order;
	public final boolean readOnly;
	/**
	 * Parent of the editable fields; show disables all its children in read-only mode.
	 */
	public final LinearLayout detailsLayout;

	public OrderHeaderDialog(final Context context, final OrderLineEditor order, final boolean readOnly) {
		super(context);
		this.context = context;
		final var sessionMgr = SessionManager.getInstance(context);
		this.resources = context.getResources();
		this.order = order;
		this.readOnly = readOnly;
		// A zero ARGB colour makes the window background fully transparent, and the window feature
		// is requested before setContentView, as the platform requires.
		this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		this.requestWindowFeature(1);
		this.setContentView(2131624087);

		final var btnCancel = (Button)this.findViewById(2131427417);

		btnCancel.setOnClickListener((View.OnClickListener) ((view) -> {
			this.dismiss();
		}));

		final var btnValidate = (Button)this.findViewById(2131427382);

		// Validate is the tree's dispatcher branch for this dialog, ClickDispatcher2 kind 5 (read-only
		// close, nature/category check, cost ident change confirmed when lines exist, save, recalculation).
		btnValidate.setOnClickListener(new ClickDispatcher2(this, 5));

		this.detailsLayout = (LinearLayout)this.findViewById(2131429217);

		final var sellingPricePattern = (EditText)this.findViewById(2131427921);
		final var sellingPriceInput = (TextInputLayout)this.findViewById(2131428299);

		final var criteria1Pattern = (EditText)this.findViewById(2131427959);
		final var criteria1Input = (TextInputLayout)this.findViewById(2131428296);

		final var criteria2Pattern = (EditText)this.findViewById(2131427960);
		final var criteria2Input = (TextInputLayout)this.findViewById(2131428297);

		final var criteria3Pattern = (EditText)this.findViewById(2131427961);
		final var criteria3Input = (TextInputLayout)this.findViewById(2131428298);

		final var natureSpinner = (Spinner)this.findViewById(2131428208);
		final var criteriasLayout = (LinearLayout)this.findViewById(2131429381);

		// For Amphora the views hidden are the layouts of criteria 2 and 3 (same ids as
		// criteria2Input and criteria3Input), and criteria 1 stays visible but cannot be edited.
		if (sessionMgr.erpType == ErpSystem.Amphora) {
			this.findViewById(2131428297).setVisibility(View.GONE);
			this.findViewById(2131428298).setVisibility(View.GONE);

			criteria1Pattern.setEnabled(false);
		}

		// refresh runs before the criteria texts are read below, so the snapshots taken there see
		// whatever it has set.
		final var dialogHelper = new CriteriaDialogHelper(this, context, order.order, criteriasLayout, 1);

		dialogHelper.refresh();

		// Each end-icon listener gets the field text as it is now, a fixed String, not later
		// edits.
		final var comText1 = criteria1Pattern.getText().toString();

		criteria1Input.setEndIconOnClickListener((View.OnClickListener)new CriteriaEndIconListener(this, comText1, "ORDCRITERIA1", "ORDCRITERIA1"));

		final var comText2 = criteria2Pattern.getText().toString();

		criteria2Input.setEndIconOnClickListener((View.OnClickListener)new CriteriaEndIconListener(this, comText2, "ORDCRITERIA2", "ORDCRITERIA2"));

		final var comText3 = criteria3Pattern.getText().toString();

		criteria3Input.setEndIconOnClickListener((View.OnClickListener)new CriteriaEndIconListener(this, comText3, "ORDCRITERIA3", "ORDCRITERIA3"));

		final CriteriaLabels tableConfig = sessionMgr.criteriaLabels;
		final String label1 = tableConfig.orderCr1;

		// A hint is replaced only by a non-null, non-empty label; otherwise the layout's own hint
		// stays.
		if (label1 != null && !label1.equals("")) {
			criteria1Input.setHint(label1);
		}

		final String label2 = tableConfig.orderCr2;

		if (label2 != null && !label2.equals("")) {
			criteria2Input.setHint(label2);
		}

		final String label3 = tableConfig.orderCr3;

		if (label3 != null && !label3.equals("")) {
			criteria3Input.setHint(label3);
		}

		final String numNetPricePattern = sellingPricePattern.getText().toString();

		sellingPriceInput.setEndIconOnClickListener((View.OnClickListener)new EndIconClickListener(this, numNetPricePattern, 2));

		// The first array entry is dropped, so spinner positions are one less than the positions
		// in the resource array.
		final ArrayList<String> orderNatureList = new ArrayList(Arrays.asList(context.getResources().getStringArray(2130903050)));

		orderNatureList.remove(0);

		final ArrayAdapter<String> orderNatureAdapter = new ArrayAdapter<String>(context, 2131624074, orderNatureList);

		orderNatureAdapter.setDropDownViewResource(17367049);
		natureSpinner.setAdapter(orderNatureAdapter);

		final var ordNature = order.order.getColumn("ORDNATURE").getString();

		// indexOf gives -1 when the stored ORDNATURE is not one of the remaining entries.
		natureSpinner.setSelection(orderNatureList.indexOf(ordNature));
		natureSpinner.setOnItemSelectedListener(new OrdNatureSpinnerListener(this));
	}

	/**
	 * Does nothing unless the editor is an OrderArticleSearch.
	 */
	public final void triggerSync() {
		if (this.order instanceof OrderArticleSearch) {
			new ScreenLoadTask(this, this.context, ProgressMode.PROGRESS_ON).execute();
		}
	}

	/**
	 * Orders without lines are checked against the Store_Act_OrderHeader rights, others against
	 * the OrderHeader rights; fields are only ever hidden, so a field hidden by one call stays
	 * hidden after later ones.
	 */
	public final void applyFieldVisibility(final boolean linesEmpty) {
		if (linesEmpty) {
			if (!AccessManager.getInstance(this.context).hasAccess(CustomerRight.Store_Act_OrderHeader_SellingPrice)) {
				this.findViewById(2131428299).setVisibility(View.GONE);
			}

			if (!AccessManager.getInstance(this.context).hasAccess(CustomerRight.Store_Act_OrderHeader_TvaNature)) {
				this.findViewById(2131429361).setVisibility(View.GONE);
			}

			if (!AccessManager.getInstance(this.context).hasAccess(CustomerRight.Store_Act_OrderHeader_ComCriteria1)) {
				this.findViewById(2131428296).setVisibility(View.GONE);
			}

			if (!AccessManager.getInstance(this.context).hasAccess(CustomerRight.Store_Act_OrderHeader_ComCriteria2)) {
				this.findViewById(2131428297).setVisibility(View.GONE);
			}

			if (!AccessManager.getInstance(this.context).hasAccess(CustomerRight.Store_Act_OrderHeader_ComCriteria3)) {
				this.findViewById(2131428298).setVisibility(View.GONE);
			}
		} else {
			if (!AccessManager.getInstance(this.context).hasAccess(CustomerRight.OrderHeader_SellingPrice)) {
				this.findViewById(2131428299).setVisibility(View.GONE);
			}

			if (!AccessManager.getInstance(this.context).hasAccess(CustomerRight.OrderHeader_TvaNature)) {
				this.findViewById(2131429361).setVisibility(View.GONE);
			}

			if (!AccessManager.getInstance(this.context).hasAccess(CustomerRight.OrderHeader_ComCriteria1)) {
				this.findViewById(2131428296).setVisibility(View.GONE);
			}

			if (!AccessManager.getInstance(this.context).hasAccess(CustomerRight.OrderHeader_ComCriteria2)) {
				this.findViewById(2131428297).setVisibility(View.GONE);
			}

			if (!AccessManager.getInstance(this.context).hasAccess(CustomerRight.OrderHeader_ComCriteria3)) {
				this.findViewById(2131428298).setVisibility(View.GONE);
			}
		}
	}

	@Override
	public final void show() {
		super.show();

		// The children are disabled after super.show so the inflated views already exist and are
		// on screen.
		if (this.readOnly) {
			ViewUtils2.disableChildren(this.detailsLayout);
			Toast.makeText(this.context.getApplicationContext(), 2132017814, Toast.LENGTH_LONG).show();
		} else {
			// The warning appears when the nature number is 2 or more and the customer category is
			// DET.
			if (this.order.order.getColumn("ORDNATURE").getInt() >= 2
					&& ColumnRegistry.fieldEquals(this.order.order, "ORDCUSCAT", "DET")) {
				Toast.makeText(this.context.getApplicationContext(), 2132018133, Toast.LENGTH_SHORT).show();
			}

			this.noCostNumber = this.order.order.getColumn("ORDNOCOSTNUMBER").getInt();
		}
	}
}
