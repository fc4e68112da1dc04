/*
 * Options copied from another set, or from DefaultOptions.INSTANCE when built from an int.
 */
package unnamed;

public final class OptionsCopy extends OptionsBase {
    public OptionsCopy(int i) {
        this(DefaultOptions.INSTANCE);
    }

    public OptionsCopy(OptionsBase optionsBase) {
        map.putAll(optionsBase.map);
    }
}
