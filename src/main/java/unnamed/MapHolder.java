/*
 * Binds customer detail views. It attaches a click action only to the CUSEMAIL field, shows the
 * Ll_FreeDate layout only for the Id400 ERP type and hides it otherwise, and reads each displayed
 * value from the customer activity through Act_Customer.getCustomerValue.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import fr.fendato.android.nd2.Act_Customer;
import fr.fendato.android.nd2.CustomerLoadTask;

public final class MapHolder extends ConfigPackView {
    public final CustomerLoadTask activity;


    public MapHolder(CustomerLoadTask activity, Context ctx, ClientDataSet dataSet, View view, String[] fields) {
        super(ctx, dataSet, view, fields);
        this.activity = activity;
    }

    @Override
    public final void setupField(View view, View content, String fieldName) {
        if(!fieldName.equals("CUSEMAIL")) {
            return;
        }

        view.setOnClickListener(new ViewClickAction(this, 0));
    }

    @Override
    public final void updateFieldState(View view, String name) {
        // Defaults to GONE, so Ll_FreeDate is hidden for every ERP type other than Id400; views
        // that are not LinearLayouts are left unchanged.
        int visibility = View.GONE;
        if(view instanceof LinearLayout) {
            LinearLayout layout = (LinearLayout)view;
            if(!name.equals("Ll_FreeDate")) {
                return;
            }

            if(this.activity.customerActivity.session.erpType == ErpSystem.Id400) {
                visibility = View.VISIBLE;
            }

            layout.setVisibility(visibility);
        }

    }

    @Override
    public final String getDisplayText(String name) {
            return Act_Customer.getCustomerValue(this.activity.customerActivity, name);
    }
}
