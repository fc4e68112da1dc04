/*
 * Stands for a constant that could not be evaluated; it keeps only a message, which serves as both
 * its printed form and the detail of the error type it converts to.
 */
package unnamed;

public final class ConstantErrorValue extends ConstantExpression {
    public final String message;

    @Override
    public final ConstantType toConstant(ItemRepository module) {
        ConstantType type = ErrorTypes.createErrorType(ErrorClassKind.ERROR_CONSTANT_VALUE, this.message);
        return type;
    }

    @Override
    public final Object getValue() {
        // No value exists for an error constant, so every read throws; callers should use the
        // message or toConstant instead.
        throw new UnsupportedOperationException();
    }

    @Override
    public final String toString() {
        return this.message;
    }

    public ConstantErrorValue(String message) {
        super(UnitValue.INSTANCE);
        this.message = message;
    }
}
