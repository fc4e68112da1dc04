/*
 * Stand-in for Icepick's field annotation (Icepick is not served by the registry): marks a field whose value
 * is kept across a saved instance state.
 */
package icepick;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface State {
}
