/*
 * Orders OperationAction items by the string each labelResId resolves to in the activity's
 * resources, ignoring case, so the order follows the displayed label text.
 */
package unnamed;

import fr.fendato.android.nd2.Act_ConfigPad;

import java.util.Comparator;

// Classe permettant le classement par ordre alphabétique
public final class LabelComparator implements Comparator {
    public final Act_ConfigPad activity;

    public LabelComparator(Act_ConfigPad activity) {
        this.activity = activity;
    }

    @Override
    public final int compare(Object first, Object second) {
        // Both arguments must be OperationAction; anything else fails the cast.
        OperationAction a = (OperationAction) first;
        OperationAction b = (OperationAction) second;
        return activity.activity.getResources().getString(a.labelResId).
                compareToIgnoreCase(activity.activity.getResources().getString(b.labelResId));
    }
}
