package unnamed;

import fr.ralrevex.android.fwk.graphique.gridpad.Filter;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.zxing.ChecksumException;
import com.google.zxing.common.reedsolomon.ReedSolomonException;
import com.fenvevo.merchant.reader.webview.Hilt_ReaderWebViewActivity;

import fr.ralrevex.android.fwk.utilitaires.colorpicker.ColorPickerButton;
import fr.fendato.android.gestcomapi.entities.BaseListResponse;
import fr.fendato.android.gestcomapi.entities.MvtStockMobil;
import fr.fendato.android.gestcomapi.entities.MvtStockMobilResponse;
import fr.fendato.android.nd2.Act_ConfigPad;

import io.opentelemetry.context.propagation.ContextPropagators;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;
import androidx.appcompat.app.ActionBar;

/**
 * One class serves many callbacks; kind and the runtime type of value decide which methods are
 * valid, and each method casts value to the type it expects.
 */
public final class ExportCallback3 implements ResultCallback10, ViewModelFactory, DrawerToggleDelegate, RegistryProvider, ResultCallback8, ColorPickListener, CallFactory, ContextPropagators, ResultCallback4, BreadcrumbSource, ViewCommand, AnalyticsEventListener, OnCompleteListener, GestureCallback {
    public static final ExportCallbackProvider FACTORY = new ExportCallbackProvider();
    public final int kind;
    public Object value;

