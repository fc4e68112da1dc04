/*
 * Serves as the click handler for several unrelated dialogs: the type fixed at construction
 * selects the branch and the class that target is cast to, so a mismatched pair fails with
 * ClassCastException on click. The pressed button is ignored, so every button wired to one
 * instance runs the same action. The branches hand selected rewards to a shared parcel store and
 * close the screen, release the database and close, open a customer list, show an order number,
 * re-enable a view, or delete the current order line.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;


import fr.fendato.android.nd2.ActVision360;
import fr.fendato.android.nd2.Act_ManageSpace;
import fr.fendato.android.nd2.Act_NewCustomer;
import fr.fendato.android.splio.entities.CustomerRewardsToBurn;
import fr.ralrevex.android.fwk.clientdataset.FieldDef;

import java.util.HashMap;
import java.util.LinkedHashMap;

public final class DialogListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Object target;

    public DialogListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (type) {

            case 0: {

                ActVision360 selectMission = (ActVision360) target;

                int TAB = ActVision360.CONSTANT_ZERO;
                    LinkedHashMap filter = new LinkedHashMap<>();
                    // Together with the value array on the next line, keeps only rows whose
                    // rewardSelected matches "1".
                    filter.put("rewardSelected", StringMatchMode.EQUAL);
                    ClientDataSet selectedMissionInfos = selectMission.params.filter(filter, new String[]{"1"});

                    CustomerRewardsToBurn customerRewardsToExchange = new CustomerRewardsToBurn();
                    customerRewardsToExchange.setCustomerId(selectMission.pageType);
                    customerRewardsToExchange.setCustomerCode(selectMission.token);
                    // The burn (Act_StoreOrder's TokenMapper, TokenCollector) reads the picked rewards'
                    // cardCode from the framework's data set: the picked rows' codes are copied into one.
                    fr.ralrevex.android.fwk.clientdataset.ClientDataSet rewardsToBurn = new fr.ralrevex.android.fwk.clientdataset.ClientDataSet(selectMission);
                    // The field is defined before the first Append so each appended record has a
                    // cardCode slot.
                    rewardsToBurn.myFieldsDef.add(new FieldDef("cardCode", FieldDef.DataTypeField.dtfString));
                    // With no picked rows the set stays empty but is still attached to the
                    // request.
                    for (Object picked : selectedMissionInfos.records) {
                        rewardsToBurn.Append();
                        rewardsToBurn.fieldByName("cardCode").set_StringValue(((CursorRecord) picked).findField("cardCode").asString());
                        rewardsToBurn.Post();
                    }
                    customerRewardsToExchange.setCustomerRewardsToBurn(rewardsToBurn);

                    StringBuilder builder = new StringBuilder();
                    // The hand-off key is derived from pageType; the reader must look it up with
                    // the same key, and a later put under it replaces this entry.
                    String activityName = SqlBuilder.concat(selectMission.pageType, "", builder);
                    // The shared store and its map are created lazily on first use.
                    if (LocalParcelManager.instance == null) {
                        LocalParcelManager manager = new LocalParcelManager();
                        manager.objects = new HashMap<>();
                        LocalParcelManager.instance = manager;
                    }
                    ((HashMap) LocalParcelManager.instance.objects).put(activityName, customerRewardsToExchange);
                    // Finishing comes last so the rewards are already stored when the screen
                    // closes.
                    selectMission
                            .finish();
                break;
            }

            case 1: {

                Act_ManageSpace act_manageSpace = (Act_ManageSpace) target;

                int TAB = Act_ManageSpace.initialState;
                DatabaseProvider.release();
                act_manageSpace.finish();
                break;
            }

            case 2: {
                    Act_NewCustomer act_NewCustomer = (Act_NewCustomer) target;

                    int TAB = Act_NewCustomer.FLAG_NONE;
                    // The dialog's rows and host are filled in after creation but before
                    // showDialog, so it opens with the matching customers.
                    act_NewCustomer.customerList = (CustomerListView) BaseDialogFragment.newInstance(act_NewCustomer, CustomerListView.class, null);
                    ((CustomerListView) act_NewCustomer.customerList).rows = act_NewCustomer.matchingCustomers;
                    ((CustomerListView) act_NewCustomer.customerList).host = new CustomerScreenRef(act_NewCustomer);

                    ((CustomerListView) act_NewCustomer.customerList).showDialog(act_NewCustomer);
                break;
            }

            case 4: {
                ((OrderDeliveryDialog) target).showOrderNumber();
                break;
            }
            case 5: {
                View view = (View) target;
                // A null target makes this click a no-op.
                if (view != null) {
                    view.setEnabled(true);
                }
                break;
            }
            // Kind 6 (a library's pending request run from a dialog button) moved to
            // DialogListenerLibraryParts: nothing in the app builds it.


            // Any type not listed above, including negative values: the order line delete
            // confirmation of ListItemClickAction kind 2 (built there with kind 7).
            default: {

                ListItemClickAction relaunch = (ListItemClickAction) target;

                OrderLinesAdapter linesAdapter = (OrderLinesAdapter) relaunch.adapter;

                    // Every field is read before deleteRecord below, because the current record
                    // changes once it is deleted.
                    int orderLineArticleNo = linesAdapter.orderHandler.orderLines.fieldByName("ODLNOARTICLE").asInteger();
                    // The value passed to evictCache as the piece count is the order-lines set's
                    // current index.
                    int orderLineNbPiece = linesAdapter.orderHandler.orderLines.currentIndex;
                    String orderLineCodePackaging = linesAdapter.orderHandler.orderLines.fieldByName("CodePackaging").asString();
                    int orderLineNo = linesAdapter.dataSet.fieldByName("ODLNOORDERLINE").asInteger();
                    String orderLineType = linesAdapter.dataSet.fieldByName("ODLTYPEASSORTMENT").asString();

                    // Captured before deletion so removeLineAt gets the deleted row's position.
                    int rowIndex = linesAdapter.dataSet.currentIndex;
                    linesAdapter.dataSet.deleteRecord();
                    linesAdapter.orderHandler.evictCache(orderLineArticleNo, orderLineNbPiece, orderLineCodePackaging);

                    // Only assortment type "A" lines are also removed from the order handler; a
                    // null type just skips this.
                    if ("A".equals(orderLineType)) {
                        linesAdapter.orderHandler.removeLineAt(
                                rowIndex,
                                orderLineNo);
                    }

                    // Once the last line is gone, re-enable the add icon and hide the order's
                    // line actions
                    if (linesAdapter.dataSet.records.size() == 0) {
                        linesAdapter.addButton.setEnabled(true);
                        linesAdapter.validateButton.setVisibility(View.INVISIBLE);
                        linesAdapter.addLineButton.setVisibility(View.INVISIBLE);
                        linesAdapter.removeLineButton.setVisibility(View.INVISIBLE);
                    }
            }
        }
    }
}
