/*
 * A LazyList over the given list, built with a CapturedLambda of kind 6 over scope; the scope is
 * also kept in a field.
 */
package unnamed;

import java.util.List;

public final class LazyTypeList extends LazyList {
    public final EvalResult scope;

    public LazyTypeList(List list, EvalResult scope) {
        super(list, new CapturedLambda(scope, 6));
        this.scope = scope;
    }


}
