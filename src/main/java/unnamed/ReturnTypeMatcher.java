/*
 * Checks that a function's declared return type matches the type the supplied function builds from
 * that function's built-in types. The description reads "must return" followed by the expected
 * text and names the rule in mismatch messages.
 */
package unnamed;

public abstract class ReturnTypeMatcher implements DescriptorCheck {
    public final Callback3 matcher;
    public final String description;

    public ReturnTypeMatcher(String expected, Callback3 func) {
        matcher = func;
        description = "must return ".concat(expected);
    }

    @Override
    public final boolean matches(FunctionSignature actual) {
        // The expected type comes from the built-ins of the signature being checked, so each call
        // computes it anew.
        return StringUtils3.areEqual(actual.returnType, matcher.invoke(DescriptorUtils.builtInsOf(actual)));
    }

    @Override
    public final String describeMismatch(FunctionSignature descriptor) {
        // Builds the message from this rule and the descriptor that failed it.
        return BitmapUtils.describe(this, descriptor);
    }

    @Override
    public final String getDescription() {
        return description;
    }
}
