/*
 * ElementLoader extension that resolves a source and a target object for a module, signature
 * result and type.
 */
package unnamed;

public interface ColumnLoader extends ElementLoader {
    Object resolveSource(ModuleContainer module, SignatureMessage result, KotlinType type);

    Object resolveTarget(ModuleContainer module, SignatureMessage result, KotlinType type);
}
