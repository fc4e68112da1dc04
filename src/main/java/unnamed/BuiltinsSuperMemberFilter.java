/*
 * A function of one argument that looks up the stored name on an ErrorType argument, with the
 * lookup mode chosen by kind.
 */
package unnamed;

public final class BuiltinsSuperMemberFilter extends BaseFunction implements Callback3 {
    public final int kind;
    public final Name type;
    public BuiltinsSuperMemberFilter(Name type0, int kind) {
        super(1);
        this.kind=kind;
        this.type = type0;
    }
    @Override
    public final Object invoke(Object p1) {
        // Kind 0 calls lookup with the builtins location; every other kind value calls
        // lookupForSuper with the super-members location.
        switch (this.kind) {
            case 0:
                ErrorType errorType =(ErrorType) p1;
                return errorType.lookup(this.type, LookupLocation.FROM_BUILTINS);
            default:
                errorType =(ErrorType) p1;
                return errorType.lookupForSuper(this.type, LookupLocation.WHEN_GET_SUPER_MEMBERS);
        }

    }
}
