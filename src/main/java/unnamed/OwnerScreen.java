package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import fr.fendato.android.nd2.R;

import java.util.ArrayList;

/**
 * The cash count of the till check: one row per money with its count (SMONBMONEY) and line total
 * (TOTALLIGNE), the expected total and the counted one. Closing puts the counts back as they
 * were; validating keeps them (validated tells whether a count changed).
 */
public final class OwnerScreen extends Dialog implements View.OnClickListener {
    public final ClientDataSet moneyTable;
    public final TextView totalText;
    public final ArrayList<Integer> initialCounts = new ArrayList<>();
    public boolean resultReceived;
    public boolean validated;
    public double total;

    public OwnerScreen(Context context, ClientDataSet moneyTable, boolean editable, String expected) {
        super(context);
        this.moneyTable = moneyTable;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.home2_money_count);
        for (Object record : moneyTable.records) {
            initialCounts.add(((CursorRecord) record).findField("SMONBMONEY").asInt());
        }
        ((ListView) findViewById(R.id.money_count_list)).setAdapter(new EditableRowAdapter(context, moneyTable, editable));
        ((TextView) findViewById(R.id.money_count_expected)).setText(expected);
        this.totalText = findViewById(R.id.money_count_total);
        View closeButton = findViewById(R.id.money_count_close);
        closeButton.setOnClickListener(this);
        findViewById(R.id.money_count_validate).setOnClickListener(this);
        if (!editable) {
            closeButton.setVisibility(View.GONE);
        }
        moneyTable.addObserver(new OwnerCallback(this));
        refreshMoney();
    }

    /** Works out each line's total (count times value, as DialogStoreMoney.checkTotal), sums them and shows the counted total. */
    public final void refreshMoney() {
        double sum = 0.0;
        for (Object record : moneyTable.records) {
            ((CursorRecord) record).recalculate();
            sum += ((CursorRecord) record).findField("TOTALLIGNE").asDouble();
        }
        this.total = sum;
        totalText.setText(NumberFormatter.format(sum, 2));
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.money_count_validate) {
            view.requestFocus();
            this.validated = this.resultReceived;
        } else {
            for (int i = 0; i < initialCounts.size(); i++) {
                moneyTable.moveTo(i);
                moneyTable.edit();
                moneyTable.getField("SMONBMONEY").setInt(initialCounts.get(i));
                moneyTable.save(true);
            }
            this.validated = false;
        }
        dismiss();
    }
}
