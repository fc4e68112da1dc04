/*
 * Annotation kept at runtime, with an encoded flag that defaults to false.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME) public @interface EncodedMarker {
    boolean encoded() default false;
}
