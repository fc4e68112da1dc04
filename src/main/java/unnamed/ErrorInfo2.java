package unnamed;

import java.util.Collection;

/**
 * A callable member (function or property) with its kind (declared, fake override...), the
 * members it overrides and the declaration it was copied from.
 */
public interface ErrorInfo2 extends ContainingDeclaration {
    DeclarationKind getKind();

    Collection overridden();

    ErrorInfo2 original();
}
