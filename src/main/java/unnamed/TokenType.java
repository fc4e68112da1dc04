/*
 * Token kinds for a structured document reader: array and object bounds, names, scalar values,
 * null, and end of document.
 */
package unnamed;

public enum TokenType {
    BEGIN_ARRAY,
    END_ARRAY,
    BEGIN_OBJECT,
    END_OBJECT,
    NAME,
    STRING,
    NUMBER,
    BOOLEAN,
    NULL,
    END_DOCUMENT
}
