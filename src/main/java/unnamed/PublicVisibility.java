/*
 * Provides one shared public visibility, created with the name "public" and true.
 */
package unnamed;

public final class PublicVisibility extends VisibilityKind {
    public static final PublicVisibility INSTANCE = new PublicVisibility("public", true);

    public PublicVisibility(String name, boolean isPublic) {
        super(name, isPublic);
    }
}
