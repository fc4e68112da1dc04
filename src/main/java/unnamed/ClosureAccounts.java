package unnamed;

/** The cash and bank accounts the store closure books to; -1 when not configured. */
public final class ClosureAccounts {
    public int cashAccountId = -1;
    public int bankAccountId = -1;
}
