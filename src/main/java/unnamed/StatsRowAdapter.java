/*
 * Builds one table cell view per row and column for statistics lists shown by a store search
 * fragment. Each cell is a horizontal LinearLayout holding a themed TextView, followed by a
 * one-pixel vertical separator unless it is the last column of the WeightedColumnModel. The row's
 * type (DailySummaryRow, ArticleRow, FamilyStatRow or UserStatRow) decides the cell height and
 * which field each column shows. columnMode 1 swaps in a different field for some middle columns.
 * Amounts are formatted with NumberFormatter.formatDecimal to two decimals, while counts and
 * identifiers are printed with String.valueOf.
 */
package unnamed;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.fendato.android.nd2.Frag_StaticStoreSearch;

import java.util.ArrayList;

public final class StatsRowAdapter extends BaseListAdapter2 {
    /**
     * The fragment serves as the Context for every view created here; the assignment compiles, so
     * Frag_StaticStoreSearch is a Context subtype.
     */
    public final Context context;
    /**
     * A value of 1 picks the alternate field layout for some columns between 2 and 5 in article,
     * family and user rows; any other value picks the default layout.
     */
    public final int columnMode;

    public StatsRowAdapter(Frag_StaticStoreSearch frag, ArrayList<?> items, int columnMode) {
        // The column model is created with argument 0, and its columnCount later decides which
        // column counts as the last one.
        super(frag, new WeightedColumnModel(0), items);
        this.columnMode = columnMode;
        this.context = frag;
    }

    @Override
    public final View createCellView(int rowIndex, int colIndex) {
        // The container fills the row width and places its children at the end, vertically
        // centred.
        LinearLayout cellContainer = new LinearLayout(context);
        cellContainer.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        cellContainer.setOrientation(LinearLayout.HORIZONTAL);
        cellContainer.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);

