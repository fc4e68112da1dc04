package unnamed;

import android.content.DialogInterface;

/**
 * Toggle of a row of a multiple-choice dialog. The dialog's list itself writes each toggle into
 * the checked array it was given (which the confirm listener reads), so a toggle has nothing more
 * to do.
 */
public final class MultiChoiceItemListener implements DialogInterface.OnMultiChoiceClickListener {
    public final int kind;

    public MultiChoiceItemListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
    }
}
