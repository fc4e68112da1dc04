/*
 * Enumeration of six character modes, whose ordinals follow the declaration order.
 */
package unnamed;

public enum CharacterMode {
    UPPER,
    LOWER,
    MIXED,
    DIGIT,
    PUNCT,
    BINARY,
}
