/*
 * Matches a type expression to an argument by the index of its type parameter, using keys and
 * entries as parallel arrays. A lookup succeeds only when the expression's classifier is a
 * Parameter2 whose index is below keys.length and whose type key equals that of the stored key at
 * the same index.
 */
package unnamed;

public final class IndexedReplacementMatcher extends SubstitutionRule {
    public final Parameter2[] keys;

    public final Argument[] entries;
    public final boolean nullable;
    @Override
    public final boolean isNullable() {
        return this.nullable;
    }

    @Override
    public final Argument findEntry(TypeExpression key) {
        Classifier classifier = key.getConstructor().getClassifier();
        Parameter2 parameter = classifier instanceof Parameter2 ? (Parameter2) classifier : null;
        if (parameter == null) {
            return null;
        } else {
            int index = parameter.getIndex();
            Parameter2[] keys = this.keys;
            // A non-parameter classifier, an index past the keys, or a differing type key all give
            // null.
            if (index < keys.length && StringUtils3.areEqual(keys[index].getTypeKey(), parameter.getTypeKey())) {
                return this.entries[index];
            } else {
                return null;
            }
        }
    }

    @Override
    public final boolean isEmpty() {
        return this.entries.length == 0;
    }

    public IndexedReplacementMatcher(Parameter2[] keys, Argument[] entries, boolean nullable) {
        this.keys = keys;
        this.entries = entries;
        this.nullable = nullable;
    }
}
