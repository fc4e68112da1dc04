/*
 * Runtime-visible annotation listing the string values an element may take.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface AllowedValues {
    String[] value();
    boolean allowUnsafeNonAsciiValues() default false;
}
