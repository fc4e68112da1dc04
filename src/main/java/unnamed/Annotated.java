package unnamed;

import java.util.Map;

/**
 * Annotation view exposing its class name, arguments, source, and type.
 */
public interface Annotated {

    FqName getDefinition();

    Map getValueArguments();

    SourceFile getSource();

    KotlinType getType();

}
