/*
 * Runtime-visible annotation carrying one flag, allowUnsafeNonAsciiValues, false unless set.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface UnsafeNonAsciiAllowed {
    boolean allowUnsafeNonAsciiValues() default false;
}
