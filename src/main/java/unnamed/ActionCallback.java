package unnamed;

import fr.fendato.android.nd2.ActVision360;
import fr.fendato.android.nd2.Act_IntegrityControle;
import fr.fendato.android.nd2.Act_NewCustomer;
import fr.fendato.android.nd2.Act_OrderEntry;
import fr.fendato.android.nd2.R;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.time.LocalDate;
import java.util.HashMap;

/**
 * One class serves several callbacks; kind decides how target is cast: 0 the failure of the
 * Vision 360 loading chain, 3 the town picked for a new customer, and, through the long
 * constructor, the number entry of an order entry line (kind 4); kind 1 is the integrity check's
 * step over the till session states (STORESTATE); kind 11 (target the deposit screen's load task)
 * searches the deposit articles for the query typed in the list's search field.
 */
public final class ActionCallback implements Consumer, SettingsListener, NumberEntryCallback, Fetcher, Listener {
    public final Object target;
    public final int kind;
    public final OrderLineDialog dialog;
    public final NumberEntryMode mode;
    public final int articleNo;
    public final double price;
    public final String articleKey;
    public final int lineNumber;
    public final double stock;
    public final double potentialStock;

    public ActionCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
        this.dialog = null;
        this.mode = null;
        this.articleNo = 0;
        this.price = 0.0;
        this.articleKey = null;
        this.lineNumber = 0;
        this.stock = 0.0;
        this.potentialStock = 0.0;
    }

    public ActionCallback(Act_OrderEntry activity, OrderLineDialog dialog, NumberEntryMode mode, int articleNo, double price,
                          String articleKey, int lineNumber, double stock, double potentialStock) {
        this.target = activity;
        this.kind = 4;
        this.dialog = dialog;
        this.mode = mode;
        this.articleNo = articleNo;
        this.price = price;
        this.articleKey = articleKey;
        this.lineNumber = lineNumber;
        this.stock = stock;
        this.potentialStock = potentialStock;
    }

    /**
     * Integrity check step (kind 1, target the check task): the signatures of the till session
     * states opened from the date on.
     */
    @Override
    public final HashMap collect(LocalDate from, ClosureCallback callback)
            throws IOException, InterruptedException, InvalidKeyException, NoSuchAlgorithmException, SignatureException {
        Act_IntegrityControle activity = ((IntegrityCheckTask) this.target).controller;
        return Act_IntegrityControle.checkSignatures(activity, from, "STORESTATE", "SSTIDSTATE", "SSTSIGNATURE",
                "SSTREPORTSIGNATURE", "SSTDATEOPEN",
                (store, id, previous) -> store.buildStatePayload(SessionInfo.load(activity, id), previous), callback);
    }

    /**
     * The loading chain failed: its progress dialog is closed and the error shown.
     */
    @Override
    public final void accept(Object error) {
        ActVision360 activity = (ActVision360) this.target;
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        DialogUtils.showMessage(activity, activity.getString(R.string.KEY_INFORMATION), String.valueOf(((Throwable) error).getMessage()));
    }

    /**
     * The town picked in the COMMUNE search fills the new customer's postal code and city.
     */
    @Override
    public final void applyParams(HashMap params) {
        Act_NewCustomer activity = (Act_NewCustomer) this.target;
        ClientDataSet customer = activity.session.customerTable;
        customer.edit();
        customer.getField("CUSZIPCODE").setAsString((String) params.get("COMCODEPOSTAL"));
        customer.getField("CUSCITY").setAsString((String) params.get("COMNOM"));
        // The form shows the row again: its views follow the data set only on a refresh.
        activity.panelController.refresh();
    }

    /**
     * A typed value changed: the line's prices are worked out again for the refreshed display.
     */
    @Override
    public final void setValues(int articleNo, double previousQuantity, double quantity, Double price, double discount) {
        ((Act_OrderEntry) this.target).orderData.applyDiscount(articleNo, previousQuantity, quantity, price, discount, "");
    }

    /**
     * Unit mode: nothing to reload.
     */
    @Override
    public final void reset() {
    }

    /**
     * Package mode: the header shows the line's packaging and its content, and the stock follows
     * the package coefficient.
     */
    @Override
    public final void clear() {
        OrderArticleSearch order = ((Act_OrderEntry) this.target).orderData;
        this.dialog.packagingLabel = order.getPackagingLabel(order.article.packaging != null ? order.article.packaging.code : "");
        this.dialog.refreshHeader();
        this.dialog.setPackageCoefficient(order.orderLines.getField("ODLQTEPACKAGEARTICLE").asDouble());
        if (this.articleNo != order.initialArticle) {
            this.dialog.setStock(order.articleTable.getField("ARTSTOCKMODE").asInt(), this.stock, this.potentialStock);
        }
    }

    /**
     * Writes the paid line (and the components of an assortment), then a line for the free
     * quantity with the chosen free reason. Returns false on a refused price or a failed save,
     * which keeps the dialog open.
     */
    @Override
    public final boolean matches(double quantity, double freeQuantity, Double price, double discount, ArticleKind lineMode, String designation) {
        Act_OrderEntry activity = (Act_OrderEntry) this.target;
        OrderArticleSearch order = activity.orderData;
        EventLogger2.log(activity, "DialogNumberEntry", "onClickValidate", "QtyUnitPay: " + quantity + ",QtyUnitFree: " + freeQuantity + ", Tarif: " + price + ", Discount: " + discount + ", DisplayMode: " + lineMode + ", ArtDesign: " + designation + ", ModVouverture: " + this.mode, SessionManager.getInstance(activity).currentUser);
        if (this.mode == NumberEntryMode.UPDATE && (lineMode == ArticleKind.Paying || lineMode == ArticleKind.FreeArticle)
                && price != null && price == 0.0) {
            DialogUtils.showError(activity, R.string.error_title_dialog_msg, R.string.error_line_price_zero);
            return false;
        }
        String freeReason = order.freeReasons.getField("PARCODEPARAM").asString();
        boolean saved;
        if (quantity == 0.0 && freeQuantity != 0.0) {
            // No paid quantity: an existing line stays as it is, a new one becomes the free line.
            if (this.mode == NumberEntryMode.UPDATE) {
                order.saveOrderLine();
                saved = true;
            } else {
                saved = order.recalculateLine(freeQuantity, 0.0, discount, designation, freeReason);
                freeQuantity = 0.0;
            }
        } else {
            int lineIndex = order.orderLines.currentIndex;
            int lineNo = order.orderLines.getField("ODLNOORDERLINE").asInt();
            String assortmentType = order.orderLines.getField("ODLTYPEASSORTMENT").asString();
            OrderLineItem assortment = order.article;
            saved = order.recalculateLine(quantity, price, discount, designation, "");
            if (saved && "A".equals(assortmentType)) {
                if (activity.appSettings.settings.orderLineDiscount && price != null && price != 0.0) {
                    order.baseAmount = price;
                }
                Act_OrderEntry.addAssortmentComponents(activity, assortment, false, "", discount, true, lineIndex, lineNo);
            }
        }
        if (saved && freeQuantity != 0.0) {
            saved = order.setLineAndApply(this.articleNo, designation, 0, 0, 0.0)
                    && order.recalculateLine(freeQuantity, 0.0, discount, designation, freeReason);
        }
        if (saved) {
            activity.centerMenu.adapter.notifyDataSetChanged();
            Act_OrderEntry.updateTitleTotal(activity);
        }
        return saved;
    }

    /**
     * Runs before the validation; the order entry has nothing to do there.
     */
    @Override
    public final void finish() {
    }

    /**
     * The search field's query (kind 11): the deposit screen's articles are searched again, as the
     * load task first did with no query, and the list shows the new rows.
     */
    @Override
    public final void onResult2(String query) {
        if (this.kind == 10) {
            // Kind 10: the file search dialog's query runs the search again.
            ((SearchDialog2) this.target).search(query);
            return;
        }
        DepositFragment frag = (DepositFragment) ((TypedBackgroundTask) this.target).target;
        // A new query starts from its first page, as a customer list refresh does.
        frag.session.database.clear();
        frag.session.searchArticles(query);
        frag.listView.setIsAllLoaded(false);
        frag.adapterHelper.notifyDataSetChanged();
    }
}
