/*
 * Fills Delivery_Date_Week from the record's delivery date, adding the week in parentheses when a
 * week is set.
 */
package unnamed;

import android.content.Context;

/**
 * Builds {@code Delivery_Date_Week} from {@code ORDDELIVERYDATE} and
 * {@code ORDDELIVERYWEEK} values.
 */
public final class DeliveryDateFormatter extends BaseEditor {

	public DeliveryDateFormatter(final Context context) {
		super(context);
	}

	@Override
	public final void onCalculateFields(final CursorRecord record) {
		logCdsAction();
		final FieldValue dateField = record.findField("ORDDELIVERYDATE");
		final String date = dateField.getValue();
		final FieldValue weekField = record.findField("ORDDELIVERYWEEK");
		final String week = weekField.getValue();

		// An empty date leaves Delivery_Date_Week untouched.
		if (date.isEmpty()) {
			return;
		}

		// A week of "0" counts as unset. Date D with week 7 gives "D (7)".
		if (week.isEmpty() || week.equals("0")) {
			record.findField("Delivery_Date_Week").setValue(date);
		} else {
			record.findField("Delivery_Date_Week")
					.setValue(date + " (" + week + ")");
		}
	}

}
