/*
 * One function object with three behaviours fixed by mode around the stored key.
 */
package unnamed;

public final class StringMatchFunction extends BaseFunction implements Callback3 {
    public final String key;
    public final int mode;

    public StringMatchFunction(String term, int flag) {
        super(1);
        mode = flag;
        key = term;
    }

    @Override
    public final Object invoke(Object param) {
        Unit unit = Unit.INSTANCE;
        switch (mode) {
            case 0:
                // Mode 0 acts as a predicate and returns whether the argument string equals key.
                return StringUtils3.areEqual((String)param, key);
            case 1:
                SignatureBuilder obj = (SignatureBuilder)param;
                obj.getClass();
                // Mode 1 declares two parameters of type key, then sets the return type to key as
                // well.
                obj.addParameter(key, new ResultState[] { QualifierConstants.parameterQualifier });
                obj.addParameter(key, new ResultState[] { QualifierConstants.parameterQualifier });
                obj.setReturnType(key, QualifierConstants.returnQualifier);
                return unit;
            // Any mode other than 0 or 1 sets only the return type; builder modes return Unit.
            default:
                SignatureBuilder fun = (SignatureBuilder)param;
                fun.getClass();
                fun.setReturnType(key, QualifierConstants.returnQualifier);
                return unit;
        }
    }

}
