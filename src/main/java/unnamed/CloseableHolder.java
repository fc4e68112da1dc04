/*
 * Database helper that, on close, closes its ClientDataSet when one has been set. Both kind
 * branches do the same thing, so kind does not change the behaviour here.
 */
package unnamed;

import android.content.Context;

public final class CloseableHolder extends DatabaseHelper {
    /**
     * Assigned from outside and may stay null, which close tolerates.
     */
    public ClientDataSet resource;
    public final int kind;

    public CloseableHolder(Context context, int kind) {
        super(context);
        this.kind = kind;
    }

    @Override
    public final void close() {
        ClientDataSet clientDataSet;
        switch (this.kind) {
            case 0:
                clientDataSet = this.resource;
                if (clientDataSet != null) {
                    clientDataSet.close();
                    break;
                }
                break;
            default:
                clientDataSet = this.resource;
                if (clientDataSet != null) {
                    clientDataSet.close();
                    break;
                }
                break;
        }
    }
}
