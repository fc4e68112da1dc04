/*
 * Immutable key, operator and value triple. Its fields are package-private with no getters, so
 * only code in this package reads them.
 */
package fr.fendato.android.splio.entities;

public class Filter {
    public enum Operation{ after, before, contains, ends, equal, greater, isnot, lower, notequal, starts}

    final String key;
    final Operation operator;
    final String value;

    public Filter(String key, Operation operator, String value) {
        this.key = key;
        this.operator = operator;
        this.value = value;
    }
}
