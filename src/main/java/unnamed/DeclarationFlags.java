/*
 * Adds external, default-value and varargs flags and a return type to DeclarationBase.
 */
package unnamed;

public interface DeclarationFlags extends DeclarationBase {
   boolean isExternal();

   boolean hasDefaultValues();

   boolean hasVarargs();

   TypeRef getReturnType();
}
