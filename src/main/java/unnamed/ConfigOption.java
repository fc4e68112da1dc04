/*
 * Runtime-visible annotation giving a member an optional name and an ignore flag.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ConfigOption {

    /**
     * The default is a one-character NUL string, not an empty one.
     */
    String name() default "\0";

    public boolean ignore() default false;
}
