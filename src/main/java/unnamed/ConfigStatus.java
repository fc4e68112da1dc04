/*
 * Two-valued status, OK or BAD_CONFIG, with no fields or behavior.
 */
package unnamed;

public enum ConfigStatus {
   OK,
   BAD_CONFIG
}
