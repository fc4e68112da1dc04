/*
 * Three positions, BEGINNING, MIDDLE and AFTER_DOT, with no fields or behaviour.
 */
package unnamed;

public enum TextPosition {

    BEGINNING,

    MIDDLE,

    AFTER_DOT,
    ;

}
