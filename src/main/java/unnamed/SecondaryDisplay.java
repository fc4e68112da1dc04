package unnamed;

import android.app.Presentation;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.widget.TextView;

import fr.fendato.android.nd2.R;

/**
 * The till's customer screen on the presentation display the settings name; the till refreshes it
 * while that display is valid and dismisses it when it stops. It shows the last line entered
 * (designation, quantity x unit price) and the ticket's total, tax included or not as the cart.
 */
public final class SecondaryDisplay extends Presentation {
    public TextView lineView;
    public TextView amountView;
    public TextView totalView;

    public SecondaryDisplay(Context context, Display display) {
        super(context, display);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.presentation_till_customer);
        lineView = findViewById(R.id.till_display_line);
        amountView = findViewById(R.id.till_display_amount);
        totalView = findViewById(R.id.till_display_total);
    }

    /** Shows the line and the ticket's total, showing the screen first when it is not yet shown. */
    public final void show(OrderLine line, ReportItem order, boolean taxIncluded, String currencySymbol) {
        if (!isShowing()) {
            show();
        }
        String currency = " " + currencySymbol;
        lineView.setText(line.designation);
        amountView.setText(NumberFormatter.formatDecimals(line.quantity, 2) + " x "
                + NumberFormatter.formatDecimals(taxIncluded ? line.unitPriceInclTax : line.unitPriceExclTax, 2) + currency);
        totalView.setText(NumberFormatter.formatDecimals(taxIncluded ? order.totalInclTax : order.totalExclTax, 2) + currency);
    }
}
