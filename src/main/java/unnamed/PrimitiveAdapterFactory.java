/*
 * Maps String and the eight primitive types, boxed or not, to converters; any other type gets
 * null. createAdapter answers these 17 types with the single ScalarConverters.INSTANCE.
 * createAnnotatedAdapter picks a separate converter for each type and reads neither the
 * annotations nor the converter context. Primitive and boxed forms of a type always get the same
 * converter, so a caller sees no difference between int and Integer.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public final class PrimitiveAdapterFactory extends AdapterFactory {

    @Override
    public final NotNullPredicate createAdapter(Type type) {
        return (
                type == String.class ||
                        type == boolean.class || type == Boolean.class ||
                        type == byte.class || type == Byte.class ||
                        type == char.class || type == Character.class ||
                        type == double.class || type == Double.class ||
                        type == float.class || type == Float.class ||
                        type == int.class || type == Integer.class ||
                        type == long.class || type == Long.class ||
                        type == short.class || type == Short.class
        ) ? ScalarConverters.INSTANCE : null;
    }

    @Override
    public final NotNullPredicate createAnnotatedAdapter(
            Type type,
            Annotation[] annotations,
            ConverterContext converterContext) {
        // Checks run in a fixed order, but each type matches only one branch, so the order does
        // not change the result; an unlisted type such as Object falls through to null.
        if (type == String.class) {
            return StringConverters.STRING_CONVERTER;
        }
        if (type == Boolean.class || type == boolean.class) {
            return CsvCache.BOOLEAN_CONVERTER;
        }
        if (type == Byte.class || type == byte.class) {
            return ByteConverters.BYTE_CONVERTER;
        }
        if (type == Character.class || type == char.class) {
            return CharConverters.CHAR_CONVERTER;
        }
        if (type == Double.class || type == double.class) {
            return DoubleConverters.DOUBLE_CONVERTER;
        }
        if (type == Float.class || type == float.class) {
            return ByteBuffer2.FLOAT_CONVERTER;
        }
        if (type == Integer.class || type == int.class) {
            return ProfileDiagnostics.MODE_SIX;
        }
        if (type == Long.class || type == long.class) {
            return LongConverters.LONG_CONVERTER;
        }
        if (type == Short.class || type == short.class) {
            return ResultNotifier.SHORT_CONVERTER;
        }
        return null;
    }

}
