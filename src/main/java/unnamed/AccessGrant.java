package unnamed;

/**
 * A payment terminal module of the tablet (SAB, PMU, Monetico): whether it is granted. No parameter
 * table for these modules is in the tree, so the grant stays off.
 */
public final class AccessGrant {
    public boolean granted;
}
