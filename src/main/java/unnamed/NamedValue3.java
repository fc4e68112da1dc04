/*
 * BaseValue subtype that carries only an immutable name string, set at construction.
 */
package unnamed;

public final class NamedValue3 extends BaseValue {
    public final String name;

    public NamedValue3(String name) {
        this.name = name;
    }
}
