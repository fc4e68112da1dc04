/*
 * The main till screen: it keeps one order open in an OrderEditor and shows its lines in a list
 * and its totals in a panel. It routes grid pad buttons, menu items and barcode scans to the steps
 * that add lines, change the customer, check and start payment, and share or import orders. Scans
 * go to whichever dialog is showing, or else to an article lookup that either adds the line
 * directly or opens the line dialog (id 18). Almost every method works through orderController:
 * its order, orderLines, customerTable and closureTable cursors, and its transient article and
 * barcode fields, which a step sets just before the editor call that reads them. The customer
 * display is fed either by Bluetooth messages or by the local displayManager, chosen once in
 * onCreate, and onCreate must run first because it builds the shared objects.
 */
package fr.fendato.android.nd2;

import android.app.Dialog;
import android.app.Presentation;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import fr.ralrevex.android.fwk.Nd2.BluetoothNd2Msg;
import fr.ralrevex.android.fwk.connections.BluetoothActivityManager;
import fr.ralrevex.android.fwk.graphique.gridpad.Filter;
import fr.ralrevex.android.fwk.graphique.gridpad.GridPad;
import fr.fendato.android.services.ExportDashBoardDataService;
import fr.fendato.android.utilitaires.Utilitaires;
import fr.fendato.android.splio.entities.CustomerRewardsToBurn;
import fr.fendato.android.splio.entities.Token;
import fr.fendato.android.splio.repository.SplioRepository;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import unnamed.AccessManager;
import unnamed.ArticleCache;
import unnamed.ConfirmClickListener2;
import unnamed.Action;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import unnamed.ArchiveRequest;
import unnamed.ArticleKind;
import unnamed.ArticleRepository;
import unnamed.ArticleSearchDialog;
import unnamed.AssortmentItem;
import unnamed.EnumSwitchMaps4;
import unnamed.BarcodeType;
import unnamed.BaseEditor;
import unnamed.SendMessagesTask;
import unnamed.BusinessCustomerListener;
import unnamed.CancelTicketListener;
import unnamed.OrderLineAdapter2;
import unnamed.ChangeCallback;
import unnamed.SalesReportTabs;
import unnamed.ClientAction;
import unnamed.ConfigPickerDialog;
import unnamed.ClientDataSet;
import unnamed.ColumnHelper;
import unnamed.CommonUtils;
import unnamed.StoreOrderClickListener2;
import unnamed.ConnectionState;
import unnamed.ControlStripAction;
import unnamed.PriceInfo;
import unnamed.CumulMode;
import unnamed.CursorHolder;
import unnamed.CursorRecord;
import unnamed.CustomerDialogCallback;
import unnamed.CustomerInfoAction;
import unnamed.CustomerInfoDataListener;
import unnamed.CustomerRight;
import unnamed.CustomerSearch;
import unnamed.DashboardExportListener;
import unnamed.DashboardReceiver;
import unnamed.DataChangedListener;
import unnamed.DataRequest;
import unnamed.BarcodeParser;
import unnamed.DatabaseHelper;
import unnamed.DatabaseProvider;
import unnamed.DateUtils;
import unnamed.DeleteLinesListener;
import unnamed.RetryClickListener;
import unnamed.DesignationColumns;
import unnamed.DialogUtils;
import unnamed.OnClickDispatcher;
import unnamed.DismissListener;
import unnamed.DisplayRefresh;
import unnamed.EditMode;
import fr.fendato.android.application.DisplayConfig;
import fr.fendato.android.nd2.store.services.CustomerDisplayEpson;
import unnamed.ErpSystem;
import unnamed.EventLogger2;
import unnamed.ExportHelper;
import unnamed.FidelityAction;
import unnamed.FixLastPaymentAction;
import unnamed.FocusCallback;
import unnamed.FocusChangeHandler;
import unnamed.GardenType;
import unnamed.GridPad2;
import unnamed.GridPadButton;
import unnamed.ColumnRegistry;
import unnamed.ContextListener2;
import unnamed.NoOpCallback;
import unnamed.StoreInvoiceAction;
import unnamed.StoreOrderAction;
import unnamed.StoreOrderCallback;
import unnamed.StoreOrderClickListener;
import unnamed.OperationAction;
import unnamed.ImportCustomerAction;
import unnamed.ImportMode;
import unnamed.ImportShareOrderTask;
import unnamed.InvoiceWarningListener;
import unnamed.LineCommentAction;
import unnamed.LineLoadTask;
import unnamed.OrderLine;
import unnamed.ArticleType;
import unnamed.RecordParser;
import unnamed.LocalParcelManager;
import unnamed.DeviceType;
import unnamed.NameResolver;
import unnamed.NamedFlag;
import unnamed.NewOperationAction;
import unnamed.NoClickListener;
import unnamed.NoOpOrderMonitor;
import unnamed.NumberEntryMode;
import unnamed.NumberFormatter;
import unnamed.OkClickListener;
import unnamed.OperationInfoDialog;
import unnamed.OperationType;
import unnamed.OrderAction;
import unnamed.BaseController;
import unnamed.OrderChecks;
import unnamed.OrderEditor;
import unnamed.OrderFilterFragment;
import unnamed.OrderHeaderAction;
import unnamed.OrderLineCost;
import unnamed.OrderLineDialog;
import unnamed.StoreOrderDismissListener2;
import unnamed.OrderLineEditor;
import unnamed.OrderLineItem;
import unnamed.OrderLineNumberEntry;
import unnamed.OrderMode;
import unnamed.OrderLineRowMapper;
import unnamed.OrderListener;
import unnamed.OrderDocumentTask;
import unnamed.OrderFragment;
import unnamed.OrderRowListener;
import unnamed.OrderSettings;
import unnamed.OxhooMonitor;
import unnamed.PackagingItem;
import unnamed.ParameterDialog;
import unnamed.PaymentAction;
import unnamed.PaymentDialog;
import unnamed.PaymentDismissListener;
import unnamed.PaymentSelectionCallback;
import unnamed.PaymentProgressDialog;
import unnamed.PendingPayment;
import unnamed.PendingDialog;
import unnamed.PrintAction;
import unnamed.PrintTicketAction;
import unnamed.ProgressMode;
import unnamed.ProviderDialog;
import unnamed.BarcodeReaderConfig;
import unnamed.RecordCallback;
import unnamed.ReloadListener;
import unnamed.ResultType;
import unnamed.ResumeHandler;
import unnamed.RewardErrorCallback;
import unnamed.RewardSuccessCallback;
import androidx.lifecycle.Lifecycle;
import unnamed.ScreenStateReceiver;
import unnamed.SearchDialog2;
import unnamed.SearchFilters;
import unnamed.SearchFragment;
import unnamed.StoreOrderSearchListener;
import unnamed.SecondaryDisplay;
import unnamed.SendMailAction;
import unnamed.SessionManager;
import unnamed.StoreAction;
import unnamed.StoreContext;
import unnamed.ShareOfferAction;
import unnamed.SharedOfferAction;
import unnamed.SharedOperationAction;
import unnamed.SharedOperationCallback;
import unnamed.SharedOrdersTask;
import unnamed.SplioInfoAction;
import unnamed.SplioInfoDataListener;
import unnamed.SqlBuilder;
import unnamed.AddressDialog;
import unnamed.StoreOrderBarcodeCallback;
import unnamed.StoreOrderSearchTask;
import unnamed.StoreOperationDialog;
import unnamed.StoreOrderRunnable;
import unnamed.StoreOrderTask;
import unnamed.ReportItem;
import unnamed.StoreSelectListener;
import unnamed.StoreSelectionDialog;
import unnamed.StoreSessionDialog;
import unnamed.StringUtils2;
import unnamed.StringUtils3;
import io.reactivex.disposables.CompositeDisposable;
import unnamed.TaskListController;
import unnamed.PaymentWebDialog;
import unnamed.TickTask;
import unnamed.TicketAction;
import unnamed.TokenCollector;
import unnamed.TokenMapper;
import unnamed.StoreOrderRowBinder;
import unnamed.TpeMode;
import unnamed.UnitMode;
import unnamed.ProxyCallback;
import unnamed.ValidateClickListener;
import unnamed.ValidateOrderTask;
import unnamed.ValidateResultCallback;
import unnamed.ZipCodeDialog;
import unnamed.ZipUtils;

/**
 * The isActivateBluetoothActivityManager flag from the base class decides, here and in every
 * display method below, whether order data goes out as Bluetooth messages or to the local
 * displayManager. Listener, task and dialog objects built in this class are given this activity
 * and call back into its public methods.
 */
public class Act_StoreOrder extends BluetoothActivityManager {
    public static final int NO_FLAGS;
    public Resources resources;
    public StoreOperationDialog cashDrawer;
    /**
     * Raised while a confirmation dialog or a rewards request is pending. While it is above zero,
     * restartActivity and the restart branch of importSharedOrder return at once, so the screen is
     * not rebuilt under an open dialog. Both of those reset it to 0 after they restart.
     */
    public int busyCount;
    public SharedPreferences preferences;
    public SessionManager appConfig;
    public ActionBar actionBar;
    /**
     * True when onCreate finds a filter row whose FILTYPE is "9"; the first page of articles for
     * that filter is then loaded at start.
     */
    public boolean searchFilterActive;
    public DashboardReceiver dashboardReceiver;
    /**
     * Drawable id chosen by updateExportIcon from the export status. onPrepareOptionsMenu applies
     * it to the export menu item, so the id only shows after invalidateOptionsMenu.
     */
    public int menuIconRes;
    public SearchView searchView;
    public ImageView searchButton;
    public View overlayView;
    public ScreenStateReceiver screenReceiver;
    /**
     * Local customer display built in onCreate from the monitor-type preference. In Bluetooth mode
     * it is a no-op monitor, and the display methods send messages instead of calling it.
     */
    public BaseEditor displayManager;
    /**
     * Kept so that a scan while this lock dialog is visible goes into its code field, and so that
     * showLockScreen does not stack a second one.
     */
    public StoreSessionDialog lockDialog;
    public String storedText;
    public ExportHelper storeHelper;
    public SecondaryDisplay secondScreen;
    public PendingDialog pendingDialog;
    public PaymentProgressDialog progressDialog;
    /**
     * Single-thread scheduler that runs TickTask once a second. It is created only when the tick
     * preference is numeric, so it can be null; onDestroy shuts it down.
     */
    public ScheduledExecutorService scheduler;
    /**
     * Set back to 0 on every user interaction.
     */
    public int idleTicks;
    public TextView headerText;
    public ImageView keyboardButton;
    public ImageView monitorIcon;
    public OrderLineAdapter2 cartAdapter;
    /**
     * Holds the open order and every cursor the screen reads, as well as the transient article and
     * barcode used while a line is added. Almost every method here goes through it.
     */
    public OrderEditor orderController;
    public TaskListController parameterLoader;
    public SearchFilters articleSearch;
    public CustomerSearch customerSearch;
    public StoreOrderRowBinder totalsPanel;
    public ListView orderListView;
    public GridPad gridPad;
    /**
     * The dialog this screen opened last. onBarcodeScanned decides by its type and visibility
     * where a scan goes, so each dialog that is opened should also be stored here.
     */
    public Dialog currentDialog;
    public TextView titleText;
    public TextView societyText;
    /**
     * Read once in onCreate from a string preference (default "1"). A value of 2 sends every
     * selected article through the line dialog and switches the flag passed to addArticleLine and
     * applyPackaging.
     */
    public int saleMode;
    /**
     * Same object as this, used wherever a Context or the concrete activity is needed inside the
     * listener-heavy code.
     */
    public final Act_StoreOrder activity = this;
    public boolean initialized = true;
    /**
     * queryFirst on this maps the first order row into a ReportItem for the customer display and
     * the secondary screen.
     */
    public final RecordParser pricingCache = new RecordParser(1);
    /**
     * queryFirst on this maps the first order line into an OrderLine for the customer display.
     */
    public final OrderLineRowMapper priceCache = new OrderLineRowMapper();
    public final OrderRowListener orderListener = new OrderRowListener(this);
    /**
     * Handed to appConfig.readBarcode in onCreate, so barcode reader events reach this screen
     * through it.
     */
    public final StoreOrderBarcodeCallback refreshListener = new StoreOrderBarcodeCallback(this);

    static {
        NO_FLAGS = 0;
    }

    /**
     * These static accessors expose private-feeling state to helper classes that only hold the
     * activity as a parameter; each returns the field unchanged.
     */
    public static Act_StoreOrder getActivity(Act_StoreOrder order) {
        return order.activity;
    }

    public static SessionManager getAppConfig(Act_StoreOrder order) {
        return order.appConfig;
    }

    public static OrderEditor getOrderController(Act_StoreOrder order) {
        return order.orderController;
    }

    public static OrderLineAdapter2 getCartAdapter(Act_StoreOrder order) {
        return order.cartAdapter;
    }

    /**
     * Static entry to updateLineAmount: adds quantity × price × discountFactor to the cost kept
     * for the assortment header at lineIndex.
     */
    public static void updateLineTotal(Act_StoreOrder order, int lineIndex, double quantity, double price, double discountFactor) {
        order.updateLineAmount(lineIndex, quantity, price, discountFactor);
    }

    /**
     * Writes one child order line for each assortment item under the header line at lineIndex,
     * prices each child, and adds each child's cost to the header's cost entry. The children are
     * priced for quantity × item quantity. When whyFree is not empty, every child takes that
     * reason and a price of 0 instead of its own reason and computed price.
     */
    public static void applyProductLines(Act_StoreOrder order, int lineIndex, double quantity, String whyFree, OrderLineItem header,
            double discount) {
        String whyFreeLabel = whyFree;
        // Articles of the assortment that could not be loaded are listed after a string resource
        // in a titled message, but the remaining children are still added.
        if (!header.missingArticles.equals("")) {
            String message = order.getString(2132019826) + header.missingArticles;
            DialogUtils.showTitledMessage(order, order.getString(2132019661), message);
        }
        // The items are copied into a new list before the loop, which then works on that list.
        ArrayList list = new ArrayList<>(header.assortmentItems);
        // The header's line number links every child line to it (assortmentLineId) and keys the
        // header's cost in assortmentLines.
        int lineNo = ColumnRegistry.intAt(order.orderController.orderLines, lineIndex, "ODLNOORDERLINE");
        double lineQuantity = ColumnRegistry.doubleAt(order.orderController.orderLines, lineIndex, "ODLQUANTITYORDER");
        double baseAmount = order.orderController.baseAmount;
        HashMap fidelityPrices = new HashMap<>();
        HashMap discountAmounts = new HashMap<>();
        // With per-line discount enabled, distributeTotal fills two maps keyed by item index: a
        // fidelity price and a discount amount for each child. Without it both maps stay empty,
        // and every child gets 0.0 for both.
        if (order.appConfig.settings.orderLineDiscount) {
            order.orderController.distributeTotal(header, lineQuantity, baseAmount, fidelityPrices, discountAmounts);
        }
        for (int index = 0; index < list.size(); index++) {
            int articleNo = ((AssortmentItem) list.get(index)).articleNo;
            OrderEditor editor = order.orderController;
            OrderLineItem child = editor.loadAssortment(articleNo, editor.isFreeArticle(articleNo), true);
            double childQuantity = ((AssortmentItem) list.get(index)).quantity;
            double unitPrice = ((AssortmentItem) list.get(index)).totalValuePercent;
            String label;
            // A free reason passed in wins over the item's own reason; an empty string means no
            // reason was passed in.
            if (!whyFree.equals("")) {
                label = whyFreeLabel;
            } else {
                label = ((AssortmentItem) list.get(index)).whyFree;
            }
            String unitCode = ((AssortmentItem) list.get(index)).numeric01;
            String packCode = ((AssortmentItem) list.get(index)).text01;
            String extra = ((AssortmentItem) list.get(index)).text02;
            child.assortmentLineId = lineNo;
            child.quantity = childQuantity;
            child.unitPrice = unitPrice;
            child.quantityRatio = childQuantity;
            child.freeReason = label;
            // The override comes from the distributed fidelity prices for this item index, or 0.0
            // when none was computed.
            child.priceOverride = fidelityPrices.get(Integer.valueOf(index)) != null
                    ? ((Double) fidelityPrices.get(Integer.valueOf(index))).doubleValue() : 0.0;
            OrderEditor pricingEditor = order.orderController;
            // The editor prices whatever is in its article field, so the child is put there and
            // manualPricing is set before any pricing call. manualPricing stays true for the whole
            // loop and is cleared after the last child.
            pricingEditor.article = child;
            pricingEditor.manualPricing = true;
            String lineLabel = pricingEditor.getPresentationArticle(articleNo);
            // Children scale with the header quantity: for quantity 3 and an item quantity of 2,
            // the child line is for 6.
            double amount = quantity * childQuantity;
            order.orderController.setLineAmount(amount, child.priceTarget);
            OrderEditor taxEditor = order.orderController;
            // Recomputes the child's price from the amount using the cached deposit tax request.
            // That cache is cleared after each child, so the next child does not reuse it.
            taxEditor.updatePriceFromTotal(amount, taxEditor.cachedDepositTaxRequest);
            // applyingPrice is true only around the unit price computation and is reset straight
            // after it.
            order.orderController.applyingPrice = true;
            double price;
            if (!whyFree.equals("")) {
                price = 0.0;
            } else {
                // The fourth argument is true only when per-line discount is off, so a discount is
                // applied here only when it was not already spread by distributeTotal.
                price = order.orderController.computeUnitPrice(child.articleNo, true, true,
                        !order.appConfig.settings.orderLineDiscount);
            }
            OrderLineEditor lineEditor = order.orderController;
            lineEditor.applyingPrice = false;
            lineEditor.cachedDepositTaxRequest = null;
            SessionManager config = order.appConfig;
            boolean specialPrinting = config.hasSpecialPrinting;
            double discountFactor = 1.0;
            double lineDiscount;
            // With special printing and no per-line discount, the child's own rate replaces the
            // passed discount, and the cost uses the matching factor. A rate of 15 gives a factor
            // of 1 − 15/100 = 0.85. In any other case the passed discount is used as given and the
            // factor stays 1.0.
            if (specialPrinting && !config.settings.orderLineDiscount) {
                lineDiscount = lineEditor.computeDiscountRate(child, discount);
                discountFactor = 1.0 - lineDiscount / 100.0;
            } else {
                lineDiscount = discount;
            }
            double discountAmount;
            if (discountAmounts.get(index) != null) {
                discountAmount = (Double) discountAmounts.get(index);
            } else {
                discountAmount = 0.0;
            }
            child.extraAmount = discountAmount;
            child.codeA = unitCode;
            child.codeB = packCode;
            child.codeC = extra;
            // The line is set up for the child article with no quantity or price of its own;
            // addOrderLineAndLog then writes the amount, price, discount, label and reason and
            // logs the addition.
            order.orderController.setLineAndApply(articleNo, lineLabel, 0, 0, 0.0);
            order.orderController.addOrderLineAndLog(amount, price, lineDiscount, lineLabel, label);
            // Adds the child's cost to the header: for 2 units at 4.00 with a factor of 0.85 that
            // adds 6.80.
            order.updateLineAmount(lineIndex, childQuantity, price, discountFactor);
        }
        OrderEditor editor = order.orderController;
        // Pricing leaves manual mode before updateAssortmentTotals recomputes the header from its
        // children.
        editor.manualPricing = false;
        editor.updateAssortmentTotals(lineIndex, header);
    }

