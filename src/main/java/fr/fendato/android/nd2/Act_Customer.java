/*
 * Shows one customer record in an Activity: collapsible detail sections, a Google map panel and an
 * options menu whose items depend on read-only, full-screen, module and customer-kind state.
 * onCreate reads the intent extras, picks the customer id and mode (a position in the caller's id
 * list, or a single id) and starts an asynchronous CustomerLoadTask built with this activity. Menu
 * actions first check access rights, then query the local database for orders, payments or tasks
 * before opening other screens or offering a first order. Results come back through
 * onActivityResult (1000 reloads after an edit, 1001 swaps the incident buttons, 12122 records an
 * order update), and exitWithResult returns the selected id and change flags to the caller. Static
 * helpers format field values for display and build the "kind  index / count" title.
 */
package fr.fendato.android.nd2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import fr.ralrevex.android.fwk.graphique.CustomizedGridView;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.AccessManager;
import unnamed.TaskFragment;
import unnamed.ZipUtils;
import unnamed.CustomerDatabase;
import unnamed.GeolocationTask;
import unnamed.SessionManager;
import unnamed.EditMode;
import unnamed.DeliveryExporter;
import unnamed.StringUtils2;
import unnamed.CustomerLayoutHolder;
import unnamed.ClientDataSet;
import unnamed.MapHolder;
import unnamed.FeatureFlags;
import unnamed.ConfigPackView;
import unnamed.ViewUtils2;
import unnamed.AddressTask;
import unnamed.OrderFilterFragment;
import unnamed.SqlBuilder;
import unnamed.CustomerTaskRunner;
import unnamed.DatabaseHelper;
import unnamed.BrowseMode;
import unnamed.CustomerFieldFormatter;
import unnamed.DialogUtils;
import unnamed.ParameterDialog;
import unnamed.ProgressMode;
import unnamed.ViewStateHolder;
import unnamed.MapRefreshTask;
import unnamed.DatabaseProvider;
import androidx.appcompat.app.AlertDialog;
import unnamed.TaskListController;
import unnamed.CustomerTaxType;
import unnamed.RetryClickListener;
import unnamed.ListAdapterHolder;
import unnamed.BaseActivity;
import unnamed.DeleteClickListener;
import unnamed.CreateClickListener;
import unnamed.CustomerRight;

/**
 * State is kept in public fields, and the load, map and geolocation tasks and the dialog click
 * listeners are built with this activity as an argument.
 */
public class Act_Customer extends BaseActivity {

    // region Constants
    public static final int DEFAULT_VALUE = 0;

    // region Controls & Fragments
    public ViewStateHolder viewState;
    /**
     * Obtained first in onCreate; supplies the theme, the module switches read by
     * onPrepareOptionsMenu and the user and task-parameter settings.
     */
    public SessionManager session;
    /**
     * Title of the hide-layout menu item. onCreate sets the same string that onCloseLayoutGeneral
     * sets when it shows the general section, so label and section start out matching.
     */
    public String generalLayoutLabel;
    /**
     * One flag per collapsible section, true while the section is shown. Each onCloseLayout
     * handler reads its flag to choose hide or show, then inverts it.
     */
    public boolean generalVisible = true, deliveryVisible = true, facturationVisible = true, compVisible = true, correspondenceVisible = true;

    // LinearLayouts
    public LinearLayout contentLayout, sideLayout, generalLayout, deliveryLayout, mapLayout, invoiceLayout, compLayout;
    public LinearLayout headerLayout;
    public LinearLayout footerLayout;
    public LinearLayout infoLayout;
    public View loyaltyLayout, detailLayout;
    // TextViews
    public TextView titleText, nameText, phoneText, headerText, errorText;
    public ScrollView scrollView;
    /**
     * Set from the result of request 12122 and passed back to the caller by exitWithResult.
     */
    public boolean orderUpdated = false;
    public boolean mapInitialized;
    // Models & Adapters
    public CustomerDatabase customerData;
    public TaskListController listManager;
    public AddressTask addressTask;
    public DeliveryExporter dialogHelper;
    // Others
    public View mapView;

    public Resources resources;
    public CustomerLayoutHolder layoutHolder;
    // endregion

    // region Properties
    public ArrayList orderIds;
    /**
     * Target coordinates used in the maps URL that onClickGeolocation opens when the device has no
     * GPS.
     */
    public double latitude, longitude;
    /**
     * customerIndex is the position in orderIds; customerKind 1 switches the edit and tariff menu
     * titles and the edit right to the prospect variants, and is the only kind that shows the
     * delete item.
     */
    public int customerIndex, customerId, orderIndex, deliveryIndex, customerKind;
    public int origin = 0;
    public boolean isProspect = false, fromSearch = false;
    /**
     * Holds the running customer load; it is replaced each time a reload starts.
     */
    public AsyncTask loadTask;
    public RelativeLayout mapPanel;

