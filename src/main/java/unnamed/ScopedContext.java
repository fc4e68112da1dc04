/*
 * A Result over a Kotlin type that also carries a containing declaration and a name. getOwner
 * returns that name and toString shows only the declaration.
 */
package unnamed;

public final class ScopedContext extends Result implements RecordSource2 {
    public final ContainingDeclaration context;
    public final Name scope;
    
    public ScopedContext(ContainingDeclaration context, KotlinType type, Name scope) {
        super(type);
        this.context = context;
        this.scope = scope;
    }
    
    @Override
    public final String toString() {
        return "Cxt { " + this.context + " }";
    }
    
    @Override
    public final Name getOwner() {
        return this.scope;
    }
}
