/*
 * A footer editor for an order header, laid out from dialog_piedcommande. The constructor binds
 * two amount fields and two rate/flat radio pairs and presets the radios from the stored types.
 * validate parses both amounts, writes amounts and types into the header, recomputes totals and
 * posts. show disables every input once the dialog is visible when the order is invoiced. The
 * cancel button and touches outside only dismiss, so the header stays unedited.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import fr.fendato.android.nd2.R;

/**
 * The order footer: discount and cash-discount amounts, each with a rate ("R") or flat-amount
 * ("P") choice. An invoiced order is shown read-only.
 */
public final class OrderFooterDialog extends Dialog {
    public final Context context;
    public final OrderLineEditor order;
    public final boolean invoiced;
    public final EditText discountEdit;
    public final EditText escompteEdit;
    public final RadioButton discountRateRadio;
    public final RadioButton discountFlatRadio;
    public final RadioButton escompteRateRadio;
    public final RadioButton escompteFlatRadio;

    public OrderFooterDialog(Context context, OrderLineEditor order, boolean invoiced) {
        super(context);
        this.context = context;
        this.order = order;
        this.invoiced = invoiced;
        // This must precede setContentView; every findViewById below depends on the layout being
        // set first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_piedcommande);
        this.discountEdit = (EditText) findViewById(R.id.et_RemiseValue);
        this.escompteEdit = (EditText) findViewById(R.id.et_EscompteValue);
        this.discountRateRadio = (RadioButton) findViewById(R.id.radioButtonRemiseTaux);
        this.discountFlatRadio = (RadioButton) findViewById(R.id.radioButtonRemiseForfait);
        this.escompteRateRadio = (RadioButton) findViewById(R.id.radioButtonEscompteTaux);
        this.escompteFlatRadio = (RadioButton) findViewById(R.id.radioButtonEscompteForfait);
        ((Button) findViewById(R.id.BtnValider)).setOnClickListener(v -> validate());
        ((Button) findViewById(R.id.BtnAnnuler)).setOnClickListener(v -> dismiss());
        // Radio states follow the stored types only for non-zero amounts; otherwise the layout's
        // defaults stay.
        ClientDataSet header = order.order;
        // For example, ORDDISCOUNT 5 with type "P" checks the flat button, while ORDDISCOUNT 0
        // leaves both radios as the layout defines them.
        if (header.getField("ORDDISCOUNT").asDouble() != 0.0) {
            pair(this.discountRateRadio, this.discountFlatRadio, header.getField("ORDDISCOUNTTYPE").asString().equals("R"));
        }
        // Here the test is the reverse of the discount's: any type other than "P", such as "R" or
        // empty, selects the rate button.
        if (header.getField("ORDESCOMPTERATE").asDouble() != 0.0) {
            pair(this.escompteRateRadio, this.escompteFlatRadio, !header.getField("ORDESCOMPTETYPE").asString().equals("P"));
        }
        // Each pair is exclusive: checking one button unchecks its partner.
        this.discountRateRadio.setOnClickListener(v -> pair(this.discountRateRadio, this.discountFlatRadio, true));
        this.discountFlatRadio.setOnClickListener(v -> pair(this.discountRateRadio, this.discountFlatRadio, false));
        this.escompteRateRadio.setOnClickListener(v -> pair(this.escompteRateRadio, this.escompteFlatRadio, true));
        this.escompteFlatRadio.setOnClickListener(v -> pair(this.escompteRateRadio, this.escompteFlatRadio, false));
        // The handler receives the header and the ll_infos container and is initialised once, here
        // in the constructor.
        new FieldHandler(context, header, findViewById(R.id.ll_infos), null) {
        }.init();
        // Touching outside closes like the cancel button: nothing is posted.
        setCanceledOnTouchOutside(true);
    }

    /**
     * Static, so both the constructor and the click listeners can use it; it always leaves exactly
     * one button of the pair checked.
     */
    public static void pair(RadioButton rate, RadioButton flat, boolean rateChecked) {
        rate.setChecked(rateChecked);
        flat.setChecked(!rateChecked);
    }

    @Override
    public final void show() {
        super.show();
        // Runs after super.show on every showing, so the toast repeats each time. The validate
        // button is not disabled and relies on the early return in validate.
        if (this.invoiced) {
            Toast.makeText(this.context, R.string.MobilStore_Toast_Invoiced, Toast.LENGTH_LONG).show();
            this.discountEdit.setEnabled(false);
            this.escompteEdit.setEnabled(false);
            this.discountRateRadio.setEnabled(false);
            this.discountFlatRadio.setEnabled(false);
            this.escompteRateRadio.setEnabled(false);
            this.escompteFlatRadio.setEnabled(false);
        }
    }

    /**
     * An empty amount stores 0 and keeps the previous type; the totals are worked out again
     * before the header is posted.
     */
    public final void validate() {
        // An invoiced order closes without touching the header.
        if (this.invoiced) {
            dismiss();
            return;
        }
        ClientDataSet header = this.order.order;
        String discount = this.discountEdit.getText().toString();
        String escompte = this.escompteEdit.getText().toString();
        double discountValue;
        double escompteValue;
        // A non-numeric entry such as "abc" returns here before any edit, leaving the header
        // unchanged and the dialog open.
        try {
            discountValue = discount.length() > 0 ? Double.parseDouble(discount) : 0.0;
            escompteValue = escompte.length() > 0 ? Double.parseDouble(escompte) : 0.0;
        } catch (NumberFormatException e) {
            return;
        }
        // edit() is called only when the header is not already in EDIT, so changes already pending
        // in the header are kept.
        if (header.state != EditMode.EDIT) {
            header.edit();
        }
        header.getField("ORDDISCOUNT").setDouble(discountValue);
        // The type follows the radio only for non-empty text: with an empty field the amount
        // becomes 0 and the old type remains.
        if (discount.length() > 0) {
            header.getField("ORDDISCOUNTTYPE").setString(this.discountRateRadio.isChecked() ? "R" : "P");
        }
        header.getField("ORDESCOMPTERATE").setDouble(escompteValue);
        if (escompte.length() > 0) {
            header.getField("ORDESCOMPTETYPE").setString(this.escompteRateRadio.isChecked() ? "R" : "P");
        }
        // Runs after all four fields are written, and the header is posted only after it.
        this.order.recomputeTotals();
        header.post();
        dismiss();
    }
}
