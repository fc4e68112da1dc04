/*
 * A Dialog built entirely in code, with no title bar, holding one vertical LinearLayout. The
 * constructor fills three decimal fields and four checkboxes from the editor's order data set
 * through the number and check helpers. It then adds an OK button wired to ClickDispatcher2 kind
 * 4. readOnly is consulted only when each widget is created, to enable or disable it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The order's discount, cash discount and carriage equivalence (ORDDISCOUNT, ORDESCOMPTERATE,
 * ORDPORTEQUIVALENCE with their amount/rate checks, the read flag and the automatic carriage
 * calculation), built in code; OK (ClickDispatcher2 kind 4) writes them to the order, or only closes
 * when readOnly.
 */
public final class OrderDiscountDialog extends Dialog {
    public final OrderLineEditor editor;
    public final boolean readOnly;
    public final EditText discountEdit;
    public final EditText escompteRateEdit;
    public final EditText portEquivalenceEdit;
    public final CheckBox discountAmountCheck;
    public final CheckBox escompteAmountCheck;
    public final CheckBox readCheck;
    public final CheckBox portAutoCalculationCheck;

    public OrderDiscountDialog(Context context, OrderLineEditor editor, boolean readOnly) {
        super(context);
        this.editor = editor;
        // readOnly must be assigned before the helpers run, because number() and check() read it
        // to enable each widget.
        this.readOnly = readOnly;
        // requestWindowFeature has to come before setContentView, or Android rejects the feature
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        ClientDataSet order = editor.order;
        discountEdit = number(layout, "Remise", order.getField("ORDDISCOUNT").asString());
        // Checked only when the stored type is exactly "R"; any other value, including empty,
        // leaves the box unchecked.
        discountAmountCheck = check(layout, "Remise en montant", "R".equals(order.getField("ORDDISCOUNTTYPE").asString()));
        escompteRateEdit = number(layout, "Escompte", order.getField("ORDESCOMPTERATE").asString());
        escompteAmountCheck = check(layout, "Escompte en montant", "R".equals(order.getField("ORDESCOMPTETYPE").asString()));
        portEquivalenceEdit = number(layout, "Equivalence port", order.getField("ORDPORTEQUIVALENCE").asString());
        // These flags are stored as ints: only 1 checks the box, and 0 or any other value leaves
        // it unchecked.
        portAutoCalculationCheck = check(layout, "Calcul automatique du port", order.getField("ORDPORTEQUIVALCALCULAUTO").asInt() == 1);
        readCheck = check(layout, "Lu", order.getField("ORDREAD").asInt() == 1);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        // The OK button is never disabled, so it stays usable in read-only mode.
        ok.setOnClickListener(new ClickDispatcher2(this, 4));
        layout.addView(ok);
        setContentView(layout);
    }

    private EditText number(LinearLayout layout, String hint, String value) {
        EditText edit = new EditText(getContext());
        edit.setHint(hint);
        // Decimal digits only, with no sign flag, so the keyboard offers no minus key.
        edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        edit.setText(value);
        edit.setEnabled(!readOnly);
        layout.addView(edit);
        return edit;
    }

    private CheckBox check(LinearLayout layout, String text, boolean checked) {
        CheckBox box = new CheckBox(getContext());
        box.setText(text);
        box.setChecked(checked);
        box.setEnabled(!readOnly);
        layout.addView(box);
        return box;
    }
}
