/*
 * Final, empty subclass of AbstractFutureTask that adds no members of its own.
 */
package unnamed;

public final
class FutureSetter extends AbstractFutureTask {

}
