package unnamed;

/** An optional store setting the tablet may be allowed to change; off unless a parameter allows it. */
public final class OptionAccess {
    public boolean allowed;
}
