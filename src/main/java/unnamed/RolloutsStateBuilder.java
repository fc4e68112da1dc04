/*
 * Concrete builder with no members of its own; everything is inherited from
 * RolloutsStateBuilderBase.
 */
package unnamed;

public final class RolloutsStateBuilder extends RolloutsStateBuilderBase {
}
