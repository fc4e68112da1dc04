package unnamed;

/**
 * Maps DocumentType ordinals to switch case numbers 1 to 4 for FACTURE, COMMANDE, AVOIR and
 * REPRISE; every other constant keeps 0.
 */
public abstract class EnumMappings {
    public static final int[] $SwitchMap$unnamed$DocumentType = new int[DocumentType.values().length];

    static {
        try {
            // Each entry has its own try, so a constant missing at run time skips only its entry
            // instead of failing class initialization.
            $SwitchMap$unnamed$DocumentType[DocumentType.FACTURE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$DocumentType[DocumentType.COMMANDE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$DocumentType[DocumentType.AVOIR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$DocumentType[DocumentType.REPRISE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
