package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputType;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;

import java.util.ArrayList;

/**
 * A deposit line of a delivery (DeliveryFragment2's add button): the packagings of the deposit
 * (target's packagingTable, searched through filterPackaging) to pick from and the quantity; OK
 * adds the line to the deposit's lines (EDIT: changes the quantity of the current line), and the
 * delivery's list shows it.
 */
public final class TextHolder extends Dialog {
    public final OrderDeposit target;
    public final BaseListAdapter adapter;
    public final FormMode mode;
    public final ListView packagingList;
    public final EditText quantityEdit;
    public final ArrayList<String> codes = new ArrayList<>();

    public TextHolder(Activity activity, OrderDeposit deposit, BaseListAdapter adapter, FormMode mode) {
        super(activity);
        this.target = deposit;
        this.adapter = adapter;
        this.mode = mode;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        SearchView searchView = new SearchView(activity);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                showPackagings(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                showPackagings(query);
                return true;
            }
        });
        this.packagingList = new ListView(activity);
        this.packagingList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        this.quantityEdit = new EditText(activity);
        this.quantityEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        Button okButton = new Button(activity);
        okButton.setText(android.R.string.ok);
        okButton.setOnClickListener(v -> {
            if (saveLine()) {
                dismiss();
            }
        });
        if (mode == FormMode.EDIT) {
            // Only the quantity of the current line changes.
            this.quantityEdit.setText(deposit.depositLines.getField("MDLQUANTITY_ND2").asString());
        } else {
            layout.addView(searchView);
            layout.addView(this.packagingList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
            showPackagings("");
        }
        layout.addView(this.quantityEdit);
        layout.addView(okButton);
        setContentView(layout);
    }

    /** The deposit's packagings matching the search text. */
    public final void showPackagings(CharSequence query) {
        target.filterPackaging(query);
        codes.clear();
        ArrayList<String> labels = new ArrayList<>();
        for (Object record : target.packagingTable.records) {
            codes.add(((CursorRecord) record).findField("PACCODEPACKAGING").asString());
            labels.add(((CursorRecord) record).findField("PACDESIGNATION").asString());
        }
        packagingList.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, labels));
    }

    /** False when no packaging is picked or no quantity typed. */
    public final boolean saveLine() {
        String text = quantityEdit.getText().toString().trim().replace(',', '.');
        int position = packagingList.getCheckedItemPosition();
        if (text.isEmpty() || (mode != FormMode.EDIT && position == ListView.INVALID_POSITION)) {
            return false;
        }
        double quantity;
        try {
            quantity = Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return false;
        }
        ClientDataSet lines = target.depositLines;
        if (mode == FormMode.EDIT) {
            lines.edit();
        } else {
            // The lines' listener fills the operation, the type and the manual flag.
            lines.append();
            lines.getField("MDLCODEPACKAGING").setString(codes.get(position));
        }
        lines.getField("MDLQUANTITY_ND2").setDouble(quantity);
        lines.save(true);
        adapter.notifyDataSetChanged();
        return true;
    }
}
