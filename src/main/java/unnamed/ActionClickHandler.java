package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import fr.fendato.android.nd2.Act_Article;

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
				ActionContext actionContext = (ActionContext)this.holder;
				PopupContentAdapter content = new PopupContentAdapter(actionContext.context, 2131624284, actionContext.owner.state.model.details);
				TooltipPopup popup = new TooltipPopup(actionContext.context, content, 2131624285);
				popup.listener = new PopupCallback(this);
				popup.setType(PopupType.INFO);
				popup.setAnchor(view, PopupPosition.BOTTOM);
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
				PaymentHolder paymentHolder = (PaymentHolder)this.holder;
				String code = paymentHolder.dataSet.getField("CPACODEPARAM").getAsString();
				PaymentModeDialog dialog = paymentHolder.paymentDialog;
				// The mode flags must be set before updateViews and the amount fields below, which
				// read them.
				dialog.isCashMode = code.equals(SessionManager.getInstance(paymentHolder.context).paymentSettings.modes.cashModeCode);
				dialog.isZeroAmountMode = code.equals(SessionManager.getInstance(paymentHolder.context).paymentSettings.modes.zeroAmountModeCode);
				TextView titleView = dialog.titleView;
				ColumnHelper.appendText(new StringBuilder().append(paymentHolder.dataSet.getField("CPADESIGNATION").getAsString()).append(" (").append(code), ")", titleView);
				dialog.updateViews(false, dialog.isCashMode);
				// Appends a new payment row first so the fields set below land on that row.
				dialog.processor.paymentSet.append();
				double remaining = dialog.processor.getRemainingAmount();
				PaymentProcessor processor = dialog.processor;
				// Cash mode fills the tendered amount with the full remainder, zero-amount mode
				// forces 0, and others round to two decimals half up, so 12.345 becomes 12.35.
				if (dialog.isCashMode) {
					processor.paymentSet.getField("PAYTOTALPAYMENTESP").setAsDouble(remaining);
				} else if (dialog.isZeroAmountMode) {
					processor.paymentSet.getField("PAYPAYMENTTTCCUR").setAsDouble(0.0);
				} else {
					processor.paymentSet.getField("PAYPAYMENTTTCCUR").setAsDouble(NumberFormatter.round(remaining, 2, RoundingMode.HALF_UP));
				}
				dialog.processor.paymentSet.getField("PAYCONTREPARTIE").setAsString(code);
				dialog.confirmButton.setEnabled(true);
				dialog.zeroAmountView.setVisibility(dialog.isZeroAmountMode ? 0 : 8);
				dialog.amountInput.setEnabled(!dialog.isZeroAmountMode);
				// Change is shown only in cash mode with something left to pay.
				dialog.changeView.setVisibility(remaining > 0.0 && dialog.isCashMode ? 0 : 8);
				dialog.cashView.setVisibility(dialog.isCashMode ? 0 : 8);
				dialog.amountView.setVisibility(dialog.isCashMode ? 8 : 0);
				dialog.listAdapter.refresh();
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
