package unnamed;

/** The card payment provider of the tablet: its merchant identifier, null when none is set. */
public final class ProviderSetting {
    public String identifier;
}