    /**
     * Cancelled in onDestroy when set.
     */
    public MapRefreshTask mapRefreshTask;
    public RelativeLayout facturationDetails;
    public RelativeLayout correspondenceDetails;
    /**
     * Written to the default shared preferences by exitWithResult, then reset to false.
     */
    public boolean preferencesChanged;
    public String deliveryAddress;
    public RelativeLayout deliveryDetails;
    public RelativeLayout generalPanel;
    public String customerAddress;
    public Location lastLocation;
    public HorizontalScrollView horizontalScroll;
    /**
     * dataChanged marks a successful edit for the caller; readOnly comes from the extras and
     * limits the menu; fullScreenMode is flipped only by onClickFullScreenMode.
     */
    public boolean dataChanged = false, satelliteMode, fullScreenMode, readOnly = false;
    public Vibrator vibrator;
    /**
     * Chooses which position the next map refresh uses: false for the customer address, true for
     * the delivery address.
     */
    public boolean isDeliveryPosition;
    /**
     * Id of the customer loaded on open; exitWithResult returns it under the same key that request
     * 1000 reads back.
     */
    public int selectedCustomerId = 0;
    public CustomerTaskRunner taskRunner;
    public GoogleMap googleMap;
    public LatLng markerPosition = null;
    public CustomerMode currentMode;
    public CustomerFieldFormatter dataLoader;
    public RelativeLayout generalDetails;
    public FrameLayout mapContainer;
    public MapHolder mapHolder;
    public CustomizedGridView correspondenceGrid;
    public ListAdapterHolder listAdapter;
    public ProgressBar progressBar;
    public RelativeLayout deliveryContainer;
    public ConfigPackView syncManager;
    public ImageButton generalToggle, deliveryToggle, facturationToggle, compToggle, correspondenceToggle;
// endregion

    // region Overrides

    // region Construction & Initialization

