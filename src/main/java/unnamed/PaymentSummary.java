/*
 * Builds a non-cancelable, title-less dialog with a transparent window background. It shows a
 * label with the payment designation and a list of payment rows taken from the model's payment
 * table. Two buttons get listeners that receive this dialog, and the list is backed by an
 * OrderFragment2 over the payment table keyed by CHECK_PAYMENT. The items, selectedIndex and total
 * fields start empty, at 0 and at 0.0.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public final class PaymentSummary extends Dialog {
    public final TextView firstLabel;
    public final TextView secondLabel;
    public final StoreValidation model;
    public final OrderFragment2 adapter;
    public final ArrayList items = new ArrayList<>();
    public int selectedIndex = 0;
    public double total = 0.0;
    
    public PaymentSummary(Context context, StoreValidation model) {
        super(context);
        this.model = model;
        // requestWindowFeature has to run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(2131624080);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ListView listView = findViewById(2131429494);
        TextView designationLabel = findViewById(2131430364);
        this.firstLabel = findViewById(2131428339);
        this.secondLabel = findViewById(2131428340);
        // Payments must be loaded before paymentTable is read, both for the designation text and
        // for the adapter below.
        model.loadPayments();
        StringBuilder builder = new StringBuilder();
        // Label text is the resource string, a space, then the PAYDESIGNATION field value.
        ColumnRegistry.appendResource(context, 2132017396, builder, " ");
        builder.append(model.paymentTable.getField("PAYDESIGNATION").getValue());
        designationLabel.setText(builder.toString());
        // Back presses do not dismiss the dialog.
        setCancelable(false);
        findViewById(2131427441).setOnClickListener(new TaggedClickListener(this, 3));
        findViewById(2131427426).setOnClickListener(new DialogActionListener(this, 3));
        this.adapter = new OrderFragment2(this, context, model.paymentTable, new String[]{"CHECK_PAYMENT"});
        listView.setAdapter(this.adapter);
    }
}
