package fr.fendato.android.nd2.store.services;

import android.content.Context;

import unnamed.BaseEditor;
import unnamed.ReportItem;
import unnamed.ReportResult;

/**
 * A customer display of the till: the welcome text, each sold line and the ticket's total. The
 * lines are the till's customer display lines (BaseEditor's two columns of 20 characters), and the
 * till's display calls (onPrintItem, onPrintTotal) reach the display's show methods.
 */
public abstract class CustomerDisplay extends BaseEditor {

    public final DisplayType type;

    public CustomerDisplay(Context context, DisplayType type) {
        super(context);
        this.type = type;
    }

    public abstract void showWelcome();

    public abstract void showItem(ReportResult line, boolean isLast);

    public abstract void showTotal(ReportItem sale);

    /** The line's text, or null for the special lines a display skips. */
    protected StringBuilder buildItemText(ReportResult line, boolean isLast) {
        return formatItemLine(line, isLast);
    }

    protected StringBuilder buildTotalText(ReportItem sale) {
        return formatTotalLine(sale);
    }

    @Override
    public void onPrintItem(ReportResult res, boolean isXTypeRemote) {
        showItem(res, isXTypeRemote);
    }

    @Override
    public void onPrintTotal(ReportItem it) {
        showTotal(it);
    }
}
