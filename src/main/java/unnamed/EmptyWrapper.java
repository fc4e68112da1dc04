/*
 * Subclass of BaseListItemView that adds no members of its own.
 */
package unnamed;

public final class EmptyWrapper extends BaseListItemView {}
