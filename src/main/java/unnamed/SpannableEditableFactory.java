/*
 * Editable factory that wraps text in a ReflectiveEditable of editableClass when one is set, and
 * otherwise uses the platform default.
 */
package unnamed;

import android.text.Editable;

public final class SpannableEditableFactory extends Editable.Factory {

    public static final Object lock = new Object();
    public static Class editableClass;
    public static volatile SpannableEditableFactory instance;

    @Override
    public final Editable newEditable(CharSequence source) {
        return editableClass != null ? new ReflectiveEditable(editableClass, source) : super.newEditable(source);
    }

}
