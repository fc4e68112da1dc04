package unnamed;

import android.content.Context;

/**
 * A row of the statistics' membership list whose button (ClickDispatcher2 kind 3) pops up its two
 * actions (statistics_membership_detail_choices): see the detail of the row, print it.
 */
public abstract class MembershipDetailItem {
    public final Context context;
    public final int position;

    public MembershipDetailItem(Context context, int position) {
        this.context = context;
        this.position = position;
    }

    /** Shows the detail of the row at the position. */
    public abstract void showDetail(int position);

    /** Prints the row at the position. */
    public abstract void print(int position);
}
