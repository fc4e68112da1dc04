/*
 * Adapts a dialog's field view to one of two dialogs, chosen by mode. Mode 0 treats the dialog as
 * a PackageSelectionDialog and wires pick listeners to its packaging fields. Mode 1 treats it as
 * an OrderHeaderDialog and shows order criteria as a designation followed by the code. Each method
 * switches on the same mode; cases it does not handle fall back to ConfigPackView, except in
 * setupField, which does nothing outside mode 0. The dialog must be of the type the mode expects,
 * or the casts throw ClassCastException.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

public final class CriteriaDialogHelper extends ConfigPackView {
    public final Dialog dialog;
    /**
     * Selects both the dialog type and the behaviour; only 0 and 1 have their own branches.
     */
    public final int mode;

    public CriteriaDialogHelper(Dialog dialog, Context context, ClientDataSet clientDataSet, LinearLayout linearLayout, int mode) {
        super(context, clientDataSet, linearLayout);
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public boolean isSelectableField(View view, String fieldName) {
        switch (this.mode) {
            case 1:
                // Throws NullPointerException for a null field name before the string switch is
                // reached.
                fieldName.getClass();
                // In mode 1 only these four fields are selectable; any other name returns false
                // instead of asking the superclass.
                switch (fieldName) {
                    case "ORDCRITERIA1":
                    case "ORDCRITERIA2":
                    case "ORDCRITERIA3":
                    case "ORDNOCOSTNUMBER":
                        return true;
                    default:
                        return false;
                }
            default:
                return super.isSelectableField(view, fieldName);
        }
    }

    @Override
    public void setupField(View view, View rootView, String fieldName) {
        switch (this.mode) {
            case 0:
                // Every field view in mode 0 follows the dialog's orderEnabled flag, including
                // names that get no listener below.
                view.setEnabled(((PackageSelectionDialog) this.dialog).orderEnabled);
                fieldName.getClass();
                switch (fieldName) {
                    // PACK2, PACK3 and PACK5 share PackagingPickListener, each with its own level
                    // number; PACK1 and PACK4 get their own listener types.
                    case "PACK1_CODE_DESIGN": {
                        EditText editText = (EditText) view;
                        editText.setOnClickListener(new EditDialogClickListener2(this, editText));
                        break;
                    }
                    case "PACK5_CODE_DESIGN": {
                        EditText editText = (EditText) view;
                        editText.setOnClickListener(new PackagingPickListener(this, editText, 5));
                        break;
                    }
                    case "PACK4_CODE_DESIGN": {
                        View editView = (EditText) view;
                        editView.setOnClickListener(new DialogClickListener(1, this, editView));
                        break;
                    }
                    case "PACK3_CODE_DESIGN": {
                        EditText editText = (EditText) view;
                        editText.setOnClickListener(new PackagingPickListener(this, editText, 3));
                        break;
                    }
                    case "PACK2_CODE_DESIGN": {
                        EditText editText = (EditText) view;
                        editText.setOnClickListener(new PackagingPickListener(this, editText, 2));
                        break;
                    }
                    default:
                        break;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public String getDisplayText(String fieldName) {
        switch (this.mode) {
            case 1:
                // The order editor performs the designation lookups for all four fields.
                OrderLineEditor orderLineEditor = ((OrderHeaderDialog) this.dialog).order;
                fieldName.getClass();
                ClientDataSet clientDataSet = this.dataSet;
                switch (fieldName) {
                    case "ORDCRITERIA1": {
                        String value = clientDataSet.getField("ORDCRITERIA1").asString();
                        // An empty code skips the lookup and falls through the break to return "".
                        if (!value.isEmpty()) {
                            // For a code A1 whose lookup yields Red, the shown text is "Red (A1)".
                            return MessageFormatter.concat(orderLineEditor.queryStringColumn("PARCODEPARAM", "PARDESIGNATION", value, "ORDCRITERIA1"), " (", value, ")");
                        }
                        break;
                    }
                    case "ORDCRITERIA2": {
                        String value = clientDataSet.getField("ORDCRITERIA2").asString();
                        if (!value.isEmpty()) {
                            return MessageFormatter.concat(orderLineEditor.queryStringColumn("PARCODEPARAM", "PARDESIGNATION", value, "ORDCRITERIA2"), " (", value, ")");
                        }
                        break;
                    }
                    case "ORDCRITERIA3": {
                        String value = clientDataSet.getField("ORDCRITERIA3").asString();
                        if (!value.isEmpty()) {
                            return MessageFormatter.concat(orderLineEditor.queryStringColumn("PARCODEPARAM", "PARDESIGNATION", value, "ORDCRITERIA3"), " (", value, ")");
                        }
                        break;
                    }
                    case "ORDNOCOSTNUMBER": {
                        String value = clientDataSet.getField("ORDNOCOSTNUMBER").asString();
                        if (!value.isEmpty()) {
                            // The cost number uses its own column names and key instead of the
                            // PARCODEPARAM and PARDESIGNATION pair.
                            return MessageFormatter.concat(orderLineEditor.queryStringColumn("COSNOCOSTIDENT", "COSDESIGNATION", value, "COSTIDENT"), " (", value, ")");
                        }
                        break;
                    }
                    default:
                        return super.getDisplayText(fieldName);
                }
                // Reached only when one of the four fields holds an empty value.
                return "";
            default:
                return super.getDisplayText(fieldName);
        }
    }
}
