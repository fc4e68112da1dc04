/*
 * Unchecked wrapper with a fixed message that keeps the original throwable as its cause.
 */
package unnamed;

public final class UnexpectedExternalException extends RuntimeException {
   public UnexpectedExternalException(Throwable throwable) {
      super("Unexpected exception thrown by non-Glide code", throwable);
   }
}
