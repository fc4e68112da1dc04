package unnamed;

import android.view.View;
import android.widget.AdapterView;

import fr.fendato.android.nd2.Act_Preferences_Tickets;

/**
 * Shows the ticket settings of the society picked in the spinner: the societies' data set moves
 * to the chosen row, which loadSociety reads.
 */
public final class SocietySelectedListener implements AdapterView.OnItemSelectedListener {
    public final Act_Preferences_Tickets activity;
    public final int defaultPosition;

    public SocietySelectedListener(Act_Preferences_Tickets activity, int defaultPosition) {
        this.activity = activity;
        this.defaultPosition = defaultPosition;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        ClientDataSet societies = this.activity.database.dataSet;
        societies.moveTo(position);
        this.activity.loadSociety(societies.getField("SOCNOSOCIETY").getInt());
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
