/*
 * When run, passes the date captured at construction to the activity's setDeliveryDate, so the
 * update can be deferred to whichever thread runs this task.
 */
package unnamed;

import fr.fendato.android.nd2.Act_OrderEntry;

import java.time.LocalDate;

public final class OrderDayTask implements Runnable {
    public final Act_OrderEntry activity;
    public final LocalDate date;
    public OrderDayTask(Act_OrderEntry activity, LocalDate date) {
        this.activity = activity;
        this.date = date;
    }
    @Override
    public final void run() {
        activity.setDeliveryDate(this.date);
    }
}
