/*
 * Feeds NatureType entries to a label adapter. Each index is mapped to a title localised through
 * the owner's context and to a value string.
 */
package unnamed;

import android.content.Context;

public final class LabelAdapter2 extends LabelAdapterBase {
    public final EntryList items;
    public final CustomerFieldHandler owner;

    public LabelAdapter2(EntryList items, CustomerFieldHandler owner, Context context, int layoutResource) {
        this.items = items;
        this.owner = owner;
        super(context, items, layoutResource);
    }

    @Override
    public final String getTitle(int index) {
        // An index whose lookup gives null yields the title "", while the value string for the
        // same index is null.
        NatureType item = (NatureType) CollectionUtils.getOrNull(index, this.items);
        String title;
        if (item != null) {
            Context context = this.owner.context;
            // Fails with NullPointerException before calling getLabel if the owner has no context.
            context.getClass();
            title = item.getLabel(context);
        } else {
            title = null;
        }
        if (title == null) {
            title = "";
        }
        return title;
    }

    @Override
    public final String getValueString(int index) {
        NatureType item = (NatureType) CollectionUtils.getOrNull(index, this.items);
        // The int value is rendered in decimal, so 12 becomes "12".
        return item != null ? Integer.valueOf(item.getValue()).toString() : null;
    }
}
