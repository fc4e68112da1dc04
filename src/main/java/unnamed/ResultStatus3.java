/*
 * Four result outcomes: success, transient error, fatal error or invalid payload.
 */
package unnamed;

public enum ResultStatus3 {
  OK,
  TRANSIENT_ERROR,
  FATAL_ERROR,
  INVALID_PAYLOAD,
}
