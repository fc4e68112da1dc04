/*
 * Kinds of text input: plain text, password, email, phone, whole numbers and decimal numbers.
 */
package unnamed;

public enum InputKind {
    TEXT,
    PASSWORD,
    EMAIL,
    PHONE,
    NUMBER,
    NUMBER_DECIMAL;
}
