package unnamed;

import android.view.View;

/**
 * The order information dialog's two icons: kind 0 (the note icon) opens the notes tab, the last
 * tab added; kind 1 (the packaging add button, shown under the OrderLine_Packaging preference) opens
 * the packaging choice for the order, article 0 listing the packagings not tied to an article.
 */
public final class OrderDialogIconListener implements View.OnClickListener {
    public final OrderDeliveryDialog host;
    public final int kind;

    public OrderDialogIconListener(OrderDeliveryDialog host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        OrderDeliveryDialog host = this.host;
        if (this.kind == 0) {
            host.tabHost.setCurrentTab(host.tabHost.getTabWidget().getTabCount() - 1);
            return;
        }
        new PackageSelectionDialog(host.dialogContext, host.orderSession, 0).show();
    }
}
