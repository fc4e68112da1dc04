/*
 * Lists group rows and their child rows from a shared ClientDataSet, showing only the record
 * indices held in rowIds. Group rows have LEVEL 1 and children LEVEL 0; toggleExpanded inserts or
 * removes a group's child ids, so getCount, getItem and getRecordIndex all see only the visible
 * subset. bindView sets visibility, styling and text per view tag, including a selected total per
 * group. A SELECTION edit goes through validate, which turns dataset notifications off, then
 * onFieldEdited, which saves, turns them on and refreshes the activity's balance.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import fr.fendato.android.nd2.Act_CustomerEncours;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public final class EncoursListAdapter extends BaseListAdapter {
    public FidelityChequeListener selection;
    public final InvoiceStatement totals;
    /**
     * Dataset record indices of the shown rows in display order; list position p maps to record
     * rowIds.get(p). It starts empty.
     */
    public ArrayList rowIds;
    /**
     * US symbols force a '.' separator; '#' before the point gives no leading zero, so 12.5 gives
     * "12.50" and 0 gives ".00", hence the "0.00" substitutions for zero.
     */
    public final DecimalFormat amountFormat = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));

    public EncoursListAdapter(Context context, ClientDataSet clientDataSet, String[] strArr, InvoiceStatement invoiceStatement) {
        super(context, 2131624311, 0, clientDataSet, strArr);
        this.totals = invoiceStatement;
        this.rowIds = new ArrayList();
        refreshTotal();
    }

    @Override // unnamed.BaseListAdapter
    public final boolean hasCustomListener(View view, View row, String tag) {
        tag.getClass();
        if (tag.equals("SELECTION")) {
            return true;
        }
        return false;
    }

    @Override // unnamed.BaseListAdapter
    public final void bindView(View view, View row, String tag) {
        if (view instanceof Button) {
            if (tag.equals("ROW_CLICK")) {
                view.getBackground().setAlpha(100);
                view.setOnClickListener(new ImageRowClickListener(this, row, 7));
                return;
            }
            return;
        }
        if (view instanceof ImageButton) {
            tag.getClass();
            switch (tag) {
                case "TAG_BUTDELETE":
                    view.getBackground().setAlpha(100);
                    view.setOnClickListener(new ListItemClickAction(this, row, 4));
                    return;
                case "ROW_CLICK":
                    view.getBackground().setAlpha(100);
                    view.setOnClickListener(new ImageRowClickListener(this, row, 2));
                    return;
                case "TAG_BUTEDIT":
                    view.getBackground().setAlpha(100);
                    view.setOnClickListener(new EditButtonListener(this, row, 5));
                    return;
                default:
                    return;
            }
        }
    }

    @Override // unnamed.BaseListAdapter
    public final void bindView(View view, View rowView, String tag, CursorRecord cursorRecord, int position) {
        tag.getClass();
        switch (tag) {
            case "TAG_BUTEDIT":
            case "TAG_BUTDELETE":
                String type = cursorRecord.findField("TYPE").getString();
                // Edit and delete show only for the two row types named by these string resources,
                // and only while PAYNEEDEXPORT is 1.
                view.setVisibility((type.equals(this.context.getString(2132017207)) || type.equals(this.context.getString(2132017206))) && cursorRecord.findField("PAYNEEDEXPORT").getInt() == 1 ? 0 : 8);
                return;
            case "NUM_PIECE_BO":
                view.setVisibility(!StringUtils3.isNullOrEmpty(cursorRecord.findField("NUM_PIECE_BO").getString()) ? 0 : 8);
                return;
            case "ECHEANCETV":
            case "ECHEANCE":
                if (cursorRecord.findField("EXPANDED").getBoolean()) {
                    ((TextView) view).setTypeface(((TextView) view).getTypeface(), 1);
                    return;
                }
                TextView textView = (TextView) view;
                textView.setTypeface(Typeface.create(textView.getTypeface(), 0), 0);
                return;
            case "SELECTED_SOLDE":
                InvoiceStatement invoiceStatement = this.totals;
                int size = invoiceStatement.dueTable.records.size();
                double total = 0.0d;
                // position is read as a dueTable index; the loop sums selected rows after it up to
                // the next LEVEL 1 row or the table end. Due rows add SOLDE, payment rows subtract
                // MONTANT_TTC. Example: selected due 100, selected payment 30, unselected due 50
                // give "70.00" plus the currency symbol.
                for (int index = position + 1; index < size; index++) {
                    CursorRecord row = invoiceStatement.dueTable.getRecord(index);
                    if (row.findField("LEVEL").getInt() == 1) {
                        break;
                    }
                    if (row.findField("SELECTION").getBoolean()) {
                        String rowType = row.findField("TYPE").getString();
                        if (rowType.equals(invoiceStatement.dueLabel)) {
                            total += row.findField("SOLDE").getDouble();
                        } else if (rowType.equals(invoiceStatement.paymentLabel)) {
                            total -= row.findField("MONTANT_TTC").getDouble();
                        }
                    }
                }
                String totalText = (total != 0.0d ? this.amountFormat.format(total) : "0.00") + " " + SessionManager.getInstance(this.context).currencySymbol;
                ((TextView) view).setText(totalText);
                return;
            case "SOC_AUX":
                SessionManager session = SessionManager.getInstance(this.context);
                String recordType = cursorRecord.findField("TYPE").getString();
                // The company label shows only with auxiliary companies enabled and for the row
                // type named by that resource; otherwise it is hidden.
                if (session.settings.auxCompaniesEnabled && recordType.equals(this.context.getString(2132018092))) {
                    view.setVisibility(View.VISIBLE);
                    String auxCompanyName = (String) session.societyNames.get(cursorRecord.findField("INVNOSOCAUX").getInt());
                    // With no name known for the INVNOSOCAUX number the text ends in " - " with
                    // nothing after it.
                    if (auxCompanyName == null) {
                        ((TextView) view).setText(cursorRecord.findField("INVNOSOCAUX").getString().concat(" - "));
                        return;
                    }
                    ((TextView) view).setText(cursorRecord.findField("INVNOSOCAUX").getString() + " - " + auxCompanyName);
                    return;
                }
                view.setVisibility(View.GONE);
                return;
            case "CHILD":
                // CHILD views show on rows whose LEVEL is not 1, GROUP views only on LEVEL 1 rows.
                view.setVisibility(cursorRecord.findField("LEVEL").getInt() != 1 ? 0 : 8);
                return;
            case "GROUP":
                view.setVisibility(cursorRecord.findField("LEVEL").getInt() == 1 ? 0 : 8);
                return;
            case "SELECTION":
                view.setVisibility(!cursorRecord.findField("TYPE").getString().equals(this.context.getString(2132017206)) ? 0 : 8);
                return;
            case "INDICATOR":
                view.setBackgroundResource(cursorRecord.findField("EXPANDED").getBoolean() ? 2131231074 : 2131231057);
                return;
            default:
                return;
        }
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        return this.rowIds.size();
    }

    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        // Moves the shared dataSet cursor and returns the dataSet itself, so the result follows
        // later cursor moves; null when moveTo fails.
        int intValue = ((Integer) this.rowIds.get(position)).intValue();
        if (this.dataSet.moveTo(intValue)) {
            return this.dataSet;
        }
        return null;
    }

    @Override // unnamed.BaseListAdapter
    public final int getRecordIndex(int position) {
        return ((Integer) this.rowIds.get(position)).intValue();
    }

    @Override // unnamed.BaseListAdapter
    public final void onFieldEdited(String fieldName, String value) {
        fieldName.getClass();
        if (fieldName.equals("SELECTION")) {
            this.dataSet.save(true);
            this.dataSet.notifyEnabled = true;
            refreshTotal();
            notifyDataSetChanged();
        }
    }

    @Override // unnamed.BaseListAdapter
    public final boolean validate(View view, String fieldName, String value, String oldValue) {
        fieldName.getClass();
        if (fieldName.equals("SELECTION")) {
            this.dataSet.notifyEnabled = false;
        }
        return true;
    }

    public final void refreshTotal() {
        // The balance is computed on every call but written only when the context is an
        // Act_CustomerEncours.
        double computeBalance = this.totals.computeBalance();
        Context context = this.context;
        if (!(context instanceof Act_CustomerEncours)) {
            return;
        }
        Act_CustomerEncours act_CustomerEncours = (Act_CustomerEncours) context;
        act_CustomerEncours.totalView.setText((computeBalance != 0.0d ? act_CustomerEncours.amountFormat.format(computeBalance) : "0.00") + " " + SessionManager.getInstance(act_CustomerEncours).currencySymbol);
    }

    /**
     * Flips EXPANDED on the record under the dataSet cursor, which is expected to be a group row
     * whose id is in rowIds. Notifications stay off while the cursor moves, and the cursor returns
     * to the group at the end.
     */
    public final void toggleExpanded() {
        ClientDataSet data = this.dataSet;
        int currentIndex = data.currentIndex;
        data.notifyEnabled = false;
        boolean expanded = data.getField("EXPANDED").getBoolean();
        this.dataSet.edit();
        this.dataSet.getField("EXPANDED").setBoolean(!expanded);
        this.dataSet.save(true);
        if (expanded) {
            // collapse: drop the child rows that follow the group row
            int index = this.rowIds.indexOf(Integer.valueOf(this.dataSet.currentIndex)) + 1;
            // Removal shifts later ids down, so index stays fixed while size shrinks; stops at the
            // first record not at LEVEL 0. Example: [0,1,2,3] with children 1 and 2 of group 0
            // becomes [0,3].
            for (int size = this.rowIds.size(); index < size; size--) {
                int rowId = ((Integer) this.rowIds.get(index)).intValue();
                this.dataSet.moveTo(rowId);
                if (this.dataSet.getField("LEVEL").getInt() != 0) {
                    break;
                }
                this.rowIds.remove(index);
            }
        } else {
            // expand: insert the child rows that follow the group row
            int insertIndex = this.rowIds.indexOf(Integer.valueOf(this.dataSet.currentIndex));
            this.dataSet.moveNext();
            while (!this.dataSet.isAfterLast()) {
                int rowId = this.dataSet.currentIndex;
                if (this.dataSet.getField("LEVEL").getInt() != 0) {
                    break;
                }
                insertIndex++;
                this.rowIds.add(insertIndex, Integer.valueOf(rowId));
                this.dataSet.moveNext();
            }
        }
        this.dataSet.notifyEnabled = true;
        // Restores the cursor so callers still see the group record after the toggle.
        this.dataSet.moveTo(currentIndex);
        notifyDataSetChanged();
    }
}
