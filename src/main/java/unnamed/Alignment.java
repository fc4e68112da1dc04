/*
 * Three enum constants, LEFT, CENTER and RIGHT, with ordinals zero to two.
 */
package unnamed;

public enum Alignment {
    LEFT,
    CENTER,
    RIGHT;
}
