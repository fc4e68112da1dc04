/*
 * Runs the inherited order-sending task and, after its usual completion handling, finishes the
 * given encours activity.
 */
package unnamed;

import fr.fendato.android.nd2.Act_CustomerEncours;

public final class CustomerEncoursTask extends SendOrdersTask {

    public final Act_CustomerEncours activity;

    public CustomerEncoursTask(Act_CustomerEncours activity, Act_CustomerEncours context, int typeNosaisi) {
        super(context, typeNosaisi);
        this.activity = activity;
    }

    @Override
    public final void onPostExecute(String a) {
        super.onPostExecute(a);
        activity.finish(); // cette activité va se terminer
    }

}
