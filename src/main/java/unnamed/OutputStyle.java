/*
 * Three output styles, PRETTY, DEBUG and NONE, in that ordinal order.
 */
package unnamed;

public enum OutputStyle {
   PRETTY,
   DEBUG,
   NONE
}
