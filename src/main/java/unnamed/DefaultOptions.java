/*
 * Shared instance of OptionsBase that adds nothing to its defaults.
 */
package unnamed;

public final class DefaultOptions extends OptionsBase {
    public static final DefaultOptions INSTANCE = new DefaultOptions();
}