    /**
     * Adds the children of an assortment article that was just added as the last order line;
     * nothing happens unless the loaded article is an assortment header. Unlike applyProductLines,
     * the header quantity is read from that last line, and a packaging header line can be added
     * first.
     */
    public static void applyAssortmentHeaderLines(Act_StoreOrder order, int articleNo, Double baseAmount, double discount, String whyFree) {
        Act_StoreOrder activity = order.activity;
        OrderEditor editor = order.orderController;
        OrderLineItem header = editor.loadAssortment(articleNo, editor.isFreeArticle(articleNo), false);
        if (header.assortmentType == ArticleType.ASSORTMENT_HEADER) {
            String note = header.missingArticles;
            String defaultPackageCode = "";
            if (!note.equals("")) {
                String message = order.getString(2132019826) + header.missingArticles;
                DialogUtils.showTitledMessage(order, order.getString(2132019661), message);
            }
            // A non-zero base amount that is passed in replaces the editor's base amount, but only
            // when per-line discount is enabled. A null or zero value leaves the existing base in
            // place.
            if (order.appConfig.settings.orderLineDiscount && baseAmount != null && baseAmount.doubleValue() != 0.0) {
                order.orderController.baseAmount = baseAmount;
            }
            // The header is taken to be the last line, and its quantity is read here, before any
            // packaging line is added.
            int lineIndex = order.orderController.orderLines.records.size() - 1;
            double amountBase = order.orderController.baseAmount;
            HashMap fidelityPrices = new HashMap<>();
            HashMap discountAmounts = new HashMap<>();
            double lineQuantity = ColumnRegistry.doubleAt(order.orderController.orderLines, lineIndex, "ODLQUANTITYORDER");
            if (order.appConfig.settings.orderLineDiscount) {
                order.orderController.distributeTotal(header, lineQuantity, amountBase, fidelityPrices, discountAmounts);
            }
            ArrayList list = new ArrayList<>(header.assortmentItems);
            int lineNo = ColumnRegistry.intAt(order.orderController.orderLines, lineIndex, "ODLNOORDERLINE");
            PackagingItem packaging = header.packaging;
            String packagingLabel = packaging != null ? packaging.label : "";
            String labelText;
            // The line label is the scanned barcode's label only when the editor's payment flag is
            // set and that label is not null; otherwise it is empty.
            if (!order.orderController.hasPaymentFlag || (labelText = order.orderController.barcode.label) == null) {
                labelText = "";
            }
            // With packaging enabled, an extra header line is added that carries the packaging
            // label under "CodePackaging". Its free reason is the header's reason only when the
            // header comes from an assortment, and it has quantity 1.
            if (SessionManager.getInstance(activity).defSysFlags.hasPackaging) {
                HashMap extras = new HashMap<>();
                extras.put("CodePackaging", packagingLabel);
                OrderEditor lineEditor = order.orderController;
                lineIndex = lineEditor.addOrderLine(header.articleNo, header.fromAssortment ? header.freeReason : defaultPackageCode,
                        lineEditor.article.discount, 1, labelText, header.assortmentType.value, extras);
            }
            // A negative index from addOrderLine falls back to the last line. A valid index means
            // a new header line exists, so its line number replaces the first one and its cost
            // starts at 0 before the children add to it.
            if (lineIndex < 0) {
                lineIndex = order.orderController.orderLines.records.size() - 1;
            } else if (SessionManager.getInstance(activity).defSysFlags.hasPackaging) {
                lineNo = ColumnRegistry.intAt(order.orderController.orderLines, lineIndex, "ODLNOORDERLINE");
                OrderLineCost cost = order.orderController.assortmentLines.get(lineNo);
                cost.cost = 0.0;
                order.orderController.assortmentLines.put(lineNo, cost);
            }
            for (int index = 0; index < list.size(); index++) {
                int childArticleNo = ((AssortmentItem) list.get(index)).articleNo;
                OrderEditor childEditor = order.orderController;
                OrderLineItem child = childEditor.loadAssortment(childArticleNo, childEditor.isFreeArticle(childArticleNo), true);
                double childQuantity = ((AssortmentItem) list.get(index)).quantity;
                double unitPrice = ((AssortmentItem) list.get(index)).totalValuePercent;
                String label;
                // A blank free reason that is passed in (checked with isBlank, not just empty)
                // lets each child keep its own item reason.
                if (StringUtils3.isBlank(whyFree)) {
                    label = ((AssortmentItem) list.get(index)).whyFree;
                } else {
                    label = whyFree;
                }
                String unitCode = ((AssortmentItem) list.get(index)).numeric01;
                String packCode = ((AssortmentItem) list.get(index)).text01;
                String extra = ((AssortmentItem) list.get(index)).text02;
                child.assortmentLineId = lineNo;
                child.quantity = childQuantity;
                child.unitPrice = unitPrice;
                child.quantityRatio = childQuantity;
                child.freeReason = label;
                child.priceOverride = fidelityPrices.get(Integer.valueOf(index)) != null
                        ? ((Double) fidelityPrices.get(Integer.valueOf(index))).doubleValue()
                        : 0.0;
                OrderEditor pricingEditor = order.orderController;
                pricingEditor.article = child;
                pricingEditor.manualPricing = true;
                // For a header quantity of 4 and an item quantity of 0.5, the child is for 2.
                double amount = lineQuantity * childQuantity;
                pricingEditor.setLineAmount(amount, child.priceTarget);
                OrderEditor taxEditor = order.orderController;
                taxEditor.updatePriceFromTotal(amount, taxEditor.cachedDepositTaxRequest);
                OrderLineEditor priceEditor = order.orderController;
                priceEditor.applyingPrice = true;
                // Unlike applyProductLines, the price here is always computed, even when a free
                // reason was passed in.
                double price = priceEditor.computeUnitPrice(child.articleNo, true, true, !order.appConfig.settings.orderLineDiscount);
                OrderLineEditor lineEditor = order.orderController;
                lineEditor.applyingPrice = false;
                lineEditor.cachedDepositTaxRequest = null;
                SessionManager config = order.appConfig;
                boolean specialPrinting = config.hasSpecialPrinting;
                double discountFactor = 1.0;
                double lineDiscount;
                if (specialPrinting && !config.settings.orderLineDiscount) {
                    lineDiscount = lineEditor.computeDiscountRate(child, discount);
                    discountFactor = 1.0 - lineDiscount / 100.0;
                } else {
                    lineDiscount = discount;
                }
                child.extraAmount = discountAmounts.get(Integer.valueOf(index)) != null
                        ? ((Double) discountAmounts.get(Integer.valueOf(index))).doubleValue()
                        : 0.0;
                child.codeA = unitCode;
                child.codeB = packCode;
                child.codeC = extra;
                String lineLabel = order.orderController.getPresentationArticle(childArticleNo);
                // Sets up the child line, then writes its amount, price and discount and logs it.
                // The cost is added to the header at lineIndex, which points at the packaging
                // header line when one was added.
                order.orderController.setLineAndApply(childArticleNo, lineLabel, 0, 0, 0.0);
                order.orderController.addOrderLineAndLog(amount, price, lineDiscount, lineLabel, label);
                order.updateLineAmount(lineIndex, childQuantity, price, discountFactor);
            }
            OrderEditor totalsEditor = order.orderController;
            totalsEditor.manualPricing = false;
            totalsEditor.updateAssortmentTotals(lineIndex, header);
        }
    }

    /**
     * Re-prices the child lines that already follow a header line in the cursor, instead of adding
     * new ones. Rows are matched in order with the header's assortment items, and the loop stops
     * at the end of the lines, at the first row whose ODLTYPEASSORTMENT is not "D", or when a line
     * price call returns false. The last value of continueLines is returned so that callers can
     * stop as well.
     */
    public static boolean applyAssortmentChildren(Act_StoreOrder order, OrderLineItem header, boolean useWhyFree, String whyFree,
            double discount, boolean continueLines, int lineIndex, int lineNo) {
        int childIndex = lineIndex + 1;
        // The header's cost is reset to 0 before the loop, so it becomes the sum of the re-priced
        // children rather than growing on each pass.
        OrderLineCost headerCost = order.orderController.assortmentLines.get(lineNo);
        headerCost.cost = 0.0;
        double lineQuantity = ColumnRegistry.doubleAt(order.orderController.orderLines, lineIndex, "ODLQUANTITYORDER");
        order.orderController.assortmentLines.put(lineNo, headerCost);
        // Children are read from the row after the header; the cursor is moved first because the
        // loop condition tests the current row's assortment type.
        order.orderController.orderLines.moveTo(childIndex);
        if (!header.missingArticles.equals("")) {
            String message = order.getString(2132019826) + header.missingArticles;
            DialogUtils.showTitledMessage(order, order.getString(2132019661), message);
        }
        double baseAmount = order.orderController.baseAmount;
        HashMap fidelityPrices = new HashMap<>();
        HashMap discountAmounts = new HashMap<>();
        if (order.appConfig.settings.orderLineDiscount) {
            order.orderController.distributeTotal(header, lineQuantity, baseAmount, fidelityPrices, discountAmounts);
        }
        int itemIndex = 0;
        // The loop relies on the children being the rows right after the header, in the same order
        // as header.assortmentItems. itemIndex follows childIndex one for one.
        while (childIndex < order.orderController.orderLines.records.size()
                && ColumnRegistry.valueEqualsField(order.orderController.orderLines, "ODLTYPEASSORTMENT", "D") && continueLines) {
            int articleNo = ((AssortmentItem) header.assortmentItems.get(itemIndex)).articleNo;
            OrderEditor editor = order.orderController;
            OrderLineItem child = editor.loadAssortment(articleNo, editor.isFreeArticle(articleNo), true);
            double childQuantity = ((AssortmentItem) header.assortmentItems.get(itemIndex)).quantity;
            double unitPrice = ((AssortmentItem) header.assortmentItems.get(itemIndex)).totalValuePercent;
            String label;
            // useWhyFree decides both the reason and the price: the reason that is passed in is
            // used and the price is forced to 0.
            if (useWhyFree) {
                label = whyFree;
            } else {
                label = ((AssortmentItem) header.assortmentItems.get(itemIndex)).whyFree;
            }
            String unitCode = ((AssortmentItem) header.assortmentItems.get(itemIndex)).numeric01;
            String packCode = ((AssortmentItem) header.assortmentItems.get(itemIndex)).text01;
            String extra = ((AssortmentItem) header.assortmentItems.get(itemIndex)).text02;
            child.assortmentLineId = lineNo;
            child.quantity = childQuantity;
            child.unitPrice = unitPrice;
            child.quantityRatio = childQuantity;
            child.freeReason = label;
            child.priceOverride = fidelityPrices.get(Integer.valueOf(itemIndex)) != null
                    ? ((Double) fidelityPrices.get(Integer.valueOf(itemIndex))).doubleValue() : 0.0;
            OrderEditor pricingEditor = order.orderController;
            pricingEditor.article = child;
            pricingEditor.manualPricing = true;
            double amount = lineQuantity * childQuantity;
            pricingEditor.setLineAmount(amount, child.priceTarget);
            OrderEditor taxEditor = order.orderController;
            taxEditor.updatePriceFromTotal(amount, taxEditor.cachedDepositTaxRequest);
            OrderLineEditor priceEditor = order.orderController;
            priceEditor.applyingPrice = true;
            double price;
            if (useWhyFree) {
                price = 0.0;
            } else {
                price = priceEditor.computeUnitPrice(child.articleNo, true, true, !order.appConfig.settings.orderLineDiscount);
            }
            OrderLineEditor lineEditor = order.orderController;
            lineEditor.applyingPrice = false;
            lineEditor.cachedDepositTaxRequest = null;
            SessionManager config = order.appConfig;
            boolean specialPrinting = config.hasSpecialPrinting;
            double discountFactor = 1.0;
            double lineDiscount;
            if (specialPrinting && !config.settings.orderLineDiscount) {
                lineDiscount = lineEditor.computeDiscountRate(child, discount);
                discountFactor = 1.0 - lineDiscount / 100.0;
            } else {
                lineDiscount = discount;
            }
            String lineLabel = order.orderController.getPresentationArticle(articleNo);
            OrderLineCost cost = order.orderController.assortmentLines.get(lineNo);
            // The child's quantity × price × factor is added to the cost held in headerCost: 3
            // units at 2.50 with a factor of 1.0 add 7.50.
            cost.cost = childQuantity * price * discountFactor + headerCost.cost;
            order.orderController.assortmentLines.put(lineNo, cost);
            child.extraAmount = discountAmounts.get(Integer.valueOf(itemIndex)) != null
                    ? ((Double) discountAmounts.get(Integer.valueOf(itemIndex))).doubleValue() : 0.0;
            child.codeA = unitCode;
            child.codeB = packCode;
            child.codeC = extra;
            // Writes the child's price without the logging that addOrderLineAndLog does. A false
            // result stops the loop after this child and is also what this method returns.
            continueLines = order.orderController.computeLinePriceQuiet(amount, price, lineDiscount, lineLabel, label);
            childIndex++;
            order.orderController.orderLines.moveTo(childIndex);
            itemIndex++;
        }
        ClientDataSet lines = order.orderController.orderLines;
        // After the loop childIndex can be one past the last row, so the cursor is clamped to the
        // last valid row before the header totals are recomputed.
        lines.moveTo(Math.min(childIndex, lines.records.size() - 1));
        OrderEditor editor = order.orderController;
        editor.manualPricing = false;
        editor.updateAssortmentTotals(lineIndex, header);
        return continueLines;
    }

    /**
     * Makes an order document only when the delivery name is valid. Otherwise the address dialog
     * opens on tab 0, and NameResolver (kind 1) carries this activity and the context so the step
     * can continue after the address is fixed.
     */
    public static void showOrderDialog(Act_StoreOrder order, Context context) {
        if (!order.orderController.isDeliveryNameValid()) {
            AddressDialog dialog = new AddressDialog(order.activity, order.orderController, new int[]{0});
            dialog.callback = new NameResolver(1, order, context);
            dialog.show();
            return;
        }
        // Request code 2001; orderListener is notified when the document task ends.
        new OrderDocumentTask(context, 2001, order.orderController, order.orderListener).execute();
    }

    /**
     * These three accessors return the same Bluetooth mode flag.
     */
    public static boolean isBluetoothActive(Act_StoreOrder order) {
        return order.isActivateBluetoothActivityManager;
    }

    public static boolean isBluetoothActivated(Act_StoreOrder order) {
        return order.isActivateBluetoothActivityManager;
    }

    public static boolean isBluetoothReady(Act_StoreOrder order) {
        return order.isActivateBluetoothActivityManager;
    }

    /**
     * Builds one message for the Bluetooth display. The treatment type picks which maps it
     * carries: the order totals, one line, both, or three connection settings taken from
     * appConfig.settings. Any other treatment sends only the type fields.
     */
    public final BluetoothNd2Msg buildBluetoothMsg(int modificationType, int lineNo, BluetoothNd2Msg.Treatment treatmentType) {
        BluetoothNd2Msg msg = new BluetoothNd2Msg();
        msg.modificationType = modificationType;
        msg.treatmentType = treatmentType;
        switch (treatmentType) {
            case DataOrder:
                msg.OrderMap = buildOrderMap();
                return msg;
            case DataOrderLine:
                // The line map depends on modificationType: 0 sends only the line number; 1 and 2
                // send the full line. buildLineMap can return null when the line is not found.
                msg.OrderLineMap = buildLineMap(modificationType, lineNo);
                return msg;
            case DataOrderAndLine:
                msg.OrderMap = buildOrderMap();
                msg.OrderLineMap = buildLineMap(modificationType, lineNo);
                return msg;
            case XOL_Data:
                {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("HortiOnLineUrl", appConfig.settings.hortiOnLineUrl);
                    map.put("HortiOnLineLogin", appConfig.settings.hortiOnLineLogin);
                    map.put("HortiOnLinePass", appConfig.settings.hortiOnLinePass);
                    msg.XOLMap = map;
                    return msg;
                }
            default:
                return msg;
        }
    }

    /**
     * Adds quantity × price × discountFactor to the cost entry kept for the header line at
     * lineIndex, keyed by that line's ODLNOORDERLINE. Nothing is added when no entry exists, for
     * example when the line is not an assortment header. Example: 3 × 4.00 × 0.85 adds 10.20.
     */
    public final void updateLineAmount(int lineIndex, double quantity, double price, double discountFactor) {
        int lineNo = ColumnRegistry.intAt(orderController.orderLines, lineIndex, "ODLNOORDERLINE");
        OrderLineCost cost = orderController.assortmentLines.get(lineNo);
        if (cost != null) {
            cost.cost = quantity * price * discountFactor + cost.cost;
            orderController.assortmentLines.put(lineNo, cost);
        }
    }

    /**
     * Switches the open order to another customer in one edit of the order row. The customer,
     * their defaults and their default delivery address are loaded, and the lines are re-priced
     * unless an import is in progress. The row is then saved and the view refreshed. Warnings
     * follow in a fixed order, and a business customer ends the method before the invoice and
     * credit checks.
     */
    public final void loadCustomerOrder(int customerId) {
        this.orderController.order.edit();
        OrderEditor editor = this.orderController;
        editor.customerNo = customerId;
        editor.loadCustomer();
        editor.loadFromCustomer();
        // The text is an SQL condition that selects the customer's default delivery address.
        editor.loadDeliveryAddress(" DLCDEFAULTADDRESS = 1");
        // An order being imported keeps its imported prices; any other order has its lines
        // recomputed for the new customer.
        if (editor.documentState != ImportMode.importOrder) {
            editor.recalculateOrderLines(false, true);
        }
        this.orderController.order.save(true);
        boolean detail = this.orderController.isDetailCategory();
        OrderLineAdapter2 adapter = this.cartAdapter;
        // The cart shows tax-inclusive prices when the order's customer category is the detail
        // category.
        adapter.taxIncluded = detail;
        adapter.notifyDataSetChanged();
        totalsPanel.refresh();
        // Shows the open tasks for this customer and refreshes the display before any warning
        // dialog appears.
        showParameterFilter();
        refreshOrderLines();
        // A business customer gets a non-cancelable dialog and the method stops here, so the
        // invoice flag and credit checks are skipped for that customer.
        if (this.orderController.isBusinessCustomer()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(2132019661);
            builder.setMessage(2132020083);
            builder.setPositiveButton(2132018325, new BusinessCustomerListener(this, 2));
            builder.setCancelable(false);
            builder.show();
            return;
        }
        // A warning is shown when the order's ORDMAKEINVOICE is not 1.
        if (this.orderController.order.getField("ORDMAKEINVOICE").asInt() != 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(2132017722);
            builder.setPositiveButton(android.R.string.ok, new InvoiceWarningListener(this, 1));
            builder.setCancelable(false);
            builder.show();
        }
        OrderEditor creditEditor = this.orderController;
        PriceInfo status = creditEditor.getCreditStatus(creditEditor.customerNo);
        // A WARN credit status plays an alarm, and the title shows how far the balance is over the
        // limit: an amount of 1200 with a limit of 1000 shows 200.00.
        if (status.resultType == ResultType.WARN) {
            Utilitaires.playAlarmSound(activity, R.raw.alert);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            String title = getString(2132018430) + " " + NumberFormatter.format(status.amount - status.limit, 2);
            builder.setTitle(title);
            builder.setMessage(2132018435);
            builder.setPositiveButton(2132017194, null);
            builder.setCancelable(false);
            builder.show();
        }
    }

