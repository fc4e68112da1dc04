package unnamed;

import android.view.View;

import fr.ralrevex.android.fwk.graphique.gridpad.GridPad;

/**
 * A click on an empty cell of the pad in edit mode puts a new button there (as the editor's
 * add item does) and opens it in the editor.
 */
public final class CellClickListener2 implements View.OnClickListener {
    public final int kind;
    public final GridPad pad;
    public final GridPad2 config;

    public CellClickListener2(int kind, GridPad pad, GridPad2 config) {
        this.kind = kind;
        this.pad = pad;
        this.config = config;
    }

    @Override
    public final void onClick(View cell) {
        ButtonPosition position = (ButtonPosition) cell.getLayoutParams();
        GridPadButton button = new GridPadButton();
        button.setText("bouton");
        button.setIcon("ic_action_panier.png");
        this.config.setPosition(button, position.row, position.column);
        this.pad.refresh();
        if (this.pad.activateConfigListener != null) {
            ((ActivateConfigListener) this.pad.activateConfigListener).owner.showConfig(this.pad.findButton(button));
        }
    }
}
