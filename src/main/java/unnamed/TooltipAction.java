package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Button;

/**
 * Anchored action whose tooltip is a one-entry list popup placed to the right of the stored
 * button.
 */
public final class TooltipAction extends AnchoredAction {
    public final TooltipHost parent;
    public final Button button;

    public TooltipAction(TooltipHost tooltip, View anchor, Button button) {
        super(tooltip, anchor, 0);

        this.parent = tooltip;
        this.button = button;
    }

    @Override
    public final void showTooltip() {
        // The single entry is a string resource read from the host's context; picking it goes to a
        // CsvImporter callback of kind 3.
        String[] data = new String[1];
        Context context = parent.context;
        data[0] = context.getResources().getString(2132019761);
        ListStyleHost dialog = new ListStyleHost(context, data);
        dialog.setMode(PopupAction.ACTION);
        dialog.positionRelativeTo(button, AnchorPosition.RIGHT);
        dialog.itemCallback = new CsvImporter(this, 3);
        dialog.show();
    }
}
