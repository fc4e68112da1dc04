package unnamed;

import android.view.View;

import fr.fendato.android.nd2.Act_ConfigPad;

/**
 * A click on the pad editor's sub-panel opens the list of the pad's buttons (its spinner).
 */
public final class SpinnerClickListener implements View.OnClickListener {
    public final Act_ConfigPad configPad;
    public final int kind;

    public SpinnerClickListener(Act_ConfigPad configPad, int kind) {
        this.configPad = configPad;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        this.configPad.configSpinner.performClick();
    }
}
