/*
 * Forwards scale changes as progress to a deposit or delivery export task, a picked colour to a
 * colour button, a picked article as a search filter to the pad configuration screen, and a picked
 * criterion to a package dialog. send reads an order's stock-managed lines, replaces any movements
 * the remote stock service already holds for that order and tablet, posts new ones, and records
 * the outcome through updateOrderExported. Both of those take value as a Context, so only an
 * instance built with a Context may call them.
 */
package unnamed;

import fr.ralrevex.android.fwk.graphique.gridpad.Filter;
import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.widget.EditText;

import fr.ralrevex.android.fwk.utilitaires.colorpicker.ColorPickerButton;
import fr.fendato.android.gestcomapi.entities.BaseListResponse;
import fr.fendato.android.gestcomapi.entities.MvtStockMobil;
import fr.fendato.android.gestcomapi.entities.MvtStockMobilResponse;
import fr.fendato.android.nd2.Act_ConfigPad;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One class serves many callbacks; kind and the runtime type of value decide which methods are
 * valid, and each method casts value to the type it expects. The library code R8 had merged into
 * it is in ExportCallback3LibraryParts.
 */
public final class ExportCallback3 implements ResultCallback10, ColorPickListener, ResultCallback4, GestureCallback, AddressNumberListener {
    /**
     * Picks the target in onScaleChanged: 27 reports to a DepositExportTask, any other value to a
     * DeliveryExportTask.
     */
    public final int kind;
    /**
     * Each method casts this to its own expected type, so calling a method that does not match the
     * stored object throws ClassCastException.
     */
    public Object value;

