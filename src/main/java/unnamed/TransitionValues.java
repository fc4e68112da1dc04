/*
 * Captured state of one view for a transition: a map of named values plus a list of transitions.
 * Two instances are equal when they hold the same view instance and equal value maps. The
 * transitions list plays no part in equality or hashing.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public final class TransitionValues {

    public final View view;

    public final HashMap values = new HashMap();

    public final ArrayList transitions = new ArrayList();

    public TransitionValues(View view) {
        this.view = view;
    }

    @Override
    public final boolean equals(Object object) {
        if (object instanceof TransitionValues) {
            TransitionValues transitionValues = (TransitionValues) object;
            if (this.view == transitionValues.view && values.equals(transitionValues.values)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines the two hashes as 31 times the view's hash plus the map's hash, consistent with
        // equals.
        return 31 * this.view.hashCode() + this.values.hashCode();
    }

    @Override
    public final String toString() {
        String stringBuilder = TextAppender.builderOf("TransitionValues@" + Integer.toHexString(hashCode()) + ":\n",
                "    view = ").append(this.view).append("\n").toString().concat("    values:");
        // Each key is appended on its own line, indented four spaces and followed by its value.
        for (String str : (Set<String>) this.values.keySet()) {
            stringBuilder = stringBuilder + "    " + str + ": " + this.values.get(str) + "\n";
        }
        return stringBuilder;
    }
}
