/*
 * Single factory method building a resolved type from a message, a name and two types.
 */
package unnamed;

public interface RequestFactory {
   ResolvedType create2(SizeMessage type, String name, SimpleTypeRef first, SimpleTypeRef second);
}
