package unnamed;

import android.view.View;

import fr.ralrevex.android.fwk.graphique.gridpad.GridPad;

/**
 * A click on a pad button. While the pad is edited it selects the button in the editor; otherwise
 * a back button returns to the previous pad, a button holding a child pad opens it, and any other
 * button runs the event registered for its action.
 */
public final class ButtonClickListener2 implements View.OnClickListener {
    public final GridPad pad;
    public final GridPadButton button;

    public ButtonClickListener2(GridPad pad, GridPadButton button) {
        this.pad = pad;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        GridPad pad = this.pad;
        GridPadButton button = this.button;
        if (pad.mode == AccessMode.EDIT) {
            if (pad.activateConfigListener != null) {
                ((ActivateConfigListener) pad.activateConfigListener).owner.showConfig(pad.findButton(button));
            }
            return;
        }
        if (button.type == ButtonType.BACK) {
            pad.popConfig();
            return;
        }
        if (button.gridPad != null) {
            pad.pushConfig(button.gridPad);
            return;
        }
        if (pad.gridPadEvents != null) {
            ContextListener2 listener = (ContextListener2) pad.gridPadEvents.get(OperationAction.fromKey(button.actionId));
            if (listener != null) {
                listener.handle(pad.context, button);
            }
        }
    }
}
