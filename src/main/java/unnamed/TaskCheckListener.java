package unnamed;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;

import fr.fendato.android.nd2.R;

/**
 * The show-all box of the customer list (CustomerListTask): shows or hides the list's sub-options
 * (and, on a tablet, its filter area) and keeps the choice for the next opening.
 */
public final class TaskCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final CustomerListTask task;

    public TaskCheckListener(CustomerListTask task) {
        this.task = task;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        SearchFragment state = task.state;
        int visibility = checked ? View.VISIBLE : View.GONE;
        state.rootView.findViewById(R.id.SubOptionsPanel).setVisibility(visibility);
        if (StringUtils3.isTabletDevice(button.getContext())) {
            state.rootView.findViewById(R.id.filterArea).setVisibility(visibility);
        }
        PreferenceManager.getDefaultSharedPreferences(button.getContext()).edit()
                .putBoolean(state.getString(R.string.key_customerviewsuboptionvisible), checked).apply();
    }
}
