/*
 * Holds several behaviors chosen by kind, and target is cast to a different type for each. Kind 0
 * builds a photo path, 1 validates a quantity, 2 regenerates a customer code and upper-cases
 * input, 3 blanks a number on some lines, 4 appends the currency symbol, and 5 maps "true" to one
 * label and anything else to another. Kinds without a case fall back to the base validation or
 * return the value unchanged.
 */
package unnamed;

import android.content.res.Resources;

import java.io.File;
import java.util.Locale;

public final class NameHook extends BaseFormatter {
	public final int kind;
	public final Object target;

	public NameHook(Object target, int kind) {
		super(0);
		this.kind = kind;
		this.target = target;
	}

	@Override
	public void refresh() {
		switch(kind) {
		case 2:
			((CustomerDeliveryStore)this.target).generateCustomerCode();
			return;
		default:
			return;
		}
	}

	@Override
	public boolean validate(String value) {
		switch(kind) {
		case 1: {
			DepositBackSync sync = (DepositBackSync)this.target;
			if(value == null) {
				value = "";
			}

			boolean valid = true;
			// Le drapeau évite de relancer la validation pendant la mise à jour de la quantité
			if(!sync.changed) {
				try {
					sync.article = sync.loadAssortment(sync.lineTable.getField("NOARTICLE").asInt(), false, sync.manualPricing);
					// An empty or non-numeric value makes parseDouble throw, so the method reports
					// invalid without writing QTYTOUNLOAD.
					double quantity = sync.computeUnitPrice(Double.parseDouble(value));
					sync.changed = true;
					sync.lineTable.getField("QTYTOUNLOAD").setDouble(quantity);
					sync.changed = false;
				} catch (NumberFormatException e) {
					valid = false;
				}
			}

			return valid;
		}
		default:
			return super.validate(value);
		}
	}

	@Override
	public String format(String value, CursorRecord record) {
		switch(kind) {
		case 0: {
			// Backslashes become slashes so that File.getName also isolates the name in
			// backslash-separated paths: "C:\photos\a.jpg" gives "a.jpg".
			String path = (value == null ? "" : value).replace('\\', '/');
			String fileName = new File(path).getName();
			DatabaseSession session = (DatabaseSession) this.target;
			return session.settings.getPhotoDirectory(session.context) + fileName;
		}
		case 3: {
			OrderArticleSearch search = (OrderArticleSearch) this.target;
			String text = value == null ? "" : value;
			String type = record.findField("TYPE").getString();
			String expeditionDate = record.findField("TELEXPDATE3").getString();
			int mode = SessionManager.getInstance(search.context).settings.sellTypeOfPeriod;
			// The number is shown only on TELEVENTE lines, and under period mode 5 only when
			// TELEXPDATE3 is filled; otherwise an empty string is formatted.
			return OrderArticleSearch.formatNumber(search,
					type.equals("TELEVENTE") && (mode != 5 || !expeditionDate.equals("")) ? text : "");
		}
		case 4: {
			if (value == null) {
				value = "";
			}

			String text;
			try {
				value = ZipUtils.formatDecimal(Double.parseDouble(value), 2);
				text = value + " " + SessionManager.getInstance(((CommercialOrderStatistics) this.target).context).currencySymbol;
			} catch (NumberFormatException e) {
				StringUtils2.logException(e);
				// Non-numeric input is returned as it is, without a currency symbol.
				text = value;
			}

			return text;
		}
		case 5: {
			Resources resources = ((WelcomeInfoDialog) this.target).resources;
			String text = value == null ? "" : value;

			String label = resources.getString(2132018878);
			if (text.equals("true")) {
				label = resources.getString(2132018847);
			}

			return label;
		}
		default:
			return value;
		}
	}

	@Override
	public String convert(String value) {
		switch(kind) {
		case 2:
			String text = value;
			if(value == null) {
				text = "";
			}

			Locale locale = Locale.getDefault();
			return text.toUpperCase(locale);
		default:
			return value;
		}
	}
}