    /// <summary>
    /// Handles menu creation Event.
    /// </summary>
    /// <param name="menu">The menu to create.</param>
    /// <returns>True if handled successfully, false otherwise.</returns>
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the full item set; onPrepareOptionsMenu then decides which items show each time
        // the menu is invalidated.
        getMenuInflater().inflate(R.menu.act_customer, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /// <summary>
    /// Handles menu preparation Event.
    /// </summary>
    /// <param name="menu">The menu to prepare.</param>
    /// <returns>True if preparation completes successfully, false otherwise.</returns>
    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // In read-only mode only hide-layout, link-to-order and quit-without-update remain
        // visible, so the screen can only return a choice to its caller.
        if (readOnly) {
            menu.findItem(R.id.mnuHideLayout).setVisible(true);
            menu.findItem(R.id.mnuSatelliteMode).setVisible(false);
            menu.findItem(R.id.mnuTasks).setVisible(false);
            menu.findItem(R.id.mnuOrders).setVisible(false);
            menu.findItem(R.id.mnuCustomerTarifs).setVisible(false);
            menu.findItem(R.id.mnuEditCustomer).setVisible(false);
            menu.findItem(R.id.mnuDeleteCustomer).setVisible(false);
            menu.findItem(R.id.mnuCreateOrder).setVisible(false);
            menu.findItem(R.id.mnuLinkToOrderView).setVisible(true);
            menu.findItem(R.id.mnuQuitWithoutUpdate).setVisible(true);
        } else {
            CustomerMode mode = CustomerMode.MODE_NORMA;
            {
                // actualise le bouton satellite
                MenuItem mnuSatelliteMode = menu.findItem(R.id.mnuSatelliteMode);
                // Si le mode est satellite, alors le bouton doit afficher "Mode classique". Et inversement
                if (googleMap != null && googleMap.getMapType() == GoogleMap.MAP_TYPE_SATELLITE) {
                    mnuSatelliteMode.setTitle(R.string.layoutCustomerClassicMap);
                } else {
                    mnuSatelliteMode.setTitle(R.string.layoutCustomerSatelliteMap);
                }
                // Satellite switching is offered only in full screen, while the hide-layout, tasks
                // and orders items show only outside it.
                mnuSatelliteMode.setVisible(fullScreenMode);
                // actualise le bouton d'affichage des layouts
                MenuItem mnuHideLayout = menu.findItem(R.id.mnuHideLayout);
                mnuHideLayout.setTitle(generalLayoutLabel);
                mnuHideLayout.setVisible(!fullScreenMode);
                // Tasks also need the task module enabled in the session.
                menu.findItem(R.id.mnuTasks).setVisible(session.moduleAccess.taskParams.enabled && !fullScreenMode);
                // actualise le bouton du menu des commandes
                FeatureFlags modules = session.moduleAccess;
                // Orders show when either of the two order modules is enabled.
                menu.findItem(R.id.mnuOrders).setVisible((modules.ndParams.enabled || modules.storeParams.enabled) && !fullScreenMode);
                menu.findItem(R.id.mnuEditCustomer).setTitle(customerKind == 1 ? R.string.title_menu_edit_prospect : R.string.title_menu_edit_customer);
                MenuItem mnuDeleteCustomer = menu.findItem(R.id.mnuDeleteCustomer);
                // Delete shows only for kind 1 and stays greyed out when the user parameters
                // disable deletion.
                mnuDeleteCustomer.setVisible(customerKind == 1);
                mnuDeleteCustomer.setEnabled(!session.userParams.deleteDisabled);
                // actualise le bouton des tarifs
                menu.findItem(R.id.mnuCustomerTarifs).setTitle(customerKind == 1 ? R.string.menu_customer_application_tarifs_title : R.string.menu_customer_tarif_title);
                MenuItem createOrder = menu.findItem(R.id.mnuCreateOrder);
                // Create-order shows only when the caller opened the screen with the prospect flag
                // set.
                createOrder.setVisible(isProspect);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /// <summary>
    /// Handles option item selection Event.
    /// </summary>
    /// <param name="item">The selected menu item.</param>
    /// <returns>True if handled successfully, false otherwise.</returns>
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Getting key values
        int customerNo = customerData.customerTable.fieldByName("CUSNOCUSTOMER").asInt();
        String customerName = customerData.customerTable.fieldByName("CUSNAME").asString();
        String customerSocialReason = customerData.customerTable.fieldByName("CUSSOCIALREASON").asString();
        String customerPhone = customerData.customerTable.fieldByName("CUSPHONE").asString();
        switch (item.getItemId()) {

            // Close Activity
            case android.R.id.home:

                // Home goes through the same exit path as the back key, so both return the same
                // result.
                exitWithResult();
                break;

            // Link to Order
            case R.id.mnuLinkToOrderView:

                // Hands the customer number back with RESULT_OK so the caller can attach it to an
                // order.
                Intent returnIntent = new Intent();
                returnIntent.putExtra(this.getString(2132017479), customerNo);
                setResult(RESULT_OK, returnIntent);
                finish();
                break;

            // Quit without change
            case R.id.mnuQuitWithoutUpdate:

                setResult(RESULT_CANCELED, new Intent());
                finish();
                break;

            // Show Order List
            case R.id.mnuOrders:

                // Access Rights Manager
                AccessManager am = AccessManager.getInstance(this);

                // When the right is refused the item counts as handled and nothing else happens;
                // the same holds for tasks, tariffs and edit below.
                if (!am.requireAccess(CustomerRight.Customer_ConsultOrder)) {
                    return true;
                }

                // LIMIT 1 turns the query into an existence test. The inner join means a customer
                // whose orders have no lines counts as having none, and the list screen is not
                // opened.
                String orderLinesQuery = "SELECT ORDNOORDER FROM ORDERS INNER JOIN ORDERLINE on ORDERS.ORDNOORDER=ORDERLINE.ODLNOORDER  WHERE  ORDNOCUSTOMER="
                        + customerNo + " LIMIT 1";
                Cursor orderLinesCursor = DatabaseProvider.getDatabase(customerData.context).rawQuery(orderLinesQuery, null);
                boolean hasOrderLines = orderLinesCursor.getCount() > 0;
                // The cursor is closed before any screen or dialog opens, on both outcomes.
                orderLinesCursor.close();

                if (hasOrderLines) {

                    // The order list is shown inside Act_Container, keyed by customer number with
                    // name, phone and social reason for display.
                    Act_Container.start(this,
                            new Intent(this, OrderFilterFragment.class)
                                    .putExtra(this.getString(2132017477), customerNo)
                                    .putExtra(this.getString(2132017473), customerName)
                                    .putExtra(this.getString(2132017487), customerPhone)
                                    .putExtra(this.getString(2132017490), customerSocialReason)
                    );
                } else {
                    // With no order lines only an information message is shown.
                    DialogUtils.showMessage(this,
                            (2132019661),
                            (2132020090));
                }
                break;

            // Show customer tasks
            case R.id.mnuTasks:

                // Access Rights Manager
                if (!AccessManager.getInstance(this).requireAccess(CustomerRight.Customer_ConsultTask)) {
                    return true;
                }
                if (customerData.hasTasks(customerNo)) {
                    // The task list receives the customer number read again from the table, plus a
                    // true flag.
                    Act_Container.start(this,
                            new Intent(this, TaskFragment.class)
                                    .putExtra(this.getString(2132017521), customerData.customerTable.fieldByName("CUSNOCUSTOMER").asInt())
                                    .putExtra(this.getString(2132017520), true)
                    );
                } else {
                    DialogUtils.showMessage(this,
                            (2132019661),
                            (2132020091));
                }
                break;

            // Apply customer prices
            case R.id.mnuCustomerTarifs:

                // Access Rights Manager
                if (!AccessManager.getInstance(this).requireAccess(CustomerRight.Customer_Tarifs)) {
                    return true;
                }
                // Opens the tariffs screen with the same four extras as the order list, then
                // applies the shared opening transition.
                startActivity(new Intent(this, Act_CustomerTarifs.class)
                        .putExtra(this.getString(2132017477), customerNo)
                        .putExtra(this.getString(2132017473), customerName)
                        .putExtra(this.getString(2132017487), customerPhone)
                        .putExtra(this.getString(2132017490), customerSocialReason));

                StringUtils2.applyOpenTransition(this);
                break;

            // Switch to Satellite Mode/Classic Mode
            case R.id.mnuSatelliteMode:

                // Does nothing until the map exists. After toggling, the item title is reset from
                // the map's actual type, as in onPrepareOptionsMenu.
                if (googleMap != null) {
                    onClickChangeToSatelliteMap(null);

                    // Si le mode est satellite, alors le bouton doit afficher "Mode classique". Et inversement
                    if (googleMap.getMapType() == GoogleMap.MAP_TYPE_SATELLITE) {
                        item.setTitle(R.string.layoutCustomerClassicMap);
                    } else {
                        item.setTitle(R.string.layoutCustomerSatelliteMap);
                    }
                }
                break;

            // Show or hide all the detail layouts, following the general layout state
            case R.id.mnuHideLayout:

                // Every flag is first set to the general section's current value, and each handler
                // then inverts its own flag, so all sections move together to the opposite state.
                // Example: general shown (true) makes all flags true, and each handler hides its
                // section and leaves its flag false.
                deliveryVisible = facturationVisible = compVisible = correspondenceVisible = generalVisible;

                // Close Delivery Layout
                onCloseLayoutDelivery(null);
                // Close Facturation Layout
                onCloseLayoutFacturation(null);
                // Close Top Card Layout
                onCloseLayoutGeneral(null);

                onCloseLayoutComp(null);

                onCloseLayoutCorresponding(null);

                // Brings the general panel back on screen after the sections collapse or expand.
                ViewUtils2.scrollIntoView(generalPanel);
                break;

            case R.id.mnuEditCustomer:

                // Access Rights Manager
                AccessManager editCAM = AccessManager.getInstance(this);

                // Kind 1 is checked against the prospect edit right; every other kind against the
                // customer edit right.
                CustomerRight right = customerKind == 1 ? CustomerRight.Customer_EditProspect : CustomerRight.Customer_EditCustomer;

                if (!editCAM.requireAccess(right)) {
                    return true;
                }

                Intent newCustomerIntent = new Intent(this, Act_NewCustomer.class);
                // Opens the edit form on customerId with a boolean that is true when CUSTYPE is 1.
                newCustomerIntent.putExtra(this.getString(2132017524), Act_NewCustomer.OpenMode.EDIT);
                newCustomerIntent.putExtra(this.getString(2132017478), customerId);
                newCustomerIntent.putExtra(this.getString(2132017461), customerData
                        .customerTable.fieldByName("CUSTYPE")
                        .asInt() == 1);

                // Request 1000 is handled in onActivityResult, which reloads the customer and
                // marks the data as changed.
                startActivityForResult(newCustomerIntent, 1000);
                StringUtils2.applyOpenTransition(this);
                break;

            case R.id.mnuDeleteCustomer:

                // Deletion asks for confirmation first; only the positive button runs
                // DeleteClickListener, and the negative one just closes the dialog.
                AlertDialog.Builder cdb = new AlertDialog.Builder(this);
                cdb.setTitle(2132019661);
                cdb.setMessage(2132020092);
                cdb.setPositiveButton(2132018328, new DeleteClickListener(this, DEFAULT_VALUE));
                cdb.setNegativeButton(2132018327, null);
                cdb.show();
                break;

            // Only a new customer without orders, payments or tasks may get a first order
            case R.id.mnuCreateOrder:

                // Only a customer flagged CUSISNEWCUSTOMER = 1 gets the checks; for any other the
                // item is consumed with no effect.
                if (customerData.customerTable.fieldByName("CUSISNEWCUSTOMER").asInt() == 1) {
                    // The kind label is inserted into whichever message below is shown.
                    String customerTypeLabel = resources.getString(
                            customerKind == 1 ? 2132018611 : 2132018610);

                    // Orders, then payments, then tasks are checked in that order. The first one
                    // found shows a non-cancelable message and stops, so at most one refusal
                    // appears.
                    String ordersQuery = "SELECT ORDNOORDER FROM ORDERS WHERE  ORDNOCUSTOMER=" + customerNo + " LIMIT 1";
                    Cursor ordersCursor = DatabaseProvider.getDatabase(customerData.context).rawQuery(ordersQuery, null);
                    boolean hasOrders = ordersCursor.getCount() > 0;
                    ordersCursor.close();
                    if (hasOrders) {
                        AlertDialog.Builder ordersDialog = new AlertDialog.Builder(this);
                        ordersDialog.setTitle(2132019662);
                        String ordersMessage = String.format(
                                resources.getString(2132020086),
                                customerTypeLabel);
                        ordersDialog.setMessage(ordersMessage);
                        ordersDialog.setPositiveButton(2132018325, null);
                        ordersDialog.setCancelable(false);
                        ordersDialog.show();
                        return true;
                    }

                    String paymentsQuery = "SELECT PAYNUMPAYMENT FROM PAYMENT WHERE  PAYNOCUSTOMER=" + customerNo + " LIMIT 1";
                    Cursor paymentsCursor = DatabaseProvider.getDatabase(customerData.context).rawQuery(paymentsQuery, null);
                    boolean hasPayments = paymentsCursor.getCount() > 0;
                    paymentsCursor.close();
                    if (hasPayments) {
                        AlertDialog.Builder paymentsDialog = new AlertDialog.Builder(this);
                        paymentsDialog.setTitle(2132019662);
                        String paymentsMessage = String.format(
                                resources.getString(2132020087),
                                customerTypeLabel);
                        paymentsDialog.setMessage(paymentsMessage);
                        paymentsDialog.setPositiveButton(2132018325, null);
                        paymentsDialog.setCancelable(false);
                        paymentsDialog.show();
                        return true;
                    }

                    if (customerData.hasTasks(customerNo)) {
                        AlertDialog.Builder tasksDialog = new AlertDialog.Builder(this);
                        tasksDialog.setTitle(2132019662);
                        String tasksMessage = String.format(
                                resources.getString(2132020088),
                                customerTypeLabel);
                        tasksDialog.setMessage(tasksMessage);
                        tasksDialog.setPositiveButton(2132018325, null);
                        tasksDialog.setCancelable(false);
                        tasksDialog.show();
                        return true;
                    }

                    // Only with no orders, payments or tasks is creation offered; the positive
                    // button runs CreateClickListener.
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                    dialogBuilder.setTitle(2132019663);
                    dialogBuilder.setMessage(String.format(
                            resources.getString(2132020085),
                            customerTypeLabel));
                    dialogBuilder.setPositiveButton(2132018328, new CreateClickListener(this, DEFAULT_VALUE));
                    dialogBuilder.setNegativeButton(2132018327, null);
                    dialogBuilder.show();
                }
                // Every path of this case returns true, so super never sees the item.
                return true;
        }
        // Items not handled above, and cases that break out of the switch, fall back to the base
        // class result.
        return super.onOptionsItemSelected(item);
    }

    // endregion

    // region Lifecycle

    /// <summary>
    /// Handles Activity creation Event.
    /// </summary>
    /// <param name="savedInstanceState">The saved instance's state.</param>
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // Setting Theme before calling super.
        this.session = SessionManager.getInstance(this);
        // The theme is set before super.onCreate so it applies to the views the activity creates.
        this.setTheme(this.session.themeResId);

        super.onCreate(savedInstanceState);

        // Show the Up button in the action bar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // initialize data members
        dialogHelper = new DeliveryExporter(this, 1);
        preferencesChanged = false;
        resources = getResources();

        // Handles loading of the parameters passed by the caller
        Bundle extras = this.getIntent().getExtras();
        generalLayoutLabel = getString(2132017192);
        // With no extras no customer is loaded and loadTask stays null.
        if (extras != null) {
            orderIds = extras.getIntegerArrayList(getString(2132017433));// Ids of customers in the previous list
            customerIndex = extras.getInt(getString(2132017528)); // Index of clicked customer
            customerId = extras.getInt(getString(2132017431));  // Id of clicked customer
            orderIndex = extras.getInt(getString(2132017483));
            deliveryIndex = extras.getInt(getString(2132017488));
            customerKind = extras.getInt(getString(2132017435));
            isProspect = extras.getBoolean(getString(2132017432));
            origin = extras.getInt(getString(2132017462));
            fromSearch = extras.getBoolean(getString(2132017466));

            readOnly = extras.getBoolean(getString(2132017492), false);

            // Example: orderIds [12, 40, 7] with customerIndex 1 selects id 40 in normal mode, and
            // the title later reads "2 / 3". With no list, the id comes from its own extra and the
            // mode is consult.
            if (orderIds == null || orderIds.isEmpty()) {
                selectedCustomerId = extras.getInt(getString(2132017477));
                currentMode = CustomerMode.MODE_CONSULT;
            } else {
                // customerIndex must lie inside orderIds, or this get throws.
                selectedCustomerId = (Integer) orderIds.get(customerIndex);
                // The vibrator is fetched only in list mode and stays null in consult mode.
                vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                currentMode = CustomerMode.MODE_NORMA;
            }

            // Call async task to load customer
            loadTask = new CustomerLoadTask(
                    this, this,
                    ProgressMode.PROGRESS_ON,
                    selectedCustomerId)
                    .execute("");
        }
    }

    /// <summary>
    /// Handles Activity result Event.
    /// </summary>
    /// <param name="requestCode">The request code.</param>
    /// <param name="resultCode">The result code.</param>
    /// <param name="data">The Intent's data.</param>
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Request 0 answers a location-settings prompt. The pending row of listManager's customer
        // table is saved and the results dialog reopened only when both checks pass; otherwise an
        // edit or insert still in progress is cancelled.
        if (requestCode == 0) {

            boolean issetMyCurrentLocationRequested =
                    ViewUtils2.checkLocationSettingsResult(this, resultCode);

            if (resultCode == RESULT_OK && issetMyCurrentLocationRequested) {
                listManager.customerTable.save(true);
                layoutHolder.resultsDialog.reload();
                layoutHolder.resultsDialog.show();
            } else {
                ClientDataSet dataSet = listManager.customerTable;
                if (dataSet.state == EditMode.EDIT ||
                        dataSet.state == EditMode.INSERT) {
                    dataSet.cancel();
                }
            }
            // A positive result that the settings check still rejects also gets an information
            // message.
            if (resultCode == RESULT_OK && !issetMyCurrentLocationRequested) {
                DialogUtils.showMessage(
                        this,
                        2132017393,
                        2132017392
                );
            }
        }

        // Requests 1000, 1001 and 12122 are acted on only when the called screen returned
        // RESULT_OK, and they expect a non-null intent with extras.
        if (resultCode == RESULT_OK) {

            if (requestCode == 1000) {
                // Reloads the customer whose id the edit screen returned; dataChanged makes
                // exitWithResult report a change.
                int customerId = data.getExtras().getInt(getString(2132017477));

                dataChanged = true;
                // Reload the edited customer
                loadTask = new CustomerLoadTask(
                        this,
                        this,
                        ProgressMode.PROGRESS_ON,
                        customerId)
                        .execute("");
            } else if (requestCode == 1001) {

                // The incident's task list answered whether the incident has tasks: the incident
                // dialog then offers to edit them, else to start one (exactly one button shows).
                boolean expanded = data.getExtras().getBoolean(getString(2132017436));

                // Exactly one of the two buttons is visible: with tasks (expanded true) edit shows
                // and start hides, and the reverse without.
                layoutHolder.startButton
                        .setVisibility(expanded ? View.INVISIBLE : View.VISIBLE);

                layoutHolder.editButton
                        .setVisibility(!expanded ? View.INVISIBLE : View.VISIBLE);
            } else if (requestCode == 12122) {
                // Stored so the caller learns that orders changed.
                orderUpdated = data.getExtras().getBoolean(getString(2132017464));
            }
        }

        // This request code comes from an integer resource and is checked whatever the result
        // code; its answer marks preferences changed and leaves at once.
        if (requestCode == this.getResources().getInteger(2131492866)) {

            preferencesChanged = true;
            this.exitWithResult();
        }

    }

