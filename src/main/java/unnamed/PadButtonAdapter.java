package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import fr.fendato.android.nd2.Act_ConfigPad;

/**
 * The buttons of the pad being edited (the active one, a child pad once entered), for the editor's
 * button spinner: each row shows the button's text and selects the button's view on the pad.
 */
public final class PadButtonAdapter extends BaseAdapter {
    public final Act_ConfigPad pad;

    public PadButtonAdapter(Act_ConfigPad pad) {
        this.pad = pad;
    }

    @Override
    public final int getCount() {
        return this.pad.gridPad.getActiveConfig().buttons.size();
    }

    @Override
    public final ConfigController getItem(int position) {
        return this.pad.gridPad.findButton(this.pad.gridPad.getActiveConfig().getButton(position));
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    /** The position of the button, -1 when the active pad does not hold it. */
    public final int indexOf(GridPadButton button) {
        return this.pad.gridPad.getActiveConfig().buttons.indexOfKey(button);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : (TextView) View.inflate(this.pad, android.R.layout.simple_spinner_dropdown_item, null);
        view.setText(this.pad.gridPad.getActiveConfig().getButton(position).text);
        return view;
    }
}
