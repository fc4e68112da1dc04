/*
 * Two tables indexed by enum ordinal. They give case 1 to 4 for Paying, Free, All and FreeArticle,
 * and for the four CumulMode constants in the order listed. Slots for any other constant stay 0.
 */
package unnamed;

// Maps enum ordinals to the case numbers used by switch statements
public abstract class EnumSwitchMaps2 {
    public static final int[] $SwitchMap$unnamed$PaymentFilter = new int[PaymentFilter.values().length];
    public static final int[] $SwitchMap$unnamed$CumulMode;

    static {
        // Each assignment has its own try. A constant missing at run time then leaves only its
        // slot at 0 instead of failing class initialization.
        try {
            $SwitchMap$unnamed$PaymentFilter[PaymentFilter.Paying.ordinal()] = 1;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            $SwitchMap$unnamed$PaymentFilter[PaymentFilter.Free.ordinal()] = 2;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            $SwitchMap$unnamed$PaymentFilter[PaymentFilter.All.ordinal()] = 3;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            $SwitchMap$unnamed$PaymentFilter[PaymentFilter.FreeArticle.ordinal()] = 4;
        } catch (NoSuchFieldError noSuchFieldError) {}
        // Sized from the number of CumulMode constants present when the class is initialized.
        $SwitchMap$unnamed$CumulMode = new int[CumulMode.values().length];
        try {
            $SwitchMap$unnamed$CumulMode[CumulMode.Cumul_depot.ordinal()] = 1;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            $SwitchMap$unnamed$CumulMode[CumulMode.Cumul_totalisateur_depot.ordinal()] = 2;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            $SwitchMap$unnamed$CumulMode[CumulMode.Cumul_type_depot.ordinal()] = 3;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            $SwitchMap$unnamed$CumulMode[CumulMode.Cumul_totalisateur_type_depot.ordinal()] = 4;
        } catch (NoSuchFieldError noSuchFieldError) {}
    }
}
