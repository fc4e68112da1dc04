/*
 * Runtime-retained annotation carrying a string value and a flag, off by default, for allowing
 * non-ASCII values.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface LenientStringValue {
    boolean allowUnsafeNonAsciiValues() default false;

    String value();
}
