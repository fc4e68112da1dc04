/*
 * Lookup table indexed by ContainerKind ordinal that gives 1, 2 or 3 for CLASS, PACKAGE and LOCAL
 * and 0 for any other kind. A constant missing at runtime is skipped instead of failing class
 * loading.
 */
package unnamed;

public abstract class KindSwitchMap {
    public static final int[] $SwitchMap$unnamed$ContainerKind;

    static {
        int[] ordinals = new int[ContainerKind.values().length];
        try {
            ordinals[ContainerKind.CLASS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ContainerKind.PACKAGE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ContainerKind.LOCAL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$ContainerKind = ordinals;
    }
}
