/*
 * Five anchor positions: top, bottom, right, left and left-bottom.
 */
package unnamed;

public enum AnchorPosition {
   TOP,
   BOTTOM,
   RIGHT,
   LEFT,
   LEFT_BOTTOM;
}