    /// <summary>
    /// Handles Activity exit Event.
    /// </summary>
    @Override
    public final void onBackPressed() {
        exitWithResult();
    }

    /// <summary>
    /// Handles Activity destruction Event.
    /// </summary>
    @Override
    public final void onDestroy() {
        // Releases the three data holders and stops a map refresh that may still be running.
        DatabaseHelper.closeAll(customerData, dialogHelper, listManager);
        if (mapRefreshTask != null) mapRefreshTask.cancel(true);
        super.onDestroy();
    }

    /// <summary>
    /// Saves pending preference changes and exits the Activity, returning the result of changes.
    /// In full screen mode, leaves full screen mode instead of exiting.
    /// </summary>
    public final void exitWithResult() {

        // A read-only screen returns RESULT_CANCELED to its caller.
        if (readOnly) {
            setResult(RESULT_CANCELED, new Intent());
            finish();
        }

        // The flag is stored under a preference key and then cleared, so it is written at most
        // once per change.
        if (preferencesChanged) {

            final SharedPreferences.Editor preferences = PreferenceManager
                    .getDefaultSharedPreferences(this)
                    .edit();

            preferences.putBoolean(getString(2132018000), preferencesChanged); // value to store
            // commit writes synchronously before the activity finishes.
            preferences.commit();

            preferencesChanged = false;
        }

        // In full screen, back first returns to the normal layout and keeps the activity open;
        // only a second exit returns the result.
        if (fullScreenMode) {

            onClickFullScreenMode(null);
            mapPanel.setVisibility(View.GONE);
            horizontalScroll.setVisibility(View.VISIBLE);
        } else {
            Intent result = new Intent();

            // The result carries the selected id, a change flag that is also true whenever the
            // prospect flag was set, and the order-update flag.
            result.putExtra(getString(2132017477), selectedCustomerId);

            result.putExtra(getString(2132017518), dataChanged || isProspect);

            result.putExtra(getString(2132017464), orderUpdated);

            // finish with result
            setResult(RESULT_OK, result);
            finish();
        }
    }

