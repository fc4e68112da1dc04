/*
 * Runs the order entry screen. It ties a search box, a left tree menu fragment and a centre
 * article list fragment to one shared OrderArticleSearch (orderData), which holds the order, its
 * lines, the customer and the catalogue tables along with their cursors. onCreate reads the
 * session settings and applies the theme before super.onCreate, binds the views, starts a LoadTask
 * and registers for barcode reads. The search box itself is only bound in onPrepareOptionsMenu, so
 * searching and barcode handling need the options menu to have been prepared. Menu items open
 * header, footer, code, detail and totals dialogs, mostly behind AccessManager rights. The
 * assortment methods write one component line per assortment item and add up each component's cost
 * on the assortment line's OrderLineCost entry.
 */
package fr.fendato.android.nd2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

import fr.fendato.android.fragments.Frag_OrderCenterMenu;
import fr.fendato.android.fragments.Frag_OrderLeftMenu;

import java.time.LocalDate;
import java.time.temporal.WeekFields;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import unnamed.AccessManager;
import unnamed.ActionCallback;
import unnamed.AddressTask;
import unnamed.ArticleCache;
import unnamed.ArticleKind;
import unnamed.AssortmentItem;
import unnamed.BarcodeParser;
import unnamed.BarcodeType;
import unnamed.ScannedCodeValues;
import unnamed.BaseActivity;
import unnamed.ClientDataSet;
import unnamed.CodeRepDialog;
import unnamed.ColumnHelper;
import unnamed.ColumnRegistry;
import unnamed.ConfirmExitDialog;
import unnamed.CustomerRight;
import unnamed.DataHelper;
import unnamed.DataRequest;
import android.app.DatePickerDialog;
import unnamed.DateSetHandler;
import unnamed.DateUtils;
import unnamed.DialogCallback;
import unnamed.DialogType;
import unnamed.DialogUtils;
import unnamed.OrderDismissListener;
import unnamed.EditMode;
import unnamed.ErpSystem;
import unnamed.ExportCallback;
import unnamed.FieldValue;
import unnamed.ClickDispatcher8;
import unnamed.LoadTask;
import unnamed.NameResolver;
import unnamed.NumberEntryMode;
import unnamed.NumberFormatter;
import unnamed.OrderArticleSearch;
import unnamed.OrderLineAdapter;
import unnamed.OrderDeliveryDialog;
import unnamed.OrderDialogMode;
import unnamed.OrderEntryDialog;
import unnamed.OrderEntryTreeAdapter;
import unnamed.OrderFooterDialog;
import unnamed.OrderHeaderDialog;
import unnamed.OrderLineCost;
import unnamed.OrderLineDialog;
import unnamed.OrderLineItem;
import unnamed.OrderMode;
import unnamed.OrderTotalsDialog;
import unnamed.PriceInfo;
import unnamed.ProgressMode;
import unnamed.DatabaseHelper;
import unnamed.ResultType;
import unnamed.SearchCriteria;
import unnamed.SessionListener;
import unnamed.SessionManager;
import unnamed.SqlBuilder;
import unnamed.StringUtils2;
import unnamed.StringUtils3;
import unnamed.UnitMode;
import unnamed.ViewUtils2;

public class Act_OrderEntry extends BaseActivity {
    public static final int REQUEST_NONE;
    public LinearLayout offlineBanner;
    public ImageButton actionButton;
    public View searchGroupView;
    public Spinner spinnerOne;
    public Spinner spinnerTwo;
    public Spinner spinnerThree;
    public SharedPreferences preferences;
    public Handler handler;
    public DatePickerDialog dateDialog;
    public SearchCriteria searchCriteria;
    public SessionManager appSettings;
    public Resources resources;
    public ImageView headerImage;
    /**
     * True unless the limit preference holds -1; onCreate sets it together with limitValue.
     */
    public boolean limitEnabled;
    public int limitValue;
    /**
     * Set once showFooterDialog has opened a line dialog; while it is true, further calls to
     * showFooterDialog do nothing.
     */
    public boolean orderLineDialogShown;
    public EditText dateField;
    public boolean searchAutoFocus;
    public ImageView helpIcon;
    public SearchView searchView;
    public boolean dirty;
    public Frag_OrderCenterMenu centerMenu;
    public Frag_OrderLeftMenu leftMenu;
    public OrderArticleSearch orderData;
    public AddressTask navHelper;
    public DataHelper dataHelper;
    public RelativeLayout filterMenuLayout;
    /**
     * Tracks the filter panel's state for onClickhideAndShowFilterMenu; each click flips it and
     * shows or hides filterMenuLayout to match.
     */
    public boolean filterMenuVisible = false;
    public boolean pendingRefresh;
    /**
     * When true, every line dialog built here opens with its lock switch off and disabled and its
     * price and discount fields disabled; showOrderDialog also passes it as the delivery dialog's
     * dirty flag.
     */
    public boolean readOnly;
    public boolean pendingSync;
    /**
     * When true, the delivery date picker can't be cancelled and loses its negative button.
     */
    public boolean locked;
    public LinearLayout footerLayout;
    public int pendingPosition = 0;
    /**
     * Zero means no customer restriction; any other value adds a TELNOCUSTOMER condition in
     * buildCustomerFilter.
     */
    public int customerFilterId = 0;
    /**
     * Starts true; onClickDisplayAll flips it and applies the new value to every group row's
     * EXPANDED field.
     */
    public boolean displayAll = true;
    public final SessionListener sessionListener = new SessionListener(this);
    /**
     * onPrepareOptionsMenu can run many times, so this flag makes sure the search box listeners
     * are attached only once.
     */
    public boolean searchListenersSet = false;
    public boolean pendingUpdate = false;

    static {
        REQUEST_NONE = 0;
    }

    /**
     * Leaves the screen without the unsaved-changes check that the onBackPressed override makes.
     * It goes straight to the superclass behaviour through callSuperOnBackPressed and then plays
     * the exit transition.
     */
    public static void closeOrderEntry(Act_OrderEntry activity) {
        activity.callSuperOnBackPressed();
        StringUtils2.applyExitTransition(activity);
    }

    public static void updateTitleTotal(Act_OrderEntry activity) {
        // Validated orders and Amphora sessions keep the title unchanged.
        if (activity.orderData.isValidated() || activity.appSettings.erpType == ErpSystem.Amphora) {
            return;
        }
        String title = activity.getString(2132022108);
        OrderArticleSearch orderData = activity.orderData;
        // The credit status for the order's customer supplies the running amount, the limit and a
        // result type. With an amount of 1500 and a limit of 1200 the figure is shown in red,
        // unless the result is PERMIT. An amount exactly equal to the limit stays plain, because
        // the test is a strict greater-than.
        PriceInfo priceInfo = orderData.getCreditStatus(orderData.customerNo);
        double total = priceInfo.amount;
        // The total is shown in red once it exceeds the allowed limit
        activity.setTitle(Html.fromHtml(total > priceInfo.limit && priceInfo.resultType != ResultType.PERMIT
                ? SqlBuilder.begin(title, "<font color=\"red\"> (")
                        .append(NumberFormatter.format(total, 2))
                        .append(") </font>").toString()
                : SqlBuilder.begin(title, " (")
                        .append(NumberFormatter.format(total, 2))
                        .append(") ").toString(),
                Html.FROM_HTML_MODE_LEGACY));
    }

