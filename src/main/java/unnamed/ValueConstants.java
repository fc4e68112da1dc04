/*
 * Extends ConstantsBase with the shared ValueDefaults instance as the static final tags.
 */
package unnamed;

public interface ValueConstants extends ConstantsBase {

    ValueDefaults tags = ValueDefaults.INSTANCE;

}