    // endregion

    // region Controls Events

    public enum CustomerMode {

        /// <summary>
        /// Normal mode : customer opened from a list of customers
        /// </summary>
        MODE_NORMA,

        /// <summary>
        /// Consult mode : a single customer opened by its id
        /// </summary>
        MODE_CONSULT
    }

    // endregion

    // region Other Methods
    // Shows the customer's open tasks matching the configured parameter codes
    public final void showParameterDialog(int customerNo) {

        // Builds an OR group over the configured codes. Example: codes [" A", "B "] give
        // (PARCODEPARAM='A'OR PARCODEPARAM='B'). A null or empty list does nothing and leaves the
        // tables untouched.
        int count = 0;
        ArrayList parameters = session.settings.taskParameterCodes;
        if (parameters != null && parameters.size() > 0) {
            StringBuffer sql = new StringBuffer("(");
            int length = parameters.size();
            sql.append("PARCODEPARAM='" + ((String) parameters.get(count)).trim() + "'");
            while (++count < length) {
                String currentParameter = ((String) parameters.get(count)).trim();
                sql.append("OR PARCODEPARAM='");
                sql.append(currentParameter);
                sql.append("'");
            }
            sql.append(")");
            // Both tables are cleared first so the dialog holds only the rows of this query.
            listManager.tasksTable.clear();
            listManager.customerTable.clear();
            String where = " WHERE  CUSNOCUSTOMER=" + customerNo +
                    " AND " + sql +
                    "  AND(TASDONE!=1) ";
            listManager.loadTasks(where);
            // The dialog opens in browse mode only when at least one task matched.
            if (listManager.tasksTable.records.size() != 0) {
                ParameterDialog dialog = new ParameterDialog(200, listManager, this);
                dialog.setMode(BrowseMode.BROWSE);
                dialog.show();
            }
        }

    }

