/*
 * A click handler whose behaviour depends on actionId. Action 0 reads the customer number, name,
 * social reason and phone from the target Act_Customer's customer table. It then starts the
 * statistics activity with those values as extras, using payload as the launching Context. Any
 * other action treats payload as an EditText, toggles it off and on, focuses it, and posts a
 * DeferredTask with the target 200 ms later.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import fr.fendato.android.nd2.Act_Customer;
import fr.fendato.android.nd2.Act_StatisticsEncoursCommercial;

public final class ClickActionListener implements View.OnClickListener {
    /**
     * target and payload are cast differently per action, so their required types depend on
     * actionId; a mismatch throws ClassCastException only when the click happens.
     */
    public final int actionId;
    public final Object target;
    public final Object payload;

    public ClickActionListener(int actionId, Object target, Object payload) {
        this.actionId = actionId;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        Object payload = this.payload;
        switch (this.actionId) {
            case 0:
                Act_Customer activity = (Act_Customer) this.target;
                int customerNumber = activity.customerData.customerTable.getField("CUSNOCUSTOMER").getAsInt();
                String name = activity.customerData.customerTable.getField("CUSNAME").getAsString();
                String socialReason = activity.customerData.customerTable.getField("CUSSOCIALREASON").getAsString();
                String phone = activity.customerData.customerTable.getField("CUSPHONE").getAsString();
                Context context = (Context) payload;
                Intent intent = new Intent(context, Act_StatisticsEncoursCommercial.class);
                // Extra keys come from string resources, and the statistics activity must read the
                // same keys.
                intent.putExtra(activity.getString(2132017477), customerNumber);
                intent.putExtra(activity.getString(2132017473), name);
                intent.putExtra(activity.getString(2132017487), phone);
                intent.putExtra(activity.getString(2132017490), socialReason);
                activity.startActivity(intent);
                // Runs after startActivity, once the launch has been requested.
                StringUtils2.onActivityLaunched(context);
                break;
            case 1:
                EditText editText = (EditText) payload;
                editText.setEnabled(false);
                editText.setEnabled(true);
                editText.requestFocus();
                // As ClickActionHandler's field focus: DeferredTask mode 1 opens the keyboard on it.
                editText.postDelayed(new DeferredTask(1, this.target, editText), 200L);
                break;
            // Same steps as case 1, so every id other than 0 behaves like 1.
            default:
                EditText editText2 = (EditText) payload;
                editText2.setEnabled(false);
                editText2.setEnabled(true);
                editText2.requestFocus();
                editText2.postDelayed(new DeferredTask(1, this.target, editText2), 200L);
                break;
        }
    }
}
