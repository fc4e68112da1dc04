/*
 * Contract for a callable member: its parameters, return type, exception types, source reference
 * and varargs flag.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

public interface ExecutableMember extends Member2 {
    Collection getExceptionTypes();

    List getParameters();

    ElementRef getSource();

    Classifier getReturnType();

    boolean isVarArgs();
}
