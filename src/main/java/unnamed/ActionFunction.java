/*
 * Builds a one-argument function whose behavior is fixed by the constructor used. The member
 * constructor sets kind 0 and stores the executable member and the argument mapping. The
 * two-string constructor sets kind 1 and stores two labels. invoke dispatches on kind, so arg1 and
 * arg2 must hold the types that the matching constructor stored.
 */
package unnamed;

import java.util.List;

public final class ActionFunction extends BaseFunction implements Function3 {

    /**
     * Set to 0 by the member constructor and to 1 by the string constructor; any value other than
     * 0 takes the QueryBuilder branch.
     */
    public final int kind;

    public final Object arg1;

    public final Object arg2;

    public ActionFunction(ErrorType errortype, ItemList3 p_classRef_itemList3, ExecutableMember memberAddress, List argMapping, boolean xXx) {
        super(1);
        kind = 0;
        arg1 = memberAddress;
        arg2 = argMapping;
    }

    public ActionFunction(String NFA, String stringNFA) {
        super(1);
        kind = 1;
        arg1 = NFA;
        arg2 = stringNFA;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = kind;
        Object obj1 = arg1;
        switch(i) {
            // Asks the member for its return type, discards the result and yields null; the invoke
            // argument is not read.
            case 0:
                ((ExecutableMember)obj1).getReturnType();
                return null;
            default:{
                // The argument must be a QueryBuilder. arg1 gets initialState and then
                // repeatedState, arg2 gets the four-state sequence, and finally arg1 is set to
                // defaultState.
                QueryBuilder queryBuilder = (QueryBuilder) obj;
                String label = (String) obj1;
                queryBuilder.addValues(label, new ResultState[]{ResultConstants.initialState});
                queryBuilder.addValues(label, new ResultState[]{ResultConstants.repeatedState});
                queryBuilder.addValues((String) arg2, new ResultState[]{ResultConstants.initialState, ResultConstants.repeatedState, ResultConstants.repeatedState, ResultConstants.defaultState});
                queryBuilder.setValue(label, ResultConstants.defaultState);
                return Unit.INSTANCE;
            }
        }
    }
}
