/*
 * Dispatches callbacks from RxJava, activity results, location requests and several screen
 * listeners to a single target object. Each method casts target to the type it serves. apply and
 * applyParams also branch on kind, while the other methods ignore it. The largest path, apply with
 * kind 0, turns a customer's order history into tables held by the screen's helper: per-order line
 * tables, a product table and per-category totals. It then asks the repository for the contact's
 * campaigns.
 */
package unnamed;

import fr.ralrevex.android.fwk.clientdataset.ClientDataSet.SortType;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.util.Pair;

import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.tasks.OnSuccessListener;
import com.alrotra.fwk.barcodereader.core.camera.CameraBarcodeReader;
import com.journeyapps.barcodescanner.ScanIntentResult;
import com.fenvevo.base.common.location.LocationManager;

import fr.fendato.android.nd2.ActVision360;
import fr.fendato.android.nd2.Act_IntegrityControle;
import fr.fendato.android.nd2.Act_ManageSpace;
import fr.fendato.android.nd2.Act_NewCustomer;
import fr.fendato.android.nd2.Act_SearchOperation;
import fr.fendato.android.nd2.R;
import fr.fendato.android.splio.entities.CustomField;
import fr.fendato.android.splio.entities.Loyalty;
import fr.fendato.android.splio.entities.OrderItem;
import fr.fendato.android.splio.entities.OrderLine;
import fr.fendato.android.splio.entities.Orders;
import fr.fendato.android.splio.repository.SplioRepository;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * One instance serves many callback interfaces; kind selects the branch in the switch-based
 * methods, and target is cast to whatever the called method expects, so a wrong pairing fails with
 * ClassCastException. Library roles R8 merged in (gson's object constructor, the credentials
 * sign-in failure, material's start icon description) are in DelegatingCallbackLibraryParts.
 */
public final class DelegatingCallback implements io.reactivex.functions.Function, ActivityResultCallback<ScanIntentResult>, StateCallback, SettingsListener, ActionListener, OnSuccessListener {
    /**
     * apply branches on 0 and applyParams on 3; every other value falls to their default branches.
     */
    public final int kind;
    public final Object target;

    /**
     * The pairing of kind and target is fixed at construction and decides every cast made below,
     * so both must match the interface method that will be called.
     */
    public DelegatingCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final String buildStoreState(int stateId, int printerKind) {
        // Loads the session for stateId and opens a signed record store for printerKind. It then
        // hands the session, plus the last SSTSIGNATURE value found for stateId, to
        // buildStatePayload. The condition is built by concatenation, so company number 7 gives
        // the text SSTNOSOCAUX =7.
        Context context = (Context) this.target;
        // static read kept for class initialization
        int i3 = Act_IntegrityControle.UNSET;
        SessionInfo sessionInfo = SessionInfo.load(context, stateId);
        PrinterBase printerBase = new SignedRecordStore(context, printerKind);
        return printerBase.buildStatePayload(sessionInfo, printerBase.queryLastValue("STORESTATE", "SSTIDSTATE", stateId, "SSTSIGNATURE", "SSTNOSOCAUX =" + sessionInfo.companyNumber));
    }

    @Override
    public final Object apply(Object obj) {
        Object target = this.target;
        switch (this.kind) {
            case 0:
                // Kind 0: obj is the Orders result. Three passes read the same orders, each
                // guarded by the same non-null, non-empty check, so an empty result adds no rows
                // and goes straight to the campaign request.
                ActVision360 actVision360 = (ActVision360) target;
                Orders orders = (Orders) obj;
                VisionHelper orderTables = actVision360.helper;
                // getClass() throws NullPointerException when the helper is null, so the method
                // stops before any table is touched.
                orderTables.getClass();
                if (orders != null && orders.getElements() != null && !orders.getElements().isEmpty()) {
                    // First pass: each order gets one orderTable row with its date and store name.
                    // Each order that has products also gets its own four-column line table
                    // appended to tables, so an order without products adds a row but no line
                    // table.
                    for (OrderItem orderItem : orders.getElements()) {
                        ClientDataSet orderTable = orderTables.orderTable;
                        orderTable.append();
                        orderTable.getField("OrdredAt").setString(VisionHelper.formatDate(orderItem.getOrdered_at(), "yyyy-MM-dd HH:mm:ss"));
                        if (orderItem.getStore() != null) {
                            orderTables.orderTable.getField("StoreName").setString(orderItem.getStore().getName());
                        }
                        orderTables.orderTable.save(true);
                        List<OrderLine> products = orderItem.getProducts();
                        if (products != null && !products.isEmpty()) {
                            ClientDataSet lineTable = new ClientDataSet(orderTables.context);
                            lineTable.fields.add(new ColumnDef("idArticle", ColumnType.dtfString));
                            ColumnRegistry.addColumn("libelleArticle", ColumnType.dtfString, lineTable.fields);
                            lineTable.fields.add(new ColumnDef("quantity", ColumnType.dtfInteger));
                            lineTable.fields.add(new ColumnDef("prixTotal", 2, ColumnType.dtfDouble, true));
                            for (OrderLine orderLine : products) {
                                lineTable.append();
                                lineTable.getField("idArticle").setString(orderLine.getExternal_id());
                                lineTable.getField("libelleArticle").setString(orderLine.getName());
                                lineTable.getField("quantity").setInt(orderLine.getQuantity());
                                lineTable.getField("prixTotal").setDouble(orderLine.getTotal_line_amount());
                                lineTable.save(true);
                            }
                            // tables grows in the same order as the orders, one entry per order
                            // that has products.
                            orderTables.tables.add(lineTable);
                        }
                    }
                }
                VisionHelper orderTables2 = actVision360.helper;
                orderTables2.getClass();
                if (orders != null && orders.getElements() != null && !orders.getElements().isEmpty()) {
                    for (OrderItem orderItem2 : orders.getElements()) {
                        if (orderItem2.getProducts() != null && !orderItem2.getProducts().isEmpty()) {
                            for (OrderLine orderLine2 : orderItem2.getProducts()) {
                                // Second pass: lines are grouped in productTable by the value of
                                // custom field 4. Lines without that field keep the empty key, so
                                // all of them merge into a single row.
                                Pair pairCreate = Pair.create("", "");
                                if (orderLine2 != null && orderLine2.getCustom_fields() != null && !orderLine2.getCustom_fields().isEmpty()) {
                                    for (CustomField customField : orderLine2.getCustom_fields()) {
                                        // The loop stops at the first field with id 4, so a later
                                        // field with the same id is ignored.
                                        if (4 == customField.getId()) {
                                            pairCreate = Pair.create(customField.getName(), customField.getValue());
                                            break;
                                        }
                                    }
                                }
                                String[] strArr = {(String)pairCreate.second};
                                // A match adds one to nombre and adds the line's quantity and
                                // amount. For example, a row with nombre 2, quantity 3 and
                                // prixTotal 10.0, plus a line of quantity 1 and amount 4.5,
                                // becomes 3, 4 and 14.5.
                                if (orderTables2.productTable.locate(new String[]{"orderByArticle"}, strArr)) {
                                    int num = orderTables2.productTable.getField("nombre").getInt() + 1;
                                    int quantity = orderTables2.productTable.getField("quantity").getInt() + orderLine2.getQuantity();
                                    double prixTotal = orderTables2.productTable.getField("prixTotal").getDouble() + orderLine2.getTotal_line_amount();
                                    orderTables2.productTable.edit();
                                    orderTables2.productTable.getField("nombre").setInt(num);
                                    orderTables2.productTable.getField("quantity").setInt(quantity);
                                    orderTables2.productTable.getField("prixTotal").setDouble(prixTotal);
                                    try {
                                        // The stored date is parsed as dd/MM/yyyy and the order
                                        // time as yyyy-MM-dd HH:mm:ss. A parse failure is only
                                        // printed, which leaves the counters updated but the date
                                        // unchanged.
                                        Date date = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).parse(orderTables2.productTable.getField("LastOrderDate").getString());
                                        Date date2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(orderItem2.getOrdered_at());
                                        // The stored date parses to midnight, so a later order on
                                        // that same day counts as more recent.
                                        if (date2 != null && date2.after(date)) {
                                            orderTables2.productTable.getField("LastOrderDate").setString(VisionHelper.formatDate(orderItem2.getOrdered_at(), "yyyy-MM-dd HH:mm:ss"));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // With no match, a new row starts with nombre 1 and the line's
                                    // own article, quantity, amount and order date.
                                    ClientDataSet clientDataSet3 = orderTables2.productTable;
                                    clientDataSet3.append();
                                    orderTables2.productTable.getField("idArtcile").setString(orderLine2.getExternal_id());
                                    orderTables2.productTable.getField("orderByArticle").setString((String) pairCreate.second);
                                    orderTables2.productTable.getField("nombre").setInt(1);
                                    orderTables2.productTable.getField("libelleArticle").setString(orderLine2.getName());
                                    orderTables2.productTable.getField("quantity").setInt(orderLine2.getQuantity());
                                    orderTables2.productTable.getField("prixTotal").setDouble(orderLine2.getTotal_line_amount());
                                    orderTables2.productTable.getField("LastOrderDate").setString(VisionHelper.formatDate(orderItem2.getOrdered_at(), "yyyy-MM-dd HH:mm:ss"));
                                    orderTables2.productTable.save(true);
                                }
                            }
                        }
                    }
                    LinkedHashMap linkedHashMap = new LinkedHashMap();
                    linkedHashMap.put("nombre", SortType.DESC);
                    // Rows are sorted with the highest nombre first, so when there are more than
                    // ten rows, the range copied from index 0 starts with the most frequently
                    // ordered products.
                    orderTables2.productTable.sortBy(linkedHashMap);
                    if (orderTables2.productTable.records.size() > 10) {
                        orderTables2.productTable = orderTables2.productTable.copyRange(0, 9);
                    }
                }
                VisionHelper orderTables3 = actVision360.helper;
                orderTables3.getClass();
                if (orders != null && orders.getElements() != null && !orders.getElements().isEmpty()) {
                    for (OrderItem orderItem3 : orders.getElements()) {
                        if (orderItem3.getProducts() != null && !orderItem3.getProducts().isEmpty()) {
                            for (OrderLine orderLine3 : orderItem3.getProducts()) {
                                // Third pass: each product line adds its amount to a categoryTable
                                // row keyed by the value of custom field 5, or by Autre when that
                                // field or its value is missing.
                                CustomField customField2 = null;
                                // The null check and the lookup both use the line's custom
                                // fields.
                                if (orderLine3.getCustom_fields() != null) {
                                    customField2 = CustomField.getCustomFieldById(orderLine3.getCustom_fields(), 5);
                                }
                                String value = "Autre";
                                if (customField2 != null && customField2.getValue() != null) {
                                    value = customField2.getValue();
                                }
                                String[] strArr2 = {value};
                                // For example, two lines in one category with amounts 10.0 and 5.5
                                // leave a single row whose MontantTotal is 15.5.
                                if (orderTables3.categoryTable.locate(new String[]{"libelleCategory"}, strArr2)) {
                                    orderTables3.categoryTable.edit();
                                    double prixTotal2 = orderTables3.categoryTable.getField("MontantTotal").getDouble() + orderLine3.getTotal_line_amount();
                                    orderTables3.categoryTable.getField("MontantTotal").setDouble(prixTotal2);
                                } else {
                                    ClientDataSet clientDataSet4 = orderTables3.categoryTable;
                                    clientDataSet4.append();
                                    orderTables3.categoryTable.getField("libelleCategory").setString(value);
                                    orderTables3.categoryTable.getField("MontantTotal").setDouble(orderLine3.getTotal_line_amount());
                                    orderTables3.categoryTable.save(true);
                                }
                            }
                        }
                    }
                }
                // Once the tables are built, the progress text moves to the contacts step, and the
                // repository's campaign request becomes this function's result.
                actVision360.updateDialogMessage(actVision360.getString(R.string.progress_gettingcontact));
                return actVision360.repository.getContactCampagnes();
            default:
                // Any kind other than 0 treats target as the repository and obj as the loyalty to
                // request membership for.
                return SplioRepository.requestMemberShip((SplioRepository) target, (Loyalty) obj);
        }
    }

    @Override
    public final void onActivityResult(ScanIntentResult scanResult) {
        // kind is ignored here, and target must be the barcode reader's activity container.
        CameraBarcodeReader.ActivityContainer activityContainer = (CameraBarcodeReader.ActivityContainer) this.target;
        int i = CameraBarcodeReader.ActivityContainer.DEFAULT_VALUE;
        // A result with no contents, such as a cancelled scan, reports nothing; in either case the
        // container activity is finished afterwards.
        if (scanResult.getContents() == null) {
            Intent intent = scanResult.getOriginalIntent();
            // the result of this check is not used
            if (intent != null && intent.hasExtra("MISSING_CAMERA_PERMISSION")) {
            }
        } else {
            // The code read goes to the session's reader, which hands it to the screen it serves.
            SessionManager.getInstance(activityContainer).barcodeReaderHolder.reader.reportMessage(scanResult.getContents());
        }
        activityContainer.finish();
    }

    @Override
    public final void onSuccess(Object obj) {
        // kind is ignored; the successful task result is cast to Location and forwarded to the
        // target listener.
        LocationManager.LocationAvailableListener locationAvailableListener = (LocationManager.LocationAvailableListener) this.target;
        locationAvailableListener.onLocationSuccess((Location) obj);
    }

    @Override
    public final void applyParams(HashMap hashMap) {
        Object target = this.target;
        switch (this.kind) {
            case 3:
                // Kind 3 sets the delivery zone from the PARCODEPARAM entry, and every other kind
                // sets the society country from PARDESIGNATION. Both branches call edit on their
                // table before setting the field.
                Act_NewCustomer act_NewCustomer = (Act_NewCustomer) target;
                act_NewCustomer.session.deliveryTable.edit();
                act_NewCustomer.session.deliveryTable.getField("DELZONE").setString((String) hashMap.get("PARCODEPARAM"));
                return;
            default:
                SocietyForm societyForm = (SocietyForm) target;
                societyForm.table.edit();
                societyForm.table.getField("SOCCOUNTRY").setString((String) hashMap.get("PARDESIGNATION"));
                return;
        }
    }

    @Override
    public final void openSearchOperation(String criteria, String value) {
        // kind is ignored, and target must be Act_ManageSpace. The search screen is started before
        // StringUtils2.onActivityStarted runs for the same context.
        Context context = (Act_ManageSpace) this.target;
        // static read kept for class initialization
        int i = Act_ManageSpace.initialState;
        context.startActivity(new Intent(context, Act_SearchOperation.class));
        StringUtils2.onActivityStarted(context);
    }
}
