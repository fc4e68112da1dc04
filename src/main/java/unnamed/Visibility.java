/*
 * Module context built from a name and module access whose check ignores both its arguments and
 * returns a new CheckResult each call.
 */
package unnamed;

public final class Visibility extends ModuleContext {
    // Accepts every value.
    @Override
    public final CheckResult check(Object obj, String str) {
        return new CheckResult(null, true);
    }

    public Visibility(String name, ModuleAccess moduleAccess) {
        super(name, moduleAccess);
    }
}
