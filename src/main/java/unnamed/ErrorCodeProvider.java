/*
 * Single-method contract for anything that can report an integer error code.
 */
package unnamed;

public interface ErrorCodeProvider {
   int getErrorCode();
}
