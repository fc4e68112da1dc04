/*
 * Formats each cell of a stock row shown by an order-line dialog. Rows alternate background colour
 * by index, and each known column is shown, hidden or filled depending on whether depots are
 * shown, the cumul mode and the dialog's unitMode. The depot cell can show its code followed by a
 * designation, looked up in the DEPOT table on each bind. Columns ending in EMB_ND2 and their
 * plain counterparts use opposite visibility tests, so only one of each pair shows for a given
 * unitMode.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

public final class StockRowAdapter extends BaseRowStyler {
    /**
     * Only Cumul_depot and Cumul_totalisateur_depot change the output: they make the depot cell
     * show the designation after the code.
     */
    public final CumulMode displayMode;
    /**
     * When false, the depot column is hidden and no depot text or query is produced.
     */
    public final boolean showDepot;
    /**
     * Supplies unitMode, read on every bind, and the database helper whose context opens the depot
     * lookup.
     */
    public final OrderLineDialog owner;

    public StockRowAdapter(
            OrderLineDialog order, Context context, ClientDataSet source, String[] fields,
            boolean showDepot, CumulMode displayMode) {
        super(context, R.layout.row_order_line_stock, 0, source, fields, 1);

        this.owner = order;
        this.showDepot = showDepot;
        this.displayMode = displayMode;
    }

    @Override
    public final void bindView(View cellView, View row, String columnName, CursorRecord data, int dataIndex) {
        int textColor = -1;
        // Odd indexes get the second colour, so index 0 uses the first, index 1 the second, and so
        // on alternately.
        if (dataIndex % 2 != 0) {
            textColor = -3355444;
        }
        row.setBackgroundColor(textColor);

        int cellType;
        // The name is first reduced to a cellType number, and the second switch groups those
        // numbers by behaviour.
        switch (columnName) {
            case "STODEPOT":
                cellType = 0;
                break;
            case "typeStockPotentiel":
                cellType = 1;
                break;
            case "STOSTOCKDISPOEMB_ND2":
                cellType = 2;
                break;
            case "STOSTOCKDISPO":
                cellType = 3;
                break;
            case "typeStock":
                cellType = 4;
                break;
            case "STOSTOCKDISPOPOTENTIELEMB_ND2":
                cellType = 5;
                break;
            case "typeStockPhysique":
                cellType = 6;
                break;
            case "STOSTOCKDISPOPOTENTIEL":
                cellType = 7;
                break;
            case "STOSTOCKPHYSIQUEEMB_ND2":
                cellType = 8;
                break;
            case "STOSTOCKPHYSIQUE":
                cellType = 9;
                break;
            default:
                cellType = -1;
                break;
        }

        int visibility = View.GONE;
        switch (cellType) {
            case 0:
                cellView.setVisibility(this.showDepot ? View.VISIBLE : View.GONE);
                if (!this.showDepot) {
                    return;
                }
                String columnValue = data.findField(columnName).getText();
                // In the two depot cumul modes, a non-empty code X becomes (X) followed by the
                // designation; an empty code leaves the cell text as it was.
                if (this.displayMode == CumulMode.Cumul_depot || this.displayMode
                                                                  == CumulMode.Cumul_totalisateur_depot) {
                    if (!columnValue.isEmpty()) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("(");
                        sb.append(columnValue);
                        sb.append(") ");
                        DatabaseHelper paramDao = this.owner.order;
                        String str = "";
                        // Each depot cell runs its own query, with the code bound as a parameter.
                        Cursor rawQuery = DatabaseProvider.getDatabase(paramDao.context)
                                .rawQuery("SELECT PARDESIGNATION FROM DEPOT WHERE PARCODEPARAM = ?",
                                        new String[]{columnValue});
                        try {
                            // The cursor has not moved yet, so isAfterLast is true only for an
                            // empty result; the designation then stays empty and the text is (X)
                            // with a trailing space.
                            if (!rawQuery.isAfterLast()) {
                                rawQuery.moveToFirst();
                                str = rawQuery.getString(0);
                            }
                            rawQuery.close();
                            sb.append(str);
                            columnValue = sb.toString();
                        } catch (Throwable th) {
                            rawQuery.close();
                            throw th;
                        }
                        ((TextView) cellView).setText(columnValue);
                    }
                    return;
                }
                ((TextView) cellView).setText(columnValue);
                return;
            case 1:
            case 4:
            case 6:
                ((TextView) cellView).setText(this.owner.unitMode == 1 ? R.string.availablePotential : R.string.nonCommandeDisponible);
                return;
            case 2:
            case 5:
            case 8:
                View textView = cellView;
                // EMB_ND2 columns are visible for any non-zero unitMode and hidden for 0.
                if (this.owner.unitMode == 0) {
                    visibility = View.GONE;
                } else {
                    visibility = View.VISIBLE;
                }
                textView.setVisibility(visibility);
                return;
            case 3:
            case 7:
            case 9:
                View textView2 = cellView;
                // The plain quantity columns use the opposite test and are visible only when
                // unitMode is 0.
                if (this.owner.unitMode != 0) {
                 visibility = View.GONE;
                } else {
                 visibility = View.VISIBLE;
                }
                textView2.setVisibility(visibility);
                return;
            default:
        }
    }
}
