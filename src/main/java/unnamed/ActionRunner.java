/*
 * Runs one of five UI actions on a target object, chosen by an integer code, so one Runnable type
 * can carry work for several screens. Codes 0, 1 and 4 start another activity and then play a
 * transition. Code 2 refreshes an order screen, and code 3 hands a connection protocol to its
 * port-state handler. A code outside 0 to 4 does nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;


import fr.fendato.android.nd2.ActWelcome;
import fr.fendato.android.nd2.Act_Customer;
import fr.fendato.android.nd2.Act_OrderEntry;
import fr.fendato.android.nd2.Act_StoreOrder;
import fr.fendato.android.nd2.Act_Synchronize;
import fr.fendato.android.tpe.core.concert.ConcertConnectionProtocol;

/**
 * Runnable that performs one of several UI actions on target, chosen by kind. target must be of
 * the type that each case casts it to (the library actions R8 had merged here are in
 * ActionRunnerLibraryParts).
 */
public final class ActionRunner implements Runnable {
    /**
     * Picks the branch in run. It must match the runtime type of target, or the cast in that
     * branch throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    public ActionRunner(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        Object target = this.target;
        switch (this.kind) {
            case 0: {
                ActWelcome welcome = (ActWelcome) target;
                // The intent is built from the application context rather than the activity
                // itself.
                welcome.startActivity(new Intent(welcome.getApplicationContext(), Act_Synchronize.class));
                StringUtils2.animateTransition(welcome);
                return;
            }
            case 1: {
                Act_Customer customer = (Act_Customer) target;
                // Passes the customer id and a true flag, each under a key read from string
                // resources.
                customer.startActivity(new Intent(customer, Act_OrderEntry.class)
                        .putExtra(customer.getString(2132017477), customer.customerId)
                        .putExtra(customer.getString(2132017474), true));
                StringUtils2.animateTransition(customer);
                return;
            }
            case 2: {
                Act_StoreOrder order = (Act_StoreOrder) target;
                order.refresh();
                return;
            }
            case 3:
                ConcertConnectionProtocol.handlePortStateChange((ConcertConnectionProtocol) target);
                return;
            case 4: {
                StoreValidation holder = (StoreValidation) target;
                Context context = holder.context;
                Intent intent = new Intent(context, Act_StoreOrder.class);
                // NEW_TASK lets a context that is not an activity start the screen. CLEAR_TOP
                // finishes any activities above an existing order screen in the task instead of
                // stacking another one.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                // After the transition the context is cast to Activity and finished, so
                // holder.context must be an Activity here.
                StringUtils2.animateTransition(context);
                ((Activity) context).finish();
                return;
            }
        }
    }
}
