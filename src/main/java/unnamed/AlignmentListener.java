/*
 * Keeps a label row's vertical and horizontal alignment in step with two spinners. On any
 * selection it ignores the callback's arguments and re-reads both spinners' current items. Each
 * item's text is matched against the toString of the enum constants. Text that matches no constant
 * leaves that alignment unchanged.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import fr.fendato.android.etiquette.EtiquetteRow;
import fr.fendato.android.etiquette.enums.HorizontalAlignment;
import fr.fendato.android.etiquette.enums.VerticalAlignment;

public final class AlignmentListener implements AdapterView.OnItemSelectedListener {
    public final Spinner verticalSpinner;

    public final Spinner horizontalSpinner;

    public final EtiquetteRow etiquetteRow;

    public AlignmentListener(Spinner verticalSpinner, Spinner horizontalSpinner, EtiquetteRow etiquetteRow) {
        this.verticalSpinner = verticalSpinner;
        this.horizontalSpinner = horizontalSpinner;
        this.etiquetteRow = etiquetteRow;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int selectedPosition, long id) {
        // getSelectedItem is null for a spinner with nothing selected, and toString would then
        // throw NullPointerException.
        String selectedVertical = verticalSpinner.getSelectedItem().toString();
        String selectedHorizontal = horizontalSpinner.getSelectedItem().toString();

        // For example, if the vertical spinner shows the text of
        // VerticalAlignment.BOTTOM.toString(), this test fails and the next one sets BOTTOM.
        if (selectedVertical.equals(VerticalAlignment.TOP.toString())) {
            etiquetteRow.setVerticalAlignment(VerticalAlignment.TOP);
        } else if (selectedVertical.equals(VerticalAlignment.BOTTOM.toString())) {
            etiquetteRow.setVerticalAlignment(VerticalAlignment.BOTTOM);
        } else if (selectedVertical.equals(VerticalAlignment.CENTER.toString())) {
            etiquetteRow.setVerticalAlignment(VerticalAlignment.CENTER);
        }

        // Horizontal text is matched on its own, so one spinner's unknown text does not block the
        // other update.
        if (selectedHorizontal.equals(HorizontalAlignment.LEFT.toString())) {
            etiquetteRow.setHorizontalAlignment(HorizontalAlignment.LEFT);
        } else if (selectedHorizontal.equals(HorizontalAlignment.RIGHT.toString())) {
            etiquetteRow.setHorizontalAlignment(HorizontalAlignment.RIGHT);
        } else if (selectedHorizontal.equals(HorizontalAlignment.CENTER.toString())) {
            etiquetteRow.setHorizontalAlignment(HorizontalAlignment.CENTER);
        } else if (selectedHorizontal.equals(HorizontalAlignment.JUSTIFIED.toString())) {
            etiquetteRow.setHorizontalAlignment(HorizontalAlignment.JUSTIFIED);
        }
    }

    /**
     * The row keeps whatever alignments it already had.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {

    }
}
