/*
 * One formatter class that serves several screens. The mode chosen at construction selects the
 * branch, and target is cast to a different type for each mode, so a mismatched target and mode
 * throws ClassCastException. Mode 4 handles refresh, mode 1 validation, modes 0, 2, 3, 5 and 6
 * display formatting, and mode 2 also conversion. Any other mode falls back to BaseFormatter's
 * behaviour, or returns the value unchanged.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.content.res.Resources;

public final class QuantityDeliveredListener extends BaseFormatter {
	public final int mode;
	public final Object target;

	@Override
	public void refresh() {
		// Only mode 4 acts: it reapplies the package price on the order line editor. Every other
		// mode does nothing.
		switch(this.mode) { case 4:
			OrderLineEditor.applyPackagePrice((OrderLineEditor)this.target); default:
		}
	}

	@Override
	public boolean validate(String value) {
		switch(this.mode) {
			case 1: {
				// Mode 1 accepts a delivered quantity only if it is numeric and not above the
				// ordered quantity.
				OrderDeposit deposit = (OrderDeposit)this.target;
				if(value == null) {
					value = "";
				}

				boolean modified = deposit.modified;
				boolean accepted = true;
				// Skip while the delivered quantity is being written below
				if(!modified) {
					try {
						double quantity = Double.parseDouble(value);
						// Example: ordered 10. "12" is rejected. "8" reloads the article and
						// writes getPriceByLevel(8) into the package-quantity column. "" fails to
						// parse and is rejected.
						if(!(quantity > deposit.deliveryLines.getField("ODLQUANTITYORDER").getAsDouble())) {
							deposit.article = deposit.loadAssortment(deposit.deliveryLines.getField("ODLNOARTICLE").getAsInteger(), false, deposit.manualPricing);
							double packageQuantity = deposit.getPriceByLevel(quantity);
							// modified is set around the write so that the validation the write
							// triggers is skipped.
							deposit.modified = true;
							deposit.deliveryLines.getField("ODLQUANTITYDELIVERED_Emb").setAsDouble(packageQuantity);
							deposit.modified = false;
							return accepted;
						}
					} catch (NumberFormatException e) {
						// Not a number: rejected below
					}
					accepted = false;
				}

				return accepted;
			}
			default:
				return super.validate(value);
		}
	}

	@Override
	public String format(String value, CursorRecord record) {
		String priceText = value;

		switch (this.mode) {
			case 0:
				BaseController calculator = (BaseController) this.target;
				// Mode 0 suffixes the value: "5" becomes "5 %" for a percent discount type,
				// otherwise "5" followed by a space and the currency symbol.
				String basePrice = priceText == null ? "" : priceText;
				int discountType = record.findField("DISCOUNTTYPE").getAsInteger();

				if (discountType == calculator.resources.getInteger(R.integer.DISCOUNTTYPE_PERCENT)) {
					return basePrice + " %";
				}
				return basePrice + " " + calculator.settings.currencySymbol;

			case 2:
				Context context = ((DatabaseHelper) this.target).context;
				// Mode 2 matches case-insensitively against three resource codes and shows the
				// paired label; anything else, null included, shows "".
				String inputValue = priceText == null ? "" : priceText;

				if (inputValue.equalsIgnoreCase(context.getString(R.string.YMLREFUSEDOC))) {
					return context.getString(R.string.lReuseAfter);
				} else if (inputValue.equalsIgnoreCase(context.getString(R.string.YMLREFUSE))) {
					return context.getString(R.string.lReused);
				} else if (inputValue.equalsIgnoreCase(context.getString(R.string.YMLRENEWOPEN))) {
					return context.getString(R.string.lYmlRenewOpen);
				} else {
					return "";
				}

			case 3:
				Context orderContext = ((OrderLineState) this.target).context;
				Resources resources = orderContext.getResources();
				// Mode 3 builds a label from the order type, then the short-number text, then a
				// number. For an order that is not invoiced, ORDINVOICED 0 picks the short order
				// label.
				final String nd2Type = record.findField("ORDND2TYPE").getAsString();

				if (nd2Type.equals(resources.getString(R.string.ND2TYPE_QUOTATION))) {
					priceText = resources.getString(R.string.wQuotation);
				} else if (nd2Type.equals(resources.getString(R.string.ND2TYPE_ORDER))) {
					int invoiced = record.findField("ORDINVOICED").getAsInteger();

					if (invoiced == 0) {
						priceText = resources.getString(R.string.wOrderShort);
					} else {
						priceText = resources.getString(R.string.wOrderOKInvoiced);
					}
				} else if (nd2Type.equals(resources.getString(R.string.ND2TYPE_POSORDER))) {
					priceText = resources.getString(R.string.wOrderPOS);
				} else if (nd2Type.equals(resources.getString(R.string.ND2TYPE_ORDERLOANED))) {
					priceText = resources.getString(R.string.labelLoanedArticle);
				} else {
					// Types with no label of their own are named by ZipUtils from ORDTYPE.
					priceText = ZipUtils.getOrderTypeLabel(orderContext, record.findField("ORDTYPE").getAsString());
				}

				int orderNumber = record.findField("ORDNOORDER").getAsInteger();
				int invoiceNumber = record.findField("INVINVOICENUMBER").getAsInteger();
				StringBuilder result = new StringBuilder(priceText).append(" ");
				ColumnHelper.appendString(resources, R.string.wOrderShortNumberCharacter, result, " ");

				// A non-zero invoice number takes the place of the order number. Example: order
				// 120 with invoice 0 shows 120; with invoice 45 it shows 45.
				if (invoiceNumber != 0) {
					orderNumber = invoiceNumber;
				}

				return result.append(orderNumber).toString();

			case 5:
				OrderArticleSearch searchActivity = (OrderArticleSearch) this.target;
				String discountValue = priceText == null ? "" : priceText;
				String articleType = record.findField("TYPE").getAsString();
				String expirationDate = record.findField("TELEXPDATE7").getAsString();
				int saleMode = SessionManager.getInstance(searchActivity.context).settings.sellTypeOfPeriod;

				// Mode 5 shows the discount only for TELEVENTE rows, and then only when the sale
				// mode is not 5 or the row has an expiration date. Otherwise an empty string is
				// formatted.
				boolean isTelevente = articleType.equals("TELEVENTE");
				boolean hasGroupedSale = saleMode == 5;
				boolean hasExpiration = !expirationDate.equals("");

				if (isTelevente && (!hasGroupedSale || hasExpiration)) {
					priceText = discountValue;
				} else {
					priceText = "";
				}

				return OrderArticleSearch.formatNumber(searchActivity, priceText);

			case 6:
				Resources dialogResources = ((WelcomeInfoDialog) this.target).resources;
				String welcomeText = priceText == null ? "" : priceText;
				String displayText = dialogResources.getString(R.string.lNoReference);

				// Mode 6 shows the Priority text only for the exact string "true"; any other
				// value, null included, shows lNoReference.
				if (welcomeText.equals("true")) {
					priceText = dialogResources.getString(R.string.Priority);
				} else {
					priceText = displayText;
				}

				return priceText;

			default:
				return priceText;
		}
	}

	@Override
	public String convert(String value) {
		// Only mode 2 converts. It matches the value case-insensitively against three resource
		// strings and replaces it with the paired one, or with "" when none match. Every other
		// mode returns the value unchanged.
		switch(this.mode) { case 2:
			Context context = ((DatabaseHelper)this.target).context;
			String priceText = value == null?"":value;
			if(priceText.equalsIgnoreCase(context.getString(2132018011))) {
				value = context.getString(2132018013);
			} else if(priceText.equalsIgnoreCase(context.getString(2132017874))) {
				value = context.getString(2132017876);
			} else if(priceText.equalsIgnoreCase(context.getString(2132017268))) {
				value = context.getString(2132017888);
			} else {
				value = "";
			}
			default:
		}

		return value;
	}

	/**
	 * The formatter is built with 0 passed to BaseFormatter, and the mode is fixed for its
	 * lifetime.
	 */
	public QuantityDeliveredListener(Object target, int mode) {
		super(0);
		this.mode = mode;
		this.target = target;
	}
}
