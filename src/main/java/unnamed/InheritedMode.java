/*
 * A NamedMode subclass with one shared "inherited" instance whose flag is false.
 */
package unnamed;

public final class InheritedMode extends NamedMode {
    public static final InheritedMode INHERITED = new InheritedMode("inherited", false);

    public InheritedMode(String str, boolean z) {
        super(str, z);
    }
}
