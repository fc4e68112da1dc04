/*
 * A declaration that can also report its Kotlin type.
 */
package unnamed;

public interface TypedValue3 extends ContainingDeclaration {

    KotlinType getType();

}
