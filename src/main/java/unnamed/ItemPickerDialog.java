/*
 * Dialog that lists a StoreValidation's payment table in a ListView through an ItemAdapter
 * filtered by "IM_SEARCH". Its cancel and confirm buttons get listeners that hold this dialog and
 * tag 5.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageButton;
import android.widget.ListView;

public final class ItemPickerDialog extends Dialog {
    public final ItemAdapter adapter;
    public final StoreValidation settings;

    public boolean reloadPayments = false;

    public ItemPickerDialog(Context context, StoreValidation settings) {
        super(context);
        this.settings = settings;
        // Feature 1 is Window.FEATURE_NO_TITLE; it has to be requested before setContentView.
        this.requestWindowFeature(1);
        this.setContentView(2131624081);
        ListView listView = this.findViewById(2131428177);
        ImageButton cancelButton = this.findViewById(2131427442);
        ImageButton confirmButton = this.findViewById(2131427427);
        cancelButton.setOnClickListener(new ClickAction2(this, 5));
        confirmButton.setOnClickListener(new ClickListener(this, 5));
        // Runs before the adapter is built, so the adapter is given paymentTable only after
        // loadPayments has run.
        settings.loadPayments();
        String[] filter = {"IM_SEARCH"};
        adapter = new ItemAdapter(this, context, settings.paymentTable, filter);
        listView.setAdapter(adapter);
    }
}
