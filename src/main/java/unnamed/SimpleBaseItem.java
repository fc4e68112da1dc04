/*
 * An OrientedWidget built from an ItemContext that adds nothing of its own.
 */
package unnamed;

public final class SimpleBaseItem extends OrientedWidget {
	public SimpleBaseItem(ItemContext context) {
		super(context);
	}
}
