package unnamed;

import java.util.Collection;
import java.util.List;

/**
 * A declaration that owns others (a class, a function, a property): its source, its type
 * parameters and the declarations it holds.
 */
public interface ContainingDeclaration extends NamedTypeNode {
    SourceFile getSource();

    List getTypeParameters();

    Collection getSubDeclarations();
}
