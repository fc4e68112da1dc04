package unnamed;

import android.content.DialogInterface;

/**
 * The boxes of the commercial statistics' article field choice: the dialog keeps each box's state
 * in the array it was given, which the OK button (CriteriaSaveListener) reads; nothing else
 * happens on a check.
 */
public final class CriteriaCheckListener implements DialogInterface.OnMultiChoiceClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
    }
}
