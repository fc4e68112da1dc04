/*
 * Reacts to tab switches in an OrderDeliveryDialog by setting its save and edit buttons and
 * filling in the newly shown tab on demand. The dialog holds the shared state: hasHeader,
 * hasNotes, hasTotals and hasFooter keep setup from repeating, while the order session's
 * discountReset and dirty2 flags decide whether tabs 2 and 3 are rebuilt. The five views passed in
 * belong, in order, to tabs 1 to 5. While the dialog is editing, a tab change only asks the dialog
 * to confirm it.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TabHost;

import com.google.android.material.textfield.TextInputLayout;

public final class OrderTabChangeListener implements TabHost.OnTabChangeListener {
    public final OrderDeliveryDialog owner;
    public final View deliveryPanel;
    public final ListView firstList;
    public final ListView secondList;
    public final ListView thirdList;
    public final View fifthPanel;

    public OrderTabChangeListener(OrderDeliveryDialog owner, View deliveryPanel, ListView firstList, ListView secondList, ListView thirdList, View fifthPanel) {
        this.owner = owner;
        this.deliveryPanel = deliveryPanel;
        this.firstList = firstList;
        this.secondList = secondList;
        this.thirdList = thirdList;
        this.fifthPanel = fifthPanel;
    }

    @Override
    public final void onTabChanged(String tabId) {
        OrderDeliveryDialog dialog = this.owner;
        View editButton = dialog.editButton;
        View saveButton = dialog.saveButton;
        OrderLineEditor orderSession = dialog.orderSession;
        Context context = dialog.dialogContext;
        TabHost tabHost = dialog.tabHost;
        int currentTab = tabHost.getCurrentTab();

        // The switch goes ahead only when the dialog is not editing; the else branch at the end
        // handles an edit in progress.
        if (dialog.isNotEditing()) {
            // Update save button visibility based on editable state and tab
            if (dialog.editable && (currentTab == 1 || currentTab == 5)) {
                saveButton.setVisibility(View.VISIBLE);
            } else {
                saveButton.setVisibility(View.GONE);
            }

            // Update edit button visibility based on ERP type and tab
            SessionManager sessionManager = SessionManager.getInstance(context);
            ErpSystem erpType = sessionManager.erpType;
            ErpSystem amphora = ErpSystem.Amphora;

            // Amphora sessions never see the edit button, and other sessions see it on tab 1 only.
            if (erpType != amphora && currentTab == 1) {
                editButton.setVisibility(View.VISIBLE);
            } else {
                editButton.setVisibility(View.GONE);
            }

            // Set only in this branch, so during an edit it still holds the last tab reached and
            // is handed to showConfirmDialog as the tab being left.
            dialog.tabIndex = currentTab;

            if (currentTab == 1) {
                // Tab 1: Delivery info
                ClientDataSet rows = dialog.deliveryRows;

                // hasHeader makes this setup run once per dialog, and the presenter is created on
                // the first visit and then reused.
                if (!dialog.hasHeader) {
                    dialog.hasHeader = true;

                    if (dialog.primaryPresenter == null) {
                        dialog.primaryPresenter = new EditTextMatcher(context, rows, this.deliveryPanel, null);
                    }

                    dialog.primaryPresenter.init();

                    AccessManager accessManager = AccessManager.getInstance(context);
                    boolean hasEditRight = accessManager.requireAccess(CustomerRight.Order_EditDeliveryInfo);

                    // Without the Order_EditDeliveryInfo right, none of the listeners below are
                    // attached and inputLayout is not looked up.
                    if (hasEditRight) {
                        ImageButton deliveryButton = (ImageButton) dialog.findViewById(2131427381);

                        SessionManager sessionMgr = SessionManager.getInstance(context);
                        if (sessionMgr.erpType != amphora) {
                            deliveryButton.setVisibility(View.VISIBLE);
                            deliveryButton.setOnClickListener(
                                new ClickActionHandler(1, dialog, context)
                            );
                        } else {
                            deliveryButton.setVisibility(View.GONE);
                        }

                        TextInputLayout countryLayout = (TextInputLayout) dialog.findViewById(2131430171);
                        dialog.inputLayout = (TextInputLayout) dialog.findViewById(2131430170);
                        TextInputLayout cityLayout = (TextInputLayout) dialog.findViewById(2131430172);

                        EditText countryText = (EditText) dialog.findViewById(2131427597);
                        ClientDataSet deliveryRows = dialog.deliveryRows;
                        String countryTitle = context.getString(2132019156);
                        // The end icon passes countryText, a title string, the key COUNTRY,
                        // deliveryRows and the names DEOCOUNTRYLIBEL and DEOCOUNTRY to a
                        // FilterDialogClickListener; the zone icon below follows the same pattern.
                        countryLayout.setEndIconOnClickListener(
                            new FilterDialogClickListener(dialog, countryText, countryTitle, "COUNTRY", deliveryRows, "DEOCOUNTRYLIBEL", "DEOCOUNTRY")
                        );

                        dialog.inputLayout.setOnClickListener(
                            new SaveClickListener(dialog, 4)
                        );

                        EditText zoneText = (EditText) dialog.findViewById(2131428367);
                        ClientDataSet deliveryRows2 = dialog.deliveryRows;
                        String zoneTitle = context.getString(2132019687);
                        cityLayout.setEndIconOnClickListener(
                            new FilterDialogClickListener(dialog, zoneText, zoneTitle, "EXPZONE", deliveryRows2, "DEOZONELIBEL", "DEOZONE")
                        );
                    }
                }
            } else if (currentTab == 2) {
                // The list is rebuilt on the first visit, or whenever discountReset is false.
                // Setting the flag to true means later visits reuse the adapter until something
                // clears it. For example, on the first visit hasNotes is false, so the list is
                // rebuilt; on a second visit with discountReset still true, the rebuild is
                // skipped.
                if (!dialog.hasNotes || !orderSession.discountReset) {
                    if (!orderSession.discountReset) orderSession.discountReset = true;
                    dialog.hasNotes = true;

                    orderSession.loadTotalTva();

                    BaseRowStyler adapter = new BaseRowStyler(context, 2131624287, orderSession.customerTable2);
                    dialog.loader = adapter;

                    firstList.setAdapter(adapter);
                }
                // This runs on every visit, so an adapter that was reused still refreshes its
                // rows.
                dialog.loader.notifyDataSetChanged();
            } else if (currentTab == 3) {
                // Tab 3: Totals
                if (!dialog.hasTotals || !orderSession.dirty2) {
                    // This block runs on the first visit or after dirty2 was cleared; unlike tab
                    // 2, visits that skip it leave secondList's adapter in place with no refresh.
                    if (!orderSession.dirty2) orderSession.dirty2 = true;
                    dialog.hasTotals = true;

                    orderSession.buildPriceTotals("");

                    BaseRowStyler adapter = new BaseRowStyler(context, 2131624286,
                        orderSession.buildPriceTotals(""));
                    secondList.setAdapter(adapter);
                }
            } else if (currentTab == 4) {
                // Tab 4: Deposit
                SessionManager sessionManager2 = SessionManager.getInstance(context);
                OrderSettings sessionSettings = sessionManager2.settings;

                // There is no one-time flag here, so a new adapter is set on every visit; when
                // depositTypeCalc is off, thirdList keeps whatever adapter it already had.
                if (sessionSettings.depositTypeCalc) {
                    BaseRowStyler adapter = new BaseRowStyler(context, 2131624281,
                        orderSession.depositLines);
                    thirdList.setAdapter(adapter);
                }
            } else if (currentTab == 5) {
                if (!dialog.hasFooter) {
                    dialog.hasFooter = true;

                    if (dialog.secondaryPresenter == null) {
                        dialog.secondaryPresenter = new EditTextMatcher(context, dialog.orderHeader, this.fifthPanel, null);
                    }

                    dialog.secondaryPresenter.init();
                }
            }

            // Hide the keyboard
            ViewUtils2.hideKeyboard(context, tabHost);
        } else if (dialog.tabIndex != currentTab && !dialog.isNotEditing()) {
            // tabIndex is left unchanged here, so the dialog receives both the requested tab and
            // the one being left.
            dialog.showConfirmDialog(currentTab, dialog.tabIndex);
        }
    }
}
