/*
 * Abstract base whose single method, visit, takes a Visitor.
 */
package unnamed;

public abstract class ItemVisitor {
    public abstract void visit(Visitor visitor);
}
