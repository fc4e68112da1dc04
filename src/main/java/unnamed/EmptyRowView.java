/*
 * Defines a final BaseView subtype that adds no state or behaviour.
 */
package unnamed;

public final class EmptyRowView extends BaseView {
}
