/*
 * Row holder whose action reads the value of its key's field from the parent adapter's data set
 * and passes it, with the adapter's context, to StringUtils2.sendEmail.
 */
package unnamed;

import android.view.View;

public final class ItemClickHandler extends ListRowHolder {
    public final ListAdapterHolder parent;
    public final String key;

    public ItemClickHandler(ListAdapterHolder listAdapterHolder, View view, String key) {
        super(listAdapterHolder, view, 1);
        this.parent = listAdapterHolder;
        this.key = key;
    }

    @Override
    public final void onAction(View view, View view2) {
        ListAdapterHolder listAdapterHolder = this.parent;
        StringUtils2.sendEmail(listAdapterHolder.context, listAdapterHolder.dataSet.getField(this.key).getValue());
    }
}
