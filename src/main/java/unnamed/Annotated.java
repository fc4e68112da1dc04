/*
 * Declares getters for a qualified name, an untyped argument map, a source file and a Kotlin type.
 */
package unnamed;

import java.util.Map;
import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;

public interface Annotated {

    FqName getDefinition();

    Map getValueArguments();

    SourceFile getSource();

    KotlinType getType();

}
