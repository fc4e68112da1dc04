/*
 * Abstract subclass of AbstractResultView that declares no members of its own.
 */
package unnamed;

public abstract class ResultViewBase extends AbstractResultView {
}