    // region Layout Events
    public void onCloseLayoutComp(View v) {
        // Hiding dims the title to a fixed color in normal weight, removes the body and swaps the
        // toggle icon. Showing uses the theme color in bold and scrolls generalDetails into view.
        // The flag then flips and the menu is rebuilt.
        TextView compoTitle;
        compoTitle = (TextView) this.findViewById(2131430351);
        if (compVisible) {
            compoTitle.setTextColor(getResources().getColor(2131100840));
            compoTitle.setTypeface(Typeface.create(compoTitle.getTypeface(), Typeface.NORMAL));
            compLayout.setVisibility(View.GONE);
            compToggle.setImageResource(2131231057);

        } else {
            compoTitle.setTextColor(ZipUtils.getThemeColor(Act_Customer.this));
            compoTitle.setTypeface(compoTitle.getTypeface(), Typeface.BOLD);
            compLayout.setVisibility(View.VISIBLE);
            compToggle.setImageResource(2131231074);

            ViewUtils2.scrollIntoView(generalDetails);
        }

        compVisible = !compVisible;
        invalidateOptionsMenu();
    }

    /**
     * Same toggle as the other sections, applied to the correspondence grid; showing scrolls
     * correspondenceDetails into view.
     */
    public void onCloseLayoutCorresponding(View v) {
        TextView correspondingTitle;
        correspondingTitle = (TextView) this.findViewById(2131430353);
        if (correspondenceVisible) {
            correspondingTitle.setTextColor(getResources().getColor(2131100840));
            correspondingTitle.setTypeface(Typeface.create(correspondingTitle.getTypeface(), Typeface.NORMAL));
            correspondenceGrid.setVisibility(View.GONE);
            correspondenceToggle.setImageResource(2131231057);

        } else {
            correspondingTitle.setTextColor(ZipUtils.getThemeColor(Act_Customer.this));
            correspondingTitle.setTypeface(Typeface.create(correspondingTitle.getTypeface(), Typeface.BOLD));
            correspondenceGrid.setVisibility(View.VISIBLE);
            correspondenceToggle.setImageResource(2131231074);

            ViewUtils2.scrollIntoView(correspondenceDetails);
        }

        correspondenceVisible = !correspondenceVisible;
        invalidateOptionsMenu();
    }

