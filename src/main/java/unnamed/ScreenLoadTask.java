/*
 * Background task with two modes, chosen by the constructor. Mode 0 loads a delivery's
 * OrderDeposit state and then shows the page that follows its last recorded step. Mode 1
 * recalculates an order's prices while list updates and line-table notifications are off; they are
 * switched off in onPreExecute and restored in onPostExecute.
 */
package unnamed;

import android.content.Context;

import fr.fendato.android.nd2.Act_Delivery;
import fr.fendato.android.nd2.Act_OrderEntry;

public final class ScreenLoadTask extends BackgroundTask {
    public final int mode;
    public final Object target;
    /**
     * The owning activity serves as context, and progress is shown while the task runs.
     */
    public ScreenLoadTask(Act_Delivery delivery, Act_Delivery owner) {
        super(owner,ProgressMode.PROGRESS_ON);
        mode = 0;
        target = delivery;
    }

    public ScreenLoadTask(OrderHeaderDialog dialog, Context context,ProgressMode progressMode){
        super(context,progressMode, 2132020174);
        this.mode = 1;
        target = dialog;
    }

    @Override
    public final String doInBackground( Object... params)
    {
        String result = "";
        switch (mode){
            case 0:

                try {
                    Act_Delivery delivery = (Act_Delivery) target;
                    // The deposit state is created only once and reused if the delivery already
                    // has it.
                    if (delivery.deliveryState == null) {
                        delivery.deliveryState = new OrderDeposit(_myContext, delivery.deliveryId, 0);
                    }
                } catch (Exception e) {
                    // Errors are turned into text, and onPostExecute shows that text instead of
                    // the delivery layout.
                    result = StringUtils2.describe(e);
                }

                break;

            default:

                ((OrderArticleSearch)((OrderHeaderDialog)target).order).recalculatePrices();
                break;
        }
        return result;
    }



    @Override
    public final void onPostExecute( String result)
    {
        switch (mode){
            case 0:

                Act_Delivery delivery = (Act_Delivery) target;
                // An empty result means loading succeeded.
                if (!result.equals("")) {
                    DialogUtils.showMessage(_myContext, "Error", result);
                } else{
                    delivery.setContentView(2131623975);

                    String step = delivery.deliveryState.deliveryStates.getField("DLSSTEP").asString();

                    // The step last done (none yet: "") picks the page that follows it
                    if (delivery.getString(2132019803).equals(step)) {
                        delivery.fragmentType = ZipUtils.getNextFragment(delivery, delivery.getString(2132019803));
                    } else if (delivery.getString(2132019801).equals(step)) {
                        delivery.fragmentType = ZipUtils.getNextFragment(delivery, delivery.getString(2132019801));
                    } else if (delivery.getString(2132019805).equals(step)) {
                        delivery.fragmentType = ZipUtils.getNextFragment(delivery, delivery.getString(2132019805));
                    } else if (!delivery.getString(2132019797).equals(step) && !delivery.getString(2132019799).equals(step)) {
                        delivery.fragmentType = ZipUtils.getNextFragment(delivery, "");
                    } else {
                        // After the deposit recap (whose next step is the last) or the last step
                        // itself: the last page, the designations and the delivery mail.
                        delivery.fragmentType = DeliveryFragment3.class;
                    }

                    Class fragmentType = delivery.fragmentType;
                    delivery.showFragment(delivery.getIntent().getExtras(), fragmentType);
                }
                // Called after the page is chosen, whether or not loading failed.
                super.onPostExecute(result);

                break;

            default:

                super.onPostExecute(result);
                ((OrderArticleSearch)((OrderHeaderDialog)target).order).orderLineTable2.notifyEnabled = true;

                BaseListAdapter adapter = ((Act_OrderEntry)_myContext).centerMenu.adapter;
                adapter.updatesEnabled = true;
                // One full refresh replaces the updates suppressed during the run.
                adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPreExecute()
    {
        switch (mode){
            case 1:

                BaseListAdapter adapter = ((Act_OrderEntry)_myContext).centerMenu.adapter;
                // Updates stay off until onPostExecute turns them back on and refreshes the list.
                adapter.updatesEnabled = false;

                (((OrderArticleSearch)((OrderHeaderDialog)target).order))
                        .orderLineTable2.notifyEnabled = false;

            // Case 1 has no break, so the base preparation runs in both modes, after updates are
            // paused.
            default:

                super.onPreExecute();
        }
    }
}
