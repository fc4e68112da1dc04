package unnamed;

import android.widget.CompoundButton;

import fr.fendato.android.nd2.Act_Customer;

/**
 * One numbered button of the customer sheet's delivery addresses (index = its row in the delivery
 * table): checking it moves the delivery table to that row and shows its fields; the checked button
 * reads white, the others take the theme colour, as the sheet first draws them.
 */
public final class DeliveryRadioListener implements CompoundButton.OnCheckedChangeListener {
    public final Act_Customer activity;
    public final int index;
    public final CompoundButton button;

    public DeliveryRadioListener(Act_Customer activity, int index, CompoundButton button) {
        this.activity = activity;
        this.index = index;
        this.button = button;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (checked) {
            this.button.setTextColor(this.activity.getResources().getColor(android.R.color.white));
            this.activity.customerData.deliveryTable.moveTo(this.index);
            this.activity.taskRunner.refresh();
        } else {
            this.button.setTextColor(this.activity.session.getThemeColor());
        }
    }
}
