/*
 * Runtime-retained annotation, readable by reflection, whose value may be omitted where it is
 * applied.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Description {
    String value() default "";
}