    public static void onBarcodeScanned(Act_OrderEntry activity, String barcode) {
        List list = BarcodeParser.currencyConvertedPrefixes;
        // Special codes are parsed instead of searched. For example "]AB12345" is reduced to
        // "12345" before it is parsed.
        if (ScannedCodeValues.isSpecialBarcode(barcode)) {
            // Strip the "]xx" symbology identifier
            String code = barcode.startsWith("]") ? barcode.substring(3) : barcode;
            // The parsed request is kept on orderData and tagged EAN128. Only its key, when there
            // is one, is written into the search box, and it is written without submitting.
            activity.orderData.barcode = BarcodeParser.parseBarcode(activity, code);
            DataRequest request = activity.orderData.barcode;
            request.status = BarcodeType.EAN128;
            if (request.key != null) {
                activity.searchView.setQuery("" + activity.orderData.barcode.key, false);
            }
            return;
        }
        // Other scanned codes lose their three-character "]xx" prefix, if any, and are submitted.
        // applySearchQuery then runs on the code written into the box.
        String scannedCode = barcode.startsWith("]") ? barcode.substring(3) : barcode;
        activity.searchView.setQuery(scannedCode, true);
        activity.applySearchQuery();
    }

    /**
     * Rewrites the component rows ("D") that follow an existing assortment row at lineIndex in
     * orderLines. Row k after the assortment row is paired with assortment item k, so the item
     * list must be at least as long as the run of D rows. Each component's cost is added to the
     * OrderLineCost entry kept under lineNumber.
     */
    public static void addAssortmentComponents(
            Act_OrderEntry activity,
            OrderLineItem assortment, boolean sameLot, String lotNumber, double discount, boolean proceed,
            int lineIndex, int lineNumber
    ) {
        int position = lineIndex + 1;
        OrderLineCost orderLineCost =
                activity.orderData.assortmentLines.get(lineNumber);
        // The running cost is reset first, so the loop below rebuilds it from scratch instead of
        // adding to an older total.
        orderLineCost.cost = 0.0d;
        activity.orderData.assortmentLines.put(lineNumber, orderLineCost);
        // The assortment's ordered quantity is read before the cursor leaves its row, because
        // every component quantity is scaled by it.
        double quantityOrdered = ColumnRegistry.doubleAt(activity.orderData.orderLines, lineIndex, "ODLQUANTITYORDER");
        activity.orderData.orderLines.moveTo(position);
        if (!assortment.missingArticles.equals("")) {
            String message = activity.getString(2132019826) + assortment.missingArticles;
            DialogUtils.showMessage(activity, activity.getString(2132019661), message);
        }
        double baseAmount = activity.orderData.baseAmount;
        HashMap costs = new HashMap();
        HashMap distributed = new HashMap();
        // With line discounts on, distributeTotal fills the cost and distributed-value maps keyed
        // by item index. Otherwise both maps stay empty, and every component gets 0 for both
        // values.
        if (activity.appSettings.settings.orderLineDiscount) {
            activity.orderData.distributeTotal(assortment, quantityOrdered, baseAmount, costs, distributed);
        }
        int index = 0;
        // Component lines follow the assortment line and are typed "D"
        while (position < activity.orderData.orderLines.records.size()
                && ColumnRegistry.matchesValue(activity.orderData.orderLines, "ODLTYPEASSORTMENT", "D")
                && proceed) {
            int articleNumber = ((AssortmentItem) assortment.assortmentItems.get(index)).articleNo;
            OrderArticleSearch orderData = activity.orderData;
            OrderLineItem component =
                    orderData.loadAssortment(articleNumber, orderData.isFreeArticle(articleNumber), true);
            double quantity = ((AssortmentItem) assortment.assortmentItems.get(index)).quantity;
            double amount = ((AssortmentItem) assortment.assortmentItems.get(index)).totalValuePercent;
            // With sameLot, every component takes the caller's lot number. Otherwise each takes
            // its item's whyFree value.
            String componentLot = sameLot
                    ? lotNumber
                    : ((AssortmentItem) assortment.assortmentItems.get(index)).whyFree;
            String tariffCode = ((AssortmentItem) assortment.assortmentItems.get(index)).numeric01;
            String tariffLabel = ((AssortmentItem) assortment.assortmentItems.get(index)).text01;
            String tariffName = ((AssortmentItem) assortment.assortmentItems.get(index)).text02;
            component.assortmentLineId = lineNumber;
            component.quantity = quantity;
            component.amount = amount;
            component.quantityRatio = quantity;
            component.lotNumber = componentLot;
            component.costValue = costs.get(Integer.valueOf(index)) != null
                    ? ((Double) costs.get(Integer.valueOf(index))).doubleValue()
                    : 0.0d;
            activity.orderData.article = component;
            activity.orderData.manualPricing = true;
            // The component quantity is the assortment quantity times the per-assortment quantity;
            // for example 3 assortments of 2 units give 6.
            double lineQuantity = quantityOrdered * quantity;
            activity.orderData.setLineAmount(lineQuantity, component.priceTarget);
            activity.orderData.updatePriceFromTotal(
                    lineQuantity, activity.orderData.cachedDepositTaxRequest);
            // applyingPrice is true only while computeUnitPrice runs. The cached deposit tax
            // request used just above is cleared afterwards so the next component doesn't reuse
            // it.
            activity.orderData.applyingPrice = true;
            // Components sharing the assortment's lot are priced at zero.
            double unitPrice = sameLot ? 0.0d
                    : activity.orderData.computeUnitPrice(
                            component.articleNo, true, true,
                            !activity.appSettings.settings.orderLineDiscount);
            activity.orderData.applyingPrice = false;
            activity.orderData.cachedDepositTaxRequest = null;
            String articleKey = activity.orderData.getPresentationArticle(articleNumber);
            double discountFactor = 1.0d;
            double discountRate;
            // With special printing and no line discount, the rate comes from computeDiscountRate
            // and also reduces the cost; a rate of 10 gives a factor of 0.9. Otherwise the
            // caller's discount is passed on as it is and the cost is not reduced.
            if (activity.appSettings.hasSpecialPrinting
                    && !activity.appSettings.settings.orderLineDiscount) {
                discountRate = activity.orderData.computeDiscountRate(component, discount);
                discountFactor = 1.0d - (discountRate / 100.0d);
            } else {
                discountRate = discount;
            }
            OrderLineCost componentCost =
                    activity.orderData.assortmentLines.get(lineNumber);
            // Adds quantity × unit price × factor to the cost zeroed at the start; for example 2 ×
            // 5.0 × 0.9 adds 9.0.
            componentCost.cost = (quantity * unitPrice * discountFactor) + orderLineCost.cost;
            activity.orderData.assortmentLines.put(lineNumber, componentCost);
            component.distributedValue = distributed.get(Integer.valueOf(index)) != null
                    ? ((Double) distributed.get(Integer.valueOf(index))).doubleValue()
                    : 0.0d;
            component.tariffCode = tariffCode;
            component.tariffLabel = tariffLabel;
            component.tariffName = tariffName;
            // A false result stops the loop after this row has been handled.
            proceed = activity.orderData.recalculateLine(
                    lineQuantity, unitPrice, discountRate, articleKey, componentLot);
            position++;
            activity.orderData.orderLines.moveTo(position);
            index++;
        }
        ClientDataSet orderLines = activity.orderData.orderLines;
        // When the loop ran past the last row, the cursor is clamped back to it; with 5 records,
        // position 5 becomes 4.
        orderLines.moveTo(Math.min(position, orderLines.records.size() - 1));
        activity.orderData.manualPricing = false;
        activity.orderData.updateAssortmentTotals(lineIndex, assortment);
        activity.orderData.orderLines.moveToLast();
    }

