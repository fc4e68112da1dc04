/*
 * Seven single-argument function objects in one class, chosen by kind. They unwrap a Class, a
 * context wrapper or a view tag, fetch a boolean primitive type, or build a type descriptor. Every
 * branch first null-checks its argument with getClass().
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import java.lang.ref.WeakReference;
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.TypeTable;

public final class ProbeFunction extends FunctionBase implements Callback3 {
    /**
     * Each constant has arity 1; its kind, 0 to 6, picks the branch in invoke.
     */
    public static final ProbeFunction CLASS_WRAPPER = new ProbeFunction(1, 0);
    public static final ProbeFunction ITEM_CHECK = new ProbeFunction(1, 1);
    public static final ProbeFunction CONTEXT_BASE = new ProbeFunction(1, 2);
    public static final ProbeFunction VIEW_TAG = new ProbeFunction(1, 3);
    public static final ProbeFunction BOOLEAN_FIELD = new ProbeFunction(1, 4);
    public static final ProbeFunction DESCRIPTOR_NAME = new ProbeFunction(1, 5);
    public static final ProbeFunction VIEW_ROW = new ProbeFunction(1, 6);
    public final int kind;

    public ProbeFunction(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object argument) {
        int i = this.kind;
        switch (i) {
            case 0:
                Class input = (Class) argument;
                // getClass() throws NullPointerException on a null argument before any branch
                // logic runs.
                input.getClass();
                return new ClassReference(input);
            case 1:
                ((Item) argument).getClass();
                // Kind 1 only checks that the argument is a non-null Item and returns null.
                return null;
            case 2:
                Context input2 = (Context) argument;
                input2.getClass();
                // Only one wrapper level is removed; a context that is not a ContextWrapper yields
                // null.
                if (input2 instanceof ContextWrapper) {
                    return ((ContextWrapper) input2).getBaseContext();
                }
                return null;
            case 3:
                View input3 = (View) argument;
                input3.getClass();
                // The tag may hold the owner directly or through a WeakReference; a cleared
                // reference returns null.
                Object tag = input3.getTag(2131429632);
                if (tag instanceof WeakReference) {
                    return (ViewOwner) ((WeakReference) tag).get();
                }
                if (tag instanceof ViewOwner) {
                    return (ViewOwner) tag;
                }
                return null;
            case 4:
                TypeTable input4 = (TypeTable) argument;
                input4.getClass();
                return input4.primitiveType(PrimitiveKind.BOOLEAN);
            case 5:
                String input5 = (String) argument;
                input5.getClass();
                // Names longer than one character are passed to SqlBuilder.concat with an "L"
                // piece before and ';' after; a one-character name such as "I" is returned
                // unchanged.
                if (input5.length() > 1) {
                    return SqlBuilder.concat("L", input5, ';');
                }
                return input5;
            default:
                // Reached by kind 6 and by any other kind above 5; a tag that is not a RowView
                // gives null.
                View input6 = (View) argument;
                input6.getClass();
                Object tag2 = input6.getTag(2131430519);
                RowView rowView = tag2 instanceof RowView ? (RowView) tag2 : null;
                return rowView;
        }
    }
}