    public ExportCallback3(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    public ExportCallback3(int kind, boolean flag) {
        this.kind = kind;
    }

    public ExportCallback3(boolean initialValue) {
        this.kind = 4;
        this.value = new AtomicBoolean(initialValue);
    }

    /**
     * Kinds 9, 10, 12, 23 and 24 get dedicated containers; every other kind gets a plain HashMap.
     */
    public ExportCallback3(int kind) {
        this.kind = kind;
        switch (kind) {
            case 9:
                this.value = new SuspendStateMachine(WorkStates.INITIAL);
                return;
            case 10:
                this.value = new ResumeHandler(GaloisField.DEFAULT_FIELD, 13);
                return;
            case 12:
                this.value = new ConcurrentHashMap(16);
                return;
            case 23:
                this.value = new Stack();
                return;
            case 24:
                this.value = new LinkedHashMap();
                return;
            default:
                this.value = new HashMap();
                return;
        }
    }

    /**
     * Builds {"name": name, "parameters": {...}} with one entry per bundle key.
     */
    public static String bundleToJson(Bundle bundle, String name) throws JSONException {
        JSONObject event = new JSONObject();
        JSONObject parameters = new JSONObject();
        for (String key : bundle.keySet()) {
            parameters.put(key, bundle.get(key));
        }
        event.put("name", name);
        event.put("parameters", parameters);
        return event.toString();
    }

    @Override
    public final boolean test(View view) {
        DrawerLayout drawerLayout = (DrawerLayout) this.value;
        if (!drawerLayout.isDrawerOpen(view) || drawerLayout.getDrawerLockMode(view) == 2) {
            return false;
        }
        drawerLayout.closeDrawer(view);
        return true;
    }

    @Override
    public final androidx.activity.result.a apply() {
        return (androidx.activity.result.a) this.value;
    }

    @Override
    public final boolean hasHomeFlag() {
        PrinterService printerService = (PrinterService) this.value;
        printerService.ensureSubDecor();
        ActionBar actionBarCompat = printerService.actionBar;
        boolean z = false;
        // Display option bit 4 marks the home-as-up flag; with no action bar the answer is false.
        if (actionBarCompat != null && (actionBarCompat.getDisplayOptions() & 4) != 0) {
            z = true;
        }
        return z;
    }

    @Override
    public final void onScaleChanged(float from, float to, int index) {
        switch (this.kind) {
            case 27:
                // Only the fourth slot carries the new value; the first three stay empty.
                DepositExportTask.reportProgress((DepositExportTask) this.value, new String[]{"", "", "", String.valueOf(to)});
                return;
            default:
                DeliveryExportTask.notifyProgressC((DeliveryExportTask) this.value, new String[]{"", "", "", String.valueOf(to)});
                return;
        }
    }

    @Override
    public final ViewModelBase create(Class cls) {
        CommonUtils2.get(DateUtils.getApplication(((Hilt_ReaderWebViewActivity) this.value).getApplicationContext())).getClass();
        // Always throws after the lookup, so this factory never returns a model.
        throw new ClassCastException();
    }

    @Override
    public final Type getType() {
        return (Type) this.value;
    }

    /**
     * Returns the future at once; it completes when the enqueued request calls back.
     */
    @Override
    public final Object awaitResult(RequestData requestData) {
        CancellableFuture cancellableFuture = new CancellableFuture(requestData);
        requestData.enqueue(new AccessibilityProviderCompat(cancellableFuture, 3));
        return cancellableFuture;
    }

    @Override
    public final Context getContext() {
        return ((PrinterService) this.value).getActionBarThemedContext();
    }

    @Override
    public final void onColorPicked(ColorPickerButton colorPickerButton, int color) {
        ((ColorPickerButton) this.value).setColor(color);
    }

    @Override
    public final void setDrawerIndicator(Drawable drawable, int i) {
        PrinterService printerService = (PrinterService) this.value;
        printerService.ensureSubDecor();
        ActionBar actionBarCompat = printerService.actionBar;
        if (actionBarCompat != null) {
            actionBarCompat.setHomeAsUpIndicator(drawable);
            actionBarCompat.setHomeActionContentDescription(i);
        }
    }

    @Override
    public final void onResult(int i, String str) {
        Filter buttonFilter = new Filter();
        buttonFilter.name = str;
        // The filter matches the article number equal to i.
        buttonFilter.value = ColumnRegistry.concatIntString(i, "ARTNOARTICLE = '", "'");
        buttonFilter.type = OperationAction.SEARCH_ARTICLE.key();
        ClipDataBuilderApi31 clipDataBuilderApi31 = (ClipDataBuilderApi31) this.value;
        Act_ConfigPad act_ConfigPad = (Act_ConfigPad) clipDataBuilderApi31.target;
        MasterGrid masterGrid = act_ConfigPad.dataSource;
        masterGrid.addFilter(buttonFilter);
        act_ConfigPad.selectedGridItem.getConfig().addFilter(buttonFilter);
        // Selects the spinner row whose FILID matches the id of the new filter.
        int findFirst = masterGrid.dataset.findFirst(new String[]{"FILID"}, new String[]{Integer.toString(buttonFilter.id)});
        act_ConfigPad.fileSpinner.setSelection(findFirst, true);
        ButtonConfigAdapter buttonConfigAdapter = act_ConfigPad.selectedGridItem;
        buttonConfigAdapter.refresh();
    }

    @Override
    public final Drawable getThemedDrawable() {
        PrinterService printerService = (PrinterService) this.value;
        int[] attrs = {2130969446};
        StyledAttributes styledAttributes = StyledAttributes.obtain(printerService.getActionBarThemedContext(), null, attrs);
        Drawable drawable = styledAttributes.getDrawable(0);
        // Styled attributes are recycled once the drawable has been read.
        styledAttributes.recycle();
        return drawable;
    }

    @Override
    public final void setNavigationMode(int i) {
        PrinterService printerService = (PrinterService) this.value;
        printerService.ensureSubDecor();
        ActionBar actionBarCompat = printerService.actionBar;
        if (actionBarCompat != null) {
            actionBarCompat.setHomeActionContentDescription(0);
        }
    }

    @Override
    public final void onResult(SourceHolder sourceHolder) {
        // Keeps the holder so onEvent can forward later events as breadcrumbs.
        this.value = sourceHolder;
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null);
        }
    }

    public final CornerSize wrapWithNegation(CornerSize cornerSize) {
        if (cornerSize instanceof ProportionalCornerSize) {
            return cornerSize;
        }
        // Proportional sizes are returned unchanged; others are reduced by the stroke inset.
        return new OffsetCornerSize(-((StrokedShapeDrawable) this.value).getStrokeInset(), cornerSize);
    }

    /**
     * With interleave 0 every byte is used; with 1 or 2 only even or odd positions are, halving
     * the codeword count. For example, 20 data and 10 correction bytes with interleave 1 give 15
     * codewords and 5 correction codewords.
     */
    public final void correctErrors(int offset, int dataLength, int errorCorrectionLength, int interleave, byte[] bytes) throws ChecksumException {
        int step = 2;
        int total = dataLength + errorCorrectionLength;
        if (interleave == 0) {
            step = 1;
        }
        // An odd total with interleave set rounds the array size down.
        int[] codewords = new int[(total / step)];
        for (int j = 0; j < total; j++) {
            if (interleave == 0 || j % 2 == interleave - 1) {
                codewords[j / step] = bytes[j + offset] & 255;
            }
        }
        try {
            ((ResumeHandler) this.value).decode(codewords, errorCorrectionLength / step);
            // Only data positions are written back; the correction bytes stay as read.
            for (int j = 0; j < dataLength; j++) {
                if (interleave == 0 || j % 2 == interleave - 1) {
                    bytes[j + offset] = (byte) codewords[j / step];
                }
            }
        } catch (ReedSolomonException e) {
            // A decode failure surfaces as a checksum error.
            throw ChecksumException.getChecksumInstance();
        }
    }

    /**
     * Balanced pieces are pushed onto a depth-ordered stack, merging smaller tops so that stack
     * sizes keep the length-by-depth ordering; unbalanced ropes are split and both halves
     * inserted.
     */
    public final void insertRope(UnknownFieldSet piece) {
        if (piece.isBalanced()) {
            int size = piece.size();
            int[] minLengths = RopeString.MIN_LENGTH_BY_DEPTH;
            int depth = Arrays.binarySearch(minLengths, size);
            // On a miss, take the bin just below the insertion point
            if (depth < 0) {
                depth = (-(depth + 1)) - 1;
            }
            // Relies on depth + 1 being within the table.
            int nextLength = minLengths[depth + 1];
            Stack stack = (Stack) this.value;
            if (stack.isEmpty() || ((UnknownFieldSet) stack.peek()).size() >= nextLength) {
                stack.push(piece);
                return;
            }
            int depthLength = minLengths[depth];
            UnknownFieldSet merged = (UnknownFieldSet) stack.pop();
            // Smaller pieces on top are concatenated left-to-right before the new piece,
            // preserving the original order.
            while (!stack.isEmpty() && ((UnknownFieldSet) stack.peek()).size() < depthLength) {
                merged = new RopeString((UnknownFieldSet) stack.pop(), merged);
            }
            RopeString rope = new RopeString(merged, piece);
            // Keeps merging upward while the top of the stack is shorter than the next depth's
            // minimum for the combined rope.
            while (true) {
                if (stack.isEmpty()) {
                    break;
                }
                int[] lengths = RopeString.MIN_LENGTH_BY_DEPTH;
                int ropeDepth = Arrays.binarySearch(lengths, rope.totalLength);
                if (ropeDepth < 0) {
                    ropeDepth = (-(ropeDepth + 1)) - 1;
                }
                if (((UnknownFieldSet) stack.peek()).size() >= lengths[ropeDepth + 1]) {
                    break;
                }
                rope = new RopeString((UnknownFieldSet) stack.pop(), rope);
            }
            stack.push(rope);
        } else if (piece instanceof RopeString) {
            RopeString rope = (RopeString) piece;
            insertRope(rope.left);
            insertRope(rope.right);
        } else {
            String valueOf = String.valueOf(piece.getClass());
            ExceptionHelper.throwIllegalArgument(SqlBuilder.concat("Has a new type of ByteString been created? Found ", valueOf, new StringBuilder(valueOf.length() + 49)));
        }
    }

    @Override
    public final void onComplete(Task task) {
        CancellableContinuation cancellableContinuation = (CancellableContinuation) this.value;
        Exception exception = task.getException();
        // An exception takes priority over cancellation; a cancelled task without one cancels the
        // continuation.
        if (exception == null) {
            if (task.isCanceled()) {
                cancellableContinuation.cancel(null);
            } else {
                cancellableContinuation.resumeWith(task.getResult());
            }
        } else {
            cancellableContinuation.resumeWith(new ResultFailure(exception));
        }
    }

    @Override
    public final void onEvent(String str, Bundle bundle) {
        SourceHolder sourceHolder = (SourceHolder) this.value;
        if (sourceHolder != null) {
            try {
                String breadcrumb = "$A$:" + bundleToJson(bundle, str);
                CrashReport crashReport = sourceHolder.source;
                // The breadcrumb timestamp is relative to the report's start time.
                long elapsed = System.currentTimeMillis() - crashReport.startTime;
                ((TaskQueue) crashReport.worker.executor).submit(new BreadcrumbWriteTask(crashReport, elapsed, breadcrumb));
            } catch (JSONException e) {
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null);
            }
        }
    }

    public final WorkState getCurrent() {
        return (WorkState) ((SuspendStateMachine) this.value).getValue();
    }

    /**
     * Returns null when row is past the last row; negative rows are not checked here.
     */
    public final int[] getPixelRow(int row) {
        if (row >= ((Bitmap) this.value).getHeight()) {
            return null;
        }
        Object obj = this.value;
        int[] pixels = new int[((Bitmap) obj).getWidth()];
        ((Bitmap) obj).getPixels(pixels, 0, pixels.length, 0, row, pixels.length, 1);
        return pixels;
    }

    @Override
    public final void onResult(String str) {
        DialogPair dialogPair = (DialogPair) this.value;
        CriteriaDialogHelper criteriaDialogHelper = (CriteriaDialogHelper) dialogPair.owner;
        String formatted = ((PackageSelectionDialog) criteriaDialogHelper.dialog).controller.formatCriterion(str);
        ((EditText) dialogPair.view).setText(formatted);
        PackageSelectionDialog packageSelectionDialog = (PackageSelectionDialog) criteriaDialogHelper.dialog;
        packageSelectionDialog.controller.setCriterion(2, packageSelectionDialog.position, str);
    }

    /**
     * Compare-and-set retry loop: an initial or empty state is replaced, an indexed state keeps
     * the higher level, a finished state stays as is.
     */
    public final void accumulateMax(WorkState workState) {
        Object current;
        Object next;
        workState.getClass();
        SuspendStateMachine suspendStateMachine = (SuspendStateMachine) this.value;
        do {
            current = suspendStateMachine.getValue();
            WorkState currentState = (WorkState) current;
            if (currentState instanceof EmptyWorkState ? true : StringUtils3.areEqual(currentState, WorkStates.INITIAL)) {
                next = workState;
            } else if (currentState instanceof IndexedValue) {
                next = currentState;
                if (workState.level > currentState.level) {
                    next = workState;
                }
            } else {
                next = currentState;
                if (!(currentState instanceof FinishedWorkState)) {
                    ObjectFactory.throwNoWhenBranch();
                    return;
                }
            }
            // Nulls are swapped for the marker object before the compare-and-set.
            ClickCallback clickCallback = CommonUtils.nullMarker;
            if (current == null) {
                current = clickCallback;
            }
            if (next == null) {
                next = clickCallback;
            }
        } while (!suspendStateMachine.compareAndSet(current, next));
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 11:
                return "DefaultContextPropagators{textMapPropagator=" + ((TextPropagator) this.value) + "}";
            default:
                return super.toString();
        }
    }

    public final void updateOrderExported(int orderNumber, int state) {
        // The order number and state are concatenated straight into the SQL text.
        String str = "UPDATE ORDERS SET ORDMVTSTOCKEXPORTED = " + state + " WHERE ORDNOORDER = " + orderNumber;
        DatabaseProvider.getDatabase((Context) this.value).execSQL(str);
    }

    @Override
    public final void updateDeliveryAddress(int i) {
        ((AddressDialog) ((DialogPair) this.value).owner).grid.setFilter(" DELIVERYCUS.DELNOADDRESS = " + i);
    }

    /**
     * Rebuilds the stock-exit movements of an order on the server: an order with no stock-managed
     * lines is marked 2; existing remote movements are deleted then reposted, and success marks
     * the order 1.
     */
    public final void send(int i) throws Exception {
        Context context = (Context) this.value;
        Cursor rawQuery = DatabaseProvider.getDatabase(context).rawQuery(SqlBuilder.concatInt(i, " SELECT ORDNOORDER, ODLNOORDERLINE, ODLNOARTICLE, ODLQUANTITYORDER, ORDDEPOT, ORDEFFECTIVEEXPDATE  FROM ORDERS  INNER JOIN ORDERLINE ON ORDNOORDER = ODLNOORDER  INNER JOIN ARTICLE ON ARTNOARTICLE = ODLNOARTICLE AND ARTSTOCKMODE = 1  WHERE ORDNOORDER = "), null);
        ArrayList arrayList = new ArrayList();
        while (rawQuery.moveToNext()) {
            MvtStockMobil mvtStockMobil = new MvtStockMobil();
            mvtStockMobil.noOrder = rawQuery.getInt(rawQuery.getColumnIndex("ORDNOORDER"));
            mvtStockMobil.noOrderLine = rawQuery.getInt(rawQuery.getColumnIndex("ODLNOORDERLINE"));
            mvtStockMobil.noArticle = rawQuery.getInt(rawQuery.getColumnIndex("ODLNOARTICLE"));
            mvtStockMobil.date = rawQuery.getString(rawQuery.getColumnIndex("ORDEFFECTIVEEXPDATE"));
            mvtStockMobil.countQuantity = rawQuery.getInt(rawQuery.getColumnIndex("ODLQUANTITYORDER"));
            mvtStockMobil.exitQuantity = rawQuery.getInt(rawQuery.getColumnIndex("ODLQUANTITYORDER"));
            String string = rawQuery.getString(rawQuery.getColumnIndex("ORDDEPOT"));
            if (StringUtils3.isNullOrBlank(string)) {
                // Falls back to the default depot stored in preferences, or an empty string.
                string = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(2132021266), "");
            }
            mvtStockMobil.codeDepot = string;
            mvtStockMobil.status = 0;
            mvtStockMobil.type = "SOR";
            mvtStockMobil.idTablet = StringUtils3.getTabletId(context);
            arrayList.add(mvtStockMobil);
        }
        rawQuery.close();
        if (arrayList.isEmpty()) {
            updateOrderExported(i, 2);
            return;
        }
        // Every movement carries the same tablet id, so the first one serves.
        String filter = "Msmnoordermobil eq " + i + " and Msmidtab eq '" + ((MvtStockMobil) arrayList.get(0)).idTablet + "'";
        DecodeResult result = new StockApiClient(context, true).service.findMovements(filter).execute();
        if (result.raw.successful) {
            BaseListResponse baseListResponse = (BaseListResponse) result.body;
            if (baseListResponse != null) {
                List<MvtStockMobil> list = baseListResponse.value;
                if (!list.isEmpty()) {
                    for (MvtStockMobil mvtStockMobil2 : list) {
                        // Aborts if any remote movement has already been processed, before
                        // anything is deleted.
                        if (mvtStockMobil2.status != 0) {
                            throw new Exception("Des lignes de commande sont d\u00e9ja trait\u00e9es");
                        }
                    }
                    ArrayList arrayList2 = new ArrayList();
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        arrayList2.add(Integer.valueOf(((MvtStockMobil) it.next()).id));
                    }
                    DecodeResult deleteResult = new StockApiClient(context, true).service.deleteMovements(arrayList2).execute();
                    if (!deleteResult.raw.successful) {
                        throw new Exception(deleteResult.raw.message);
                    }
                }
                ArrayList<Map<String, Object>> arrayList3 = new ArrayList<>();
                Iterator it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    arrayList3.add(((MvtStockMobil) it2.next()).toPostMap());
                }
                DecodeResult postResult = new StockApiClient(context, true).service.postMovements(arrayList3).execute();
                if (!postResult.raw.successful || postResult.body == null) {
                    throw new Exception(postResult.raw.message);
                }
                MvtStockMobilResponse response = (MvtStockMobilResponse) postResult.body;
                updateOrderExported(i, 1);
                return;
            }
            // A successful response with no body is treated as an error.
            throw new Exception(result.raw.message);
        }
        throw new Exception(result.raw.message);
    }
}