        View separator = new View(context);
        // The separator is 1 px wide and as tall as the cell, and takes its colour from an app
        // colour resource.
        separator.setLayoutParams(new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
        separator.setBackgroundColor(context.getResources().getColor(2131099853));

        // Text styling comes from a theme resource applied through a ContextThemeWrapper over the
        // adapter's getContext().
        TextView cell = new TextView(new ContextThemeWrapper(getContext(), 2132084428));
        cell.setPadding(5, 5, 5, 5);
        // Disabling single-line mode lets long values such as designations and labels wrap.
        cell.setSingleLine(false);

        Object row = getItem(rowIndex);
        // display stays empty for a column index that no case covers. A row of none of the four
        // types never reaches setText, so its cell shows no text.
        String display = "";

        // Daily rows are 100 px tall. The date is left-aligned in column 0, and quantityArticles,
        // indice, nbTickets, panier, remises and totalTtc are right-aligned in columns 1 to 6.
        if (row instanceof DailySummaryRow) {
            cell.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 100));
            DailySummaryRow r = (DailySummaryRow) row;
            switch (colIndex) {
                case 0:
                    cell.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    display = r.date;
                    break;
                case 1:
                    cell.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    display = String.valueOf(r.quantityArticles);
                    break;
                case 2:
                    cell.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    display = NumberFormatter.formatDecimal(r.indice, 2);
                    break;
                case 3:
                    cell.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    display = String.valueOf(r.nbTickets);
                    break;
                case 4:
                    cell.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    display = NumberFormatter.formatDecimal(r.panier, 2);
                    break;
                case 5:
                    cell.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    display = NumberFormatter.formatDecimal(r.remises, 2);
                    break;
                case 6:
                    cell.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    display = NumberFormatter.formatDecimal(r.totalTtc, 2);
                    break;
            }
            cell.setText(display);
        } else if (row instanceof ArticleRow) {
            cell.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 150));
            ArticleRow r = (ArticleRow) row;
            switch (colIndex) {
                case 0:
                    cell.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    display = String.valueOf(r.articleNumber);
                    break;
                case 1:
                    cell.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    display = r.designation;
                    break;
                case 2:
                    cell.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    display = String.valueOf(r.quantity);
                    break;
                case 3:
                    cell.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    // With columnMode 1, columns 3 to 5 show totalHt, prixMoyen and totalTtc;
                    // otherwise they show quantityPer2, totalHt and totalHtPer2. So totalHt, for
                    // example, moves from column 4 to column 3 in mode 1.
                    display = columnMode == 1 ? NumberFormatter.formatDecimal(r.totalHt, 2) : String.valueOf(r.quantityPer2);
                    break;
                case 4:
                    cell.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    display = columnMode == 1 ? NumberFormatter.formatDecimal(r.prixMoyen, 2) : NumberFormatter.formatDecimal(r.totalHt, 2);
                    break;
                case 5:
                    cell.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    display = columnMode == 1 ? NumberFormatter.formatDecimal(r.totalTtc, 2) : NumberFormatter.formatDecimal(r.totalHtPer2, 2);
                    break;
                // Columns 6 to 9 show the same fields whatever columnMode is.
                case 6:
                    cell.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    display = NumberFormatter.formatDecimal(r.prixMoyen, 2);
                    break;
                case 7:
                    cell.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    display = NumberFormatter.formatDecimal(r.prixMoyenPer2, 2);
                    break;
                case 8:
                    cell.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    display = NumberFormatter.formatDecimal(r.totalTtc, 2);
                    break;
                case 9:
                    cell.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    display = NumberFormatter.formatDecimal(r.totalTtcPer2, 2);
                    break;
            }
            cell.setText(display);
        } else if (row instanceof FamilyStatRow) {
            cell.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 120));
            FamilyStatRow r = (FamilyStatRow) row;
            switch (colIndex) {
                case 0:
                    cell.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    display = String.valueOf(r.code);
                    break;
                case 1:
                    cell.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    display = r.label;
                    break;
                case 2:
                    cell.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    display = String.valueOf(r.count);
                    break;
                case 3:
                    cell.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    // With columnMode 1, columns 3 and 4 show sumHt and sumTtc; otherwise they
                    // show countPer2 and countPercent. Columns 5 to 9 do not depend on the mode.
                    display = columnMode == 1 ? NumberFormatter.formatDecimal(r.sumHt, 2) : String.valueOf(r.countPer2);
                    break;
                case 4:
                    cell.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    display = columnMode == 1 ? NumberFormatter.formatDecimal(r.sumTtc, 2) : NumberFormatter.formatDecimal(r.countPercent, 2);
                    break;
                case 5:
                    cell.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    display = NumberFormatter.formatDecimal(r.sumHt, 2);
                    break;
                case 6:
                    cell.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    display = NumberFormatter.formatDecimal(r.sumHtPer2, 2);
                    break;
                case 7:
                    cell.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    display = NumberFormatter.formatDecimal(r.sumTtc, 2);
                    break;
                case 8:
                    cell.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    display = NumberFormatter.formatDecimal(r.sumTtcPer2, 2);
                    break;
                case 9:
                    cell.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    display = NumberFormatter.formatDecimal(r.ttcPercent, 2);
                    break;
            }
            cell.setText(display);
        } else if (row instanceof UserStatRow) {
            cell.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 100));
            UserStatRow r = (UserStatRow) row;
            switch (colIndex) {
                case 0:
                    cell.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    display = String.valueOf(r.user);
                    break;
                case 1:
                    cell.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    display = String.valueOf(r.count);
                    break;
                case 2:
                    cell.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    // With columnMode 1, columns 2 to 4 show sumHt, sumTtc and averageBasket;
                    // otherwise they show countPer2, sumHt and sumHtPer2.
                    display = columnMode == 1 ? NumberFormatter.formatDecimal(r.sumHt, 2) : String.valueOf(r.countPer2);
                    break;
                case 3:
                    cell.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    display = columnMode == 1 ? NumberFormatter.formatDecimal(r.sumTtc, 2) : String.valueOf(r.sumHt);
                    break;
                case 4:
                    cell.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    display = columnMode == 1 ? NumberFormatter.formatDecimal(r.averageBasket, 2) : NumberFormatter.formatDecimal(r.sumHtPer2, 2);
                    break;
                case 5:
                    cell.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    display = NumberFormatter.formatDecimal(r.sumTtc, 2);
                    break;
                case 6:
                    cell.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    display = NumberFormatter.formatDecimal(r.sumTtcPer2, 2);
                    break;
                case 7:
                    cell.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    display = NumberFormatter.formatDecimal(r.averageBasket, 2);
                    break;
                case 8:
                    cell.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    display = NumberFormatter.formatDecimal(r.averageBasketPer2, 2);
                    break;
                case 9:
                    cell.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    display = NumberFormatter.formatDecimal(r.countPercent, 2);
                    break;
                case 10:
                    cell.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    display = NumberFormatter.formatDecimal(r.ttcPercent, 2);
                    break;
            }
            cell.setText(display);
        }

        // The text always goes first, so a separator, when one is added, sits to its right.
        cellContainer.addView(cell);
        // For example, with columnCount 7, columns 0 to 5 get a separator and column 6 does not.
        if (colIndex != ((WeightedColumnModel) model).columnCount - 1) {
            cellContainer.addView(separator);
        }
        return cellContainer;
    }
}
