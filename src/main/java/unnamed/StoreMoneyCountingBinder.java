/*
 * Binds the rows of a store payment list. The ESPECES view gets a click handler in each row. For
 * each record, its visibility depends on whether any STOREMONEY rows reference the record's
 * SVPIDVALPAY and whether the record's payment code equals the store's cash payment setting.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

public final class StoreMoneyCountingBinder extends BaseListAdapter {
	public final ClientDataSet dataModel;
	public final TableRowAdapter parent;

	public StoreMoneyCountingBinder(TableRowAdapter tableRowAdapter, Context context, ClientDataSet dataSet, String[] extraTags, ClientDataSet detailDataSet) {
		super(context, 2131624421, 0, dataSet, extraTags);
		this.parent = tableRowAdapter;
		this.dataModel = detailDataSet;
	}

	@Override
	public final void bindView(View view, View row, String tag) {
		if ("ESPECES".equals(tag)) {
			view.setOnClickListener(new RowClickHandler(this, row, 7));
		}
	}

	@Override
	public final void bindView(View view, View row, String str, CursorRecord record, int position) {
		if ("SVPNBCOUNTING".equals(str)) {
			record.findField("SVPCODETYPEPAY").asString();
		} else if ("ESPECES".equals(str)) {
			str = record.findField("SVPCODETYPEPAY").asString();
			int valPayId = record.findField("SVPIDVALPAY").asInt();
			DatabaseHelper databaseHelper = this.parent.databaseHelper;
			String query = "SELECT COUNT(SMOIDSTOREMONEY) as nbr FROM STOREMONEY WHERE SMOIDVALPAY =  " + valPayId;
			Cursor rawQuery = DatabaseProvider.getDatabase(databaseHelper.context).rawQuery(query, null);
			int countingRows;
			try {
				// A COUNT query always returns one row, so moveToFirst lands on the count, and the
				// cursor is closed even if reading fails.
				rawQuery.moveToFirst();
				countingRows = rawQuery.getInt(rawQuery.getColumnIndex("nbr"));
			} finally {
				rawQuery.close();
			}
			// With no counting rows, the view's visibility is left unchanged. Otherwise it shows
			// only for a code equal to espPayment, and any other code hides it.
			if (countingRows != 0) {
				int visibility;
				Context context = this.context;
				Object cashPayment = SessionManager.getInstance(context).moduleAccess.storeParams.espPayment;
				if (str.equals(cashPayment)) {
					visibility = View.VISIBLE;
				} else {
					visibility = View.GONE;
				}
				view.setVisibility(visibility);
			}
		}
	}
}
