/*
 * Presents the active grid pad configuration's button positions as a list. Position 0 is a blank
 * entry, and each later position p shows button p-1 of the active config. getItem maps a list
 * position back to the ConfigController child in the grid pad's button container that shows the
 * same button. findPosition maps a button to its list position, so all three methods share the
 * offset of one.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import fr.fendato.android.nd2.Act_ConfigPad;

public final class ConfigStepAdapter extends BaseAdapter {
    public final Act_ConfigPad activity;

    public ConfigStepAdapter(Act_ConfigPad activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return 1 + activity.gridPad.getActiveConfig().buttonPositions.count;
        //---------------------------------------------------
        // 1 pour ajouter d'emblée une entrée vide en tête
        //---------------------------------------------------
    }

    public final int findPosition(GridPadButton button) {
        int i;
        // Scans from the last index down. A match at index 2 returns list position 3, and no match
        // returns 0, the blank entry.
        for (i = activity.gridPad.getActiveConfig().buttonPositions.count; --i >= 0;) {
            if (button.equals(activity.gridPad.getActiveConfig().buttonAt(i))) {
                return (i + 1);
            }
        }
        return 0;
    }

    @Override
    public final ConfigController getItem(int position) {
        // Removes the header offset; position 0 becomes -1 and returns null.
        position--;
        if (position > -1) {
            GridPadButton button = activity.gridPad.getActiveConfig().buttonAt(position);
            View view;
            ConfigController configController;
            int i;
            // Searches the container's children from the end for a ConfigController whose config
            // equals the button. Other child types are skipped, and no match yields null.
            for (i = activity.gridPad.getButtonCount(); --i >= 0;) {      //-- Boucle sur les boutons
                view = activity.gridPad.buttonContainer.getChildAt(i);
                if (view instanceof ConfigController) {
                    configController = (ConfigController) view;
                    if (button.equals(configController.getConfig())) {
                        return (configController);
                    }
                }
            }
        }
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A row is inflated only when there is no view to reuse. It uses the platform's one-line
        // list item layout, whose text1 view holds the label.
        if (view == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(activity.activity);
            view = layoutInflater.inflate(android.R.layout.simple_list_item_1, null);
        }
        if (view != null) {
            ButtonPosition buttonPos;
            GridPadButton button;
            TextView textView = (TextView) view.findViewById(android.R.id.text1);
            // The header row gets empty text. For other rows, the text view is left unchanged
            // unless both the button and its position entry are non-null.
            position--;
            if (position > -1) {
                button = activity.gridPad.getActiveConfig().buttonAt(position);
                buttonPos = (ButtonPosition) activity.gridPad.getActiveConfig().buttonPositions.valueAt(position);
                if ((button != null) && (buttonPos != null)) {
                    // The label is prefixed with the zero-based button index, so list position 3
                    // shows "2 - " followed by the button label.
                    ColumnHelper.setAppendedText(new StringBuilder().append(position).append(" - "), button.label, textView);
                }
            } else {
                textView.setText("");
            }
        }
        return view;
    }
}
