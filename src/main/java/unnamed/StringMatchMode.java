/*
 * Four string comparison modes: equal and not equal, each either case-sensitive or ignoring case.
 */
package unnamed;

public enum StringMatchMode {
    EQUAL, NOT_EQUAL, EQUAL_IGNORE_CASE, NOT_EQUAL_IGNORE_CASE;
}
