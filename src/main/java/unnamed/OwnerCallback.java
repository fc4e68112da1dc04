/*
 * Marks the OwnerScreen as having received a result on every visited field.
 */
package unnamed;

public final class OwnerCallback extends DataObserver {
    public final OwnerScreen screen;

    public OwnerCallback(OwnerScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onVisitField(ClientDataSet dataSet, String name, String key) {
        this.screen.resultReceived = true;
        // Calling equals on the constant keeps a null key from throwing, and refreshMoney runs
        // only for this key.
        if ("SMONBMONEY".equals(key)) {
            this.screen.refreshMoney();
        }

    }
}
