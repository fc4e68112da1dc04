/*
 * Builds a dialog with a packaging spinner, a decimal quantity field and an OK button, all laid
 * out in code. The constructor reads the PACKAGING table once, sorted by designation, and fills
 * the spinner. OK calls addLine, which opens an OrderDeposit for the expedition and customer,
 * appends one line and saves it, then dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.text.InputType;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.ArrayList;

/**
 * Adds a packaging line by hand to the deposit of an expedition for a customer (the stock flow's
 * packaging page, DialogClickListener8 kind 5): a packaging of the PACKAGING table and a quantity;
 * OK appends the line as a manual insert, which the deposit's save rules merge with an existing
 * line of that packaging.
 */
public final class DocumentDialog extends Dialog {
    public final int expNumber;
    public final int customer;
    public final FormMode mode;
    public final ArrayList<String> codes = new ArrayList<>();
    public final Spinner packagingSpinner;
    public final EditText quantityEdit;

    public DocumentDialog(Context context, int expNumber, int customer, FormMode mode) {
        super(context);
        this.expNumber = expNumber;
        this.customer = customer;
        this.mode = mode;
        // Codes and labels are filled from the same rows in the same order, so spinner position i
        // matches codes.get(i).
        ArrayList<String> labels = new ArrayList<>();
        Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery("SELECT PACCODEPACKAGING, PACDESIGNATION FROM PACKAGING ORDER BY PACDESIGNATION", null);
        try {
            while (cursor.moveToNext()) {
                this.codes.add(cursor.getString(0));
                labels.add(cursor.getString(1));
            }
        } finally {
            // The cursor is closed even when reading a row throws.
            cursor.close();
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        this.packagingSpinner = new Spinner(context);
        this.packagingSpinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, labels));
        layout.addView(this.packagingSpinner);
        this.quantityEdit = new EditText(context);
        this.quantityEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        layout.addView(this.quantityEdit);
        Button okButton = new Button(context);
        okButton.setText(android.R.string.ok);
        // dismiss runs after addLine returns, so the dialog also closes when nothing was added or
        // the save failed.
        okButton.setOnClickListener(v -> {
            addLine();
            dismiss();
        });
        layout.addView(okButton);
        setContentView(layout);
    }

    /** Appends the chosen packaging with the typed quantity to the deposit's lines. */
    public final void addLine() {
        int position = this.packagingSpinner.getSelectedItemPosition();
        String text = this.quantityEdit.getText().toString().trim();
        // The position is -1 when nothing is selected, for example when PACKAGING has no rows. An
        // empty quantity adds no line.
        if (position < 0 || text.isEmpty()) {
            return;
        }
        Context context = getContext();
        // The deposit holds the delivery lines for this expedition and customer, and its orderNo
        // becomes the new line's operation number.
        OrderDeposit deposit = new OrderDeposit(context, this.expNumber, this.customer);
        try {
            ClientDataSet lines = deposit.depositLines;
            lines.append();
            lines.getField("MDLTYPE").setString(context.getString(2132018418));
            lines.getField("MDLNOOPERATION").setInt(deposit.orderNo);
            lines.getField("MDLCODEPACKAGING").setString(this.codes.get(position));
            lines.getField("MDLISMANUALINSERT").setInt(1);
            // A comma is turned into a point, so "2,5" is stored as 2.5. Text that still won't
            // parse throws NumberFormatException, which the catch below shows in a message.
            lines.getField("MDLQUANTITY_ND2").setDouble(Double.parseDouble(text.replace(',', '.')));
            lines.save(true);
        } catch (Exception e) {
            DialogUtils.showMessage(context, "Error", StringUtils2.describeException(e));
        } finally {
            // The deposit is closed on every path once it has been created, including after an
            // error.
            deposit.close();
        }
    }
}
