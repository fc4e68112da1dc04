/*
 * Runtime-visible annotation carrying one encoded flag, false unless set.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value = RetentionPolicy.RUNTIME)
public @interface Encoded2 {
    boolean encoded() default false;
}
