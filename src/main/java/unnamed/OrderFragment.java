/*
 * A dialog that asks for an order name before the current store order is sent. The constructor
 * builds and shows the window itself, so creating the object is enough to display it. Validating
 * leads to handleClick, which either warns about an empty name or closes the dialog and starts an
 * ExportOrdersTask for the order's ORDNOORDER number. The field can be prefilled from the customer
 * name, and its hint shows the tablet id joined to the order number.
 */
package unnamed;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;

import fr.fendato.android.nd2.Act_StoreOrder;
import fr.fendato.android.nd2.R;

public final class OrderFragment extends Dialog {
    public final EditText orderNameField;
    public final boolean acceptEmptyOrder;
    public final Button btnSubmit;
    public final Button btnCancel;
    public Callback callback;
    /** The till's hand-back once the operation is shared (Act_StoreOrder.shareOrder): the till shows its order again. */
    public Runnable listener;
    public final TextInputLayout orderNoLayout;
    public final Resources resources;

    public final Act_StoreOrder orderEditor;
    public final OrderEditor orderContext;

    /**
     * This is static so listener objects can call it with the dialog. An empty field shows a toast
     * and leaves the dialog open. Otherwise the order number, the typed name and acceptEmptyOrder
     * go to the export task, which also receives the dialog itself.
     */
    public static void handleClick(OrderFragment dialog) {
        Resources resources = dialog.resources;
        EditText editText = dialog.orderNameField;
        if (editText.getText().toString().equals("")) {
            Toast.makeText(dialog.orderEditor.getApplicationContext(), resources.getString(R.string.Commande_fournisseur_num_carte), Toast.LENGTH_SHORT).show();
        } else {
            dialog.dismiss();
            ExportOrdersTask exportOrdertask = new ExportOrdersTask(dialog, dialog.orderEditor, dialog.orderContext.order.fieldByName("ORDNOORDER").asInt(), dialog.orderNameField.getText().toString(), dialog.acceptEmptyOrder);
            exportOrdertask.setProgressTitle(resources.getString(R.string.In_cours_transmission_commande));
            exportOrdertask.execute();
        }
    }

    public OrderFragment(Act_StoreOrder activity, OrderEditor orderContext, boolean acceptEmptyOrder) {
        super(activity);
        this.orderContext = orderContext;
        this.resources = activity.getResources();
        this.acceptEmptyOrder = acceptEmptyOrder;
        PreferenceManager.getDefaultSharedPreferences(activity);
        this.orderEditor = activity;
        LayoutInflater inflater = LayoutInflater.from(activity);
        // A colour of 0 is fully transparent, so only the inflated layout's own background is
        // drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View layout = inflater.inflate(R.layout.dialog_store_order_options, null);

        EditText orderNoField = (EditText) layout.findViewById(R.id.orderName);
        this.orderNameField = orderNoField;
        orderNoField.setOnEditorActionListener(new EditorActionListener2(this, 1));
        orderNoLayout = (TextInputLayout) layout.findViewById(R.id.orderNoLayout);
        this.btnSubmit = (Button) layout.findViewById(R.id.button_validate);
        this.btnCancel = (Button) layout.findViewById(R.id.button_cancel);
        // For example, tablet id T1 and order 42 give the hint "T1_42".
        orderNoLayout.setHint(StringUtils3.getTabletId(SessionManager.getInstance(orderEditor).appContext) + "_" + orderContext.order.fieldByName("ORDNOORDER").asInt());

        // DelayedShowRunnable kind 4 runs 200 ms later through a Handler on the thread building
        // the dialog.
        new Handler().postDelayed(new DelayedShowRunnable(this, 4), 200);
        orderNoField.requestFocus();

        ((InputMethodManager) orderEditor.getSystemService("input_method")).showSoftInput(orderNoField, 1);

        // The validate button submits (ClickDispatcher4 kind 1 calls handleClick), cancel only
        // dismisses (ClickListener kind 6).
        btnSubmit.setOnClickListener(new ClickDispatcher4(this, 1));
        btnCancel.setOnClickListener(new ClickListener(this, 6));

        // Prefill the order name from the customer name unless it is the default customer
        if (orderContext.customerTable.fieldByName("CUSNOCUSTOMER").asInt() != SessionManager.getInstance(orderEditor).moduleAccess.storeParams.defaultCustomer) {
            // Only letters, digits and spaces survive, and then at most six characters are kept:
            // "A&B Store" becomes "AB Store", then "AB Sto". Shorter names are used whole.
            String strReplace = orderContext.customerTable.fieldByName("CUSNAME").asString().replaceAll("[^A-Za-z0-9 ]", "");
            int length = strReplace.length();
            EditText editText = orderNoField;
            editText.setText(strReplace.substring(0, length <= 6 ? length : 6));
            orderNoField.requestFocus();
            orderNoField.selectAll();
        }

        // Feature 1 is Window.FEATURE_NO_TITLE; it has to be requested before setContentView
        // below.
        requestWindowFeature(1);
        Display dDefaultDisplay = getWindow().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        dDefaultDisplay.getSize(point);
        int width = point.x;
        int height = point.y;

        // The content takes half the display width and 35% of its height, rounded down. For
        // example, a 1920 by 1200 display gives 960 by 420.
        setContentView(layout, new ViewGroup.LayoutParams(width * 50 / 100, height * 35 / 100));
        show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // This is set after show() so it applies to the window now on screen; 0.4 gives a partial
        // dim of the activity behind.
        layoutParams.dimAmount = 0.4f;
        getWindow().setAttributes(layoutParams);
        // Tapping outside the dialog closes it without exporting.
        setCanceledOnTouchOutside(true);
    }

    @Override
    public final void onBackPressed() {
        // Back only closes the dialog; no export is started.
        dismiss();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs once the window exists and repeats the focus and selection, so typing replaces any
        // prefilled name.
        this.orderNameField.requestFocus();
        this.orderNameField.selectAll();
        ViewUtils2.focusInput(this.orderEditor, this.orderNameField);
    }
}
