/*
 * Declares no members, so it adds nothing beyond RequestListener itself.
 */
package unnamed;

public final class EmptyCallback implements RequestListener {
}