    public ExportCallback3(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    /**
     * Leaves value null and does not store the flag.
     */
    public ExportCallback3(int kind, boolean flag) {
        this.kind = kind;
    }

    /**
     * Kind 4, with the flag held in an AtomicBoolean.
     */
    public ExportCallback3(boolean initialValue) {
        this.kind = 4;
        this.value = new AtomicBoolean(initialValue);
    }

    @Override
    public final void onScaleChanged(float from, float to, int index) {
        switch (this.kind) {
            case 27:
                // Only the new scale is passed, as the fourth of four progress strings; from and
                // index are not used.
                DepositExportTask.reportProgress((DepositExportTask) this.value, new String[]{"", "", "", String.valueOf(to)});
                return;
            default:
                DeliveryExportTask.notifyProgressC((DeliveryExportTask) this.value, new String[]{"", "", "", String.valueOf(to)});
                return;
        }
    }

    @Override
    public final void onColorPicked(ColorPickerButton colorPickerButton, int color) {
        ((ColorPickerButton) this.value).setColor(color);
    }

    @Override
    public final void onResult(int articleNumber, String name) {
        Filter buttonFilter = new Filter();
        buttonFilter.name = name;
        // The filter matches the article number equal to articleNumber.
        buttonFilter.value = ColumnRegistry.concatIntString(articleNumber, "ARTNOARTICLE = '", "'");
        buttonFilter.type = OperationAction.SEARCH_ARTICLE.key();
        ClipDataBuilderApi31 clipDataBuilderApi31 = (ClipDataBuilderApi31) this.value;
        // value is a ClipDataBuilderApi31 whose target is the pad configuration screen.
        Act_ConfigPad act_ConfigPad = (Act_ConfigPad) clipDataBuilderApi31.target;
        SearchFilters masterGrid = act_ConfigPad.dataSource;
        masterGrid.saveFilterItem(buttonFilter);
        act_ConfigPad.selectedGridItem.getConfig().setFilter(buttonFilter);
        // Finds the row whose FILID equals the saved filter's id, so the spinner moves to the
        // filter just attached to the selected item.
        int findFirst = masterGrid.filterTable.findFirst(new String[]{"FILID"}, new String[]{Integer.toString(buttonFilter.id)});
        act_ConfigPad.fileSpinner.setSelection(findFirst, true);
        ConfigController buttonConfigAdapter = act_ConfigPad.selectedGridItem;
        buttonConfigAdapter.applyConfig();
    }

    @Override
    public final void onResult(String str) {
        DialogPair dialogPair = (DialogPair) this.value;
        CriteriaDialogHelper criteriaDialogHelper = (CriteriaDialogHelper) dialogPair.owner;
        // The picked string is shown formatted in the edit text but stored unformatted as
        // criterion 2 at the dialog's position.
        String formatted = ((PackageSelectionDialog) criteriaDialogHelper.dialog).controller.formatCriterion(str);
        ((EditText) dialogPair.view).setText(formatted);
        PackageSelectionDialog packageSelectionDialog = (PackageSelectionDialog) criteriaDialogHelper.dialog;
        packageSelectionDialog.controller.setCriterion(2, packageSelectionDialog.position, str);
    }

    /**
     * send writes 1 after a successful post and 2 when the order has no stock-managed lines.
     */
    public final void updateOrderExported(int orderNumber, int state) {
        DatabaseProvider.getDatabase((Context) this.value).execSQL("UPDATE ORDERS SET ORDMVTSTOCKEXPORTED = " + state + " WHERE ORDNOORDER = " + orderNumber);
    }

    /**
     * The address dialog's pick in the customer's address list: the order's delivery row is loaded
     * again from that address (as DeliveryAddressBinder does for the delivery dialog).
     */
    @Override
    public final void logNoAddress(int addressNo) {
        ((AddressDialog) ((DialogPair) this.value).owner).editor.loadDeliveryAddress(" DELIVERYCUS.DELNOADDRESS = " + addressNo);
    }

    /**
     * Throws when any remote call fails or when a remote movement already has a non-zero status;
     * in those cases the order's export state is left unchanged.
     */
    public final void send(int orderNumber) throws Exception {
        Context context = (Context) this.value;
        // The inner join on ARTICLE keeps only lines whose article has ARTSTOCKMODE = 1.
        Cursor rawQuery = DatabaseProvider.getDatabase(context).rawQuery(SqlBuilder.concatInt(orderNumber, " SELECT ORDNOORDER, ODLNOORDERLINE, ODLNOARTICLE, ODLQUANTITYORDER, ORDDEPOT, ORDEFFECTIVEEXPDATE  FROM ORDERS  INNER JOIN ORDERLINE ON ORDNOORDER = ODLNOORDER  INNER JOIN ARTICLE ON ARTNOARTICLE = ODLNOARTICLE AND ARTSTOCKMODE = 1  WHERE ORDNOORDER = "), null);
        ArrayList movements = new ArrayList();
        while (rawQuery.moveToNext()) {
            MvtStockMobil mvtStockMobil = new MvtStockMobil();
            mvtStockMobil.noOrder = rawQuery.getInt(rawQuery.getColumnIndex("ORDNOORDER"));
            mvtStockMobil.noOrderLine = rawQuery.getInt(rawQuery.getColumnIndex("ODLNOORDERLINE"));
            mvtStockMobil.noArticle = rawQuery.getInt(rawQuery.getColumnIndex("ODLNOARTICLE"));
            mvtStockMobil.date = rawQuery.getString(rawQuery.getColumnIndex("ORDEFFECTIVEEXPDATE"));
            // Count and exit quantity both take the ordered quantity.
            mvtStockMobil.countQuantity = rawQuery.getInt(rawQuery.getColumnIndex("ODLQUANTITYORDER"));
            mvtStockMobil.exitQuantity = rawQuery.getInt(rawQuery.getColumnIndex("ODLQUANTITYORDER"));
            String depot = rawQuery.getString(rawQuery.getColumnIndex("ORDDEPOT"));
            // An order without a depot falls back to the depot saved in the default preferences,
            // or an empty string when none is saved.
            if (StringUtils3.isNullOrBlank(depot)) {
                depot = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(2132021266), "");
            }
            mvtStockMobil.codeDepot = depot;
            mvtStockMobil.status = 0;
            // Each movement is an exit of type SOR with status 0, the same field checked on remote
            // movements below.
            mvtStockMobil.type = "SOR";
            mvtStockMobil.idTablet = StringUtils3.getTabletId(context);
            movements.add(mvtStockMobil);
        }
        rawQuery.close();
        // With no stock-managed lines nothing is sent and the order is marked with state 2.
        if (movements.isEmpty()) {
            updateOrderExported(orderNumber, 2);
            return;
        }
        // Remote movements are matched on order number and the tablet id of the first movement;
        // order 42 gives a filter starting Msmnoordermobil eq 42.
        String filter = "Msmnoordermobil eq " + orderNumber + " and Msmidtab eq '" + ((MvtStockMobil) movements.get(0)).idTablet + "'";
        Response result = new StockApiClient(context, true).service.findMovements(filter).execute();
        if (result.isSuccessful()) {
            BaseListResponse baseListResponse = (BaseListResponse) result.body();
            if (baseListResponse != null) {
                List<MvtStockMobil> list = baseListResponse.value;
                // A previous export is replaced: any remote line with a non-zero status refuses
                // the export, otherwise every remote line is deleted before the new ones are
                // posted.
                if (!list.isEmpty()) {
                    for (MvtStockMobil remote : list) {
                        if (remote.status != 0) {
                            throw new Exception("Des lignes de commande sont d\u00e9ja trait\u00e9es");
                        }
                    }
                    ArrayList remoteIds = new ArrayList();
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        remoteIds.add(Integer.valueOf(((MvtStockMobil) it.next()).id));
                    }
                    Response deleteResult = new StockApiClient(context, true).service.deleteMovements(remoteIds).execute();
                    if (!deleteResult.isSuccessful()) {
                        throw new Exception(deleteResult.message());
                    }
                }
                ArrayList<Map<String, Object>> postMaps = new ArrayList<>();
                Iterator it2 = movements.iterator();
                while (it2.hasNext()) {
                    postMaps.add(((MvtStockMobil) it2.next()).toPostMap());
                }
                Response postResult = new StockApiClient(context, true).service.postMovements(postMaps).execute();
                // A successful response with no body also counts as a failure.
                if (!postResult.isSuccessful() || postResult.body() == null) {
                    throw new Exception(postResult.message());
                }
                MvtStockMobilResponse response = (MvtStockMobilResponse) postResult.body();
                updateOrderExported(orderNumber, 1);
                return;
            }
            // A successful lookup with no body is reported with the response message.
            throw new Exception(result.message());
        }
        throw new Exception(result.message());
    }
}