    /**
     * Toggles the delivery section body; showing scrolls deliveryDetails into view.
     */
    public void onCloseLayoutDelivery(View v) {
        TextView deliveryTitle;
        deliveryTitle = (TextView) this.findViewById(2131430356);
        if (deliveryVisible) {
            deliveryTitle.setTextColor(getResources().getColor(2131100840));
            deliveryTitle.setTypeface(Typeface.create(deliveryTitle.getTypeface(), Typeface.NORMAL));
            deliveryLayout.setVisibility(View.GONE);
            deliveryToggle.setImageResource(2131231057);

        } else {
            deliveryTitle.setTextColor(ZipUtils.getThemeColor(Act_Customer.this));
            deliveryTitle.setTypeface(deliveryTitle.getTypeface(), Typeface.BOLD);
            deliveryLayout.setVisibility(View.VISIBLE);
            deliveryToggle.setImageResource(2131231074);

            ViewUtils2.scrollIntoView(deliveryDetails);
        }

        deliveryVisible = !deliveryVisible;
        invalidateOptionsMenu();
    }

    /**
     * Toggles the invoice section body; showing scrolls facturationDetails into view.
     */
    public void onCloseLayoutFacturation(View v) {
        TextView facturationTitle;
        facturationTitle = (TextView) this.findViewById(2131430368);
        if (facturationVisible) {
            facturationTitle.setTextColor(getResources().getColor(2131100840));
            facturationTitle.setTypeface(Typeface.create(facturationTitle.getTypeface(), Typeface.NORMAL));
            invoiceLayout.setVisibility(View.GONE);
            facturationToggle.setImageResource(2131231057);

        } else {
            facturationTitle.setTextColor(ZipUtils.getThemeColor(Act_Customer.this));
            facturationTitle.setTypeface(facturationTitle.getTypeface(), Typeface.BOLD);
            invoiceLayout.setVisibility(View.VISIBLE);
            facturationToggle.setImageResource(2131231074);

            ViewUtils2.scrollIntoView(facturationDetails);
        }

        facturationVisible = !facturationVisible;
        invalidateOptionsMenu();
    }

    /**
     * Besides toggling the section, swaps generalLayoutLabel before invalidateOptionsMenu, so the
     * hide-layout item is retitled from the new state.
     */
    public void onCloseLayoutGeneral(View v) {
        TextView generalTitle;
        generalTitle = (TextView) this.findViewById(2131430371);
        if (generalVisible) {
            generalTitle.setTextColor(getResources().getColor(2131100840));
            generalTitle.setTypeface(Typeface.create(generalTitle.getTypeface(), Typeface.NORMAL));
            generalLayout.setVisibility(View.GONE);
            generalToggle.setImageResource(2131231057);

            generalLayoutLabel = resources.getString(2132017188);
        } else {
            generalTitle.setTextColor(ZipUtils.getThemeColor(Act_Customer.this));
            generalTitle.setTypeface(generalTitle.getTypeface(), Typeface.BOLD);
            generalLayout.setVisibility(View.VISIBLE);
            generalToggle.setImageResource(2131231074);

            generalLayoutLabel = resources.getString(2132017192);
            ViewUtils2.scrollIntoView(generalPanel);
        }

        generalVisible = !generalVisible;
        invalidateOptionsMenu();
    }

    // Switch between full screen map and normal layout
    public void onClickFullScreenMode(View v) {
        // Ignored until the map exists, so fullScreenMode never flips without a map.
        if (googleMap != null) {
            fullScreenMode = !fullScreenMode;
            LinearLayout.LayoutParams params;

            // Full screen gives the map layout the whole parent and hides the scroll view, side
            // layout and horizontal scroll, showing only the map panel.
            if (fullScreenMode) {
                params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);

                mapLayout.setLayoutParams(params);
                scrollView.setVisibility(View.GONE);
                sideLayout.setVisibility(View.GONE);
                mapPanel.setVisibility(View.VISIBLE);
                horizontalScroll.setVisibility(View.GONE);
            } else {
                // Back in normal layout the map takes width 0 with weight 1, sharing the row with
                // its siblings by weight, with top and right margins from one dimension.
                params = new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                params.weight = 1.0f;
                int marginSize = (int) resources.getDimension(2131166171);
                params.setMargins(0, marginSize, marginSize, 0);
                mapLayout.setLayoutParams(params);
                mapPanel.setVisibility(View.GONE);
                horizontalScroll.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.VISIBLE);
                sideLayout.setVisibility(View.VISIBLE);
            }

