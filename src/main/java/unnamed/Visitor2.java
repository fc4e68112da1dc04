/*
 * Single-method contract whose visit receives another Visitor2 as its argument.
 */
package unnamed;

public interface Visitor2 {
    void visit(Visitor2 visitor);
}
