/*
 * Builds switch lookup tables that map enum constants to small case numbers, indexed by ordinal.
 * Each array is sized from values().length, so an unlisted constant keeps 0 and falls to a
 * switch's default branch. Listed constants get consecutive numbers starting at 1.
 */
package unnamed;

public abstract class EnumSwitchMaps7 {
    public static final int[] $SwitchMap$unnamed$CallableKind;
    public static final int[] $SwitchMap$unnamed$ProtoMemberKind;

    static {
        int[] kindMap = new int[CallableKind.values().length];
        // Each assignment is guarded on its own: if a named constant is missing at run time, the
        // NoSuchFieldError is swallowed and only that entry stays 0, while the others are still
        // filled.
        try {
            kindMap[CallableKind.DECLARATION.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            kindMap[CallableKind.FAKE_OVERRIDE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            kindMap[CallableKind.DELEGATION.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            kindMap[CallableKind.SYNTHESIZED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$CallableKind = kindMap;
        // the member kind table is built and is the one stored
        int[] memberKindMap = new int[ProtoMemberKind.values().length];
        // Same numbering as the callable table: DECLARATION 1, FAKE_OVERRIDE 2, DELEGATION 3,
        // SYNTHESIZED 4.
        try {
            memberKindMap[ProtoMemberKind.DECLARATION.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            memberKindMap[ProtoMemberKind.FAKE_OVERRIDE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            memberKindMap[ProtoMemberKind.DELEGATION.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            memberKindMap[ProtoMemberKind.SYNTHESIZED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        int[] visibilityMap = new int[ProtoVisibility.values().length];
        try {
            visibilityMap[ProtoVisibility.INTERNAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            visibilityMap[ProtoVisibility.PRIVATE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            visibilityMap[ProtoVisibility.PRIVATE_TO_THIS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            visibilityMap[ProtoVisibility.PROTECTED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            visibilityMap[ProtoVisibility.PUBLIC.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            visibilityMap[ProtoVisibility.LOCAL.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$ProtoMemberKind = memberKindMap;
    }
}
