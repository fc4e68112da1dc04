/*
 * Loads data off the UI thread for four different screens and then builds their views. Each
 * constructor sets kind, and both methods switch on it: 0 is truck unloading, 1 is order entry, 2
 * is packaging, and 3 (the default branch) is delivery export. doInBackground creates or reuses
 * the screen's data model and fills it. onPostExecute binds adapters, spinners and labels, or
 * shows the error text in a dialog. Datasets have change notification turned off while loading and
 * back on once their adapter is attached. Every branch ends by calling super.onPostExecute.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import fr.fendato.android.nd2.Act_Delivery_TrunckUnloading;
import fr.fendato.android.nd2.Act_OrderEntry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public final class LoadTask extends BackgroundTask {
    /**
     * Holds the screen passed to the constructor; both methods cast it back according to kind, so
     * kind and the screen type must always match.
     */
    public final Object target;
    public final int kind;

    public LoadTask(Act_Delivery_TrunckUnloading screen, Act_Delivery_TrunckUnloading ctx, ProgressMode num) {
        super(ctx, num);
        this.kind = 0;
        this.target = screen;
    }

    /**
     * Kind 3 has no case label of its own; it reaches the default branches, which cast target to
     * DeliveryExportScreen.
     */
    public LoadTask(DeliveryExportScreen screen, androidx.fragment.app.FragmentActivity activity) {
        super(activity, ProgressMode.PROGRESS_ON, 2132018817);
        this.kind = 3;
        this.target = screen;
    }

    public LoadTask(Act_OrderEntry screen, Act_OrderEntry ctx, ProgressMode num) {
        super(ctx, num, 2132019417);
        this.kind = 1;
        this.target = screen;
    }

    public LoadTask(PackagingScreen screen, androidx.fragment.app.FragmentActivity activity) {
        super(activity, ProgressMode.PROGRESS_ON, 2132018817);
        this.kind = 2;
        this.target = screen;
    }

    @Override
    public final String doInBackground(Object... args) {
        switch (kind) {
            case 0: {
                Act_Delivery_TrunckUnloading screen = (Act_Delivery_TrunckUnloading) target;
                try {
                    // The model is created once and reused on later runs of the task.
                    if (screen.unloadModel == null) {
                        Context ctx = _myContext;
                        screen.unloadModel = new DepositBackSync(ctx);
                    }
                    // Notification stays off while the deposits reload; onPostExecute turns it
                    // back on after the adapter has its item list.
                    screen.unloadModel.lineTable.notifyEnabled = false;
                    screen.unloadModel.reloadDeposits();
                    return "";
                } catch (Exception e) {
                    return StringUtils2.stackTraceOf(e);
                }
            }
            case 1: {
                Act_OrderEntry screen = (Act_OrderEntry) target;
                Bundle ext = screen.getIntent().getExtras();
                // Without extras, the six screen fields keep the values they already hold, and
                // those values are then used below.
                if (ext != null) {
                    screen.customerFilterId = ext.getInt(screen.getString(2132017477));
                    screen.pendingPosition = ext.getInt(screen.getString(2132017480));
                    screen.pendingSync = ext.getBoolean(screen.getString(2132017474));
                    screen.readOnly = ext.getBoolean(screen.getString(2132017491));
                    screen.pendingUpdate = ext.getBoolean(screen.getString(2132017465));
                    screen.locked = ext.getBoolean(screen.getString(2132017463));
                }
                Context ctx = _myContext;
                screen.orderData = new OrderArticleSearch(ctx, screen.customerFilterId, screen.pendingPosition);
                // ORDND2TYPE is overwritten only when both pendingSync and readOnly are set;
                // pendingUpdate then chooses which of two resource strings is written.
                if (screen.pendingSync && screen.readOnly) {
                    if (screen.pendingUpdate) {
                        screen.orderData.order.getField("ORDND2TYPE").setString(screen.getString(2132017847));
                    } else {
                        screen.orderData.order.getField("ORDND2TYPE").setString(screen.getString(2132017850));
                    }
                }
                // orderData must exist before its paymentTask is set, and the task is attached
                // before the customer filter refreshes the article list.
                OrderPaymentTask pt = new OrderPaymentTask(this, _myContext, 0);
                screen.orderData.paymentTask = pt;
                String customerFilter = screen.buildCustomerFilter();
                screen.orderData.refreshArticleList(customerFilter);
                OrderSettings ns = screen.appSettings.settings;
                // The criteria combine the article-type filter with six flags read from the
                // current order settings.
                screen.searchCriteria = new SearchCriteria(screen, screen.applyArticleTypeFilter(), ns.searchNfPhp, ns.refDesignation, ns.searchBarcode, ns.searchArticleNumber, ns.refBarcode);
                // Returns null rather than an empty string; case 1 of onPostExecute never reads
                // the result.
                return null;
            }
            case 2: {
                PackagingScreen screen = (PackagingScreen) target;
                try {
                    if (screen.database == null) {
                        screen.database = new UserAccessTable(_myContext, 0);
                    }
                    screen.database.table.notifyEnabled = false;
                    // Only packaging rows with PACDEPOSIT = 1 are loaded.
                    screen.database.table.open("SELECT PACCODEPACKAGING, PACDESIGNATION FROM PACKAGING WHERE PACDEPOSIT = 1;");
                    return "";
                } catch (Exception e) {
                    return StringUtils2.stackTraceOf(e);
                }
            }
            default: {
                DeliveryExportScreen screen = (DeliveryExportScreen) target;
                try {
                    if (screen.loader == null) {
                        screen.loader = new DeliveryExportLoader(_myContext);
                    }
                    screen.loader.deliveries.notifyEnabled = false;
                    // The statement is built in three pieces: this opening select, a middle
                    // fragment passed to ColumnHelper.appendResourcePair with two resource ids,
                    // and the closing append. A quote opened in one piece is closed in the next,
                    // so the pieces must stay in this order.
                    StringBuilder sb = new StringBuilder("SELECT DLSNUMEXP as ORDEXPNUM, DLSNOAVOIR, DEONAME || ' ");
                    ColumnHelper.appendResourcePair(screen.loader.context, 2132020279, sb,
                            "' as DEONAME, ORDNOCUSTOMER  FROM DELIVERYSTATE  JOIN ORDERS ON ORDNOORDER = DLSNOAVOIR  JOIN DELIVERYORDER ON DEONOORDER = ORDNOORDER  WHERE ORDSTATUS = 0  UNION  SELECT OBTEXPNUM as ORDEXPNUM, -1 as DLSNOAVOIR, DEONAME || ' ",
                            2132020266);
                    sb.append("' as DEONAME, ORDNOCUSTOMER  FROM ORDERBYTOUR_ND2  JOIN ORDERS ON ORDEXPNUM = OBTEXPNUM  JOIN DELIVERYORDER ON DEONOORDER = ORDNOORDER  WHERE OBTISDELIVERY <> 1 AND OBTISSEND = 0");
                    // The first half of the union lists DELIVERYSTATE rows whose orders have
                    // ORDSTATUS 0. The second lists ORDERBYTOUR_ND2 rows with OBTISDELIVERY not 1
                    // and OBTISSEND 0, using a constant -1 as DLSNOAVOIR. loadOrderLines runs only
                    // after deliveries is open.
                    screen.loader.deliveries.open(sb.toString());
                    screen.loader.loadOrderLines();
                    return "";
                } catch (Exception e) {
                    return StringUtils2.stackTraceOf(e);
                }
            }
        }
    }

    @Override
    public final void onPostExecute(String result) {
        switch (kind) {
            case 0: {
                Act_Delivery_TrunckUnloading screen = (Act_Delivery_TrunckUnloading) target;
                // An empty string means the load succeeded; any other text is a stack trace and is
                // shown in a dialog.
                if (result.equals("")) {
                    // dataChanged records that the layout and adapter already exist, so only the
                    // first successful run inflates the view and creates the adapter.
                    if (!screen.dataChanged) {
                        screen.setContentView(2131624004);
                        screen.listView = screen.findViewById(R.id.lsv_unload_detail);
                        screen.listView.setOnScrollListener(new ScrollDismissListener(this));
                        screen.dataChanged = true;
                        String[] bindings = {"CHILD", "INDICATOR", "ROW_CLICK"};
                        ExpandableRowAdapter2 adapter = new ExpandableRowAdapter2(_myContext, 2131624431, 0, screen.unloadModel.lineTable, bindings);
                        adapter.items = new ArrayList<>();
                        screen.listAdapter = adapter;
                        screen.listView.setAdapter(adapter);
                    }
                    ExpandableRowAdapter2 adapter = screen.listAdapter;
                    // The item list is rebuilt on every run as the record indices in order; with 3
                    // records it becomes [0, 1, 2].
                    adapter.items = new ArrayList<>();
                    for (int pos = 0; pos < adapter.dataSet.records.size(); pos++) {
                        ((ArrayList) adapter.items).add(Integer.valueOf(pos));
                    }
                    // Notification comes back on only after the items match the reloaded records,
                    // and then the adapter is refreshed.
                    screen.unloadModel.lineTable.notifyEnabled = true;
                    screen.listAdapter.notifyDataSetChanged();
                } else {
                    DialogUtils.showMessage(_myContext, "Error", result);
                }
                super.onPostExecute(result);
                return;
            }
            case 1: {
                Act_OrderEntry screen = (Act_OrderEntry) target;
                // When the activity is finishing or destroyed, all view setup is skipped, but
                // super is still called.
                if (screen.isFinishing() || screen.isDestroyed()) {
                    super.onPostExecute(result);
                    return;
                }
                Act_OrderEntry.updateTitleTotal(screen);
                // findFirst returning -1 means no article row has that type; the details panel
                // then gets a fixed width from a dimension resource and wraps its height.
                if (screen.orderData.articleTable4.findFirst(new String[]{"TYPEARTICLE"}, new String[]{screen.resources.getString(2132019654)}) == -1) {
                    RelativeLayout detailsLayout = screen.findViewById(R.id.standard_catalog_details);
                    detailsLayout.setLayoutParams(new RelativeLayout.LayoutParams((int) screen.getResources().getDimension(2131165194), RelativeLayout.LayoutParams.WRAP_CONTENT));
                }
                screen.leftMenu.loadItems(screen.orderData.telesalesBeforeTable);
                screen.filterMenuVisible = true;
                screen.filterMenuLayout.setVisibility(View.VISIBLE);
                View rightLayout = screen.findViewById(R.id.container_right_layout);
                screen.centerMenu.initList(screen.orderData.orderLineTable2, screen.searchCriteria);
                screen.navHelper = new AddressTask(this, _myContext, screen.orderData.customerTable, rightLayout, 1);
                TextView tvOrderType = screen.findViewById(R.id.lblOrderType);
                ErpSystem erpType = screen.appSettings.erpType;
                // The Flow and NGCH ERP types show one label resource, and every other type shows
                // the other.
                tvOrderType.setText((erpType == ErpSystem.Flow || erpType == ErpSystem.NGCH) ? 2132018703 : 2132018699);
                ((TextView) screen.findViewById(R.id.lblOrderNum)).setText(String.valueOf(screen.orderData.order.getField("ORDNOORDER").getInt()));
                ((TextView) screen.findViewById(R.id.lblCustomerName)).setText(screen.orderData.headerText);
                screen.navHelper.init();
                View customerLayout = screen.findViewById(R.id.lay_data_customer);
                screen.dataHelper = new DataHelper(this, _myContext, screen.orderData.order, customerLayout);
                screen.dataHelper.init();
                String deliveryDate = screen.orderData.order.getField("ORDDELIVERYDATE").getString();
                screen.dateField = screen.findViewById(R.id.edit_text_ordwap_date);
                // The date field is filled only when a delivery date exists, as the date followed
                // by the week in parentheses; a date D and week W give "D (W)".
                if (!StringUtils3.isEmpty(deliveryDate)) {
                    screen.dateField.setText(SqlBuilder.begin(deliveryDate, " (").append(screen.orderData.order.getField("ORDDELIVERYWEEK").getString()).append(")").toString());
                }
                screen.spinnerOne = (Spinner) screen.findViewById(R.id.spender_horizontal1);
                View lblSociety = screen.findViewById(R.id.lbl_society);
                // Without an auxiliary society, the label and spinner are hidden with INVISIBLE
                // rather than GONE, so they keep their space in the layout.
                if (!screen.appSettings.defSysFlags.hasAuxiliarySociety) {
                    lblSociety.setVisibility(View.INVISIBLE);
                    screen.spinnerOne.setVisibility(View.INVISIBLE);
                } else {
                    // The society can't be changed when the user setting locks it or when the
                    // order already has lines.
                    if (screen.appSettings.userParams.auxiliarySocietyLocked || screen.orderData.orderLines.records.size() > 0) {
                        screen.spinnerOne.setEnabled(false);
                    }
                    // The preference holds a society id, AUTO or MANUAL, and defaults to AUTO. A
                    // value that is not a number leaves savedId at 1; AUTO and MANUAL then take
                    // the order's ORDNOSOCAUX instead.
                    String defaultSociety = screen.preferences.getString(screen.getString(2132020559), "AUTO");
                    int savedId = 1;
                    try {
                        savedId = Integer.parseInt(defaultSociety);
                    } catch (NumberFormatException ignored) {
                    }
                    if (defaultSociety.equals("AUTO") || defaultSociety.equals("MANUAL")) {
                        savedId = screen.orderData.order.getField("ORDNOSOCAUX").getInt();
                        // In MANUAL mode during a pending sync, the order's society is cleared to
                        // 0; the order is put into edit mode first.
                        if (screen.pendingSync && defaultSociety.equals("MANUAL")) {
                            screen.orderData.order.edit();
                            screen.orderData.order.getField("ORDNOSOCAUX").setInt(0);
                        }
                    }
                    List<Pair2<Integer, String>> societies = new ArrayList<>();
                    // Index 0 is a blank entry with id 0, so each real society sits at its key
                    // position plus one.
                    societies.add(new Pair2<>(0, ""));
                    for (Integer societyId : screen.appSettings.societyNames.keySet()) {
                        String societyName = screen.appSettings.societyNames.get(societyId);
                        societies.add(new Pair2<>(societyId, societyName));
                    }
                    List<String> societyLabels = new ArrayList<>();
                    for (Pair2<Integer, String> pair : societies) {
                        // Ids below 1 get no prefix: id 3 named N gives "3 N", and the blank entry
                        // gives a single space.
                        Serializable prefix = pair.first < 1 ? "" : pair.first;
                        societyLabels.add(prefix + " " + pair.second);
                    }
                    Context appCtx = screen.getApplicationContext();
                    ArrayAdapter<String> arrayAdapter = new SocietyAdapter(appCtx, 2131624436, societyLabels);
                    arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    screen.spinnerOne.setAdapter(arrayAdapter);
                    screen.spinnerOne.setOnItemSelectedListener(new OrderSpinnerListener(screen, societies));
                    int selectedIndex = 0;
                    // In MANUAL mode during a pending sync the spinner stays on the blank entry.
                    // Otherwise it selects the position of savedId, or the blank entry if that id
                    // is not in the map.
                    if (!defaultSociety.equals("MANUAL") || !screen.pendingSync) {
                        // positions start at 1 because of the blank first entry
                        int position = 1;
                        for (Integer key : screen.appSettings.societyNames.keySet()) {
                            // key is unboxed here, so ids compare by value. The loop walks keySet
                            // in the same order as the list built above, which keeps the positions
                            // aligned.
                            if (key == savedId) {
                                selectedIndex = position;
                                break;
                            }
                            position++;
                        }
                    }
                    screen.spinnerOne.setSelection(selectedIndex);
                }
                screen.spinnerThree = (Spinner) screen.findViewById(2131430122);
                AccessManager accessMgr = AccessManager.getInstance(screen.getApplicationContext());
                // The order type can change only with the Order_EditTypeOpe right, while the order
                // has no lines and the customer is not a business customer.
                if (!accessMgr.hasAccess(CustomerRight.Order_EditTypeOpe) || screen.orderData.orderLines.records.size() > 0 || screen.orderData.isBusinessCustomer()) {
                    screen.spinnerThree.setEnabled(false);
                }
                List<Pair2<String, String>> orderTypes = Arrays.stream(screen.resources.getStringArray(2130903135)).map(new OrderTypeMapper(screen)).collect(Collectors.toList());
                String orderTypeCode = screen.orderData.order.getField("ORDTYPE").getString();
                int selectedOrderType = 0;
                // Selects the first order type whose code equals ORDTYPE, and falls back to index
                // 0.
                for (int i = 0; i < orderTypes.size(); i++) {
                    Pair2<String, String> pair = orderTypes.get(i);
                    if (pair.first.equals(orderTypeCode)) {
                        selectedOrderType = i;
                        break;
                    }
                }
                ArrayAdapter<Pair2<String, String>> orderTypeAdapter = new ArrayAdapter<>(screen.getApplicationContext(), 2131624437, orderTypes);
                orderTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                screen.spinnerThree.setAdapter(orderTypeAdapter);
                screen.spinnerThree.setSelection(selectedOrderType);
                screen.spinnerThree.setOnItemSelectedListener(new SpinnerSelectListener(screen, 1));
                screen.spinnerTwo = (Spinner) screen.findViewById(2131430123);
                List<Pair2<String, String>> depotList = new ArrayList<>();
                // Index 0 is a blank entry; it is also the fallback when no depot matches
                // ORDDEPOT.
                depotList.add(new LabeledPair("", ""));
                try (Cursor cursor = DatabaseProvider.getDatabase(screen.orderData.context).rawQuery("SELECT PARCODEPARAM , PARDESIGNATION FROM DEPOT ", null)) {
                    // isAfterLast is true on an empty cursor, so an empty DEPOT table skips the
                    // loop; try-with-resources closes the cursor either way.
                    if (!cursor.isAfterLast()) {
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            String depotCode = cursor.getString(cursor.getColumnIndex("PARCODEPARAM"));
                            // The depot with code ZZZ is left out of the list.
                            if (!depotCode.equals("ZZZ")) {
                                String depotName = cursor.getString(cursor.getColumnIndex("PARDESIGNATION"));
                                depotList.add(new LabeledPair(depotCode, depotName));
                            }
                            cursor.moveToNext();
                        }
                    }
                }
                String currentDepotCode = screen.orderData.order.getField("ORDDEPOT").getString();
                int selectedDepot = 0;
                for (int i = 0; i < depotList.size(); i++) {
                    Pair2<String, String> pair = depotList.get(i);
                    if (pair.first.equals(currentDepotCode)) {
                        selectedDepot = i;
                        break;
                    }
                }
                ArrayAdapter<Pair2<String, String>> depotAdapter = new ArrayAdapter<>(screen.getApplicationContext(), 2131624437, depotList);
                depotAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                screen.spinnerTwo.setAdapter(depotAdapter);
                screen.spinnerTwo.setSelection(selectedDepot);
                screen.spinnerTwo.setOnItemSelectedListener(new OrderDepotSelectListener(screen));
                // Without a pending sync, the details dialog opens straight away and the center
                // menu is marked expanded.
                if (!screen.pendingSync) {
                    Bundle mainTab = new Bundle();
                    mainTab.putSerializable("Type", DialogType.TYPE_DIALOG_DETAILS);
                    screen.showOrderDialog(mainTab);
                    screen.centerMenu.expanded = true;
                }
                screen.handler = new Handler();
                ((LinearLayout) screen.findViewById(R.id.root_parent_order_entry)).setFocusableInTouchMode(true);
                screen.searchAutoFocus = screen.preferences.getBoolean(screen.getString(2132020555), false);
                // When locked, the delivery date dialog opens after the rest of the screen has
                // been set up.
                if (screen.locked) {
                    screen.onClickShowDialogDeliveryDate(screen.dateField);
                }
                super.onPostExecute(result);
                return;
            }
            case 2: {
                PackagingScreen screen = (PackagingScreen) target;
                if (!result.equals("")) {
                    DialogUtils.showMessage(_myContext, "Error", result);
                } else {
                    screen.packageList = screen.host.findViewById(R.id.lsv_packages);
                    // Notification is re-enabled only after the adapter is bound to the packaging
                    // table.
                    screen.adapter = new SpinnerAdapter2(screen.getActivity(), 2131624306, screen.database.table, 1);
                    screen.packageList.setAdapter(screen.adapter);
                    screen.database.table.notifyEnabled = true;
                    screen.adapter.notifyDataSetChanged();
                }
                super.onPostExecute(result);
                return;
            }
            default: {
                DeliveryExportScreen screen = (DeliveryExportScreen) target;
                if (!result.equals("")) {
                    DialogUtils.showMessage(_myContext, "Error: ", result);
                } else {
                    screen.expandableList = screen.host.findViewById(R.id.expandable_list_exp);
                    String[] bindings = {"IM_COLLAPES", "ROW_CLICK_PARENT"};
                    DeliveryLinesAdapter adapter = new DeliveryLinesAdapter(screen, screen.context, screen.loader.deliveries, screen.loader.orderLineSets, new String[0], bindings);
                    screen.expandableList.setAdapter(adapter);
                    screen.expandableList.setGroupIndicator(null);
                    // Every group is expanded, with animation, so all delivery lines are visible
                    // at once; notification comes back on after that.
                    for (int idx = 0; idx < screen.loader.deliveries.records.size(); idx++) {
                        screen.expandableList.expandGroup(idx, true);
                    }
                    screen.loader.deliveries.notifyEnabled = true;
                }
                super.onPostExecute(result);
                return;
            }
        }
    }
}