    /**
     * Warns with an alarm and a toast when the stock preference is on and the article has no stock
     * in the order's depot. Stock is read from articleTable2 after loadStockByDepot. The
     * cumulation mode decides whether one row or the sum of the stock column over all rows is
     * used. The warning also fires when loadStockByDepot returns false.
     */
    public final void checkDepotStock(int articleNo) {
        Context context = this.activity;
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(2132021085), false)) {
            OrderEditor editor = this.orderController;
            if (editor.loadStockByDepot(articleNo, editor.order.getField("ORDDEPOT").asString())) {
                String stockColumn = OrderLineEditor.getStockQuantityExpression(editor.settings);
                CumulMode mode = SessionManager.getInstance(editor.context).settings.cumulMode;
                double stock;
                // For the two depot-type modes the column is summed over all rows when the depot
                // has no type, otherwise the current row is read. For the two depot modes it is
                // summed when the order has no depot. For the two article modes the current row is
                // always read. Any other mode throws.
                switch (mode) {
                    case Cumul_type_depot:
                    case Cumul_totalisateur_type_depot:
                        {
                            boolean noDepotType = "".equals(editor.getDepotType(editor.order.getField("ORDDEPOT").asString()));
                            ClientDataSet stockTable = editor.articleTable2;
                            stock = !noDepotType ? stockTable.getField(stockColumn).asDouble() : stockTable.sumColumn(stockColumn);
                            break;
                        }
                    case Cumul_depot:
                    case Cumul_totalisateur_depot:
                        {
                            boolean noDepot = ColumnRegistry.valueEqualsField(editor.order, "ORDDEPOT", "");
                            ClientDataSet stockTable = editor.articleTable2;
                            stock = !noDepot ? stockTable.getField(stockColumn).asDouble() : stockTable.sumColumn(stockColumn);
                            break;
                        }
                    case Cumul_article:
                    case Cumul_totalisateur_article:
                        stock = editor.articleTable2.getField(stockColumn).asDouble();
                        break;
                    default:
                        throw new IncompatibleClassChangeError();
                }
                // No warning when articleTable2 has no rows or the stock is above 0. Zero or
                // negative stock, such as −2, falls through to the alarm.
                if (editor.articleTable2.records.size() == 0 || stock > 0.0) {
                    return;
                }
            }
            Utilitaires.playAlarmSound(context, R.raw.alert);
            Toast.makeText(getApplicationContext(), resources.getString(2132018263), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Moves the line cursor to the last line for the customer display refresh, then puts it back,
     * so callers keep their current line.
     */
    public final void refreshOrderLines() {
        ClientDataSet lines = orderController.orderLines;
        int currentIndex = lines.currentIndex;
        lines.moveToLast();
        refreshCustomerDisplay();
        orderController.orderLines.moveTo(currentIndex);
    }

    /** Shows the order again after it changed outside the cart (a document made, a line edited): lines, totals, title. */
    public final void refresh() {
        // The null checks let this run before onCreate has built the adapter and the totals panel.
        if (cartAdapter != null) {
            cartAdapter.notifyDataSetChanged();
        }
        if (totalsPanel != null) {
            totalsPanel.refresh();
        }
        refreshOrderTitle();
    }

    /**
     * Sets the header text from the order's document type, compared with four document-type string
     * resources. Each shown title is a label, a separator string and a number. A type that matches
     * none of the four gives an empty title. The society line is then set to the ORDNOSOCAUX
     * number followed by its name from appConfig.societyNames.
     */
    public final void refreshOrderTitle() {
        OrderEditor editor = this.orderController;
        Context context = editor.context;
        Resources res = context.getResources();
        String documentType = editor.order.getField("ORDND2TYPE").asString();
        int orderNo = editor.order.getField("ORDNOORDER").asInt();
        String title;
        if (res.getString(2132017852).equals(documentType)) {
            title = res.getString(2132017774) + res.getString(2132019396) + orderNo;
        } else if (res.getString(2132017853).equals(documentType)) {
            // For the second document type, a non-zero balance shows the order number with one
            // label. A zero balance shows a second label with the invoice number loaded from
            // ORDINVOICED, and falls back to the order number when that lookup gives 0.
            if (editor.order.getField("ORDBALANCE").asDouble() != 0.0) {
                title = res.getString(2132017777) + res.getString(2132019396) + orderNo;
            } else {
                int invoiceNo = editor.loadInvoiceNumber(editor.order.getField("ORDINVOICED").asInt());
                title = new StringBuilder().append(res.getString(2132017776)).append(res.getString(2132019396))
                        .append(invoiceNo != 0 ? invoiceNo : orderNo).toString();
            }
        } else {
            // The third type uses a label derived from ORDTYPE and the fourth uses a fixed label;
            // both are followed by the order number.
            title = res.getString(2132017851).equals(documentType)
                    ? ZipUtils.getOrderTypeLabel(context, editor.order.getField("ORDTYPE").asString()) + res.getString(2132019396) + orderNo
                    : res.getString(2132017854).equals(documentType)
                    ? res.getString(2132017775) + res.getString(2132019396) + orderNo : "";
        }
        headerText.setText(title);
        int socauxNo = this.orderController.order.getField("ORDNOSOCAUX").asInt();
        ColumnHelper.setBoundText(new StringBuilder().append(socauxNo).append(" "), appConfig.societyNames.get(socauxNo), this.societyText);
    }

    /**
     * Shows the customer's open parameter tasks. This runs only when the task module is enabled
     * and the settings list at least one parameter code, and the loader is created once and then
     * reused. Both tables are cleared before each load so tasks from the previous customer do not
     * stay, and the dialog opens only when tasks were found.
     */
    public final void showParameterFilter() {
        if (appConfig.moduleAccess.taskParams.enabled) {
            if (parameterLoader == null) {
                parameterLoader = new TaskListController(this, 0);
            }
            int customerId = orderController.customerNo;
            ArrayList codes = appConfig.settings.parameterCodes;
            if (codes != null && !codes.isEmpty()) {
                // Each code is trimmed and turned into an OR of equality tests: for codes " A "
                // and "B" the text is "(PARCODEPARAM='A'OR PARCODEPARAM='B')".
                StringBuilder builder = new StringBuilder("(PARCODEPARAM='" + ((String) codes.get(0)).trim() + "'");
                for (int i = 1; i < codes.size(); i++) {
                    String code = ((String) codes.get(i)).trim();
                    builder.append("OR PARCODEPARAM='");
                    builder.append(code);
                    builder.append("'");
                }
                StringBuilder condition = builder.append(")");
                parameterLoader.tasksTable.clear();
                parameterLoader.documentTable.clear();
                // Only tasks of the current customer that are not marked done (TASDONE != 1)
                // match.
                String where = " WHERE CUSNOCUSTOMER=" + customerId + " AND " + condition + "  AND(TASDONE!=1) ";
                parameterLoader.loadTasks(where);
                if (parameterLoader.tasksTable.records.size() != 0) {
                    new ParameterDialog(200, parameterLoader, this).show();
                }
            }
        }
    }

    /**
     * Sets the window title to the customer's long name, with optional points and credit amounts
     * appended. The title is passed through Html.fromHtml, which lets the over-limit amount show
     * in a red font tag.
     */
    public final void updateTitle() {
        String title = this.orderController.customerTable.getField("CUSTUMERLONGNAME").asString();
        if (this.orderController.isFidelityActive()) {
            double points;
            // With fidelity points on and an order whose type is not the invoice-type string, the
            // points shown include this order: the total of kind 12 minus the total of kind 17,
            // plus the stored points. For example, 30 − 5 + 100 gives 125. In other cases the
            // stored CUSFIDELITYPOINTS is shown. Both are rounded half up to the configured number
            // of decimals.
            if (appConfig.settings.fidelityPoints) {
                String invoiceType = getString(2132017853);
                if (!ColumnRegistry.valueEqualsField(this.orderController.order, "ORDND2TYPE", invoiceType)) {
                    double currentPoints = this.orderController.customerTable.getField("CUSFIDELITYPOINTS").asDouble();
                    OrderLineEditor editor = this.orderController;
                    points = NumberFormatter.round(editor.getTotalOrderAmount(12) - editor.getTotalOrderAmount(17) + currentPoints,
                            appConfig.settings.pointsDecimals, RoundingMode.HALF_UP);
                } else {
                    points = NumberFormatter.round(this.orderController.customerTable.getField("CUSFIDELITYPOINTS").asDouble(),
                            appConfig.settings.pointsDecimals, RoundingMode.HALF_UP);
                }
            } else {
                points = NumberFormatter.round(this.orderController.customerTable.getField("CUSFIDELITYPOINTS").asDouble(),
                        appConfig.settings.pointsDecimals, RoundingMode.HALF_UP);
            }
            title = SqlBuilder.startBuilder(title, " [").append(NumberFormatter.format(points, appConfig.settings.pointsDecimals))
                    .append(" points]").toString();
        }
        // The credit amount is appended only for users without the editor's access right and when
        // the ERP type is not the one excluded here. It is shown in red when the amount is above
        // the limit and the status is not PERMIT, and in plain brackets otherwise.
        if (!this.orderController.hasAccessRight() && appConfig.erpType != ErpSystem.Amphora) {
            OrderEditor editor = this.orderController;
            PriceInfo status = editor.getCreditStatus(editor.customerNo);
            double amount = status.amount;
            if (amount > status.limit && status.resultType != ResultType.PERMIT) {
                title = SqlBuilder.startBuilder(title, "<font color=\"red\"> (").append(NumberFormatter.format(amount, 2))
                        .append(") </font>").toString();
            } else {
                title = SqlBuilder.startBuilder(title, " (").append(NumberFormatter.format(amount, 2)).append(") ").toString();
            }
        }
        setTitle(Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY));
    }

    /**
     * Builds the line part of a Bluetooth message for the line with this line number. Modification
     * type 0 gives only the number, types 1 and 2 give the line's quantity, price and discount
     * fields, and every other type, or a line that is not found, gives null.
     */
    public final HashMap buildLineMap(int modificationType, int lineNo) {
        if (modificationType != 0) {
            if (modificationType == 1 || modificationType == 2) {
                int index = this.orderController.orderLines.findFirst(new String[]{"ODLNOORDERLINE"},
                        new String[]{String.valueOf(lineNo)});
                CursorRecord record = this.orderController.orderLines.getRecord(index);
                if (record != null) {
                    HashMap map = new HashMap<>();
                    map.put("ODLNOORDERLINE", record.findField("ODLNOORDERLINE").getValue());
                    map.put("ODLNOARTICLE", record.findField("ODLNOARTICLE").getValue());
                    map.put("ODLARTDESIGN", record.findField("ODLARTDESIGN").getValue());
                    map.put("ODLQUANTITYORDER", record.findField("ODLQUANTITYORDER").getValue());
                    map.put("ODLHTCURUPRICE", record.findField("ODLHTCURUPRICE").getValue());
                    map.put("ODLTTCCURUPRICE", record.findField("ODLTTCCURUPRICE").getValue());
                    map.put("ODLHTCURPRICE", record.findField("ODLHTCURPRICE").getValue());
                    map.put("ODLTTCCURPRICE", record.findField("ODLTTCCURPRICE").getValue());
                    DatabaseHelper helper = this.orderController;
                    int articleNo = record.findField("ODLNOARTICLE").asInt();
                    // The article's QR code key is read straight from the ARTICLE table. An
                    // article with no row gives an empty string, and the cursor is closed before
                    // the map is returned.
                    String query = SqlBuilder.concatNumber(articleNo, "SELECT ARTQRCODEKEY FROM ARTICLE WHERE ARTNOARTICLE = ");
                    Cursor cursor = DatabaseProvider.getDatabase(helper.context).rawQuery(query, null);
                    String qrCode = cursor.moveToNext() ? cursor.getString(0) : "";
                    cursor.close();
                    map.put("ARTQRCODE", qrCode);
                    map.put("ODLDISCOUNT", record.findField("ODLDISCOUNT").getValue());
                    map.put("ODLWHYFREE", record.findField("ODLWHYFREE").getValue());
                    return map;
                }
            }
        } else {
            int index = this.orderController.orderLines.findFirst(new String[]{"ODLNOORDERLINE"},
                    new String[]{String.valueOf(lineNo)});
            CursorRecord record = this.orderController.orderLines.getRecord(index);
            if (record != null) {
                HashMap map = new HashMap<>();
                map.put("ODLNOORDERLINE", record.findField("ODLNOORDERLINE").getValue());
                return map;
            }
        }
        return null;
    }

    /**
     * Order totals and discount fields for a Bluetooth message. ISDET carries the detail-category
     * test as the string "true" or "false", not as a boolean.
     */
    public final HashMap buildOrderMap() {
        HashMap map = new HashMap<>();
        map.put("ORDTOTALQUANTITY", orderController.order.getField("ORDTOTALQUANTITY").getValue());
        map.put("ORDBALANCE", orderController.order.getField("ORDBALANCE").getValue());
        map.put("ORDHTTOTAL", orderController.order.getField("ORDHTTOTAL").getValue());
        map.put("ORDTTCTOTAL", orderController.order.getField("ORDTTCTOTAL").getValue());
        map.put("ORDDISCOUNTNET", orderController.order.getField("ORDDISCOUNTNET").getValue());
        map.put("ORDESCOMPTENET", orderController.order.getField("ORDESCOMPTENET").getValue());
        map.put("ISDET", orderController.isDetailCategory() ? "true" : "false");
        map.put("ORDDISCOUNTTYPE", orderController.order.getField("ORDDISCOUNTTYPE").getValue());
        map.put("ORDESCOMPTETYPE", orderController.order.getField("ORDESCOMPTETYPE").getValue());
        map.put("ORDDISCOUNT", orderController.order.getField("ORDDISCOUNT").getValue());
        map.put("ORDESCOMPTERATE", orderController.order.getField("ORDESCOMPTERATE").getValue());
        return map;
    }

    /**
     * Imports a shared order or offer by code. An offer is always imported into this screen. A
     * non-offer is imported here only when the open order is neither of the delivery document type
     * nor invoiced. Otherwise the activity restarts with the import flag and the code in its
     * intent, and the new instance's onCreate runs the import on a fresh order.
     */
    public final void importSharedOrder(String code, boolean offer) {
        if (offer) {
            new ImportShareOrderTask(this, this, code, true, offer).execute();
            return;
        }
        boolean deliveryOrder = orderController.order.getField("ORDND2TYPE").asString().equals(activity.getString(2132017854));
        boolean invoiced = orderController.isInvoiced();
        if (!deliveryOrder && !invoiced) {
            new ImportShareOrderTask(this, this, code, false, offer).execute();
            return;
        }
        // While a dialog holds busyCount above zero, the restart is skipped and the import is
        // dropped.
        if (busyCount > 0) {
            return;
        }
        // The Bluetooth chat service is stopped before finish, since a new instance of the
        // activity starts right after.
        if (isActivateBluetoothActivityManager) {
            stopChatService();
        }
        Intent intent = getIntent();
        finish();
        intent.putExtra(getString(2132017468), true);
        intent.putExtra(getString(2132017475), code);
        startActivity(intent);
        StringUtils2.clearTransition(this);
        busyCount = 0;
    }

    /**
     * Opens the search dialog for shared operations, or for shared offers when offer is true. Each
     * kind checks its own access right. The dialog's file table is cleared and its adapter
     * notified before it shows, so results from an earlier search do not appear.
     */
    public final void showSharedOperations(Context context, boolean offer) {
        Act_StoreOrder activity = this.activity;
        if (!offer && !AccessManager.getInstance(activity).requireAccess(CustomerRight.Store_Act_GetSharedOpe)
                || offer && !AccessManager.getInstance(activity).requireAccess(CustomerRight.Store_Act_GetSharedOffre)) {
            return;
        }
        SearchDialog2 dialog = new SearchDialog2(context, orderController);
        currentDialog = dialog;
        dialog.adapterHolder = new SharedOperationCallback(this, offer);
        dialog.dataHolder.fileTable.clear();
        dialog.resultAdapter.notifyDataSetChanged();
        currentDialog.show();
    }

    /**
     * Opens the customer screen for the current customer with a display name built from CUSNAME,
     * CUSFIRSTNAME and CUSSOCIALREASON joined by spaces, and the current store state. The result
     * comes back in onActivityResult under request code 1002.
     */
    public final void openCustomer() {
        Intent intent = new Intent(this, Act_Customer.class);
        int customerNo = orderController.customerTable.getField("CUSNOCUSTOMER").asInt();
        StringBuilder builder = new StringBuilder();
        ColumnRegistry.appendField(orderController.customerTable, "CUSNAME", builder, " ");
        ColumnRegistry.appendField(orderController.customerTable, "CUSFIRSTNAME", builder, " ");
        String customerName = ColumnRegistry.appendField(orderController.customerTable, "CUSSOCIALREASON", builder);
        intent.putExtra(getString(2132017477), customerNo).putExtra(getString(2132017473), customerName)
                .putExtra(getString(2132017462), orderController.stateId);
        startActivityForResult(intent, 1002);
        StringUtils2.clearTransition(this);
    }

    /**
     * Adds the children of an assortment header that was just added at lineIndex, using
     * addArticleLine as a normal article add does rather than the direct line calls of
     * applyProductLines. Each child is priced for one header unit, takes its discount from the
     * current line cursor, and gets a stock check.
     */
    public final void updateLineFromValues(int lineIndex, OrderLineItem header) {
        if (!header.missingArticles.isEmpty()) {
            String message = getString(2132019826) + header.missingArticles;
            DialogUtils.showTitledMessage(this, getString(2132019661), message);
        }
        int lineNo = ColumnRegistry.intAt(this.orderController.orderLines, lineIndex, "ODLNOORDERLINE");
        // The header line's own ODLWHYFREE is the free reason for every child when it is not
        // empty.
        String whyFree = this.orderController.orderLines.recordAt(lineIndex).findField("ODLWHYFREE").asString();
        double lineQuantity = ColumnRegistry.doubleAt(this.orderController.orderLines, lineIndex, "ODLQUANTITYORDER");
        double baseAmount = this.orderController.baseAmount;
        HashMap fidelityPrices = new HashMap<>();
        HashMap discountAmounts = new HashMap<>();
        if (appConfig.settings.orderLineDiscount) {
            this.orderController.distributeTotal(header, lineQuantity, baseAmount, fidelityPrices, discountAmounts);
        }
        for (int index = 0; index < header.assortmentItems.size(); index++) {
            int articleNo = ((AssortmentItem) header.assortmentItems.get(index)).articleNo;
            boolean isFree = this.orderController.isFreeArticle(articleNo);
            // An assortment-sourced header makes every child free, whatever isFreeArticle says.
            if (header.fromAssortment) {
                isFree = true;
            }
            double childQuantity = ((AssortmentItem) header.assortmentItems.get(index)).quantity;
            double unitPrice = ((AssortmentItem) header.assortmentItems.get(index)).totalValuePercent;
            String label = !whyFree.equals("") ? whyFree : ((AssortmentItem) header.assortmentItems.get(index)).whyFree;
            String unitCode = ((AssortmentItem) header.assortmentItems.get(index)).numeric01;
            String packCode = ((AssortmentItem) header.assortmentItems.get(index)).text01;
            String extra = ((AssortmentItem) header.assortmentItems.get(index)).text02;
            OrderLineItem child = this.orderController.loadAssortment(articleNo, isFree, true);
            child.assortmentLineId = lineNo;
            child.quantity = childQuantity;
            child.unitPrice = unitPrice;
            child.quantityRatio = childQuantity;
            child.freeReason = label;
            child.priceOverride = fidelityPrices.get(Integer.valueOf(index)) != null
                    ? ((Double) fidelityPrices.get(Integer.valueOf(index))).doubleValue() : 0.0;
            OrderEditor pricingEditor = this.orderController;
            pricingEditor.article = child;
            pricingEditor.manualPricing = true;
            double discountFactor = 1.0;
            // Each child is priced for one header unit: an item quantity of 2 gives an amount of
            // 2, whatever the header line's quantity.
            double amount = childQuantity * 1.0;
            pricingEditor.setLineAmount(amount, child.priceTarget);
            OrderEditor taxEditor = this.orderController;
            taxEditor.updatePriceFromTotal(amount, taxEditor.cachedDepositTaxRequest);
            OrderLineEditor priceEditor = this.orderController;
            priceEditor.applyingPrice = true;
            double price = priceEditor.computeUnitPrice(articleNo, true, true, !appConfig.settings.orderLineDiscount);
            OrderLineEditor lineEditor = this.orderController;
            lineEditor.applyingPrice = false;
            lineEditor.cachedDepositTaxRequest = null;
            // The discount is read from the line the cursor is on, not passed in, and is only
            // turned into a factor with special printing and no per-line discount. A rate of 10
            // gives a factor of 0.9.
            double lineDiscount = lineEditor.orderLines.getField("ODLDISCOUNT").asDouble();
            SessionManager config = appConfig;
            if (config.hasSpecialPrinting && !config.settings.orderLineDiscount) {
                discountFactor = 1.0 - this.orderController.computeDiscountRate(child, lineDiscount) / 100.0;
            }
            child.extraAmount = discountAmounts.get(Integer.valueOf(index)) != null
                    ? ((Double) discountAmounts.get(Integer.valueOf(index))).doubleValue() : 0.0;
            child.codeA = unitCode;
            child.codeB = packCode;
            child.codeC = extra;
            OrderEditor totalsEditor = this.orderController;
            // The child is added as a normal article line. The second argument is true only in
            // sale mode 2.
            totalsEditor.addArticleLine(totalsEditor.article, saleMode == 2);
            updateLineAmount(lineIndex, childQuantity, price, discountFactor);
            checkDepotStock(articleNo);
        }
        OrderEditor editor = this.orderController;
        editor.manualPricing = false;
        editor.updateAssortmentTotals(lineIndex, header);
    }

    /**
     * Runs the checks that block adding lines, in order, and returns true as soon as one has shown
     * its message, so callers stop at once. The first check applies only to an empty order: when
     * the latest opening date of the current store state is not today, a non-cancelable dialog is
     * shown. The checks that follow are: no customer; an empty order with ORDNATURE of 2 or more
     * and customer category "DET"; a delivery-type document; an invoiced order.
     */
    public final boolean checkOrderErrors() {
        if (orderController.orderLines.records.size() == 0) {
            Context applicationContext = getApplicationContext();
            // strftime with '%Y-%m-%d' returns the latest opening as a date with no time, which
            // DateUtils.parseDate reads back. A store state with no opening gives null and does
            // not block.
            String query = "SELECT strftime('%Y-%m-%d',MAX(SSTDATEOPEN)) AS MAX_SSTDATEOPEN FROM STORESTATE WHERE SSTIDSTATE = "
                    + ExportHelper.currentStoreId(applicationContext);
            SQLiteDatabase database = DatabaseProvider.getDatabase(applicationContext);
            String message = null;
            Cursor cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                LocalDate date = DateUtils.parseDate(cursor.getString(cursor.getColumnIndex("MAX_SSTDATEOPEN")));
                if (date != null && !date.isEqual(LocalDate.now())) {
                    message = applicationContext.getString(2132017839);
                }
            }
            cursor.close();
            if (message != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(2132019661);
                builder.setCancelable(false);
                builder.setMessage(message);
                builder.setPositiveButton(2132018325, new OkClickListener(this, 1));
                builder.show();
                return true;
            }
        }
        if (orderController.customerTable.getField("CUSNOCUSTOMER").asInt() == 0) {
            StringUtils2.showInfo(getApplicationContext(), getString(2132017830));
            return true;
        }
        if (orderController.orderLines.records.size() == 0 && orderController.order.getField("ORDNATURE").asInt() >= 2
                && ColumnRegistry.valueEqualsField(orderController.order, "ORDCUSCAT", "DET")) {
            StringUtils2.showInfo(getApplicationContext(), getString(2132018133));
            return true;
        }
        boolean invoiced = orderController.isInvoiced();
        if (orderController.order.getField("ORDND2TYPE").asString().equals(getString(2132017854))) {
            StringUtils2.showInfo(getApplicationContext(), getString(2132017805));
            return true;
        }
        if (invoiced) {
            StringUtils2.showInfo(getApplicationContext(), getString(2132017814));
            return true;
        }
        return false;
    }

    /**
     * Reloads another order and customer chosen in the order filter screen (request 1001). The
     * view, menu, customer info buttons and titles are then refreshed from the reloaded data.
     */
    public final void selectCustomer(int orderNo, int customerNo) {
        orderController.reloadOrder(orderNo, customerNo);
        boolean detail = orderController.isDetailCategory();
        cartAdapter.taxIncluded = detail;
        invalidateOptionsMenu();
        totalsPanel.refresh();
        this.gridPad.notifyDataChanged(OperationAction.INFORMATION_CUSTOMER_AND_SPLIO.key());
        this.gridPad.notifyDataChanged(OperationAction.INFORMATION_CUSTOMER.key());
        refreshOrderTitle();
        updateTitle();
    }

    /**
     * Shows the lock dialog when the user has the lock right. It is not shown again while it is
     * visible, or once the activity is finishing or destroyed, since a dialog fragment cannot be
     * shown then.
     */
    public final void showLockScreen() {
        Act_StoreOrder activity = this.activity;
        if (AccessManager.getInstance(activity).requireAccess(CustomerRight.Store_Act_LockPad)) {
            Fragment fragment = lockDialog;
            if ((fragment == null || !fragment.isVisible()) && !isFinishing() && !isDestroyed()) {
                StoreContext request = new StoreContext(activity);
                request.refresh();
                StoreSessionDialog dialog = new StoreSessionDialog(activity, request);
                lockDialog = dialog;
                dialog.action = StoreAction.LOCK_STORE;
                dialog.setCancelable(false);
                StoreSessionDialog shownDialog = lockDialog;
                shownDialog.windowHelper = new ProxyCallback(this, 2);
                shownDialog.showChangeUserDialog();
            }
        }
    }

    /**
     * An order with a pending payment is validated by ValidateOrderTask; any other order goes to
     * the ticket print prompt.
     */
    public final void validateOrder() {
        if (OrderChecks.isPendingPayment(this, orderController.order.getField("ORDNOORDER").asInt())) {
            new ValidateOrderTask(this, this).execute();
            return;
        }
        promptTicketPrint();
    }

    /**
     * Adds the selected article to the order, either directly or through the line dialog. Direct
     * add needs all of these: sale mode other than 2, an article that is not the tax article, no
     * entered price required, and a non-zero price or a free article. Otherwise the line dialog
     * (id 18) collects quantity and price. In both paths any parsed barcode first sets the
     * article's packaging and custom price.
     */
    public final void onLineSelected(int articleNo) {
        if (checkOrderErrors()) {
            return;
        }
        OrderLineEditor lineEditor = this.orderController;
        int freeArticle = lineEditor.initialArticle;
        boolean packageMode = true;
        boolean noPackageMode = false;
        int zeroPrice;
        // zeroPrice is 1 when the article is not the initial article and its computed unit price
        // is 0. Such an article goes to the dialog with an alarm unless it is free.
        if (articleNo != freeArticle && lineEditor.computeUnitPrice(articleNo, false, true, appConfig.hasSpecialPrinting) == 0.0) {
            zeroPrice = 1;
        } else {
            zeroPrice = 0;
        }
        boolean isFree = this.orderController.isFreeArticle(articleNo);
        BaseController baseEditor = this.orderController;
        baseEditor.article = baseEditor.loadAssortment(articleNo, isFree, false);
        String priceMode = preferences.getString(getString(2132020757), getString(2132022181));
        DataRequest request;
        int needsPrice;
        // needsPrice is 1 when the price-mode preference is not the default value, the article
        // allows a price, and there is a scanned barcode without a label.
        if (!getString(2132022181).equals(priceMode) && this.orderController.isPriceAllowed(articleNo)
                && (request = this.orderController.barcode) != null && request.label == null) {
            needsPrice = 1;
        } else {
            needsPrice = 0;
        }
        int mode = this.saleMode;
        Act_StoreOrder activity = this.activity;
        // Example: in sale mode 1, a scanned article priced 3.20 with the default price mode is
        // added directly; the same article in sale mode 2 always opens the dialog.
        if (mode != 2 && articleNo != appConfig.taxArticleId && (zeroPrice == 0 || isFree) && needsPrice == 0) {
            OrderEditor barcodeEditor = this.orderController;
            DataRequest barcode = barcodeEditor.barcode;
            if (barcode != null) {
                OrderLineItem item = barcodeEditor.article;
                barcodeEditor.applyPackaging(item, barcode.flagged, barcode);
                barcodeEditor.article = item;
                OrderEditor priceEditor = this.orderController;
                Double price = priceEditor.barcode.price;
                if (price != null) {
                    priceEditor.article.customPrice = price;
                }
            }
            OrderEditor totalsEditor = this.orderController;
            OrderLineItem item = totalsEditor.article;
            totalsEditor.manualPricing = false;
            // The flag is true only in sale mode 2, which this branch excludes, so it is the false
            // noPackageMode here.
            totalsEditor.addArticleLine(item, this.saleMode == 2 ? true : noPackageMode);
            OrderLineEditor labelEditor = this.orderController;
            DataRequest labelRequest = labelEditor.barcode;
            String packageCode = "";
            String labelText;
            // The barcode label, or an empty string, is written to the code column of the new last
            // line, and the code label column is cleared. The cursor is then put back where it
            // was.
            if (labelRequest == null || (labelText = labelRequest.label) == null) {
                labelText = "";
            }
            ClientDataSet lines = labelEditor.orderLines;
            int currentIndex = lines.currentIndex;
            lines.moveTo(lines.records.size() - 1);
            ClientDataSet editLines = labelEditor.orderLines;
            // The line is put in edit only when it is browsing, since it can already be in edit
            // after addArticleLine.
            if (editLines.state == EditMode.BROWSE) {
                editLines.edit();
            }
            labelEditor.orderLines.getField(labelEditor.codeColumn).setString(labelText);
            labelEditor.orderLines.getField(labelEditor.codeLabelColumn).setString("");
            labelEditor.orderLines.save(true);
            labelEditor.orderLines.moveTo(currentIndex);
            checkDepotStock(articleNo);
            int lineIndex = this.orderController.orderLines.records.size() - 1;
            // An assortment header gets an optional packaging line and then its children through
            // updateLineFromValues, priced against the header at lineIndex.
            if (item.assortmentType == ArticleType.ASSORTMENT_HEADER) {
                PackagingItem packaging = item.packaging;
                String packagingLabel = packaging != null ? packaging.label : "";
                String barcodeLabel;
                if (!this.orderController.hasPaymentFlag || (barcodeLabel = this.orderController.barcode.label) == null) {
                    barcodeLabel = "";
                }
                if (SessionManager.getInstance(activity).defSysFlags.hasPackaging) {
                    SessionManager config = appConfig;
                    // Compact mode skips the packaging line. The packaging code is left empty for
                    // type "D" in packaging mode 0 and for type "A" in mode 1.
                    if (!config.isCompact) {
                        String typeValue = item.assortmentType.value;
                        String codePackaging = config.settings.packagingMode == 0 && "D".equals(typeValue)
                                || appConfig.settings.packagingMode == 1 && "A".equals(typeValue) ? "" : packagingLabel;
                        HashMap extras = new HashMap<>();
                        extras.put("CodePackaging", codePackaging);
                        OrderEditor lineAdder = this.orderController;
                        lineIndex = lineAdder.addOrderLine(item.articleNo, item.fromAssortment ? item.freeReason : packageCode,
                                lineAdder.article.discount, 1, barcodeLabel, item.assortmentType.value, extras);
                    }
                }
                // When no packaging line was added, lineIndex stays at the article's own line.
                // When one was, that line's cost is reset to 0 so that its children can add to it.
                if (lineIndex < 0) {
                    lineIndex = this.orderController.orderLines.records.size() - 1;
                } else if (SessionManager.getInstance(activity).defSysFlags.hasPackaging && !appConfig.isCompact) {
                    int lineNo = ColumnRegistry.intAt(this.orderController.orderLines, lineIndex, "ODLNOORDERLINE");
                    OrderLineCost cost = this.orderController.assortmentLines.get(lineNo);
                    cost.cost = 0.0;
                    this.orderController.assortmentLines.put(lineNo, cost);
                }
                updateLineFromValues(lineIndex, item);
            }
            // The barcode is cleared only on this path, so the next scan starts clean; the dialog
            // path below keeps it for the dialog.
            this.orderController.barcode = null;
            return;
        }
        // Dialog path: the overlay is shown, and an alarm plays when the article was sent here
        // because of a zero price.
        overlayView.setVisibility(View.VISIBLE);
        if (zeroPrice != 0) {
            Utilitaires.playAlarmSound(activity, R.raw.alert);
        }
        // The bundle keys are read back by onPrepareDialog. The barcode's weight, price and label
        // are passed on only when present.
        Bundle bundle = new Bundle();
        bundle.putSerializable(getString(2132017456), NumberEntryMode.INSERT);
        bundle.putInt(getString(2132017449), articleNo);
        bundle.putString(getString(2132017442), this.orderController.getPresentationArticle(articleNo));
        // UNIT is proposed when printing is disabled, and PACKAGE otherwise.
        bundle.putSerializable(getString(2132017451), appConfig.isPrintingDisabled ? UnitMode.UNIT : UnitMode.PACKAGE);
        DataRequest barcode = this.orderController.barcode;
        if (barcode != null) {
            if (barcode.weight != null) {
                bundle.putDouble(resources.getString(2132017455), this.orderController.barcode.weight);
            }
            if (this.orderController.barcode.price != null) {
                bundle.putDouble(resources.getString(2132017453), this.orderController.barcode.price);
            }
            if (this.orderController.barcode.label != null) {
                bundle.putString(resources.getString(2132017448), this.orderController.barcode.label);
            }
            OrderEditor barcodeEditor = this.orderController;
            OrderLineItem item = barcodeEditor.article;
            barcodeEditor.applyPackaging(item, barcodeEditor.barcode.flagged, barcodeEditor.barcode);
            barcodeEditor.article = item;
            OrderEditor priceEditor = this.orderController;
            Double price = priceEditor.barcode.price;
            if (price != null) {
                priceEditor.article.customPrice = price;
            }
        }
        BaseController pricingEditor = this.orderController;
        pricingEditor.manualPricing = false;
        double unitQty = pricingEditor.article.packaging.unitQty;
        bundle.putString(getString(2132017441), this.orderController.article.packaging.label);
        OrderEditor labelEditor = this.orderController;
        String packagingLabel = labelEditor.getPackagingLabel(labelEditor.article.packaging.label);
        // showDialog(18) runs onCreateDialog and onPrepareDialog, which store the line dialog in
        // currentDialog before the casts below.
        showDialog(18, bundle);
        ((OrderLineDialog) currentDialog).packagingLabel = packagingLabel;
        OrderEditor packagingEditor = this.orderController;
        // Packaging is applied again after the dialog is set up. The flag is true only in sale
        // mode 2.
        packagingEditor.applyPackaging(packagingEditor.article, this.saleMode != 2 ? false : packageMode, packagingEditor.barcode);
        ((OrderLineDialog) currentDialog).setPackageCoefficient(unitQty);
    }

    /**
     * When both ticket preferences are on, a print question is shown and busyCount is raised.
     * checkSharedOrders then runs at once, and a restartActivity reached from it returns early
     * while the count is above zero.
     */
    public final void promptTicketPrint() {
        Context context = this.activity;
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(2132021253), false)
                && PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(2132021234), false)) {
            busyCount++;
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(2132021486);
            builder.setMessage(2132021485);
            builder.setNegativeButton(android.R.string.no, new NoClickListener(this, 3));
            builder.setPositiveButton(2132018878, new StoreOrderClickListener2(this, 1));
            builder.setCancelable(false);
            builder.show();
        }
        checkSharedOrders();
    }

    /**
     * Without shared-order validation the screen restarts straight away. With it, the current
     * order number is validated first and ValidateResultCallback (kind 1) takes the result.
     */
    public final void checkSharedOrders() {
        if (!appConfig.settings.validateSharedOrders) {
            restartActivity();
            return;
        }
        new SharedOrdersTask(this, Collections.singletonList(Integer.valueOf(orderController.order.getField("ORDNOORDER").asInt())),
                new ValidateResultCallback(this, 1)).execute();
    }

    public final void loadSharedOrders() {
        // The store settings keep the list as ";"-separated entries (DialogValidatedEditTextPreference).
        ArrayList list = StringUtils3.getStringList(getApplicationContext(), getString(2132020802));
        // With no stored list the provider dialog opens instead, and StoreSelectListener takes the
        // chosen entry.
        if (list.isEmpty()) {
            new ProviderDialog(this, new StoreSelectListener(this));
            return;
        }
        new SharedOrdersTask(this, this, ProgressMode.PROGRESS_ON, list).execute();
    }

    /**
     * Opens the payment dialog after a fixed order of checks; each failed check shows a short
     * message and returns. Payment is allowed only for three of the document types together with
     * one order type. A forbidden credit status, or fidelity points that would drop below 0, also
     * block it.
     */
    public final void openPaymentDialog(Act_StoreOrder order, GridPadButton button, int customerNo) {
        if (this.orderController.orderLines.records.isEmpty()) {
            SqlBuilder.showMessage(this, 2132017815, Toast.LENGTH_SHORT);
            return;
        }
        // A document of the invoice type with no balance left cannot take another payment.
        int noBalance = this.orderController.order.getField("ORDBALANCE").asDouble() == 0.0 ? 1 : 0;
        String documentType = this.orderController.order.getField("ORDND2TYPE").asString();
        if (documentType.equals(getString(2132017853)) && noBalance != 0) {
            SqlBuilder.showMessage(this, 2132017802, Toast.LENGTH_SHORT);
            return;
        }
        if (this.orderController.isBusinessCustomer()) {
            SqlBuilder.showMessage(this, 2132017829, Toast.LENGTH_SHORT);
            return;
        }
        if (documentType.equals(getString(2132017854))) {
            SqlBuilder.showMessage(this, 2132017805, Toast.LENGTH_SHORT);
            return;
        }
        if (StringUtils3.isAnyOf(documentType, getString(2132017853), getString(2132017852), getString(2132017851))
                && this.orderController.order.getField("ORDTYPE").asString().equals(getString(2132017888))) {
            // FORBID blocks payment with a dialog that shows the overrun: an amount of 1500 with a
            // limit of 1000 shows 500.00.
            PriceInfo status = this.orderController.getCreditStatus(customerNo);
            if (status.resultType == ResultType.FORBID) {
                AlertDialog.Builder builder = new AlertDialog.Builder(order);
                String title = getString(2132018430) + " " + NumberFormatter.format(status.amount - status.limit, 2);
                builder.setTitle(title);
                builder.setMessage(2132018431);
                builder.setPositiveButton(2132017194, null);
                builder.setCancelable(false);
                builder.show();
                return;
            }
            OrderEditor editor = this.orderController;
            // Looks for any line of this order whose free reason has PARIMPACTFIDELITY = 1.
            String query = "SELECT 1 FROM ORDERLINE INNER JOIN WHYFREE ON PARCODEPARAM = ODLWHYFREE WHERE PARIMPACTFIDELITY = 1 AND ODLNOORDER = "
                    + editor.order.getField("ORDNOORDER").asInt();
            boolean hasFidelityFreeLine;
            // The inner catch closes the cursor and rethrows with any close error attached as
            // suppressed. The outer catch treats any query failure as having no such line.
            try {
                Cursor cursor = DatabaseProvider.getDatabase(editor.context).rawQuery(query, null);
                try {
                    hasFidelityFreeLine = cursor.moveToFirst();
                } catch (Throwable error) {
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Throwable closeError) {
                            error.addSuppressed(closeError);
                        }
                    }
                    throw error;
                }
                cursor.close();
            } catch (Exception error) {
                hasFidelityFreeLine = false;
            }
            if (!this.orderController.isInvoiced() && this.orderController.isFidelityActive()) {
                OrderEditor fidelityEditor = this.orderController;
                int fidelityArticleNo = fidelityEditor.settings.taxArticleId;
                int lineIndex;
                // The points check runs when the fidelity article (taxArticleId in the settings)
                // has a line found first with a negative quantity, or when any line has a fidelity
                // free reason. The && terms bind before ||.
                if (fidelityArticleNo != -1 && (lineIndex = fidelityEditor.orderLines.findFirst(new String[]{"ODLNOARTICLE"},
                        new String[]{String.valueOf(fidelityArticleNo)})) != -1
                        && ColumnRegistry.intAt(fidelityEditor.orderLines, lineIndex, "ODLQUANTITYORDER") < 0 || hasFidelityFreeLine) {
                    SessionManager config = appConfig;
                    double spentPoints;
                    ClientDataSet customerTable;
                    double remainingPoints;
                    // With fidelity points on, spentPoints is the kind 12 total minus the kind 17
                    // total. Without them and with no fidelity article (-1), the remaining points
                    // are 0 and never block. Otherwise spentPoints is the summed kind 12
                    // ODPTOTALHT of the fidelity article's lines. In the first and third cases,
                    // plusField combines spentPoints with CUSFIDELITYPOINTS to give the remaining
                    // points.
                    if (config.settings.fidelityPoints) {
                        OrderLineEditor pointsEditor = this.orderController;
                        spentPoints = pointsEditor.getTotalOrderAmount(12) - pointsEditor.getTotalOrderAmount(17);
                        customerTable = this.orderController.customerTable;
                        remainingPoints = ColumnRegistry.plusField(customerTable, "CUSFIDELITYPOINTS", spentPoints);
                    } else if (config.taxArticleId == -1) {
                        remainingPoints = 0.0;
                    } else {
                        OrderEditor sumEditor = this.orderController;
                        String sumQuery = "SELECT SUM(ODPTOTALHT) as SUMFID FROM ORDERLINEPRICEDEF INNER JOIN ORDERLINE ON ODLNOORDERLINE= ODPNOORDERLINE  WHERE ODPDATATYPE= 12 AND ODPNOORDER= "
                                + sumEditor.order.getField("ORDNOORDER").asInt() + " AND ODLNOARTICLE= " + sumEditor.settings.taxArticleId;
                        Cursor cursor = DatabaseProvider.getDatabase(sumEditor.context).rawQuery(sumQuery, null);
                        try {
                            spentPoints = cursor.moveToFirst() ? cursor.getDouble(0) : 0.0;
                        } finally {
                            cursor.close();
                        }
                        customerTable = this.orderController.customerTable;
                        remainingPoints = ColumnRegistry.plusField(customerTable, "CUSFIDELITYPOINTS", spentPoints);
                    }
                    Context context = this.activity;
                    String message = context.getString(hasFidelityFreeLine ? 2132020116 : 2132020114);
                    // Only a negative result blocks payment; 0 remaining points is allowed. The
                    // message depends on whether a fidelity free line was found.
                    if (remainingPoints < 0.0) {
                        DialogUtils.showError(context, message);
                        return;
                    }
                }
            }
            (currentDialog = new PaymentDialog(order, this.orderController, button.paymentOptions))
                    .setOnDismissListener(new PaymentDismissListener(this, 0));
            currentDialog.show();
            return;
        }
        SqlBuilder.showMessage(this, 2132017828, Toast.LENGTH_SHORT);
    }

    /**
     * Opens the customer search for a result under request code 1000, which onActivityResult
     * handles together with 1002. Extras from the bundle, when given, are added to the intent.
     */
    public final void openSecondaryActivity(Bundle bundle) {
        Intent intent = new Intent(activity, SearchFragment.class);
        intent.putExtra(getString(2132017484), SearchFragment.SearchMode.ForResult);
        intent.putExtra(getString(2132017462), orderController.stateId);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        Act_Container.startForResult(this, intent, 1000);
    }

    /**
     * Entry point of the payment button. It checks the right, a customer, and at least one article
     * line. In the viti environment it also checks excise volumes. It then chooses the path to
     * openPaymentDialog: straight to it, or first through the address, zip code or delivery checks
     * that the preferences require.
     */
    public final void startPayment(GridPadButton button) {
        Act_StoreOrder activity = this.activity;
        if (!AccessManager.getInstance(activity).requireAccess(CustomerRight.Store_Act_Reglement)) {
            return;
        }
        int customerNo = this.orderController.customerTable.getField("CUSNOCUSTOMER").asInt();
        String fiscalType = this.orderController.customerTable.getField("CUSTYPECUSFISC").asString();
        if (customerNo == 0) {
            SqlBuilder.showMessage(this, 2132017830, Toast.LENGTH_LONG);
            return;
        }
        if (this.orderController.countArticleLines() <= 0) {
            SqlBuilder.showMessage(this, 2132017808, Toast.LENGTH_LONG);
            return;
        }
        // The volume check runs in the viti environment for customers whose fiscal type is not
        // "0", when the user has the access right, or the customer's invoice model is not the one
        // compared here, or the user is not a store admin.
        if (appConfig.environment == GardenType.viti && !fiscalType.equals("0")
                && (this.orderController.hasAccessRight()
                || !this.orderController.customerTable.getField("CUSMODELINVND2").asString().equals(getString(2132017701))
                || !SessionManager.getInstance(activity).isStoreAdmin())) {
            OrderEditor editor = this.orderController;
            // Each UNION part sums quantity × unit content for one excise code and returns a row
            // only above its limit: B000 over 110, W200 over 90, W300 over 60, I000 over 20. S200
            // and S300 use quantity × content × ARTALCOOLPUR / 100 against 10. For example, 12
            // units of content 0.75 at 40 give 12 × 0.75 × 40 / 100 = 3.6, which returns no row.
            String query = "SELECT sum(ODLQUANTITYORDER * UNVCONTENANCE ) as VolEffectif, PARCODEPRODUITACCISE \nFROM ORDERLINE \nJOIN ARTICLE ON ODLNOARTICLE = ARTNOARTICLE\nJOIN UNITEVENTE ON UNITEVENTE.UNVCODE = ARTICLE.ARTSIZE\nJOIN PRODUIT ON ARTNOCVI = PRTCODEPRODUIT\nJOIN TYPEPRODUIT ON PRTCODE_TYPEPRODUIT = TYPEPRODUIT.PARCODEPARAM\nWHERE ODLNOORDER = "
                    + editor.order.getField("ORDNOORDER").asInt()
                    + " AND PARCODEPRODUITACCISE = 'B000' GROUP BY PARCODEPRODUITACCISE HAVING VolEffectif > 110 \nUNION\nSELECT sum(ODLQUANTITYORDER * UNVCONTENANCE ) as VolEffectif, PARCODEPRODUITACCISE\nFROM ORDERLINE \nJOIN ARTICLE ON ODLNOARTICLE = ARTNOARTICLE\nJOIN UNITEVENTE ON UNITEVENTE.UNVCODE = ARTICLE.ARTSIZE\nJOIN PRODUIT ON ARTNOCVI = PRTCODEPRODUIT\nJOIN TYPEPRODUIT ON PRTCODE_TYPEPRODUIT = TYPEPRODUIT.PARCODEPARAM\nWHERE ODLNOORDER = "
                    + editor.order.getField("ORDNOORDER").asInt()
                    + " AND PARCODEPRODUITACCISE = 'W200' GROUP BY PARCODEPRODUITACCISE HAVING VolEffectif > 90 \nUNION\nSELECT sum(ODLQUANTITYORDER * UNVCONTENANCE ) as VolEffectif, PARCODEPRODUITACCISE\nFROM ORDERLINE \nJOIN ARTICLE ON ODLNOARTICLE = ARTNOARTICLE\nJOIN UNITEVENTE ON UNITEVENTE.UNVCODE = ARTICLE.ARTSIZE\nJOIN PRODUIT ON ARTNOCVI = PRTCODEPRODUIT\nJOIN TYPEPRODUIT ON PRTCODE_TYPEPRODUIT = TYPEPRODUIT.PARCODEPARAM\nWHERE ODLNOORDER = "
                    + editor.order.getField("ORDNOORDER").asInt()
                    + " AND PARCODEPRODUITACCISE = 'W300' GROUP BY PARCODEPRODUITACCISE HAVING VolEffectif > 60 \nUNION\nSELECT sum(ODLQUANTITYORDER * UNVCONTENANCE ) as VolEffectif, PARCODEPRODUITACCISE\nFROM ORDERLINE \nJOIN ARTICLE ON ODLNOARTICLE = ARTNOARTICLE\nJOIN UNITEVENTE ON UNITEVENTE.UNVCODE = ARTICLE.ARTSIZE\nJOIN PRODUIT ON ARTNOCVI = PRTCODEPRODUIT\nJOIN TYPEPRODUIT ON PRTCODE_TYPEPRODUIT = TYPEPRODUIT.PARCODEPARAM\nWHERE ODLNOORDER = "
                    + editor.order.getField("ORDNOORDER").asInt()
                    + " AND PARCODEPRODUITACCISE = 'I000' GROUP BY PARCODEPRODUITACCISE HAVING VolEffectif > 20 \nUNION\nSELECT sum(ODLQUANTITYORDER * UNVCONTENANCE * ARTALCOOLPUR / 100) as VolEffectif, PARCODEPRODUITACCISE\nFROM ORDERLINE \nJOIN ARTICLE ON ODLNOARTICLE = ARTNOARTICLE\nJOIN UNITEVENTE ON UNITEVENTE.UNVCODE = ARTICLE.ARTSIZE\nJOIN PRODUIT ON ARTNOCVI = PRTCODEPRODUIT\nJOIN TYPEPRODUIT ON PRTCODE_TYPEPRODUIT = TYPEPRODUIT.PARCODEPARAM\nWHERE ODLNOORDER = "
                    + editor.order.getField("ORDNOORDER").asInt()
                    + " AND (PARCODEPRODUITACCISE = 'S200' OR PARCODEPRODUITACCISE = 'S300') GROUP BY PARCODEPRODUITACCISE HAVING VolEffectif > 10 \n";
            Cursor cursor = DatabaseProvider.getDatabase(editor.context).rawQuery(query, null);
            // Any row means a limit was passed; a dialog is shown and payment stops.
            int withinLimits = cursor.getCount() == 0 ? 1 : 0;
            cursor.close();
            if (withinLimits == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(2132018465);
                builder.setMessage(2132018464);
                builder.setPositiveButton(2132018325, new ConfirmClickListener2(2));
                builder.show();
                return;
            }
        }
        boolean requireContact = preferences.getBoolean(resources.getString(2132021082), false);
        OrderLineEditor lineEditor = this.orderController;
        if (requireContact) {
            // The labelled block decides between opening payment directly and falling through to
            // the address dialog. A break jumps past the direct path.
            checkDelivery: {
                if (lineEditor.hasAccessRight()) {
                    OrderEditor editor = this.orderController;
                    boolean hasName;
                    boolean hasAddress;
                    boolean hasZipCode;
                    boolean hasCity;
                    boolean hasPhone;
                    int hasMail;
                    // Name, address, zip code and city must not be blank. With the same contact
                    // preference, phone and mail count as missing only when both are blank.
                    // Without the access right, every field counts as present.
                    if (editor.hasAccessRight()) {
                        hasName = !StringUtils3.isBlank(editor.closureTable.getField("DEONAME").asString());
                        hasAddress = !StringUtils3.isBlank(editor.closureTable.getField("DEOADDRESS1").asString());
                        hasZipCode = !StringUtils3.isBlank(editor.closureTable.getField("DEOZIPCODE").asString());
                        hasCity = !StringUtils3.isBlank(editor.closureTable.getField("DEOCITY").asString());
                        if (editor.preferences.getBoolean(editor.context.getString(2132021082), false)) {
                            hasPhone = !StringUtils3.isBlank(editor.closureTable.getField("DEOPHONE").asString());
                            hasMail = StringUtils3.isBlank(editor.closureTable.getField("DEOMAIL").asString()) ? 0 : 1;
                        } else {
                            hasMail = 1;
                            hasPhone = true;
                        }
                    } else {
                        hasMail = 1;
                        hasPhone = true;
                        hasName = true;
                        hasAddress = true;
                        hasZipCode = true;
                        hasCity = true;
                    }
                    if (!hasName || !hasAddress || !hasZipCode || !hasCity || !hasPhone && hasMail == 0) {
                        break checkDelivery;
                    }
                }
                OrderEditor paymentEditor;
                // Payment opens directly when the payment-count limit is off, or when the number
                // of payments is within the limit (default "5"): with 6 payments and a limit of 5,
                // the address dialog opens instead.
                if (!appConfig.moduleAccess.settingsFlags.enabled || !preferences.getBoolean(resources.getString(2132021125), false)
                        || (paymentEditor = this.orderController).getPaymentCount()
                        <= Integer.valueOf(paymentEditor.preferences.getString(paymentEditor.context.getString(2132020770), "5")).intValue()) {
                    openPaymentDialog(activity, button, customerNo);
                    return;
                }
            }
            // The address dialog gets tab 4 as well when the payment-count settings are on.
            // PaymentSelectionCallback continues to payment after the dialog closes.
            int[] tabs = appConfig.moduleAccess.settingsFlags.enabled && preferences.getBoolean(resources.getString(2132021125), false)
                    ? new int[]{0, 1, 3, 2, 4}
                    : new int[]{0, 1, 3, 2};
            AddressDialog dialog = new AddressDialog(activity, this.orderController, tabs);
            dialog.callback = new PaymentSelectionCallback(this, button, customerNo);
            dialog.show();
            return;
        }
        // For a customer with this invoice model and the access right, the delivery name is
        // cleared first. The zip code check or the delivery name check then runs before payment,
        // depending on the preference.
        if (lineEditor.hasAccessRight() && this.orderController.customerTable.getField("CUSMODELINVND2").asString().equals(getString(2132017701))) {
            ClientDataSet deliveryAddress = this.orderController.closureTable;
            if (deliveryAddress.state == EditMode.BROWSE) {
                deliveryAddress.edit();
            }
            this.orderController.closureTable.getField("DEONAME").setString("");
            if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(activity.getString(2132021079), false)) {
                checkZipCodeAndPay(button, customerNo);
                return;
            }
            checkDeliveryAndPay(button, customerNo);
            return;
        }
        // With the access right and the zip code preference, the zip code is asked for first, and
        // PendingPayment opens payment afterwards.
        if (this.orderController.hasAccessRight()
                && PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(activity.getString(2132021079), false)) {
            ZipCodeDialog dialog = new ZipCodeDialog(activity);
            dialog.request = new PendingPayment(this, button, customerNo);
            dialog.show();
            return;
        }
        openPaymentDialog(activity, button, customerNo);
    }

    /**
     * Shares the open order, or the open offer when offer is true, after checking the matching
     * right and that a customer is set. An offer must have the offer order type, and a non-offer
     * must not. Only an order that is neither invoiced nor of the delivery type, and not shared
     * yet, reaches OrderFragment.
     */
    public final void shareOrder(boolean offer) {
        Context context = this.activity;
        if (offer && !AccessManager.getInstance(context).requireAccess(CustomerRight.Store_Act_ShareOffre)
                || !offer && !AccessManager.getInstance(context).requireAccess(CustomerRight.Store_Act_ShareOpe)) {
            return;
        }
        if (orderController.customerTable.getField("CUSNOCUSTOMER").asInt() == 0) {
            SqlBuilder.showMessage(this, 2132017830, Toast.LENGTH_LONG);
            return;
        }
        String orderType = orderController.order.getField("ORDTYPE").asString();
        if (offer && !orderType.equals(getString(2132017876))) {
            // The message names the kind of document that cannot be shared as an offer: one label
            // for the second document type and another for any other type.
            String typeLabel = getString(getString(2132017852).equals(orderType) ? 2132017774 : 2132017773);
            Toast.makeText(getApplicationContext(), String.format(context.getString(2132017823), typeLabel), 1).show();
            return;
        }
        if (!offer && orderType.equals(getString(2132017876))) {
            Toast.makeText(getApplicationContext(), context.getString(2132017809), Toast.LENGTH_LONG).show();
            return;
        }
        boolean invoiced = orderController.isInvoiced();
        boolean deliveryOrder = orderController.order.getField("ORDND2TYPE").asString().equals(getString(2132017854));
        if (!invoiced && !deliveryOrder) {
            if (orderController.isAlreadyShared()) {
                SqlBuilder.showMessage(this, 2132017825, Toast.LENGTH_SHORT);
                return;
            }
            // OrderFragment receives an OrderRowListener that refreshes this screen when sharing
            // ends.
            new OrderFragment(this, orderController, offer).listener = new OrderRowListener(this);
            return;
        }
        if (deliveryOrder) {
            SqlBuilder.showMessage(this, 2132017805, Toast.LENGTH_SHORT);
            return;
        }
        SqlBuilder.showMessage(this, 2132017826, Toast.LENGTH_SHORT);
    }

    /**
     * Rebuilds the screen from its own intent with the import flag set to false, so the new
     * instance does not import again. It does nothing while busyCount is above zero. The Bluetooth
     * chat service is stopped first, since the old instance finishes.
     */
    public final void restartActivity() {
        if (busyCount > 0) {
            return;
        }
        if (isActivateBluetoothActivityManager) {
            stopChatService();
        }
        Intent intent = getIntent();
        finish();
        intent.putExtra(getString(2132017468), false);
        startActivity(intent);
        StringUtils2.clearTransition(this);
        busyCount = 0;
    }

    /**
     * Routes one scanned code. A visible lock dialog takes it as its code, and an invoiced order
     * refuses it. A code with the fidelity prefix selects a customer, and a code with the
     * operation suffix searches operations. Every other code is parsed into
     * orderController.barcode and goes to the payment dialog, the article search, the line dialog,
     * or an article lookup.
     */
    public final void onBarcodeScanned(String barcode) {
        String code = barcode;
        if (barcode != null) {
            Fragment fragment = lockDialog;
            if (fragment != null && fragment.isVisible()) {
                lockDialog.codeInput.setText(barcode);
                return;
            }
            if (this.orderController.isInvoiced()) {
                SqlBuilder.showMessage(this, 2132017814, Toast.LENGTH_SHORT);
                return;
            }
            // A leading ']' and the two characters after it are dropped: "]C1123" becomes "123".
            if (barcode.startsWith("]")) {
                code = barcode.substring(3);
            }
            String fidelityPrefix = appConfig.settings.fidelityPrefix;
            // With a fidelity prefix of "FID" and stripping on, "FID123" is looked up as "123".
            // First CUSFIDELITYCODE is searched among customers with CUSTYPE 0. If that finds
            // nothing, the code is tried as a customer number. When several rows match, the last
            // one is used.
            if (fidelityPrefix != null && !fidelityPrefix.equals("") && code.startsWith(appConfig.settings.fidelityPrefix)) {
                OrderSettings settings = appConfig.settings;
                if (settings.stripFidelityPrefix) {
                    code = code.substring(settings.fidelityPrefix.length());
                }
                Object[] fidelityColumns = {"CUSFIDELITYCODE"};
                ArrayList fidelityList = new ArrayList<>(1);
                Object fidelityColumn = fidelityColumns[0];
                Objects.requireNonNull(fidelityColumn);
                fidelityList.add(fidelityColumn);
                List fidelityFields = Collections.unmodifiableList(fidelityList);
                HashSet fidelitySet = new HashSet<>(fidelityFields);
                CustomerSearch search = this.customerSearch;
                search.results.clear();
                search.search(code, " CUSTYPE = 0 ", fidelitySet);
                if (this.customerSearch.results.records.size() > 0) {
                    this.customerSearch.results.moveToLast();
                    changeCustomer(this.customerSearch.results.getField("CUSNOCUSTOMER").asInt(), false);
                    refreshOrderTitle();
                    updateTitle();
                    return;
                }
                Object[] numberColumns = {"CUSNOCUSTOMER"};
                ArrayList numberList = new ArrayList<>(1);
                Object numberColumn = numberColumns[0];
                Objects.requireNonNull(numberColumn);
                numberList.add(numberColumn);
                List numberFields = Collections.unmodifiableList(numberList);
                HashSet numberSet = new HashSet<>(numberFields);
                CustomerSearch numberSearch = this.customerSearch;
                numberSearch.results.clear();
                numberSearch.search(code, " CUSTYPE = 0 ", numberSet);
                if (this.customerSearch.results.records.size() > 0) {
                    this.customerSearch.results.moveToLast();
                    changeCustomer(this.customerSearch.results.getField("CUSNOCUSTOMER").asInt(), false);
                    refreshOrderTitle();
                    updateTitle();
                    return;
                }
                // No customer matched: a toast shows the code and the scan ends without trying it
                // as an article.
                Toast.makeText(getApplicationContext(), getString(2132020179) + code, Toast.LENGTH_LONG).show();
                return;
            }
            // A code ending with the configured suffix is searched as an operation reference and
            // not as an article. The suffix is removed and the remainder is wrapped as "socaux<company
            // code>_*<rest>*" for the search task (the prefix of the names ExportOrdersTask shares).
            boolean socauxCode = code.endsWith(getString(2132021487));
            Act_StoreOrder activity = this.activity;
            if (socauxCode) {
                String socaux = code.replace(getString(2132021487), "");
                int storeCode = ExportHelper.getCompanyCode(this, ExportHelper.getCompanyNumber(this));
                String pattern = SqlBuilder.join("socaux" + storeCode + "_", "*", socaux, "*");
                // A new file table is made before the search task fills it.
                this.orderController.initFileFields();
                new StoreOrderSearchTask(this, activity, pattern, this.orderController).execute();
                return;
            }
            // From here on the parsed barcode is read by every branch and by onLineSelected; that
            // method clears it after a direct add.
            this.orderController.barcode = BarcodeParser.parseBarcode(activity, code);
            Dialog dialog = currentDialog;
            if (dialog instanceof PaymentDialog && dialog.isShowing()) {
                PaymentDialog paymentDialog = (PaymentDialog) currentDialog;
                Context context = paymentDialog.context;
                // In cheque mode the code must be a whole number and becomes the fidelity cheque
                // number. When the payment dialog is showing but not in cheque mode, the scan goes
                // no further.
                if (paymentDialog.chequeMode) {
                    try {
                        int chequeNo = Integer.parseInt(code);
                        paymentDialog.paymentRequest.paymentTable.getField("PAYNOFIDELITYCHEQUE").setInt(chequeNo);
                        paymentDialog.refresh();
                        return;
                    } catch (NumberFormatException e) {
                        Toast.makeText(context.getApplicationContext(), context.getResources().getString(2132020120), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            } else {
                Dialog searchCandidate = currentDialog;
                // An open article search takes the code as its query, after the ']' prefix and the
                // operation suffix are removed.
                if (searchCandidate instanceof ArticleSearchDialog && searchCandidate.isShowing()) {
                    ArticleSearchDialog searchDialog = (ArticleSearchDialog) currentDialog;
                    Context context = searchDialog.getContext();
                    if (code.startsWith("]")) {
                        code = code.substring(3);
                    }
                    String query = code.endsWith(context.getString(2132021487)) ? code.replace(context.getString(2132021487), "") : code;
                    searchDialog.searchView.setQuery(query, true);
                    return;
                }
                Dialog lineCandidate = currentDialog;
                if (lineCandidate instanceof OrderLineDialog && lineCandidate.isShowing()) {
                    // The line dialog accepts only a scan of its own article; a barcode whose
                    // article number differs plays an alarm and is refused.
                    Integer scannedArticle = this.orderController.barcode.count;
                    if (scannedArticle != null && scannedArticle.intValue() != ((OrderLineDialog) currentDialog).articleNo) {
                        Utilitaires.playAlarmSound(activity, R.raw.alert);
                        StringUtils2.showInfo(activity, getString(2132020053));
                        return;
                    }
                    // Weight and price barcodes fill the quantity and price fields, and the price
                    // is read back into the dialog. A non-blank label then ends the scan. Any
                    // other barcode type puts the raw code in the value field.
                    switch (this.orderController.barcode.status) {
                        case EAN128:
                        case EAN13PoidsPrix:
                            {
                                Double weight = this.orderController.barcode.weight;
                                if (weight != null) {
                                    OrderLineDialog lineDialog = (OrderLineDialog) currentDialog;
                                    String text = String.valueOf(weight);
                                    OrderLineDialog.setFieldText(lineDialog.qtyUnit, text, false);
                                }
                                Double price = this.orderController.barcode.price;
                                if (price != null) {
                                    OrderLineDialog lineDialog = (OrderLineDialog) currentDialog;
                                    String text = String.valueOf(price);
                                    lineDialog.priceField.setText(text);
                                    lineDialog.readInput(false);
                                }
                                if (!StringUtils3.isBlank(this.orderController.barcode.label)) {
                                    ((OrderLineDialog) currentDialog).setValueText(this.orderController.barcode.label);
                                    return;
                                }
                                break;
                            }
                        default:
                            ((OrderLineDialog) currentDialog).setValueText(code);
                            return;
                    }
                } else {
                    Dialog otherDialog = currentDialog;
                    // The lookup runs only when no other dialog is showing; an article search
                    // dialog is dismissed after the lookup.
                    if (otherDialog == null || !otherDialog.isShowing() || currentDialog instanceof ArticleSearchDialog) {
                        ArrayList articleNos = new ArrayList<>();
                        OrderEditor editor = this.orderController;
                        DataRequest request = editor.barcode;
                        lookup: {
                            // A weight or price barcode that carries an article number is resolved
                            // straight from the article repository, with its packaging codes
                            // applied. The label-based searches below are then skipped.
                            if (request.count != null) {
                                BarcodeType type = request.status;
                                if (type == BarcodeType.EAN128 || type == BarcodeType.EAN13PoidsPrix) {
                                    editor.article = ArticleRepository.getInstance(this).findArticle(this.orderController.barcode.count);
                                    if (this.orderController.article != null) {
                                        ArticleRepository repository = ArticleRepository.getInstance(this);
                                        BaseController baseEditor = this.orderController;
                                        repository.applyCodePackage(baseEditor.article, baseEditor);
                                        articleNos.add(Integer.valueOf(this.orderController.article.articleNo));
                                    }
                                    break lookup;
                                }
                            }
                            int referencingNo = editor.order.getField("ORDNOREFERENCING").asInt();
                            String articleQuery = this.orderController.buildArticleQuery(code, "",
                                    PreferenceManager.getDefaultSharedPreferences(this)
                                    .getBoolean(getString(2132021085), false));
                            SessionManager config = appConfig;
                            DataRequest scanned = this.orderController.barcode;
                            int[] switchMap = EnumSwitchMaps4.$SwitchMap$unnamed$BarcodeType;
                            BarcodeType scannedType = scanned.status;
                            String barcodeValue = scanned.key;
                            int searchReferencing;
                            int searchBarcode;
                            int searchPackage;
                            int searchText;
                            // The barcode type picks the searches: case 1 searches the barcode and
                            // package, case 2 also the referencing, case 3 only the package, and
                            // any other type only the text query.
                            switch (switchMap[scannedType.ordinal()]) {
                                case 1:
                                    searchReferencing = 0;
                                    searchText = 0;
                                    searchBarcode = 1;
                                    searchPackage = 1;
                                    break;
                                case 2:
                                    searchText = 0;
                                    searchReferencing = 1;
                                    searchBarcode = 1;
                                    searchPackage = 1;
                                    break;
                                case 3:
                                    searchReferencing = 0;
                                    searchBarcode = 0;
                                    searchText = 0;
                                    searchPackage = 1;
                                    break;
                                default:
                                    searchReferencing = 0;
                                    searchBarcode = 0;
                                    searchPackage = 0;
                                    searchText = 1;
                                    break;
                            }
                            int useReferencing;
                            // The referencing search also needs the referencing system, the user's
                            // search-on-referencing setting and the referencing barcode setting.
                            if (config.defSysFlags.hasReferencing && config.userParams.searchOnReferencing && config.settings.refBarcode
                                    && searchReferencing != 0) {
                                useReferencing = 1;
                            } else {
                                useReferencing = 0;
                            }
                            // A locked price turns off both the barcode and package searches, so
                            // only referencing or text results remain.
                            boolean lockPrice = config.userParams.lockPrice;
                            int useBarcode = !lockPrice && searchBarcode != 0 ? 1 : 0;
                            int usePackage = !lockPrice && config.settings.packageAllowed && searchPackage != 0 ? 1 : 0;
                            ArrayList found = new ArrayList<>();
                            if (useBarcode != 0) {
                                ArticleRepository repository = ArticleRepository.getInstance(this);
                                BarcodeType type = scanned.status;
                                // EAN8 and EAN13 codes are reformatted by ColumnHelper.formatCode
                                // before a LIKE prefix match on ARTBARCODE. Other codes are
                                // matched as scanned.
                                found.addAll(repository.queryList(SqlBuilder.concat(" SELECT * , UNITEVENTE.UNVCONTENANCE  FROM ARTICLE  LEFT JOIN ARTICLEREFERENCING ON ARTICLEREFERENCING.RFTNOARTICLE = ARTICLE.ARTNOARTICLE  LEFT JOIN UNITEVENTE ON UNVCODE = ARTSIZE WHERE ARTBARCODE LIKE '",
                                        escapeSql(type != BarcodeType.EAN8 && type != BarcodeType.EAN13 ? barcodeValue
                                                : ColumnHelper.formatCode(1, 0, barcodeValue)), "%' ")));
                            }
                            if (useReferencing != 0) {
                                ArticleRepository repository = ArticleRepository.getInstance(this);
                                BarcodeType type = scanned.status;
                                String referencingQuery = SqlBuilder.concat(" SELECT ARTICLE.* , UNITEVENTE.UNVCONTENANCE  FROM ARTICLE  LEFT JOIN ARTICLEREFERENCING ON ARTICLEREFERENCING.RFTNOARTICLE = ARTICLE.ARTNOARTICLE  LEFT JOIN UNITEVENTE ON UNVCODE = ARTSIZE WHERE RFTBARCODE LIKE '",
                                        escapeSql(type == BarcodeType.EAN8 || type == BarcodeType.EAN13
                                                ? ColumnHelper.formatCode(1, 0, barcodeValue) : barcodeValue), "%' ");
                                // When the order has a referencing number above 0, the referencing
                                // match is limited to it.
                                found.addAll(repository.queryList(referencingNo > 0 ? referencingQuery + " AND RFTNOREFERENCING=" + referencingNo
                                        : referencingQuery));
                            }
                            if (usePackage != 0) {
                                ArticleRepository repository = ArticleRepository.getInstance(this);
                                StringBuilder builder = new StringBuilder(" SELECT ARTICLE.*, PACKAGEARTICLE.*, UNITEVENTE.UNVCONTENANCE  FROM ARTICLE  INNER JOIN PACKAGEARTICLE ON PACKAGEARTICLE.PAANOARTICLE = ARTICLE.ARTNOARTICLE  LEFT JOIN UNITEVENTE ON UNVCODE = ARTSIZE WHERE PAAGTINSTANDARD = '")
                                        .append(escapeSql(scanned.key)).append("' OR PAAGTINNONSTANDARD = '");
                                ArrayList packageArticles = repository.queryList(SqlBuilder.appendAndBuild(escapeSql(scanned.key), "'", builder));
                                // flagged records whether the code matched a package GTIN.
                                // onLineSelected passes it to applyPackaging.
                                scanned.flagged = !packageArticles.isEmpty();
                                found.addAll(packageArticles);
                            }
                            if (searchText != 0) {
                                found.addAll(ArticleRepository.getInstance(this).queryList(articleQuery));
                            }
                            for (OrderLineItem item : (ArrayList<OrderLineItem>) found) {
                                articleNos.add(Integer.valueOf(item.articleNo));
                            }
                        }
                        Dialog searchDialog = currentDialog;
                        if (searchDialog instanceof ArticleSearchDialog) {
                            searchDialog.dismiss();
                        }
                        // No match plays an alarm and shows the code. Several matches open the
                        // article search limited to those article numbers. Exactly one is added
                        // through onLineSelected.
                        if (articleNos.isEmpty()) {
                            Utilitaires.playAlarmSound(activity, R.raw.alert);
                            Toast.makeText(getApplicationContext(), getString(2132020052) + ": " + code, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (articleNos.size() > 1) {
                            showSearchDialog(activity, null, " ARTNOARTICLE IN " + StringUtils2.toSqlList(articleNos.toArray()));
                            return;
                        }
                        onLineSelected((Integer) articleNos.get(0));
                        return;
                    }
                }
            }
        }
    }

    // Doubles single quotes so that a scanned code cannot break out of an SQL string literal
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Opens a payment dialog with no payment options from a button.
     */
    public final void showPaymentDialog() {
        new PaymentDialog(this.activity, this.orderController, null).show();
    }

    /**
     * A customer dialog's other choice (NeutralClickListener kind 0): the customer search opens, as
     * the customer re-check (Action kind 2) and a blocked customer do.
     */
    public final void onDialogConfirmed() {
        openSecondaryActivity(null);
    }

    /**
     * Changes the order's customer. This happens only when the order is neither invoiced nor
     * cancelled, the customer may order, the number is not 0, and it differs from the current
     * customer unless force is set. A blocked customer is either offered through a confirm dialog
     * or refused with the customer search reopened, depending on the user setting.
     */
    public final void changeCustomer(int customerNo, boolean force) {
        OrderLineEditor lineEditor = this.orderController;
        // checkCustomerOrder runs before the number tests and shows its own error dialog when the
        // customer may not order.
        if (!lineEditor.isInvoiced() && !lineEditor.isOrderCancelled() && checkCustomerOrder(null, customerNo) && customerNo != 0
                && (customerNo != this.orderController.customerNo || force)) {
            boolean blocked = CommonUtils.isCustomerForbidden(activity, customerNo);
            if (!blocked) {
                loadCustomerOrder(customerNo);
            } else if (!appConfig.userParams.customerForbidden) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(2132019661);
                builder.setMessage(2132020080);
                builder.setPositiveButton(2132018328, new StoreOrderClickListener(this, customerNo));
                builder.setNegativeButton(2132018327, new StoreOrderClickListener2(this, 0));
                builder.setCancelable(false);
                builder.show();
            } else {
                StringUtils2.showInfo(getApplicationContext(), getString(2132020079));
                openSecondaryActivity(null);
            }
            // Red marks a blocked customer; otherwise the theme colour is used.
            actionBar.setBackgroundDrawable(new ColorDrawable(blocked ? Color.RED : appConfig.getActionBarColor()));
            // The grid pad's customer info buttons are told to reload their data.
            this.gridPad.notifyDataChanged(OperationAction.INFORMATION_CUSTOMER_AND_SPLIO.key());
            this.gridPad.notifyDataChanged(OperationAction.INFORMATION_CUSTOMER.key());
        }
    }

    /**
     * Uses a one-time rewards request that was stored for the current customer. The entry is
     * removed from the shared cache whether or not it is used. When it is a rewards request for
     * this same customer, a progress dialog runs the RxJava chain that gets a token and burns the
     * rewards. Otherwise the shared orders are loaded.
     */
    public final void handleRewardsBurn() {
        try {
            StringBuilder builder = new StringBuilder();
            String cacheKey = SqlBuilder.appendNumberAndBuild(this.orderController.customerNo, "", builder);
            // The shared cache singleton is created on first use with an empty map.
            if (LocalParcelManager.instance == null) {
                LocalParcelManager cache = new LocalParcelManager();
                cache.objects = new HashMap<>();
                LocalParcelManager.instance = cache;
            }
            LocalParcelManager cache = LocalParcelManager.instance;
            Object cached = ((HashMap) cache.objects).get(cacheKey);
            ((HashMap) cache.objects).remove(cacheKey);
            if (cached instanceof CustomerRewardsToBurn) {
                CustomerRewardsToBurn burn = (CustomerRewardsToBurn) cached;
                if (burn.getCustomerId() == this.orderController.customerNo) {
                    // busyCount is raised so that no restart can rebuild the screen while the
                    // request runs; the callbacks get the progress dialog.
                    busyCount++;
                    String customerCode = burn.getCustomerCode();
                    fr.ralrevex.android.fwk.clientdataset.ClientDataSet customerRewardsToBurn = burn.getCustomerRewardsToBurn();
                    ProgressDialog dialog = new ProgressDialog(this);
                    dialog.setCancelable(false);
                    dialog.setTitle(getString(2132017582));
                    dialog.setMessage(getString(2132020094));
                    dialog.show();
                    SplioRepository repository = new SplioRepository(this, customerCode);
                    Observable<Token> token = repository.getToken();
                    TokenMapper mapper = new TokenMapper(repository, customerRewardsToBurn);
                    Observable flatMapped = token.flatMap(mapper);
                    TokenCollector collector = new TokenCollector();
                    Observable mapped = flatMapped.map(collector);
                    RecordCallback callback = new RecordCallback(repository, 4);
                    Observable merged = mapped.flatMap(callback);
                    RewardSuccessCallback onSuccess = new RewardSuccessCallback(this, dialog);
                    RewardErrorCallback onError = new RewardErrorCallback(0, this, dialog);
                    // The chain runs on the io scheduler and delivers its result or error on the
                    // main thread, where the callbacks can touch the dialog.
                    Disposable subscriber = merged.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(onSuccess, onError);
                    new CompositeDisposable().add(subscriber);
                    return;
                }
            }
            loadSharedOrders();
        } catch (Throwable thrown) {
            // sneakyThrow rethrows checked exceptions unchanged without declaring them.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Stores the export service status in the session, with null treated as STOPPED, and picks the
     * matching menu icon. invalidateOptionsMenu makes onPrepareOptionsMenu apply the icon.
     */
    public final void updateExportIcon(ExportDashBoardDataService.DashboardStatus status) {
        if (status == null) {
            status = ExportDashBoardDataService.DashboardStatus.STOPPED;
        }
        appConfig.exportListener = status;
        switch (status) {
            case STARTED:
                menuIconRes = 2131231054;
                break;
            case STARTED_ANOMALY:
                menuIconRes = 2131231052;
                break;
            case STOPPED:
                menuIconRes = 2131231053;
                break;
            default:
                break;
        }
        invalidateOptionsMenu();
    }

    /**
     * In Bluetooth mode a ClearData message clears the remote display; otherwise the local display
     * is cleared.
     */
    public final void clearBluetoothData() {
        if (isActivateBluetoothActivityManager) {
            BluetoothNd2Msg msg = new BluetoothNd2Msg();
            msg.treatmentType = BluetoothNd2Msg.Treatment.ClearData;
            sendMessage(msg);
            return;
        }
        displayManager.onClear();
    }

    /**
     * Refreshes the customer display from the first order line and the order row. In Bluetooth
     * mode the whole order is sent again. Otherwise the method returns early when either row is
     * missing, which also skips the second screen. The second screen is refreshed on the UI thread
     * only while its display is valid.
     */
    public final void refreshCustomerDisplay() {
        OrderLine lineRow = (OrderLine) priceCache.queryFirst(orderController.orderLines);
        ReportItem orderRow = (ReportItem) pricingCache.queryFirst(orderController.order);
        if (isActivateBluetoothActivityManager) {
            sendDataToBluetooth();
        } else {
            if (lineRow == null || orderRow == null) {
                return;
            }
            displayManager.show(lineRow, orderController.isDetailCategory());
        }
        Presentation presentation = secondScreen;
        if (presentation != null && presentation.getDisplay().isValid()) {
            runOnUiThread(new DisplayRefresh(this, lineRow, orderRow));
        }
    }

    /**
     * Shows the order total on the local display; nothing happens in Bluetooth mode.
     */
    public final void refreshSecondaryDisplay() {
        if (isActivateBluetoothActivityManager) {
            return;
        }
        ReportItem orderRow = (ReportItem) pricingCache.queryFirst(orderController.order);
        displayManager.onPrintTotal(orderRow);
    }

    /**
     * Connects when needed and clears the remote display. It then sends one DataOrderLine message
     * per line, with modification type 1, followed by one DataOrder message. Three lines give four
     * messages. Nothing is sent when the device is still not connected after connectDevice.
     */
    public final void sendDataToBluetooth() {
        if (!isDeviceConnected()) {
            connectDevice();
        }
        clearBluetoothData();
        if (isDeviceConnected()) {
            ArrayList list = new ArrayList<>();
            for (CursorRecord record : orderController.orderLines.records) {
                list.add(buildBluetoothMsg(1, record.findField("ODLNOORDERLINE").asInt(), BluetoothNd2Msg.Treatment.DataOrderLine));
            }
            list.add(buildBluetoothMsg(-1, -1, BluetoothNd2Msg.Treatment.DataOrder));
            BluetoothNd2Msg[] msgs = (BluetoothNd2Msg[]) list.toArray(new BluetoothNd2Msg[0]);
            new SendMessagesTask(this, this.activity, msgs).execute();
        }
    }

    /**
     * Opens the article search unless checkOrderErrors shows an error. A where clause, when given,
     * replaces the filter. ResumeHandler (kind 1) is set as the order callback before the dialog
     * shows.
     */
    public final void showSearchDialog(Context context, Filter filter, String where) {
        if (checkOrderErrors()) {
            return;
        }
        if (where != null) {
            currentDialog = new ArticleSearchDialog(context, orderController, articleSearch, null, where);
        } else {
            currentDialog = new ArticleSearchDialog(context, orderController, articleSearch, filter, null);
        }
        Dialog searchDialog;
        Dialog dialog = searchDialog = currentDialog;
        ((ArticleSearchDialog) searchDialog).orderCallback = new ResumeHandler(this, 1);
        dialog.show();
    }

    /**
     * newEstimate and newOffer write the same society and document type to the order and differ
     * only in ORDTYPE. The title is refreshed after the save.
     */
    public final void newEstimate() {
        orderController.order.edit();
        orderController.order.getField("ORDNOSOCAUX").setInt(orderController.getAppCustomer());
        orderController.order.getField("ORDND2TYPE").setString(getString(2132017851));
        orderController.order.getField("ORDTYPE").setString(getString(2132017888));
        orderController.order.save(true);
        refreshOrderTitle();
    }

    public final void newOffer() {
        orderController.order.edit();
        orderController.order.getField("ORDNOSOCAUX").setInt(orderController.getAppCustomer());
        orderController.order.getField("ORDND2TYPE").setString(getString(2132017851));
        orderController.order.getField("ORDTYPE").setString(getString(2132017876));
        orderController.order.save(true);
        refreshOrderTitle();
    }

    /**
     * Returns true when CommonUtils.checkCustomerCanOrder does not throw. Otherwise it plays an
     * alarm, shows the exception message in a non-cancelable dialog, and returns false at once.
     * The runnable is passed to the dialog's DismissListener.
     */
    public final boolean checkCustomerOrder(Runnable runnable, int customerNo) {
        Act_StoreOrder activity = this.activity;
        try {
            CommonUtils.checkCustomerCanOrder(activity, customerNo);
            return true;
        } catch (Exception e) {
            Utilitaires.playAlarmSound(activity, R.raw.alert);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Erreur");
            builder.setMessage(e.getMessage());
            builder.setCancelable(false);
            builder.setPositiveButton(2132017194, null);
            builder.setOnDismissListener(new DismissListener(runnable, 0));
            builder.show();
            return false;
        }
    }

    /**
     * Opens payment when the delivery name is valid and, for users with the access right, the
     * delivery zip code is not blank. Otherwise the address dialog opens on tabs 0 and 2, and
     * CustomerDialogCallback continues to payment.
     */
    public final void checkZipCodeAndPay(GridPadButton button, int customerNo) {
        boolean hasLines = this.orderController.isDeliveryNameValid();
        Act_StoreOrder activity = this.activity;
        if (hasLines) {
            OrderLineEditor editor = this.orderController;
            if (editor.hasAccessRight() ? !StringUtils3.isBlank(editor.closureTable.getField("DEOZIPCODE").asString()) : true) {
                openPaymentDialog(activity, button, customerNo);
                return;
            }
        }
        AddressDialog dialog = new AddressDialog(activity, this.orderController, new int[]{0, 2});
        dialog.callback = new CustomerDialogCallback(this, button, customerNo);
        dialog.show();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A result other than RESULT_OK, or a missing intent, re-checks the current customer.
        if (resultCode == RESULT_OK && intent != null) {
            // Requests 1000 and 1002 come back from the customer search and the customer screen,
            // and 1001 from the order filter.
            switch (requestCode) {
                case 1000:
                case 1002:
                    {
                        OrderLineEditor editor = this.orderController;
                        // An invoiced or cancelled order returns at once, which also skips the
                        // second screen and line refresh below.
                        if (!editor.isInvoiced() && !editor.isOrderCancelled()) {
                            // When the result asks for it, the customer's outstanding balance is
                            // queried again and written to ENCOURS before the customer changes.
                            if (intent.getBooleanExtra(getString(2132017464), false)) {
                                int orderNo = this.orderController.order.getField("ORDNOORDER").asInt();
                                double outstanding = CommonUtils.queryCustomerBalance(activity, this.orderController.customerNo, orderNo);
                                this.orderController.customerTable.edit();
                                this.orderController.customerTable.getField("ENCOURS").setDouble(outstanding);
                                this.orderController.customerTable.save(true);
                            }
                            // The result's force flag lets the same customer be reloaded.
                            changeCustomer(intent.getIntExtra(getString(2132017477), 0),
                                    intent.getBooleanExtra(getString(2132017518), false));
                            break;
                        }
                        return;
                    }
                case 1001:
                    selectCustomer(intent.getIntExtra(getString(2132017480), 0), intent.getIntExtra(getString(2132017477), 0));
                    showParameterFilter();
                    break;
                default:
                    break;
            }
        } else {
            checkCustomerOrder(new Action(this, 2), this.orderController.customerNo);
        }
        SecondaryDisplay display = secondScreen;
        // A second screen is created when a presentation display exists and none is held yet; an
        // existing one is kept.
        secondScreen = SessionManager.getInstance(this).getPresentationDisplay() != null && display == null
                ? new SecondaryDisplay(this, SessionManager.getInstance(this).getPresentationDisplay()) : display;
        refreshOrderLines();
    }

    @Override
    public final void onBackPressed() {
        // When the grid pad shows a sub-pad, back returns to the previous pad; only at the root
        // pad does back leave the screen.
        if (gridPad.getActiveConfig() == gridPad.getConfig()) {
            super.onBackPressed();
            return;
        }
        gridPad.popConfig();
    }

    /**
     * Opens the order filter for the current store state. The filter matches orders of the second
     * document-type string, or of the third document-type string with a balance that is not 0. It
     * yields " (SSTIDSTATE = <id> AND (ORDND2TYPE='<type>' OR ( ORDND2TYPE='<type>' AND
     * ORDBALANCE != 0)))". The pick comes back as request 1001.
     */
    public void onClicRepriseTicket(View view) {
        Intent intent = new Intent(this, OrderFilterFragment.class);
        intent.putExtra(getString(2132017486), OrderFilterFragment.FilterMode.FromStore);
        String filterKey = getString(2132017485);
        StringBuilder builder = new StringBuilder(" (SSTIDSTATE = ");
        builder.append(orderController.stateId);
        builder.append(" AND (ORDND2TYPE='");
        ColumnHelper.appendString(resources, 2132017852, builder, "' OR ( ORDND2TYPE='");
        intent.putExtra(filterKey, ColumnHelper.appendStringAndBuild(resources, 2132017853, builder, "' AND  ORDBALANCE != 0)))"));
        Act_Container.startForResult(this, intent, 1001);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The session is read before setTheme, and setTheme runs before super.onCreate, as Android
        // needs the theme set before the views are created.
        appConfig = SessionManager.getInstance(this);
        Act_StoreOrder activity = this.activity;
        resources = activity.getResources();
        PreferenceManager.getDefaultSharedPreferences(activity);
        setTheme(appConfig.themeResId);
        super.onCreate(bundle);
        this.saleMode = Integer.parseInt((preferences = PreferenceManager.getDefaultSharedPreferences(activity))
                .getString(getString(2132021385), "1"));
        // A value other than "1" in this preference turns compact mode off for the session.
        if (Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(activity).getString(activity.getString(2132021255), "1"))
                != 1) {
            appConfig.isCompact = false;
        }
        // The screen on/off receiver is registered only under this preference; onDestroy reads the
        // same preference to unregister it.
        if (preferences.getBoolean(getString(2132020759), false)) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            registerReceiver(screenReceiver = new ScreenStateReceiver(this, 0), filter);
        }
        String tickSetting = preferences.getString(getString(2132021089), getString(2132019175));
        // A numeric tick setting starts TickTask with that number. It runs once a second after a
        // one-second delay.
        if (StringUtils2.isNumeric(tickSetting)) {
            int ticks = Integer.parseInt(tickSetting);
            (scheduler = Executors.newSingleThreadScheduledExecutor())
                    .scheduleAtFixedRate(new TickTask(this, ticks), 1L, 1L, TimeUnit.SECONDS);
        }
        isActivateBluetoothActivityManager = false;
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        DeviceType monitorType;
        if (defaultPreferences != null) {
            String storedType = defaultPreferences.getString(getString(2132020712), null);
            // A stored monitor type is compared with three string resources. No stored value, or a
            // value that matches none, gives NO_MONITOR.
            monitorType = storedType == null ? DeviceType.NO_MONITOR
                    : storedType.equals(getString(2132020716)) ? DeviceType.MOBIL_STORE
                    : storedType.equals(getString(2132020720)) ? DeviceType.OXHOO
                    : storedType.equals(getString(2132020714)) ? DeviceType.EPSON : DeviceType.NO_MONITOR;
        } else {
            monitorType = DeviceType.NO_MONITOR;
        }
        switch (monitorType) {
            case OXHOO:
                displayManager = new OxhooMonitor(activity);
                break;
            case EPSON:
                // The network display at the printer's address and raw port, one connection a message.
                displayManager = new CustomerDisplayEpson(activity, this,
                        new DisplayConfig(StringUtils3.getPrinterHost(this), StringUtils3.getPrinterPort(this), true));
                break;
            // This monitor type switches the screen to Bluetooth mode; the local display is then a
            // no-op, and data goes out as messages.
            case MOBIL_STORE:
                displayManager = new NoOpOrderMonitor(activity);
                isActivateBluetoothActivityManager = true;
                break;
            default:
                displayManager = new NoOpOrderMonitor(activity);
                break;
        }
        ActionBar supportActionBar = getSupportActionBar();
        actionBar = supportActionBar;
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        setContentView(2131623999);
        (this.orderController = new OrderEditor(this, appConfig.moduleAccess.storeParams.defaultCustomer, 0)).recordCallback = new OrderRowListener(this);
        this.customerSearch = new CustomerSearch(activity);
        articleSearch = new SearchFilters(this);
        overlayView = findViewById(2131429767);
        orderListView = (ListView) findViewById(2131427334);
        // Names of the row views that the cart adapter binds for each line.
        String[] rowViews = {"ROW_CLICK", "Btn_StoreDeleteImg", "DetailsQtPrice", "RStore_LLRemise", "PRICEWithoutDiscount",
                "RStore_LLPrice", "PriceContainer", "DESFree", "Tag_Cross", "Tag_ParentheseLeft", "Tag_ParentheseRight"};
        OrderLineEditor editor;
        OrderLineAdapter2 adapter = new OrderLineAdapter2(this, (editor = this.orderController).orderLines, rowViews, editor.order,
                editor.articleTable, editor.codeColumn);
        this.cartAdapter = adapter;
        // The till refresh, as the share dialog's DataChangedListener(this) is (OrderRowListener).
        adapter.listener = new OrderRowListener(this);
        adapter.orderRowListener = new OrderRowListener(this);
        // 200 is the adapter's refresh delay.
        adapter.refreshDelay = 200;
        adapter.changeCallback = new ChangeCallback(this, 7);
        boolean detail = this.orderController.isDetailCategory();
        OrderLineAdapter2 cart = this.cartAdapter;
        cart.taxIncluded = detail;
        orderListView.setAdapter(cart);
        String[] totalViews = {"llRemise", "LabelRemise", "llEscompte", "LabelEscompte"};
        LinearLayout layout = (LinearLayout) findViewById(2131429347);
        DecimalFormat format = new DecimalFormat("#.##");
        (totalsPanel = new StoreOrderRowBinder(this, this, this.orderController.order, layout, totalViews, format)).refresh();
        keyboardButton = (ImageView) findViewById(2131428421);
        (this.monitorIcon = (ImageView) findViewById(2131429173)).setOnClickListener(new ValidateClickListener(this, 1));
        ConnectionState readerHolder = appConfig.barcodeReaderHolder;
        // With a keyboard-mode barcode reader, the keyboard button is enabled and wired to
        // ReloadListener (kind 3).
        if (readerHolder != null && readerHolder.inputMode == BarcodeReaderConfig.KEYBOARD) {
            keyboardButton.setEnabled(true);
            keyboardButton.setOnClickListener(new ReloadListener(this, 3));
        }
        // The camera reader scans from its button (ReloadListener kind 4).
        if (readerHolder != null && readerHolder.inputMode == BarcodeReaderConfig.CAMERA) {
            keyboardButton.setOnClickListener(new ReloadListener(this, 4));
        }
        (titleText = (TextView) findViewById(2131430347)).setText(appConfig.currentUser.name);
        this.societyText = (TextView) findViewById(2131430472);
        headerText = (TextView) findViewById(2131430487);
        OrderLineEditor callbackEditor = this.orderController;
        // The editor reports its dialogs and its changes back to this screen through these two
        // objects.
        callbackEditor.dialogCallback = new StoreOrderTask(this, activity);
        callbackEditor.listener = new OrderListener(this, activity);
        // The ticket's payments reach this screen through it (PaymentListener: next payment, change to give).
        this.orderController.articleCache = new ArticleCache(this, 2);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM);
        (gridPad = (GridPad) findViewById(2131429073)).setImageViewSize(200);
        GridPad2 config = gridPad.getConfig();
        ArchiveRequest archive = ConfigPickerDialog.loadConfig(this);
        StringBuilder builder = new StringBuilder().append(SessionManager.getDefaultInstance().getTempDirectory(this));
        // The pad's default config name is the session's temp directory followed by the picked
        // archive's folder name and a slash.
        GridPad2.defaultName = SqlBuilder.appendAndBuild(archive.folderName, "/", builder);
        config.load(this, ConfigPickerDialog.loadConfig(this));
        HashMap<OperationAction, DataChangedListener> dataListeners = new HashMap<>();
        // The map is registered first and filled afterwards, so the pad sees the entries added
        // below; the same applies to the events map.
        gridPad.setGridPadOnDataChangedEvent(dataListeners);
        OperationAction splioType = OperationAction.INFORMATION_CUSTOMER_AND_SPLIO;
        dataListeners.put(splioType, new SplioInfoDataListener(this));
        OperationAction customerType = OperationAction.INFORMATION_CUSTOMER;
        dataListeners.put(customerType, new CustomerInfoDataListener(this));
        gridPad.refresh();
        articleSearch.reloadFilter();
        articleSearch.saveFilterTree(config);
        HashMap<OperationAction, ContextListener2> events = new HashMap<>();
        gridPad.setGridPadEvents(events);
        // Each pad action is bound to the object that runs it. Several classes serve more than one
        // action and tell them apart by the kind number they are given.
        events.put(OperationAction.PRINT_INVOICE, new PrintAction(this, 1));
        events.put(OperationAction.REGLEMENT, new PaymentAction(this, 2));
        events.put(OperationAction.CLIENT, new ClientAction(this, 2));
        events.put(OperationAction.REPRISE_TICKET, new NewOperationAction(this, 2));
        events.put(OperationAction.PRINT_TICKET, new PrintTicketAction(this, 0));
        events.put(OperationAction.ORDER, new OrderAction(this));
        events.put(OperationAction.OFFRE, new PaymentAction(this, 0));
        events.put(OperationAction.SEARCH_ARTICLE, new ClientAction(this, 0));
        events.put(OperationAction.NEW_OPERATION, new NewOperationAction(this, 0));
        events.put(OperationAction.LINE_COMMENT, new LineCommentAction(this, 1));
        events.put(OperationAction.CHILD_PAD, new NoOpCallback());
        events.put(OperationAction.LOCK_PAD, new StoreOrderCallback(this, 0));
        events.put(OperationAction.FIX_LAST_REGLEMENT, new FixLastPaymentAction(this));
        events.put(OperationAction.TICKET, new TicketAction(this, 0));
        events.put(OperationAction.SUB_TOTAL, new PrintTicketAction(this, 1));
        events.put(OperationAction.ORDER_FOOTER, new PrintAction(this, 0));
        events.put(OperationAction.PRINT_TICKET_X, new PaymentAction(this, 1));
        events.put(OperationAction.DELIVERY_ADDRESS, new ClientAction(this, 1));
        events.put(OperationAction.EDIT_CODE_REPRESENTANT, new NewOperationAction(this, 1));
        events.put(OperationAction.BON_PREPARATION, new StoreOrderCallback(this, 1));
        events.put(OperationAction.ARTICLE_FIDELITE, new FidelityAction(this));
        events.put(OperationAction.PRINT_OPERATION, new TicketAction(this, 1));
        events.put(OperationAction.INVOICE, new StoreInvoiceAction(this));
        events.put(OperationAction.PRINT_LIST_REGLEMENTS, new LineCommentAction(this, 0));
        events.put(OperationAction.SEND_MAIL, new SendMailAction(this));
        events.put(OperationAction.ORDER_HEADER, new OrderHeaderAction(this, 0));
        events.put(OperationAction.GET_SHARED_OPERATION, new SharedOperationAction(this, 0));
        events.put(OperationAction.GET_SHARED_OPERATION_OFFRE, new SharedOfferAction(this, 0));
        events.put(OperationAction.SHARE_OPERATION, new StoreOrderAction(this, 0));
        events.put(OperationAction.SHARE_OPERATION_OFFRE, new ShareOfferAction(this));
        events.put(OperationAction.CONTROL_STRIP, new ControlStripAction(this));
        events.put(OperationAction.DELIVERY_ORDER, new CustomerInfoAction(this, 1));
        events.put(OperationAction.REPRISE_COMMANDE, new OrderHeaderAction(this, 1));
        events.put(OperationAction.PRINT_FINANCIAl_OPERATION, new SharedOperationAction(this, 1));
        events.put(OperationAction.BACK_MAIN_KEYBOARD, new SharedOfferAction(this, 1));
        events.put(OperationAction.REGLEMENT_SUR_ENCOURS, new StoreOrderAction(this, 1));
        events.put(OperationAction.IMPORT_SHARED_CUSTOMER, new ImportCustomerAction(this));
        events.put(splioType, new SplioInfoAction(this));
        events.put(customerType, new CustomerInfoAction(this, 0));
        // Filter type "9" is looked for in the filter table; when it is found, its first page of
        // articles is loaded straight away.
        int filterIndex = articleSearch.filterTable.findFirst(new String[]{"FILTYPE"}, new String[]{"9"});
        boolean hasFilter;
        if (filterIndex != -1) {
            hasFilter = true;
        } else {
            hasFilter = false;
        }
        searchFilterActive = hasFilter;
        if (hasFilter) {
            articleSearch.filterTable.moveTo(filterIndex);
            SearchFilters filters = articleSearch;
            DesignationColumns columns = filters.articleSearchColumns;
            String criteria = filters.filterTable.getField("FILCRITERE").asString();
            // An empty criterion gives no WHERE clause. The LIMIT starts at the current row count:
            // with no rows yet it is "LIMIT 0,80".
            String where = !criteria.isEmpty() ? " WHERE ".concat(criteria) : "";
            int offset = filters.articleTable.records.size();
            String query = " SELECT ARTBARCODE, " + columns.designationExpr + " AS Designation_Search,  AF.PARCODEPARAM AS " + filters.defaultLabel
                    + ", ARTNOARTICLE  FROM ARTICLE  LEFT JOIN ARTFAMILY AF ON AF.PARCODEPARAM = ARTICLE.ARTFAMILYCODE "
                    + columns.joinClause + where + " LIMIT " + offset + ",80";
            filters.articleTable.appendQuery(query);
        }
        SearchView view = searchView = (SearchView) findViewById(2131428925);
        ConnectionState keyboardHolder = appConfig.barcodeReaderHolder;
        // With a keyboard reader, the search view takes focus and listens for typed queries, so
        // reader input arrives as search text.
        if (keyboardHolder != null && keyboardHolder.inputMode == BarcodeReaderConfig.KEYBOARD) {
            view.setFocusable(true);
            searchView.setFocusableInTouchMode(true);
            searchView.setOnQueryTextListener(new StoreOrderSearchListener(this));
            searchView.setOnQueryTextFocusChangeListener(new FocusChangeHandler(this));
            searchView.requestFocus();
            // The search view's soft keyboard is hidden again after 2000 ms, once the layout has
            // settled.
            ZipUtils.postDelayed(2000, new StoreOrderRunnable(this, 0), this);
        }
        ImageView buttonView = searchButton = (ImageView) findViewById(2131429131);
        int cashierMode = appConfig.settings.cashierMode;
        // The button is shown only in cashier modes 1 and 2.
        buttonView.setVisibility(cashierMode != 1 && cashierMode != 2 ? View.INVISIBLE : View.VISIBLE);
        searchButton.setOnClickListener(new OnClickDispatcher(this, 3));
        BaseBundle extras = getIntent().getExtras();
        // A restart from importSharedOrder carries this flag and the share code, and the import
        // runs on the new instance here.
        if (extras != null && extras.getBoolean(getString(2132017468), false)) {
            String sharedCode = extras.getString(getString(2132017475));
            new ImportShareOrderTask(this, this, sharedCode, true, false).execute();
        }
        if (StringUtils3.isExportEnabled(this)) {
            dashboardReceiver = new DashboardReceiver(this);
            updateExportIcon(appConfig.exportListener);
        }
        if (StringUtils3.isExportEnabled(this)) {
            dashboardReceiver = new DashboardReceiver(this);
            updateExportIcon(appConfig.exportListener);
        }
        // PendingDialog.create gets the current field, which is still null on a new instance.
        pendingDialog = PendingDialog.create(this, pendingDialog);
        SessionManager session = appConfig;
        // With the MyTPE terminal, its payment web dialog and listener are attached. The monitor
        // icon shows one image when connected and another when not.
        if (session.terminalMode == TpeMode.MyTPE) {
            session.terminal.addCallback(new PaymentWebDialog(this, getApplicationContext()));
            appConfig.terminal.bindListener(this);
            this.monitorIcon.setVisibility(View.VISIBLE);
            this.monitorIcon.setImageResource(appConfig.terminal.connected ? 2131231196 : 2131231197);
        }
        appConfig.readBarcode(this, refreshListener);
        // The store selection opens unless this is an import restart. A false value in the second
        // extra suppresses it once: the extra is removed, so a later start from this same intent
        // defaults to true. restartActivity reuses this intent.
        if (!getIntent().getBooleanExtra(getString(2132017468), false)) {
            if (!getIntent().getBooleanExtra(getString(2132017476), true)) {
                getIntent().removeExtra(getString(2132017476));
            } else {
                ArrayList stores = ExportHelper.listStores(getApplicationContext());
                if (!stores.isEmpty()) {
                    // The first store in the list is proposed, and StoreSelectListener handles the
                    // choice.
                    new StoreSelectionDialog(this, (Integer) stores.get(0), new StoreSelectListener(this)).show();
                }
            }
        }
        int customerId = this.orderController.customerNo;
        // The starting customer is checked at once; Action (kind 2) runs when the error dialog, if
        // any, is dismissed.
        checkCustomerOrder(new Action(this, 2), customerId);
    }

    @Override
    public final Dialog onCreateDialog(int id, Bundle bundle) {
        if (id != 18) {
            if (id != 5000) {
                currentDialog = super.onCreateDialog(id);
            } else {
                currentDialog = new OperationInfoDialog(this, orderController);
            }
        } else {
            currentDialog = new OrderLineDialog(this, orderController);
        }
        return currentDialog;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131755029, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        // Unregistering depends on the same preference as registering in onCreate, since Android
        // throws when a receiver that was never registered is unregistered.
        if (preferences.getBoolean(getString(2132020759), false)) {
            unregisterReceiver(screenReceiver);
        }
        ExecutorService service = scheduler;
        if (service != null) {
            // Shutting down the scheduler stops further ticks.
            service.shutdown();
        }
        displayManager.onEnd();
        // Closes the data helpers of the editor, the task loader, the article search and the
        // customer search. parameterLoader is still null when no task filter ran.
        DatabaseHelper.closeAll(orderController, parameterLoader, articleSearch, customerSearch);
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            StringUtils2.navigateUp(this);
            return true;
        }
        if (itemId == 2131428108) {
            openCustomer();
            return true;
        }
        // Deleting lines asks for confirmation; DeleteLinesListener (kind 1) does the work when
        // the user confirms.
        if (itemId == 2131428110) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(2132020019);
            builder.setMessage(2132020018);
            builder.setPositiveButton(2132018328, new DeleteLinesListener(this, 1));
            builder.setNegativeButton(2132018327, null);
            builder.show();
            return true;
        }
        Act_StoreOrder activity = this.activity;
        if (itemId != 2131428111) {
            if (itemId == 2131428114) {
                Intent intent = new Intent(this, OrderFilterFragment.class);
                intent.putExtra(getString(2132017486), OrderFilterFragment.FilterMode.SALESHISTORY);
                int customerNo = orderController.customerTable.getField("CUSNOCUSTOMER").asInt();
                intent.putExtra(getString(2132017477), customerNo);
                Act_Container.start(this, intent);
            } else {
                if (itemId == 2131428113) {
                    if (!AccessManager.getInstance(activity).requireAccess(CustomerRight.Store_Menu_StoreOpe)) {
                        return true;
                    }
                    Intent intent = new Intent(this, OrderFilterFragment.class);
                    intent.putExtra(getString(2132017486), OrderFilterFragment.FilterMode.FromStore);
                    intent.putExtra(getString(2132017485), " SSTIDSTATE = " + orderController.stateId);
                    Act_Container.startForResult(this, intent, 1001);
                    return true;
                }
                if (itemId == 2131428115) {
                    // This item only runs the right check; nothing else happens.
                    AccessManager.getInstance(activity).requireAccess(CustomerRight.Store_Menu_FinancialOpe);
                    return true;
                }
                if (itemId == 2131428105) {
                    if (!AccessManager.getInstance(activity).requireAccess(CustomerRight.Store_Menu_SortiEspece)) {
                        return true;
                    }
                    // The second argument is 0 for the operation itself and 1 for its
                    // cancellation.
                    cashDrawer.setUp(OperationType.SOR, 0);
                    return true;
                }
                if (itemId == 2131428118) {
                    if (!AccessManager.getInstance(activity).requireAccess(CustomerRight.Store_Menu_RetraitEspece)) {
                        return true;
                    }
                    cashDrawer.setUp(OperationType.RET, 0);
                    return true;
                }
                if (itemId == 2131428103) {
                    if (!AccessManager.getInstance(activity).requireAccess(CustomerRight.Store_Menu_ApportEspece)) {
                        return true;
                    }
                    cashDrawer.setUp(OperationType.APP, 0);
                    return true;
                }
                if (itemId == 2131428116) {
                    if (!AccessManager.getInstance(activity).requireAccess(CustomerRight.Store_Menu_OpenTiroir)) {
                        return true;
                    }
                    cashDrawer.setUp(OperationType.OUV, 0);
                    return true;
                }
                if (itemId == 2131428106) {
                    if (!AccessManager.getInstance(activity).requireAccess(CustomerRight.Store_Menu_CancelSorti)) {
                        return true;
                    }
                    cashDrawer.setUp(OperationType.SOR, 1);
                    return true;
                }
                if (itemId == 2131428119) {
                    if (!AccessManager.getInstance(activity).requireAccess(CustomerRight.Store_Menu_CancelRetrait)) {
                        return true;
                    }
                    cashDrawer.setUp(OperationType.RET, 1);
                    return true;
                }
                if (itemId == 2131428104) {
                    if (!AccessManager.getInstance(activity).requireAccess(CustomerRight.Store_Menu_CancelApport)) {
                        return true;
                    }
                    cashDrawer.setUp(OperationType.APP, 1);
                    return true;
                }
                if (itemId == 2131428112) {
                    if (!AccessManager.getInstance(activity).requireAccess(CustomerRight.Store_Menu_OpeInfo)) {
                        return true;
                    }
                    showDialog(5000);
                    return true;
                }
                // Reconnects the Bluetooth display, stopping the chat service first when a device
                // is connected.
                if (itemId == 2131428107) {
                    if (isDeviceConnected()) {
                        stopChatService();
                    }
                    connectDevice();
                    return true;
                }
                if (itemId == 2131428120) {
                    if (!AccessManager.getInstance(activity).requireAccess(CustomerRight.Store_Menu_CancelTicket)) {
                        return true;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(2132017740);
                    builder.setMessage(2132017739);
                    builder.setPositiveButton(2132018328, new CancelTicketListener(this, 1));
                    builder.setNegativeButton(2132018327, null);
                    builder.show();
                    return true;
                }
                if (itemId == 2131428117) {
                    if (!AccessManager.getInstance(activity).requireAccess(CustomerRight.Store_Menu_checkoutStatistics)) {
                        return true;
                    }
                    new SalesReportTabs(activity, orderController.stateId);
                    return true;
                }
                if (itemId == 2131428109) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(2132019661);
                    builder.setMessage(2132017840);
                    builder.setPositiveButton(2132018328, new DashboardExportListener(this, 1));
                    builder.setNegativeButton(2132018327, null);
                    builder.show();
                    return true;
                }
            }
            return super.onOptionsItemSelected(item);
        }
        // Deleting a pending ticket needs the right and an order of the second document type.
        // Without both, the item is consumed with no effect.
        if (AccessManager.getInstance(activity).requireAccess(CustomerRight.Store_Menu_DeletePendingTicket)
                && orderController.order.getField("ORDND2TYPE").asString().equals(getString(2132017852))) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(2132017743);
            builder.setMessage(2132017742);
            builder.setPositiveButton(2132018328, new RetryClickListener(this, 1));
            builder.setNegativeButton(2132018327, null);
            builder.show();
            return true;
        }
        return true;
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (StringUtils3.isExportEnabled(this)) {
            // This undoes the registration from onResume, so no broadcast reaches the paused screen.
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(dashboardReceiver);
        }
    }

    /**
     * Sets up the line dialog (id 18) from the bundle that onLineSelected or another caller built.
     * UPDATE edits the line the cursor is on, and any other mode inserts a new line for the
     * article. The article is reloaded, an asynchronous load runs for any article other than the
     * initial one, and the number entry listener is attached last.
     */
    @Override
    public final void onPrepareDialog(int id, Dialog dialog, Bundle bundle) {
        if (id == 18) {
            OrderLineDialog lineDialog = (OrderLineDialog) dialog;
            lineDialog.setOnDismissListener(new DismissListener(this, 1));
            currentDialog = lineDialog;
            NumberEntryMode mode = (NumberEntryMode) bundle.getSerializable(getString(2132017456));
            int articleNo = bundle.getInt(getString(2132017449));
            // -1.0 is the default when the bundle has no value under this key; the insert branch
            // turns it into a null price.
            double price = bundle.getDouble(getString(2132017455), -1.0);
            OrderEditor editor = this.orderController;
            editor.article = editor.loadAssortment(articleNo, editor.isFreeArticle(articleNo), false);
            BaseController baseEditor = this.orderController;
            baseEditor.manualPricing = false;
            baseEditor.article.packaging.label = bundle.getString(getString(2132017441));
            String lineLabel = bundle.getString(getString(2132017442));
            UnitMode unitMode = (UnitMode) bundle.getSerializable(getString(2132017451));
            boolean multiQtyAllowed = bundle.getBoolean(getString(2132017446));
            boolean doubleAllowed = bundle.getBoolean(getString(2132017444));
            boolean blendedAllowed = bundle.getBoolean(getString(2132017443));
            boolean assortmentAllowed = bundle.getBoolean(getString(2132017445));
            double quantity = bundle.getDouble(getString(2132017452));
            double packageQuantity = bundle.getDouble(getString(2132017453));
            String valueText = bundle.getString(getString(2132017448));
            // The initial article has nothing extra to load, so LineLoadTask runs only for other
            // articles.
            if (articleNo != this.orderController.initialArticle) {
                new LineLoadTask(this, this, ProgressMode.PROGRESS_ON, articleNo, lineDialog).execute();
            }
            NumberEntryMode updateMode = NumberEntryMode.UPDATE;
            lineDialog.isNewLine = mode != updateMode;
            OrderMode origin = OrderMode.MOBILORDER;
            lineDialog.editingFreeLine = false;
            double zero = 0.0;
            if (mode == updateMode) {
                lineDialog.setUnitType(unitMode);
                OrderLineEditor lineEditor = this.orderController;
                // The clicked line is put in edit for the dialog (readInput writes its type), as the
                // other branch's setLineAndApply inserts one; the dialog's close cancels it unsaved.
                lineEditor.orderLines.edit();
                if (articleNo == lineEditor.initialArticle) {
                    lineDialog.lineMode = ArticleKind.FreeArticle;
                } else if (lineEditor.orderLines.getField("ODLHTCURUPRICE").asDouble() != 0.0 && price != 0.0) {
                    lineDialog.lineMode = ArticleKind.Paying;
                } else {
                    lineDialog.lineMode = ArticleKind.Free;
                }
                this.orderController.refreshAssortment();
                // The lock switch is on when either quantity in the bundle is 0 or more.
                boolean locked = quantity >= 0.0 || packageQuantity >= 0.0;
                lineDialog.wasShown = true;
                lineDialog.lockSwitch.setChecked(locked);
                lineDialog.setQuantities(quantity, packageQuantity);
                lineDialog.loadPackageInfo();
                lineDialog.refreshHeader();
                lineDialog.applyFieldState(multiQtyAllowed, assortmentAllowed, doubleAllowed, blendedAllowed);
            } else {
                boolean applied = true;
                OrderLineEditor lineEditor = this.orderController;
                // A line already in INSERT state is reused. Otherwise a new line is set up: a
                // value of 0 gives a price of 0.0, -1 gives no price (null), and any other value
                // is used as the price.
                if (lineEditor.orderLines.state != EditMode.INSERT) {
                    if (price == 0.0) {
                        applied = lineEditor.setLineAndApply(articleNo, lineLabel, 0, 0, 0.0);
                    } else {
                        applied = lineEditor.setLineAndApply(articleNo, lineLabel, 0, 0, price == -1.0 ? null : Double.valueOf(price));
                    }
                }
                // When the line could not be set up, the dialog is marked for dismissal and the
                // method returns before the article and listeners are attached.
                lineDialog.dismissPending = !applied;
                if (!applied) {
                    return;
                }
                if (this.orderController.orderLines.getField("ODLHTCURUPRICE").asDouble() != 0.0 && price != 0.0) {
                    lineDialog.lineMode = ArticleKind.All;
                } else {
                    lineDialog.lineMode = ArticleKind.Free;
                }
                lineDialog.loadPackageInfo();
                // A package quantity is turned into a number of packages by dividing by the line's
                // package content. 12 with a content of 6 gives 2. A content of 0 gives 0.
                if (packageQuantity > 0.0) {
                    double packageContent = this.orderController.orderLines.getField("ODLQTEPACKAGEARTICLE").asDouble();
                    lineDialog.setQuantities(packageContent != 0.0 ? packageQuantity / packageContent : zero, packageQuantity);
                }
                lineDialog.refreshHeader();
                lineDialog.applyFieldState(false, false, blendedAllowed, false);
            }
            lineDialog.loadArticle(articleNo, lineLabel, mode);
            if (valueText != null && !valueText.isEmpty()) {
                lineDialog.setValueText(valueText);
            }
            OrderLineDialog entryDialog;
            OrderLineNumberEntry entry = new OrderLineNumberEntry(this, entryDialog = lineDialog, mode, articleNo, price);
            entryDialog.listener = entry;
            // This replaces the DismissListener set at the start of this method, since a Dialog
            // holds one dismiss listener. The early return above keeps the first one.
            entryDialog.setOnDismissListener(new StoreOrderDismissListener2(this));
            return;
        }
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // Walks the items from last to first and sets each one's visibility from the open order.
        int size = menu.size();
        while (--size >= 0) {
            MenuItem item = menu.getItem(size);
            boolean invoiced = orderController.isInvoiced();
            int itemId = item.getItemId();
            if (itemId == 2131428110) {
                item.setVisible(orderController.order.getField("ORDND2TYPE").asString().equals(getString(2132017851)));
                continue;
            }
            if (itemId == 2131428111) {
                boolean pending = orderController.order.getField("ORDND2TYPE").asString().equals(getString(2132017852));
                item.setVisible(!invoiced && pending);
                continue;
            }
            if (itemId == 2131428115) {
                // The cash operation helper is rebuilt on every menu preparation with the current
                // order number; onOptionsItemSelected uses the last one built.
                cashDrawer = new StoreOperationDialog(this, orderController.order.getField("ORDNOORDER").asInt());
                continue;
            }
            if (itemId == 2131428120) {
                item.setVisible(invoiced);
            }
        }
        MenuItem item = menu.findItem(2131428109);
        item.setVisible(StringUtils3.isExportEnabled(this));
        item.setIcon(menuIconRes);
        // The Bluetooth reconnect item shows only in Bluetooth mode.
        menu.findItem(2131428107).setVisible(isActivateBluetoothActivityManager);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Registers for the dashboard status broadcast while the screen is in front; onPause
        // unregisters it.
        if (StringUtils3.isExportEnabled(getApplicationContext())) {
            IntentFilter filter = new IntentFilter("DashBoard_status_BoradCast");
            LocalBroadcastManager.getInstance(activity).registerReceiver(dashboardReceiver, filter);
        }
        refreshOrderTitle();
        updateTitle();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The local display is cleared on every start. A second screen is created when a
        // presentation display exists and none is held.
        displayManager.onClear();
        SecondaryDisplay display = secondScreen;
        secondScreen = SessionManager.getInstance(this).getPresentationDisplay() != null && display == null
                ? new SecondaryDisplay(this, SessionManager.getInstance(this).getPresentationDisplay()) : display;
    }

    @Override
    public final void onStatusChanged(String status) {
        super.onStatusChanged(status);
        if (isActivateBluetoothActivityManager) {
            // In Bluetooth mode the subtitle shows the connection status followed by a string
            // resource in brackets.
            actionBar.setSubtitle(SqlBuilder.startBuilder(status, " ( ").append(getString(2132018947)).append(" )").toString());
            if (isDeviceConnected()) {
                if (!isDeviceConnected()) {
                    connectDevice();
                }
                // Once connected, the remote display is cleared and sent the three connection
                // settings, then the whole order.
                clearBluetoothData();
                if (isDeviceConnected()) {
                    try {
                        sendMessage(buildBluetoothMsg(-1, -1, BluetoothNd2Msg.Treatment.XOL_Data));
                    } catch (Exception e) {
                        String stackTrace = StringUtils2.stackTraceOf(e);
                        EventLogger2.log(activity, "sendInfosToSecondMonitor", "ERROR", stackTrace, appConfig.currentUser);
                        // A failed send is logged with its stack trace. A toast is shown only on
                        // the main thread, since Toast needs a Looper.
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            SqlBuilder.showMessage(this, 2132019960, Toast.LENGTH_SHORT);
                        }
                    }
                }
                sendDataToBluetooth();
            }
        }
        invalidateOptionsMenu();
    }

    @Override
    public final void onStop() {
        // Clears the customer display, then dismisses the pending dialog and the second screen so
        // that neither stays attached to a stopped activity.
        clearBluetoothData();
        Dialog dialog = pendingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        Dialog presentation = secondScreen;
        if (presentation != null) {
            presentation.dismiss();
        }
        super.onStop();
    }

    @Override
    public final void onUserInteraction() {
        super.onUserInteraction();
        idleTicks = 0;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            View currentFocus = getCurrentFocus();
            if (currentFocus != null) {
                // Focus is handed back to the focused view 10 ms later through FocusCallback.
                currentFocus.postDelayed(new FocusCallback(0, this, currentFocus), 10L);
            }
            if (appConfig.barcodeReaderHolder != null) {
                try {
                    // Waits 1000 ms on the calling thread, then tells the barcode reader the
                    // screen has resumed so it can read again.
                    Thread.sleep(1000L);
                } catch (Exception e) {}
                appConfig.barcodeReaderHolder.reader.onStateChanged(this, Lifecycle.Event.ON_RESUME);
            }
        }
    }

    /**
     * Without a valid delivery name, the address dialog opens on tab 0. The CursorHolder carries
     * this activity, the button and the customer number so that payment can continue afterwards.
     * With a valid name, payment opens directly.
     */
    public final void checkDeliveryAndPay(GridPadButton button, int customerNo) {
        boolean hasLines = orderController.isDeliveryNameValid();
        Act_StoreOrder activity = this.activity;
        if (!hasLines) {
            AddressDialog dialog = new AddressDialog(activity, orderController, new int[]{0});
            CursorHolder callback = new CursorHolder();
            callback.extra = this;
            callback.target = button;
            callback.count = customerNo;
            dialog.callback = callback;
            dialog.show();
            return;
        }
        openPaymentDialog(activity, button, customerNo);
    }

    /**
     * Writes the given state to PAYSTATE of the current payment row and saves it; the row is put
     * in edit only when it is browsing.
     */
    public final void updatePayState(int state) {
        ClientDataSet payments = orderController.paymentTable;
        if (payments.state == EditMode.BROWSE) {
            payments.edit();
        }
        orderController.paymentTable.getField("PAYSTATE").setInt(state);
        orderController.paymentTable.save(true);
    }

    /**
     * The unchecked cast to T lets any Throwable leave without being declared. The method never
     * returns normally; its return type lets callers write "throw sneakyThrow(...)".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
