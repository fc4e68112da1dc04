/*
 * Adapts a list of TransactionType entries for a ValueLabelAdapter. Each position becomes a label
 * taken from the handler's context and a value string taken from the type's integer value.
 */
package unnamed;

import android.content.Context;

public final class LabelAdapter extends ValueLabelAdapter {
    public final pd2 entries;
    public final CustomerFieldHandler handler;

    public LabelAdapter(pd2 enumEntries, CustomerFieldHandler customerFieldHandler, Context context, int resource) {
        super(context, enumEntries, resource);
        this.entries = enumEntries;
        this.handler = customerFieldHandler;
    }

    @Override
    public final String getItemLabel(int position) {
        String label;
        // When no entry comes back for the position, or the entry has no label, an empty string is
        // returned instead of null.
        TransactionType transactionType = (TransactionType) CollectionHelpers.getOrNull(position, this.entries);
        if (transactionType != null) {
            Context context = this.handler.context;
            label = transactionType.getLabel(context);
        } else {
            label = null;
        }
        return label == null ? "" : label;
    }

    @Override
    public final String getItemValue(int position) {
        TransactionType transactionType = (TransactionType) CollectionHelpers.getOrNull(position, this.entries);
        if (transactionType != null) {
            // The value is the decimal text of getValue, so 3 becomes "3". Unlike the label, a
            // missing entry yields null.
            return Integer.valueOf(transactionType.getValue()).toString();
        }
        return null;
    }
}