            // Rebuilds the menu so the satellite and hide-layout items switch visibility.
            invalidateOptionsMenu();
        }
    }

    // Switch between Satellite Mode and Classic Mode
    public void onClickChangeToSatelliteMap(View v) {
        if (googleMap != null) {
            // satelliteMode records the requested type and flips on each call.
            satelliteMode = !satelliteMode;
            if (satelliteMode) {
                googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            } else {
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            }
        }
    }

    public void onRefreshMap(View v) {
        // Checking for internet connection
        if (StringUtils2.isNetworkAvailable(this)) {
            mapRefreshTask = new MapRefreshTask(
                    this,
                    this,
                    ProgressMode.PROGRESS_OFF, isDeliveryPosition);
            mapRefreshTask.execute("");
        } else {
            mapContainer.setVisibility(View.GONE);
            errorText.setText(2132018668);
        }
    }

    // Shows the customer address position on the map
    public void onClickSetCustomerPostion(View v) {
        // The flag must be set before the refresh because the task is built with its value.
        isDeliveryPosition = false;
        onRefreshMap(v);
    }

    // Shows the delivery address position on the map
    public void onClickSetDeliveryAddPostion(View v) {
        isDeliveryPosition = true;
        onRefreshMap(v);
    }

    public void onClickGeolocation(View view) {
        if (StringUtils2.isNetworkAvailable(this)) {
            // With GPS hardware and the provider on, a geolocation task runs; with it off, a
            // dialog offers a retry through RetryClickListener. Without GPS hardware, an external
            // maps URL opens with the start fixed at 0.0,0.0 and the stored latitude and longitude
            // as destination.
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)) {
                LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
                boolean gpsStatus = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (gpsStatus) {

                    GeolocationTask geolocationTask = new GeolocationTask(this, this, ProgressMode.PROGRESS_ON);
                    geolocationTask.execute();

                } else {

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(2132019271);
                    builder.setMessage(2132020146);
                    builder.setPositiveButton(2132018325, new RetryClickListener(this, DEFAULT_VALUE));
                    builder.setNegativeButton(2132018327, null);
                    builder.show();

                }

            } else {
                String uri = "http://maps.google.com/maps?saddr=0.0,0.0&daddr=" + latitude + "," + longitude;
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse(uri));
                startActivity(intent);
                StringUtils2.applyOpenTransition(this);
            }
        } else {
            // Without a network, the offline-mode flag picks which of two alerts is shown.
            if (StringUtils2.offlineMode) {
                DialogUtils.showAlert(
                        this,
                        2132020044,
                        2132019970
                );
            } else {
                DialogUtils.showAlert(
                        this,
                        2132020125,
                        2132020627
                );
            }
        }
    }

    // endregion

    // endregion

    public static String getCustomerValue(Act_Customer customer, String customerField) {

        // Returns the display text of one customer field, special-casing flags, representative
        // codes and the tax type; cases that break out return an empty string.
        switch (customerField) {
            case "CUSNEWSLETTER":
            case "CUSCLUBFIDELITE":

                CustomerDatabase customerData = customer.customerData;

                String status = customerData.customerTable.fieldByName(customerField).asString();
                final String OUI = "Oui";
                final String NON = "Non";
                final String NON_RENSEIGNE = "Non Renseign\u00e9";

                // When flags are set to show as checkboxes no text is produced and the method
                // returns "".
                if (SessionManager.getInstance(customerData.context).settings.showFlagsAsCheckboxes) {
                    break;
                }
                // "1" gives Oui, "0" gives Non, and anything else, including null or empty, gives
                // Non Renseigné.
                if ("1".equals(status)) {
                    return OUI;
                }
                if ("0".equals(status)) {
                    return NON;
                }
                return NON_RENSEIGNE;

            case "REPRESENTANDESCANDCODE":
            case "REPRESENTANDESCANDCODE2":
            case "REPRESENTANDESCANDCODE3":
            case "REPRESENTANDESCANDCODE4":
            case "REPRESENTANDESCANDCODE5":
            case "REPRESENTANDESCANDCODE6":

                String repv = customer.customerData.customerTable.fieldByName(customerField).asString();

                // A code containing "()" returns ""; any other value, such as "ABC (12)", is
                // returned unchanged.
                if (repv.contains("()")) {
                    break;
                } else {
                    return repv;
                }

            case "CUSTYPECUSFISC":
                // A null value or a value matching no CustomerTaxType entry returns null;
                // otherwise the first matching entry's label is returned.
                Integer value = customer.customerData.customerTable.fieldByName("CUSTYPECUSFISC").asInteger();
                if (value != null) {
                    int intValue = value;

                    CustomerTaxType taxType = null;
                    Iterator entries = CustomerTaxType.getEntries().iterator();
                    while (entries.hasNext()) {
                        CustomerTaxType entry = (CustomerTaxType) entries.next();
                        if (entry.getValue() == intValue) {
                            taxType = entry;
                            break;
                        }
                    }

                    if (taxType == null) {
                        return null;
                    }
                    return taxType.getLabel(customer.getApplicationContext());
                }
                return null;

            default:
                // Every other field uses the table's own display formatting.
                return customer.customerData.customerTable.fieldByName(customerField).asDisplayString();
        }
        // Reached only by the cases that break out of the switch.
        return "";
    }

    /**
     * Sets the title to the kind label, two spaces, then position and total. Example: CUSTYPE 1 at
     * customerIndex 1 in a list of 3 gives the kind-1 label followed by "2 / 3"; without a list
     * the total is 1.
     */
    public static void updateTitle(Act_Customer customer) {
        String customerTypeName = customer.customerData.customerTable
                .fieldByName("CUSTYPE")
                .asInt() == 1 ? customer.getString(2132022111) : customer.getString(2132022084);

        customer.setTitle(
                SqlBuilder.builderOfTwo(customerTypeName, "  ")
                        .append(customer.customerIndex + 1)
                        .append(" / ")
                        .append(customer.orderIds != null ? customer.orderIds.size() : 1)
                        .toString()
        );
    }

}
