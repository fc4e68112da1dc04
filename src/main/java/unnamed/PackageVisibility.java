/*
 * Describes package visibility through one shared instance. It ranks above only the
 * protected-static and protected-package kinds, displays with a package marker comment, and
 * normalizes to protected.
 */
package unnamed;

public final class PackageVisibility extends VisibilityKind {
    public static final PackageVisibility PACKAGE = new PackageVisibility("package", false);
    
    public PackageVisibility(String name, boolean isPublicApi) {
        super(name, isPublicApi);
    }

    @Override // unnamed.VisibilityKind
    public final Integer compareWith(VisibilityKind other) {
        if (this == other) {
            return 0;
        }
        ElementSequence elementSequence = VisibilityRegistry.ordering;
        if (other == ProtectedStaticVisibility.INSTANCE || other == ProtectedPackageVisibility.INSTANCE) {
            return 1;
        }
        return -1;
    }

    @Override // unnamed.VisibilityKind
    public final String displayName() {
        return "public/*package*/";
    }

    @Override // unnamed.VisibilityKind
    public final VisibilityKind normalize() {
        return ProtectedVisibility.INSTANCE;
    }
}