    /**
     * The condition the list loaders query with (buildSearchQuery's filter, ANDed into each source):
     * the order's society and customer, as the load and the tree use; the search box's text reaches
     * the query through searchCriteria.searchText.
     */
    public final String getSearchText() {
        return buildCustomerFilter();
    }

    /**
     * Reloads the centre list with the search box text. It also sets the adapter's pendingRefresh
     * flag, which refreshWithCategoryTypeFilter later reads to reset the group selection.
     */
    public final void applySearchQuery() {
        this.searchView.clearFocus();
        this.centerMenu.adapter.pendingRefresh = true;
        // Quotes are doubled for the SQL filter
        String query = this.searchView.getQuery().toString().replaceAll("'", "''");
        Frag_OrderCenterMenu centerMenu = this.centerMenu;
        ClientDataSet articleTable = this.orderData.orderLineTable2;
        SearchCriteria criteria = this.searchCriteria;
        // searchCriteria is the same object that initList receives, so the text set here is kept
        // until another method clears it.
        criteria.searchText = query;
        centerMenu.initList(articleTable, criteria);
        // An empty query with searchAutoFocus forces the soft keyboard open and focuses the box;
        // any other query hides the keyboard.
        if (query.equals("") && this.searchAutoFocus) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            this.searchView.requestFocus();
        } else {
            ViewUtils2.hideKeyboard(this, this.searchView);
        }
    }

    @Override
    public final void onBackPressed() {
        // The confirmation only appears when there are unsaved changes and at least one line. An
        // order with no lines is left directly, even if it was changed.
        if (this.orderData.hasUnsavedChanges() && this.orderData.orderLines.records.size() > 0) {
            ConfirmExitDialog exitDialog = new ConfirmExitDialog(this.orderData);
            exitDialog.documentHandler = new ArticleCache(this, 1);
            exitDialog.show();
            return;
        }
        super.onBackPressed();
        StringUtils2.applyExitTransition(this);
    }

    /**
     * Undoes a group selection: it refreshes the centre items, hides the search group bar, scrolls
     * the tree to the top, clears the selected family and reloads the centre list with all three
     * criteria cleared.
     */
    public void onClickCancelSearchGroup(View view) {
        this.centerMenu.refreshItems(false);
        this.searchGroupView.setVisibility(View.INVISIBLE);
        this.leftMenu.listView.setSelection(0);
        Frag_OrderLeftMenu leftMenu = this.leftMenu;
        ClientDataSet familyTable = this.orderData.telesalesBeforeTable;
        // locate stops at the first row whose SELECTED is "1", so only that row is reset.
        if (familyTable.locate(new String[] { "SELECTED" }, new String[] { "1" })) {
            familyTable.edit();
            FieldValue selected = familyTable.getField("SELECTED");
            selected.set("0");
            familyTable.save(true);
        }
        leftMenu.adapter.notifyDataSetChanged();
        Frag_OrderCenterMenu centerMenu = this.centerMenu;
        ClientDataSet articleTable = this.orderData.orderLineTable2;
        SearchCriteria criteria = this.searchCriteria;
        criteria.familyFilter = null;
        criteria.groupFilter = null;
        criteria.searchText = null;
        centerMenu.initList(articleTable, criteria);
    }

    /**
     * Expands or collapses every group in the left tree. Level 2 rows are groups with an EXPANDED
     * field. Each level 1 row is judged by the EXPANDED value of the nearest level 2 row before it
     * in positions order, read before that group's value is overwritten. Level 1 rows that come
     * before any group count as under a collapsed group.
     */
    public void onClickDisplayAll(View view) {
        boolean previous = displayAll;
        boolean expanded = displayAll = !previous;

        OrderEntryTreeAdapter orderEntryTreeAdapter = leftMenu.adapter;

        boolean groupExpanded = false;

        for (Integer position : orderEntryTreeAdapter.positions) {
            orderEntryTreeAdapter.dataSet.moveTo(position);

            int level = orderEntryTreeAdapter.dataSet.getField("LEVEL").asInt();

            if (level == 2) {
                groupExpanded = orderEntryTreeAdapter.dataSet.getField("EXPANDED").asBoolean();
            }

            // When expanding (previous false), the level 1 rows under a collapsed group leave
            // collapsedPositions. When collapsing, the level 1 rows under an expanded group are
            // marked collapsed. For example, collapsing from the initial true state marks the
            // children of every open group and then sets each group's EXPANDED to false.
            if (!previous) {
                if (level == 1 && !groupExpanded) {
                    int pos = orderEntryTreeAdapter.dataSet.currentIndex;

                    ArrayList collapsedPositions = orderEntryTreeAdapter.collapsedPositions;
                    int bound = collapsedPositions.size();

                    // Only the first matching entry is removed, and the loop stops there.
                    for (int i = 0; i < bound; i++) {
                        if (pos == ((Integer) collapsedPositions.get(i)).intValue()) {
                            collapsedPositions.remove(i);
                            break;
                        }
                    }
                }
            } else if (level == 1 && groupExpanded) {
                orderEntryTreeAdapter.markCollapsed(orderEntryTreeAdapter.dataSet.currentIndex);
            }

            // Group rows are written after their children have been judged, so the old EXPANDED
            // value is what decides the children's fate.
            if (level == 2) {
                orderEntryTreeAdapter.dataSet.edit();
                orderEntryTreeAdapter.dataSet.getField("EXPANDED").setBoolean(expanded);
                orderEntryTreeAdapter.dataSet.save(true);
            }
        }

        orderEntryTreeAdapter.notifyDataSetChanged();

        leftMenu.listView.setSelection(0);
    }

    /**
     * Needs the right to list product content. The article type list is refreshed for the current
     * society and customer filter before the dialog opens on articleTable4.
     */
    public void onClickDisplayFilterDialog(View view) {
        if (!AccessManager.getInstance(this)
                .requireAccess(CustomerRight.Order_AccessListProductContent)) {
            return;
        }
        String customerFilter = buildCustomerFilter();
        orderData.refreshArticleList(customerFilter);
        new OrderEntryDialog(this, orderData.articleTable4).show();
    }

    /** The filter dialogs' validate (OrderEntryDialog, DialogFilter): the search and the menus are reset and reloaded. */
    public final void refreshWithCategoryTypeFilter() {
        Act_OrderEntry orderEntry = this;
        Frag_OrderCenterMenu centerMenu = orderEntry.centerMenu;
        // The query text is only cleared while a search is active and the box isn't already empty.
        if (centerMenu.adapter.searchActive && centerMenu.orderActivity.searchView.getQuery().length() > 0) {
            centerMenu.orderActivity.searchView.setQuery("", false);
        }

        // pendingRefresh is set by applySearchQuery, so a search applied earlier also has its
        // group selection undone here.
        if (centerMenu.adapter.pendingRefresh) {
            centerMenu.orderActivity.onClickCancelSearchGroup(centerMenu.getView());
        }

        OrderLineAdapter adapter = centerMenu.adapter;
        adapter.pendingRefresh = false;
        adapter.searchActive = false;
        // The left tree shows all its groups again (no collapsed group).
        adapter.leftMenu.adapter.rebuildPositions();
        // Every centre row becomes visible again; with 4 records, visibleRows becomes [0, 1, 2,
        // 3].
        ArrayList visibleRows = adapter.visibleRows;
        visibleRows.clear();
        int size = adapter.dataSet.records.size();

        for(int i = 0; i < size; ++i) {
            visibleRows.add(Integer.valueOf(i));
        }

        // The left tree is reloaded before the centre list, which is then rebuilt with the family,
        // group and text filters all cleared.
        orderEntry.leftMenu.loadItems(orderEntry.orderData.telesalesBeforeTable);
        Frag_OrderCenterMenu refreshedMenu = orderEntry.centerMenu;
        ClientDataSet centerData = orderEntry.orderData.orderLineTable2;
        SearchCriteria criteria = orderEntry.searchCriteria;
        criteria.familyFilter = null;
        criteria.groupFilter = null;
        criteria.searchText = null;
        refreshedMenu.initList(centerData, criteria);
    }

    /**
     * The send-order type makes showOrderDialog disable its first three tabs.
     */
    public void onClickSendOrder(View view) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("Type", DialogType.TYPE_DIALOG_SEND_ORDER);
        showOrderDialog(bundle);
    }

    public void onClickShowDialogDeliveryDate(View view) {
        showDeliveryDateDialog();
    }

    public void onClickbackToHome(View view) {
        // Opens the welcome screen; no finish call is made here.
        startActivity(new Intent(this, ActWelcome.class));
        StringUtils2.applyEnterTransition(this);
    }

    public void onClickhideAndShowFilterMenu(View view) {
        this.filterMenuVisible = !this.filterMenuVisible;
        int visibility;
        if (this.filterMenuVisible) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        this.filterMenuLayout.setVisibility(visibility);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        this.appSettings = SessionManager.getInstance(this);

        setTheme(this.appSettings.themeResId);

        super.onCreate(bundle);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setContentView(2131623990);

        this.resources = getResources();
        this.filterMenuLayout = (RelativeLayout) findViewById(2131429291);
        this.offlineBanner = (LinearLayout) findViewById(2131429319);
        this.footerLayout = (LinearLayout) findViewById(2131429357);
        this.actionButton = (ImageButton) findViewById(2131427347);
        this.searchGroupView = findViewById(2131427345);
        this.headerImage = (ImageView) findViewById(2131428421);

        this.centerMenu = (Frag_OrderCenterMenu) getSupportFragmentManager().findFragmentById(2131428839);
        this.leftMenu = (Frag_OrderLeftMenu) getSupportFragmentManager().findFragmentById(2131430251);

        this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The stored value is parsed as an integer, with "1200" as the default. A value that isn't
        // a number makes parseInt throw here, and -1 turns the limit off.
        this.limitValue = Integer.parseInt(
                this.preferences.getString(getString(2132021134), "1200"));
        this.limitEnabled = this.limitValue != -1;

        this.helpIcon = (ImageView) findViewById(2131429131);

        // The help icon is shown only for view modes 1 and 2.
        int mode = this.appSettings.settings.viewMode;
        helpIcon.setVisibility(mode == 1 || mode == 2 ? View.VISIBLE : View.INVISIBLE);
        helpIcon.setOnClickListener(new ClickDispatcher8(this, 0));

        // The offline banner is only kept on tablets.
        if (!StringUtils3.isTabletDevice(getApplicationContext())) {
            this.offlineBanner.setVisibility(View.GONE);
        }

        invalidateOptionsMenu();
        // The order data is loaded asynchronously with a progress indicator. orderData may not be
        // set until the load ends, which is why buildCustomerFilter checks it for null.
        new LoadTask(this, this, ProgressMode.PROGRESS_ON).execute();

        // The appSettings listener is registered last, once the views and fragments it may use are set
        // up.
        this.appSettings.readBarcode(this, sessionListener);
    }

    @Override
    public final Dialog onCreateDialog(int id, Bundle bundle) {
        // 18 is the order line dialog
        if (id != 18) {
            return null;
        }
        OrderLineDialog orderLineDialog = new OrderLineDialog(this, this.orderData);
        if (readOnly) {
            orderLineDialog.wasShown = true;
            orderLineDialog.lockSwitch.setChecked(false);
            orderLineDialog.lockSwitch.setEnabled(false);
            orderLineDialog.locked = true;
            orderLineDialog.priceField.setEnabled(false);
            orderLineDialog.discountEdit.setEnabled(false);
            orderLineDialog.extraDiscountEdit.setEnabled(false);
        }
        return orderLineDialog;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(2131755026, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        // The order data's database resources are closed before the activity's own teardown.
        DatabaseHelper.closeAll(this.orderData);
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        Double noPrice = 0.0;
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case 2131428095:
                // The details dialog needs at least one line; with none, a message is shown
                // instead.
                if (this.orderData.orderLines.records.size() == 0) {
                    DialogUtils.showMessageRes(this, 2132019661, 2132020108);
                    return true;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("Type", DialogType.TYPE_DIALOG_DETAILS);
                showOrderDialog(bundle);
                return true;
            case 2131428096:
                Intent intent = new Intent(this, Act_Customer.class);
                // The customer screen receives the customer number and a name built from the name,
                // first name and company name columns.
                int customerNumber = this.orderData.customerTable.getField("CUSNOCUSTOMER").asInt();
                StringBuilder sb = new StringBuilder();
                ColumnRegistry.appendField(this.orderData.customerTable, "CUSNAME", sb, " ");
                ColumnRegistry.appendField(this.orderData.customerTable, "CUSFIRSTNAME", sb, " ");
                String customerName = ColumnRegistry.appendField(this.orderData.customerTable, "CUSSOCIALREASON", sb);
                intent.putExtra(getString(2132017477), customerNumber)
                        .putExtra(getString(2132017473), customerName);
                startActivity(intent);
                StringUtils2.applyEnterTransition(this);
                return true;
            case 2131428097:
                if (AccessManager.getInstance(this)
                        .requireAccess(CustomerRight.Order_EditCodeRep)) {
                    new CodeRepDialog(this.orderData, this).show();
                    return true;
                }
                return true;
            case 2131428099:
                if (AccessManager.getInstance(this).requireOrderHeaderAccess(false)) {
                    OrderHeaderDialog orderHeaderDialog = new OrderHeaderDialog(this, this.orderData, false);
                    orderHeaderDialog.applyFieldVisibility(false);
                    orderHeaderDialog.show();
                    return true;
                }
                return true;
            case 2131428098:
                if (AccessManager.getInstance(this).requireAccess(CustomerRight.Order_OrderFooter)) {
                    OrderFooterDialog orderFooterDialog = new OrderFooterDialog(this, this.orderData, this.orderData.isInvoiced());
                    orderFooterDialog.setOnDismissListener(new OrderDismissListener(this, 0));
                    orderFooterDialog.show();
                    return true;
                }
                return true;
            case 2131428094:
                // Amphora sessions only get a toast here.
                if (this.appSettings.erpType.equals(ErpSystem.Amphora)) {
                    Toast.makeText(getApplicationContext(), 2132017816, Toast.LENGTH_LONG).show();
                    return true;
                }
                // Only when setLineAndApply succeeds is the line recalculated with zero quantity,
                // price and discount, and a totals dialog opened that can't be edited.
                if (this.orderData.setLineAndApply(9999, getString(2132017833), 0, 0, noPrice)) {
                    this.orderData.recalculateLine(0.0d, noPrice, 0.0d, getString(2132017833), "");
                    OrderTotalsDialog orderTotalsDialog = new OrderTotalsDialog(
                            this, this.orderData.orderLines);
                    orderTotalsDialog.editable = false;
                    orderTotalsDialog.show();
                }
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public final void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        if (id != 18) {
            return;
        }
        prepareDetailDialog(dialog, args);
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // The search box is only available once the menu exists, so it is looked up here.
        // applySearchQuery and onBarcodeScanned depend on this having run.
        if (this.searchView == null) {
            this.searchView =
                    (SearchView) menu.findItem(2131428100).getActionView();
        }
        if (!this.searchListenersSet) {
            this.searchView.setOnQueryTextListener(new NameResolver(this));
            this.searchView.setOnCloseListener(new ExportCallback(this, 3));
            this.searchView.clearFocus();
            this.searchListenersSet = true;
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /** The order type spinner unlocked (an emptied cart, DialogCart) or locked again. */
    public final void activateSpinnerType(boolean enabled) {
        // Does nothing while spinnerThree is null.
        if (this.spinnerThree != null) {
            this.spinnerThree.setEnabled(enabled);
        }
    }

    public final void setDeliveryDate(LocalDate localDate) {
        // Shows the date as dd/MM/yyyy followed by its week number in brackets; the week is
        // counted with the default locale's week rules.
        this.dateField.setText(DateUtils.format(localDate, "dd/MM/yyyy")
                + " (" + localDate.get(WeekFields.of(Locale.getDefault()).weekOfYear()) + ")");
        this.orderData.order.edit();
        this.orderData.order.getField("ORDDELIVERYDATE").setDate(localDate);
        // When the expedition date depends on the delivery date, it is set to the previous working
        // day. A failure only shows its message, and the delivery date set above is still saved.
        try {
            if (this.appSettings.settings.expDateDependOnDeliveryDate) {
                LocalDate previous =
                        this.orderData.findPreviousWorkingDay(localDate);
                this.orderData.order.getField("ORDEXPEDATE").setDate(previous);
            }
        } catch (Exception e) {
            String message = e.getMessage();
            DialogUtils.showMessage(
                    this,
                    getString(2132019661), message);
        }
        // After the save, the delivery information is refreshed and all lines are recalculated.
        this.orderData.order.save(true);
        this.orderData.updateDeliveryInfo();
        this.orderData.recalculateOrderLines(true, false);
    }

    /**
     * The society number is 0 when no order is loaded yet. With customerFilterId 42 the result
     * gains " AND TELNOCUSTOMER = 42".
     */
    public final String buildCustomerFilter() {
        int n = 0;
        if (this.orderData != null && this.orderData.order != null) {
            n = this.orderData.order.getField("ORDNOSOCAUX").asInt();
        }
        String filter = ColumnRegistry.buildInClause(
                n, " TELNOSOCAUX IN (", ",0) ");
        if (this.customerFilterId != 0) {
            filter = SqlBuilder.begin(filter, " AND TELNOCUSTOMER = ")
                    .append(this.customerFilterId)
                    .toString();
        }
        return filter;
    }

    /**
     * Adds one line per assortment item for the assortment whose row is last in orderLines, and
     * reads its line number and quantity from that row. Unlike addAssortmentComponents, it doesn't
     * zero the running cost, and it handles every item. The way each line is created depends on
     * asFreeLine and articleKind.
     */
    public final boolean addArticlesFromList(
            double quantity, double discount, ArticleKind articleKind,
            OrderLineItem assortment, int linePosition, String lotNumber, boolean asFreeLine,
            String lineType, String userPoints
    ) {
        Double noPrice = 0.0;
        if (!assortment.missingArticles.equals("")) {
            String message = getString(2132019826) + assortment.missingArticles;
            DialogUtils.showMessage(
                    this, getString(2132019661), message);
        }
        int lastIndex = this.orderData.orderLines.records.size() - 1;
        int lineNumber = ColumnRegistry.intAt(this.orderData.orderLines, lastIndex, "ODLNOORDERLINE");
        double quantityOrdered = ColumnRegistry.doubleAt(this.orderData.orderLines, lastIndex, "ODLQUANTITYORDER");
        double baseAmount = this.orderData.baseAmount;
        HashMap costs = new HashMap();
        HashMap distributed = new HashMap();
        if (this.appSettings.settings.orderLineDiscount) {
            this.orderData.distributeTotal(assortment, quantityOrdered, baseAmount, costs, distributed);
        }
        // The loop runs over a copy of the item list.
        ArrayList items = new ArrayList(assortment.assortmentItems);
        for (int index = 0; index < items.size(); index++) {
            int articleNumber = ((AssortmentItem) items.get(index)).articleNo;
            OrderArticleSearch orderData = this.orderData;
            OrderLineItem component = orderData.loadAssortment(articleNumber, orderData.isFreeArticle(articleNumber), true);
            double itemQuantity = ((AssortmentItem) items.get(index)).quantity;
            double amount = ((AssortmentItem) items.get(index)).totalValuePercent;
            String componentLot = lotNumber;
            // The caller's lot applies to all components unless it is empty; in that case each
            // item's whyFree value is used.
            if (lotNumber.equals("")) {
                componentLot = ((AssortmentItem) items.get(index)).whyFree;
            }
            String tariffCode = ((AssortmentItem) items.get(index)).numeric01;
            String tariffLabel = ((AssortmentItem) items.get(index)).text01;
            String tariffName = ((AssortmentItem) items.get(index)).text02;
            component.assortmentLineId = lineNumber;
            component.quantity = itemQuantity;
            component.amount = amount;
            component.quantityRatio = itemQuantity;
            component.lotNumber = componentLot;
            component.costValue = costs.get(Integer.valueOf(index)) != null
                    ? ((Double) costs.get(Integer.valueOf(index))).doubleValue()
                    : 0.0d;
            this.orderData.article = component;
            this.orderData.manualPricing = true;
            // The caller's quantity times the item's quantity; for example 4 × 3 gives 12.
            double lineQuantity = quantity * itemQuantity;
            this.orderData.setLineAmount(lineQuantity, component.priceTarget);
            this.orderData.updatePriceFromTotal(
                    lineQuantity, this.orderData.cachedDepositTaxRequest);
            this.orderData.applyingPrice = true;
            double unitPrice =
                    this.orderData.computeUnitPrice(component.articleNo, true, true, !this.appSettings.settings.orderLineDiscount);
            this.orderData.applyingPrice = false;
            this.orderData.cachedDepositTaxRequest = null;
            double discountFactor = 1.0d;
            double discountRate;
            if (this.appSettings.hasSpecialPrinting
                    && !this.appSettings.settings.orderLineDiscount) {
                discountRate = this.orderData.computeDiscountRate(component, discount);
                discountFactor = 1.0d - (discountRate / 100.0d);
            } else {
                discountRate = discount;
            }
            component.distributedValue = distributed.get(Integer.valueOf(index)) != null
                    ? ((Double) distributed.get(Integer.valueOf(index))).doubleValue()
                    : 0.0d;
            component.tariffCode = tariffCode;
            component.tariffLabel = tariffLabel;
            component.tariffName = tariffName;
            String articleKey = this.orderData.getPresentationArticle(articleNumber);
            // Free lines are written at zero price and may also get a line type and user points.
            // Free articles go through loadArticleLine. Free items are written at zero price, and
            // all other items at the computed unit price.
            if (asFreeLine) {
                this.orderData.setLineAndApply(articleNumber, articleKey, 0, 0, noPrice);
                if (!lineType.equals("")) {
                    this.orderData.orderLines.getField("ODLLINETYPE").setText(lineType);
                }
                if (!userPoints.equals("")) {
                    this.orderData.orderLines.getField("ODLPTUTILISATEURSAFRAN").setText(userPoints);
                }
            } else if (articleKind == ArticleKind.FreeArticle) {
                this.orderData.loadArticleLine();
            } else if (articleKind == ArticleKind.Free) {
                this.orderData.updateOrderLine(articleNumber, linePosition, articleKey, noPrice);
            } else {
                this.orderData.updateOrderLine(articleNumber, linePosition, articleKey, unitPrice);
            }
            OrderLineCost orderLineCost =
                    this.orderData.assortmentLines.get(lineNumber);
            // The cost uses the computed unit price even for free lines, because the price is only
            // zeroed afterwards.
            orderLineCost.cost = (itemQuantity * unitPrice * discountFactor) + orderLineCost.cost;
            this.orderData.assortmentLines.put(lineNumber, orderLineCost);
            if (asFreeLine) {
                unitPrice = 0.0d;
            }
            // The first failing recalculation returns false at once, before manualPricing is reset
            // and before the assortment totals are updated.
            if (!this.orderData.recalculateLine(lineQuantity, unitPrice, discountRate, articleKey, componentLot)) {
                return false;
            }
        }
        this.orderData.manualPricing = false;
        this.orderData.updateAssortmentTotals(lastIndex, assortment);
        this.orderData.orderLines.moveToLast();
        return true;
    }

    /**
     * Reads five article type preferences, each true by default. The filter is active only if at
     * least one is false; otherwise the table is left untouched. Each row whose TYPEARTICLE
     * matches one of the five labels gets SELECTED and OLD_ValueSelected set from its preference,
     * and rows matching no label keep their values. The NBARTICLES of the selected rows are added
     * up. The method returns whether the filter is active.
     */
    public final boolean applyArticleTypeFilter() {
        int count;
        boolean secondTypeSelected = this.preferences.getBoolean(getString(2132021229), true);
        boolean firstTypeSelected = this.preferences.getBoolean(getString(2132021228), true);
        boolean fourthTypeSelected = this.preferences.getBoolean(getString(2132021226), true);
        boolean thirdTypeSelected = this.preferences.getBoolean(getString(2132021227), true);
        boolean fifthTypeSelected = this.preferences.getBoolean(getString(2132021225), true);
        boolean filterActive = (secondTypeSelected && firstTypeSelected && fourthTypeSelected
                && thirdTypeSelected && fifthTypeSelected) ? false : true;
        if (filterActive) {
            this.orderData.articleTable4.moveTo(0);
            int selectedCount = 0;
            while (!this.orderData.articleTable4.isAfterLast()) {
                if (this.orderData.articleTable4.getField("TYPEARTICLE").asString().equals(getString(2132019654))) {
                    this.orderData.articleTable4.edit();
                    this.orderData.articleTable4.getField("SELECTED").setBoolean(firstTypeSelected);
                    this.orderData.articleTable4.getField("OLD_ValueSelected").setBoolean(firstTypeSelected);
                    this.orderData.articleTable4.save(true);
                    if (firstTypeSelected) {
                        count = this.orderData.articleTable4.getField("NBARTICLES").asInt();
                        selectedCount += count;
                    }
                } else if (this.orderData.articleTable4.getField("TYPEARTICLE").asString().equals(getString(2132020345))) {
                    this.orderData.articleTable4.edit();
                    this.orderData.articleTable4.getField("SELECTED").setBoolean(secondTypeSelected);
                    this.orderData.articleTable4.getField("OLD_ValueSelected").setBoolean(secondTypeSelected);
                    this.orderData.articleTable4.save(true);
                    if (secondTypeSelected) {
                        count = this.orderData.articleTable4.getField("NBARTICLES").asInt();
                        selectedCount += count;
                    }
                } else if (this.orderData.articleTable4.getField("TYPEARTICLE").asString().equals(getString(2132020378))) {
                    this.orderData.articleTable4.edit();
                    this.orderData.articleTable4.getField("SELECTED").setBoolean(thirdTypeSelected);
                    this.orderData.articleTable4.getField("OLD_ValueSelected").setBoolean(thirdTypeSelected);
                    this.orderData.articleTable4.save(true);
                    if (thirdTypeSelected) {
                        count = this.orderData.articleTable4.getField("NBARTICLES").asInt();
                        selectedCount += count;
                    }
                } else if (this.orderData.articleTable4.getField("TYPEARTICLE").asString().equals(getString(2132020372))) {
                    this.orderData.articleTable4.edit();
                    this.orderData.articleTable4.getField("SELECTED").setBoolean(fourthTypeSelected);
                    this.orderData.articleTable4.getField("OLD_ValueSelected").setBoolean(fourthTypeSelected);
                    this.orderData.articleTable4.save(true);
                    if (fourthTypeSelected) {
                        count = this.orderData.articleTable4.getField("NBARTICLES").asInt();
                        selectedCount += count;
                    }
                } else if (this.orderData.articleTable4.getField("TYPEARTICLE").asString().equals(getString(2132020356))) {
                    this.orderData.articleTable4.edit();
                    this.orderData.articleTable4.getField("SELECTED").setBoolean(fifthTypeSelected);
                    this.orderData.articleTable4.getField("OLD_ValueSelected").setBoolean(fifthTypeSelected);
                    this.orderData.articleTable4.save(true);
                    if (fifthTypeSelected) {
                        count = this.orderData.articleTable4.getField("NBARTICLES").asInt();
                        selectedCount += count;
                    }
                }
                this.orderData.articleTable4.moveNext();
            }
            // Nothing would be listed: select every type instead
            if (selectedCount == 0) {
                this.orderData.articleTable4.moveTo(0);
                while (!this.orderData.articleTable4.isAfterLast()) {
                    this.orderData.articleTable4.edit();
                    this.orderData.articleTable4.getField("SELECTED").setBoolean(true);
                    this.orderData.articleTable4.getField("OLD_ValueSelected").setBoolean(true);
                    this.orderData.articleTable4.save(true);
                    this.orderData.articleTable4.moveNext();
                }
            }
        }
        return filterActive;
    }

    /**
     * Fills a line dialog from the arguments bundle. UPDATE mode edits an existing line with the
     * bundle's full field rules. Any other mode creates the line first and stops if creating it
     * fails. The listener is attached last, with the values it needs.
     */
    public final void prepareDetailDialog(Dialog dialog, Bundle bundle) {
        OrderLineDialog orderLineDialog = (OrderLineDialog) dialog;
        if (bundle == null) {
            return;
        }
        orderLineDialog.pendingHistory = bundle.getBoolean(getString(2132017454));
        orderLineDialog.editingFreeLine = OrderMode.MOBILORDER != OrderMode.MOBILSTORE;

        NumberEntryMode quantityEditMode = (NumberEntryMode) bundle.getSerializable(getString(2132017456));
        int articleNumber = bundle.getInt(getString(2132017449));
        int lineNumber = bundle.getInt(getString(2132017440));

        // The article is loaded fresh and manualPricing is turned off, so the dialog starts from
        // computed prices.
        this.orderData.article = this.orderData.loadAssortment(articleNumber, this.orderData.isFreeArticle(articleNumber), false);
        this.orderData.manualPricing = false;
        this.orderData.article.packaging.label = bundle.getString(getString(2132017441));

        // For any article other than initialArticle, the catalogue cursor moves to the given row;
        // the stock values read below come from the row the cursor is on.
        if (articleNumber != this.orderData.initialArticle) {
            this.orderData.orderLineTable2.moveTo(lineNumber);
        }

        double price = bundle.getDouble(getString(2132017455));
        String packageLabel = bundle.getString(getString(2132017447));
        String articleKey = bundle.getString(getString(2132017442));
        UnitMode unitMode = (UnitMode) bundle.getSerializable(getString(2132017451));
        boolean lineEditable = bundle.getBoolean(getString(2132017446));
        boolean promoEditable = bundle.getBoolean(getString(2132017444));
        boolean priceEditable = bundle.getBoolean(getString(2132017445));
        boolean congEditable = bundle.getBoolean(getString(2132017443));
        double firstQuantity = bundle.getDouble(getString(2132017452));
        double secondQuantity = bundle.getDouble(getString(2132017453));
        String valueText = bundle.getString(getString(2132017448));

        if (valueText != null && !valueText.equals("")) {
            orderLineDialog.setValueText(valueText);
        }

        double stockDisponible = this.orderData.orderLineTable2.getField("STOSTOCKDISPO").asDouble();
        double stockDispoPotentiel = this.orderData.orderLineTable2.getField("STOSTOCKDISPOPOTENTIEL").asDouble();

        if (quantityEditMode == NumberEntryMode.UPDATE) {
            orderLineDialog.setUnitType(unitMode);
            // The line mode follows the article: initialArticle gives FreeArticle, a zero price
            // gives Free, and anything else gives Paying.
            if (articleNumber == this.orderData.initialArticle) {
                orderLineDialog.lineMode = ArticleKind.FreeArticle;
            } else if (price == 0.0d) {
                orderLineDialog.lineMode = ArticleKind.Free;
            } else {
                orderLineDialog.lineMode = ArticleKind.Paying;
            }
            this.orderData.refreshAssortment();
            // The switch is on when either quantity is 0 or more; for example -1 and -1 leave it
            // off.
            boolean checked = firstQuantity >= 0.0d || secondQuantity >= 0.0d;
            orderLineDialog.wasShown = true;
            orderLineDialog.lockSwitch.setChecked(checked);
            orderLineDialog.setQuantities(firstQuantity, secondQuantity);
            orderLineDialog.loadPackageInfo();
            orderLineDialog.refreshHeader();
            orderLineDialog.applyFieldState(lineEditable, priceEditable, promoEditable, congEditable);
            orderLineDialog.loadArticle(articleNumber, articleKey, quantityEditMode);
        } else {
            boolean success;
            if (articleNumber == this.orderData.initialArticle) {
                orderLineDialog.lineMode = ArticleKind.FreeArticle;
                orderLineDialog.packagingLabel = "";
                orderLineDialog.setUnitType(UnitMode.UNIT);
                success = this.orderData.loadArticleLine();
            } else {
                if (price == 0.0d) {
                    orderLineDialog.lineMode = ArticleKind.Free;
                    success = this.orderData.updateOrderLine(articleNumber, lineNumber, articleKey, 0.0d);
                } else {
                    orderLineDialog.lineMode = ArticleKind.All;
                    success = this.orderData.updateOrderLine(articleNumber, lineNumber, articleKey, price);
                }
                orderLineDialog.packagingLabel = this.orderData.getPackagingLabel(this.orderData.article.packaging.label);
            }
            // When creating the line fails, the dialog is marked for dismissal and gets no
            // listener.
            orderLineDialog.dismissPending = !success;
            if (!success) return;
            // Read-only dialogs already have their switch off and disabled from creation, so it is
            // left alone.
            if (!this.readOnly) {
                boolean checked = firstQuantity >= 0.0d || secondQuantity >= 0.0d;
                orderLineDialog.wasShown = true;
                orderLineDialog.lockSwitch.setChecked(checked);
            }
            orderLineDialog.setQuantities(firstQuantity, secondQuantity);
            orderLineDialog.loadPackageInfo();
            orderLineDialog.refreshHeader();
            // A new line only lets the promotion field follow the bundle; the line, price and
            // other flags are forced to false.
            orderLineDialog.applyFieldState(false, false, promoEditable, false);
            orderLineDialog.loadArticle(articleNumber, articleKey, quantityEditMode);
            if (packageLabel != null && !packageLabel.equals("")) {
                OrderLineDialog.setFieldText(orderLineDialog.labelPriceField, packageLabel, false);
            }
        }
        // Stock figures are shown for every article except initialArticle.
        if (articleNumber != this.orderData.initialArticle) {
            orderLineDialog.setStock(this.orderData.orderLineTable2.getField("ARTSTOCKMODE").asInt(), stockDisponible, stockDispoPotentiel);
        }
        orderLineDialog.listener = new ActionCallback(this, orderLineDialog, quantityEditMode, articleNumber, price, articleKey, lineNumber, stockDisponible, stockDispoPotentiel);
    }

    /**
     * Sets up the delivery and order dialog and turns off updates in the centre list adapter.
     * Sending an order disables the first three tabs. On phones tabs 3, 4 and 2 are marked
     * read-only. The delivery type opens on tab 1 and every other type on tab 0.
     */
    public final void showOrderDialog(Bundle sendData) {

        OrderDeliveryDialog orderDeliveryAddressDialog = new OrderDeliveryDialog(this, this.orderData, OrderDialogMode.UPDATE);
        this.centerMenu.adapter.updatesEnabled = false;
        orderDeliveryAddressDialog.dirty = this.readOnly;

        DialogType dialogType = (DialogType) sendData.getSerializable("Type");

        TabHost tabHost = orderDeliveryAddressDialog.tabHost;

        TabWidget tabWidget = tabHost.getTabWidget();
        tabWidget.getChildTabViewAt(0).setEnabled(dialogType != DialogType.TYPE_DIALOG_SEND_ORDER);
        tabWidget.getChildTabViewAt(1).setEnabled(dialogType != DialogType.TYPE_DIALOG_SEND_ORDER);
        tabWidget.getChildTabViewAt(2).setEnabled(dialogType != DialogType.TYPE_DIALOG_SEND_ORDER);
        if (!StringUtils3.isTabletDevice(orderDeliveryAddressDialog.dialogContext)) {
            orderDeliveryAddressDialog.markReadOnly(tabWidget.getChildTabViewAt(3));
            orderDeliveryAddressDialog.markReadOnly(tabWidget.getChildTabViewAt(4));
            orderDeliveryAddressDialog.markReadOnly(tabWidget.getChildTabViewAt(2));
        }
        tabHost.setCurrentTab(dialogType == DialogType.TYPE_DIALOG_DELIVERY ? 1 : 0);

        // Only the details and delivery types get the DialogCallback.
        if (!dialogType.equals(DialogType.TYPE_DIALOG_DETAILS) && !dialogType.equals
                (DialogType.TYPE_DIALOG_DELIVERY)) {
            return;
        }
        orderDeliveryAddressDialog.orderEntry = new DialogCallback(this, 4);
    }

    /**
     * Needs the right to edit the delivery date. The picker starts on today, or on the order's
     * delivery date when one is set and can be read; if reading it fails, today is kept.
     */
    public final void showDeliveryDateDialog() {
        if (!AccessManager.getInstance(this)
                .requireAccess(CustomerRight.Order_EditDeliveryDate)) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        int m = calendar.get(Calendar.MONTH);
        int y = calendar.get(Calendar.YEAR);
        if (ColumnRegistry.hasValue(this.orderData.order, "ORDDELIVERYDATE")) {
            try {
                LocalDate localDate = this.orderData.getDeliveryDate();
                d = localDate.getDayOfMonth();
                // The picker expects a zero-based month, like Calendar.MONTH
                m = localDate.getMonthValue() - 1;
                y = localDate.getYear();
            } catch (Exception e) {
            }
        }
        this.dateDialog = new DatePickerDialog(
                this, new DateSetHandler(this, 1), y, m, d);
        // On a locked order the picker can't be dismissed. Giving the negative button null text
        // removes the cancel button, so the dialog can only be left by setting a date.
        if (this.locked) {
            this.dateDialog.setCancelable(false);
            this.dateDialog.setButton(DialogInterface.BUTTON_NEGATIVE, (CharSequence) null, (Message) null);
        }
        this.dateDialog.show();
    }

    /**
     * Despite its name, it opens a line dialog, locked when readOnly, filled by
     * prepareDetailDialog and shown only if no such dialog has been shown yet.
     */
    public final void showFooterDialog(Bundle bundle) {
        if (!this.orderLineDialogShown) {
            OrderLineDialog orderLineEditDialog;
            orderLineEditDialog = new OrderLineDialog(this, this.orderData);
            if (this.readOnly) {
                orderLineEditDialog.wasShown = true;
                orderLineEditDialog.lockSwitch.setChecked(false);
                orderLineEditDialog.lockSwitch.setEnabled(false);
                orderLineEditDialog.locked = true;
                orderLineEditDialog.priceField.setEnabled(false);
                orderLineEditDialog.discountEdit.setEnabled(false);
                orderLineEditDialog.extraDiscountEdit.setEnabled(false);
            }
            prepareDetailDialog(orderLineEditDialog, bundle);
            this.orderLineDialogShown = true;
            orderLineEditDialog.show();
        }
    }

    /**
     * The first generation's number entry (DialogArticleShowRoom's cart button): the article, its price, designation and
     * catalogue row, put under the keys the line dialog reads, open it as the list's rows do (OrderLineAdapter).
     */
    public final void showDialogNumberEntry(Bundle pArgs) {
        Bundle bundle = new Bundle();
        bundle.putInt(getString(R.string.extra_article_number), pArgs.getInt(getString(R.string.Extra_DialogCart_NoArticle)));
        // The unit price arrives as a float and is widened to a double.
        bundle.putDouble(getString(R.string.extra_price), pArgs.getFloat(getString(R.string.Extra_DialogCart_UnitPrice)));
        bundle.putString(getString(R.string.extra_article_key), pArgs.getString(getString(R.string.Extra_DialogCart_DesArticle)));
        bundle.putInt(getString(R.string.extra_line_number), pArgs.getInt(getString(R.string.Extra_DialogCart_CDSPosition)));
        showFooterDialog(bundle);
    }

    /**
     * Lets the static closeOrderEntry reach the superclass back behaviour and skip the
     * unsaved-changes check in this class's override.
     */
    private void callSuperOnBackPressed() {
        super.onBackPressed();
    }
}
