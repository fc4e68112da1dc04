/*
 * Binds the CHECKED check box of each package row: it is enabled only when the owning dialog
 * allows ordering, and it gets a click handler holding its row and tag.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

public final class CheckBoxBinder extends BaseRowStyler {
	public final PackageSelectionDialog owner;

	public CheckBoxBinder(PackageSelectionDialog packageSelectionDialog, Context context, ClientDataSet dataSet) {
		super(context, 2131624324, dataSet);
		this.owner = packageSelectionDialog;
	}

	@Override
	public final void bindView(View view, View row, String tag) {
		if (tag.equals("CHECKED")) {
			view = (CheckBox) view;
			view.setEnabled(this.owner.orderEnabled);
			view.setOnClickListener(new FileSelectHandler(this, row, tag));
		}
	}
}
