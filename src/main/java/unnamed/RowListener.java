/*
 * Extends BaseRowListener with one method taking a RowView and its RowEntry.
 */
package unnamed;

public interface RowListener extends BaseRowListener {

    void onRowBound(RowView rowView, RowEntry rowEntry);
}
