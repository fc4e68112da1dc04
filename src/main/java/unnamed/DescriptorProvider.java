/*
 * Turns a KotlinType into an Argument by unwrapping it and handing the result to the subclass's
 * createDescriptor. The field cache is a single static ResultNotifier shared by every subclass.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.types.KotlinType;

public abstract class DescriptorProvider extends TypeProjection {
    public static final ResultNotifier cache = new ResultNotifier(23);

    @Override
    public final Argument getDescriptor(KotlinType type) {
        return createDescriptor(type.unwrap());
    }

    public abstract Argument createDescriptor(ExecutableMember constructor);
}
