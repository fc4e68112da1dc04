package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import fr.fendato.android.nd2.Act_Article;
import fr.fendato.android.nd2.R;

import java.math.RoundingMode;
import java.util.ArrayList;

/**
 * Row click handler whose action selects how the holder is cast and what the click does; each
 * action assumes a matching holder type.
 */
public final class ActionClickHandler extends ListRowHolder {
	public final int action;
	public final BaseListAdapter holder;

	public ActionClickHandler(BaseListAdapter holder, View view, int action) {
		super(holder, view, 1);
		this.action = action;
		this.holder = holder;
	}

	@Override
	public void onAction(View view, View ancestor) {
		switch (this.action) {
			case 0: {
				// The tariff screen's product list: its info popup shows the search criteria the list is
				// filtered by (the screen's SearchFilters criteria), in the striped info popup the
				// order line dialog uses (MenuClickListener kind 0: same row and header layouts).
				ActionContext actionContext = (ActionContext)this.holder;
				StripedRowAdapter content = new StripedRowAdapter(actionContext.context, 2131624284, actionContext.owner.activity.criteriaFilter.criteriaTable);
				ListStyleHost popup = new ListStyleHost(actionContext.context, content, 2131624285);
				// INFO mode: the rows only display, so no pick is called back.
				popup.setMode(PopupAction.INFO);
				popup.positionRelativeTo(view, AnchorPosition.BOTTOM);
				popup.show();
				return;
			}
			case 1: {
				// Toggles the checked flag: true gives 1, and 1 ^ 1 stores 0.
				BaseListAdapter adapter = (MailHistoryAdapter)this.holder;
				int checked = adapter.dataSet.getField("isMailChecked").getAsBoolean() ? 1 : 0;
				// The data set must be in edit mode before the field is set, then saved.
				adapter.dataSet.edit();
				adapter.dataSet.getField("isMailChecked").setAsInteger(checked ^ 1);
				adapter.dataSet.save(true);
				return;
			}
			case 2: {
				// A payment code picked in the payment dialog's list (ActionRowAdapter2): a new payment
				// row of that code, the amount still to pay filled in, and the dialog on its entry form.
				ActionRowAdapter2 paymentHolder = (ActionRowAdapter2)this.holder;
				String code = paymentHolder.dataSet.getField("CPACODEPARAM").asString();
				PaymentDialog dialog = paymentHolder.paymentDialog;
				PermissionStatus storeParams = SessionManager.getInstance(paymentHolder.context).moduleAccess.storeParams;
				// Cash (espPayment) is paid as a tendered total; the fidelity cheque (fidPayment) starts
				// at 0, its value coming with the cheque's number.
				boolean isCashMode = code.equals(storeParams.espPayment);
				boolean isZeroAmountMode = code.equals(storeParams.fidPayment);
				dialog.useTotalPayment = isCashMode;
				dialog.inDetailMode = true;
				TextView titleView = dialog.titleView;
				ColumnHelper.appendText(new StringBuilder().append(paymentHolder.dataSet.getField("CPADESIGNATION").asString()).append(" (").append(code), ")", titleView);
				// Appends a new payment row first so the fields set below land on that row.
				ClientDataSet paymentSet = dialog.paymentRequest.paymentTable;
				paymentSet.append();
				// The balance still to pay (the ticket's, for the till).
				double remaining = dialog.paymentRequest.customerTable.getField("Cus_Balance").asDouble();
				// Cash mode fills the tendered amount with the full remainder, zero-amount mode
				// forces 0, and others round to two decimals half up, so 12.345 becomes 12.35.
				if (isCashMode) {
					paymentSet.getField("PAYTOTALPAYMENTESP").setDouble(remaining);
				} else if (isZeroAmountMode) {
					paymentSet.getField("PAYPAYMENTTTCCUR").setDouble(0.0);
				} else {
					paymentSet.getField("PAYPAYMENTTTCCUR").setDouble(NumberFormatter.round(remaining, 2, RoundingMode.HALF_UP));
				}
				paymentSet.getField("PAYCONTREPARTIE").setString(code);
				// The entry form reads the row's counterpart (cheque mode), so it opens once it is set.
				dialog.setEditMode(false);
				dialog.findViewById(R.id.tpe).setEnabled(true);
				// The code field (cheque number) shows for the zero-amount mode only; the amount field
				// is read-only there; cash shows the tendered total instead of the amount.
				dialog.findViewById(R.id.err4).setVisibility(isZeroAmountMode ? 0 : 8);
				dialog.amountInput.setEnabled(!isZeroAmountMode);
				dialog.findViewById(R.id.err7).setVisibility(isCashMode ? 0 : 8);
				dialog.findViewById(R.id.err5).setVisibility(isCashMode ? 8 : 0);
				dialog.refresh();
				return;
			}
			case 3: {
				BaseListAdapter helper = this.holder;
				// The list's context is the screen that shows it.
				Context context = helper.context;
				ViewHelper.hideKeyboard(context, view);
				if (AccessManager.getInstance(context).requireAccess(CustomerRight.Article_Card)) {
					Intent intent = new Intent(context, Act_Article.class);
					// An empty data set opens at position 0 rather than the current index.
					int position = helper.dataSet.records.size() != 0 ? helper.dataSet.currentIndex : 0;
					intent.putExtra(context.getString(2132017527), position);
					ArrayList list = new ArrayList<>();
					// Passes every article number in the list so the opened screen can move
					// between them.
					for (CursorRecord row : (ArrayList<CursorRecord>)helper.dataSet.records) {
						list.add(Integer.valueOf(row.getField("ARTNOARTICLE").getAsInteger()));
					}
					intent.putExtra(context.getString(2132017427), list);
					context.startActivity(intent);
					StringUtils2.animateTransition(context);
				}
				return;
			}
			case 4: {
				ListAdapterHolder adapter = (ListAdapterHolder)this.holder;
				StringUtils2.sendEmail(adapter.activity, adapter.dataSet.getField("COREMAIL").getAsString());
				return;
			}
			case 5: {
				OrderLineAdapter adapter = (OrderLineAdapter)this.holder;
				Resources resources = adapter.resources;
				// Starting the activity from a non-Activity context is skipped, so the click does
				// nothing then.
				if (adapter.context instanceof Activity) {
					Intent intent = new Intent(adapter.context, Act_Article.class);
					int articleNo = adapter.dataSet.getField("TELNOARTICLE").getAsInteger();
					String designation = adapter.dataSet.getField("ARTICLEDESIGNATION").getText();
					intent.putExtra(resources.getString(2132017425), designation);
					intent.putExtra(resources.getString(2132017426), articleNo);
					adapter.context.startActivity(intent);
					StringUtils2.animateTransition(adapter.context);
				}
				return;
			}
			// Any action above 5 is treated as a commercial operation row.
			default: {
				CommercialHolder commercialHolder = (CommercialHolder)this.holder;
				int operation = commercialHolder.dataSet.getField("COMMERCIAL_OP").getAsInteger();
				new CommercialOperationDialog(commercialHolder.context, commercialHolder.state, operation).show();
				return;
			}
		}
	}
}
