package unnamed;

import android.view.View;
import android.widget.AdapterView;

import fr.fendato.android.nd2.Act_StatisticsEncoursCommercial;

/**
 * The date kind spinner of the commercial statistics' filter (kind 0): the period dates apply only
 * to a chosen date kind (position 0 is none), so they are cleared and locked while none is chosen.
 */
public final class ItemSelectDispatcher implements AdapterView.OnItemSelectedListener {
    public final int kind;
    public final Object target;

    public ItemSelectDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Act_StatisticsEncoursCommercial activity = (Act_StatisticsEncoursCommercial) this.target;
        boolean dated = position > 0;
        if (!dated) {
            activity.startDateEdit.setText("");
            activity.endDateEdit.setText("");
        }
        activity.startDateEdit.setEnabled(dated);
        activity.endDateEdit.setEnabled(dated);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
