package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

public final class StoreMoneyCountingBinder extends BaseListAdapter {
	public final ClientDataSet dataModel;
	public final TableRowAdapter parent;

	public StoreMoneyCountingBinder(TableRowAdapter tableRowAdapter, Context context, ClientDataSet dataSet, String[] strArr, ClientDataSet detailDataSet) {
		super(context, 2131624421, 0, dataSet, strArr);
		this.parent = tableRowAdapter;
		this.dataModel = detailDataSet;
	}

	@Override
	public final void bindView(View view, View view2, String str) {
		// Only the ESPECES column responds to taps.
		if ("ESPECES".equals(str)) {
			view.setOnClickListener(new RowClickHandler(this, view2, 7));
		}
	}

	@Override
	public final void bindView(View view, View view2, String str, CursorRecord record, int i) {
		if ("SVPNBCOUNTING".equals(str)) {
			record.findField("SVPCODETYPEPAY").asString();
		} else if ("ESPECES".equals(str)) {
			str = record.findField("SVPCODETYPEPAY").asString();
			int d = record.findField("SVPIDVALPAY").asInt();
			DatabaseHelper databaseHelper = this.parent.databaseHelper;
			// The id comes from an integer column, so it can only add a number to the SQL.
			String query = "SELECT COUNT(SMOIDSTOREMONEY) as nbr FROM STOREMONEY WHERE SMOIDVALPAY =  " + d;
			Cursor rawQuery = DatabaseProvider.getDatabase(databaseHelper.context).rawQuery(query, null);
			int i2;
			try {
				rawQuery.moveToFirst();
				i2 = rawQuery.getInt(rawQuery.getColumnIndex("nbr"));
			} finally {
				rawQuery.close();
			}
			// With no counting rows the view's visibility stays as it was; otherwise it is shown
			// only for the cash payment type.
			if (i2 != 0) {
				int i3;
				Context context = this.context;
				Object obj = SessionManager.getInstance(context).moduleAccess.storeParams.espPayment;
				if (str.equals(obj)) {
					i3 = 0;
				} else {
					i3 = 8;
				}
				view.setVisibility(i3);
			}
		}
	}
}
