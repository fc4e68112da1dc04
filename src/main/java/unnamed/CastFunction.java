/*
 * Casts its argument to DeclarationBase and returns it as a TypedDeclaration, or returns null when
 * it is some other kind of declaration.
 */
package unnamed;

public final class CastFunction implements Callback3 {
    @Override
    public final Object invoke(Object obj) {
        DeclarationBase p0 = (DeclarationBase) obj;
        return p0 instanceof TypedDeclaration ? (TypedDeclaration) p0 : null;
    }
}
