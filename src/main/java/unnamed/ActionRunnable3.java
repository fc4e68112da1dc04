/*
 * Runs one of several unrelated deferred actions on a stored target, picked by an integer kind
 * code. The actions are: clicking a button, attaching a spinner listener, starting a rewards burn,
 * activating a camera holder, showing a three-item choice dialog, repricing an order line, loading
 * emoji font metadata for a lock-guarded callback, counting down a counter on an OTP activity, and
 * destroying a WebView. The target is kept as a plain Object and cast inside each case, so the
 * kind given to the constructor must match the target's runtime type, or run throws
 * ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Trace;
import android.webkit.WebView;
import android.widget.Button;

import com.fenvevo.merchant.reader.ui.fragments.TxSuccessFragment;
import com.fenvevo.merchant.reader.ui.fragments.TxSuccessFragment$onCreate$autoReceiptUI$1;
import com.yubico.yubikit.android.ui.OtpActivity;

import fr.fendato.android.nd2.Act_ConfigPad;
import fr.fendato.android.nd2.Act_StoreOrder;
import fr.fendato.android.nd2.R;

import java.nio.MappedByteBuffer;
import androidx.appcompat.app.AlertDialog;

public final class ActionRunnable3 implements Runnable {
    /**
     * Selects the branch in run. Values 0 to 9 each have their own case, and any other value falls
     * through to the WebView case.
     */
    public final int kind;
    /**
     * Receiver of the action. Its runtime type must be the one the chosen case casts it to.
     */
    public final Object target;

    public ActionRunnable3(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            // Kind 0 runs the button's click handling as though the user had tapped it.
            case 0:
                ((Button) target).performClick();
                return;
            case 1:
                Act_ConfigPad configPad = (Act_ConfigPad) target;
                configPad.alignSpinner.setOnItemSelectedListener(configPad);
                return;
            case 2:
                // The fragment host's activity is cast to Act_StoreOrder, so this kind only works
                // when posted from that activity.
                Act_StoreOrder activity = (Act_StoreOrder) ((androidx.fragment.app.FragmentHostCallback) target).onGetHost();
                // The burn step runs only when the order helper reports rewards to burn; otherwise
                // this kind does nothing.
                if (activity.orderHelper.hasRewardsToBurn()) {
                    activity.handleRewardsBurn();
                    return;
                }
                return;
            case 3:
                ((CameraHolder) target).setActive(true);
                return;
            case 4:
                PanelController selector = (PanelController) target;
                // The three choices come from string resources, and their order here is the item
                // index the click listener receives: 0, 1 and 2.
                CharSequence[] items = {selector.resources.getString(R.string.pad_tablewinebottle1), selector.resources.getString(R.string.pad_tablewineglass), selector.resources.getString(R.string.pad_tablewinelitter)};
                AlertDialog.Builder dialog = new AlertDialog.Builder(selector.context);
                dialog.setItems(items, new DialogClickListener6(selector, 6));
                dialog.show();
                return;
            case 5:
                CriteriaSource orderLinePriceFinder = (CriteriaSource) target;
                orderLinePriceFinder.getClass();
                // Pricing inputs are gathered into a fresh PriceContext from three records: the
                // current order line, the order header and the delivery record.
                PriceContext priceContext = new PriceContext();
                priceContext.articleNo = orderLinePriceFinder.orderLines.field("ODLNOARTICLE").asInt();
                priceContext.customerCategory = orderLinePriceFinder.order.field("ORDCUSCAT").asString();
                priceContext.costNumber = orderLinePriceFinder.order.field("ORDNOCOSTNUMBER").asInt();
                priceContext.secondaryCostNumber = orderLinePriceFinder.order.field("ORDNOCOSTNUMBER").asInt();
                priceContext.orderNature = orderLinePriceFinder.order.field("ORDNATURE").asInt();
                priceContext.socauxNo = orderLinePriceFinder.order.field("ORDNOSOCAUX").asInt();
                priceContext.repCode = orderLinePriceFinder.order.field("ORDREPCODE").asString();
                priceContext.zone = orderLinePriceFinder.deliveryOrder.field("DEOZONE").asString();
                priceContext.carrier = orderLinePriceFinder.deliveryOrder.field("DEOCARRIER").asString();
                // Quantities and packaging go onto the context's own line object, so computePrice
                // reads them through priceContext.line and writes its results back there.
                PriceLine line = priceContext.line;
                line.quantityOrdered = orderLinePriceFinder.orderLines.field("ODLQUANTITYORDER").asDouble();
                line.articlePackageQty = orderLinePriceFinder.orderLines.field("ODLQTEPACKAGEARTICLE").asDouble();
                line.packageQty1 = orderLinePriceFinder.orderLines.field("ODLQTEPACKAGE1").asDouble();
                line.packageQty2 = orderLinePriceFinder.orderLines.field("ODLQTEPACKAGE2").asDouble();
                line.packageQty3 = orderLinePriceFinder.orderLines.field("ODLQTEPACKAGE3").asDouble();
                line.packageQty4 = orderLinePriceFinder.orderLines.field("ODLQTEPACKAGE4").asDouble();
                line.packageQty5 = orderLinePriceFinder.orderLines.field("ODLQTEPACKAGE5").asDouble();
                line.package1 = orderLinePriceFinder.orderLines.field("ODLPACKAGE1").asString();
                line.package2 = orderLinePriceFinder.orderLines.field("ODLPACKAGE2").asString();
                line.package3 = orderLinePriceFinder.orderLines.field("ODLPACKAGE3").asString();
                line.package4 = orderLinePriceFinder.orderLines.field("ODLPACKAGE4").asString();
                line.package5 = orderLinePriceFinder.orderLines.field("ODLPACKAGE5").asString();
                priceContext.pcb = orderLinePriceFinder.orderLines.field("ODLPCB").asInt();
                line.packageCross1To2 = orderLinePriceFinder.orderLines.field("ODLQTEPACKAGECROSS1_2").asDouble();
                line.packageCross2To3 = orderLinePriceFinder.orderLines.field("ODLQTEPACKAGECROSS2_3").asDouble();
                line.packageCross3To4 = orderLinePriceFinder.orderLines.field("ODLQTEPACKAGECROSS3_4").asDouble();
                line.packageCross4To5 = orderLinePriceFinder.orderLines.field("ODLQTEPACKAGECROSS4_5").asDouble();
                line.roundRule = orderLinePriceFinder.orderLines.field("ODLROUNDRULEPACKAGEARTICLE").asInt();
                // The shared totals object must be an OrderTotals, or this cast throws.
                OrderTotals totals = (OrderTotals) orderLinePriceFinder.totals;
                if (orderLinePriceFinder.orderLines.field("ODLDISCOUNTTYPE").asInt() != 2) {
                    orderLinePriceFinder.orderLines.field("ODLDISCOUNT").asDouble();
                }
                // The totals are reset to an empty label with zero count and total before pricing
                // runs.
                totals.label = "";
                totals.count = 0;
                totals.total = 0;
                orderLinePriceFinder.computePrice(priceContext);
                // After pricing, the pack quantity that computePrice left on the line is copied
                // back into the order line's QteEmbArticle field.
                orderLinePriceFinder.orderLines.field("QteEmbArticle").setValue(line.packQuantity);
                return;
            case 6:
                ((com.google.firebase.installations.a) target).a();
                return;
            case 7:
                // Kind 7 loads emoji font data in stages: it fetches the font, builds a Typeface,
                // maps the font file, reads its metadata, and passes the result to the callback.
                FontMetadataLoader emojiCompatInitCallback = (FontMetadataLoader) target;
                synchronized (emojiCompatInitCallback.lock) {
                    // A null callback means nothing is waiting for the result, so the whole load
                    // is skipped. The callback is always read under the lock.
                    if (emojiCompatInitCallback.callback == null) {
                        return;
                    }
                }
                Throwable failure;
                try {
                    FontResult fontFamilyResult = emojiCompatInitCallback.fetchFonts();
                    int resultCode = fontFamilyResult.resultCode;
                    if (resultCode == 2) {
                        synchronized (emojiCompatInitCallback.lock) {
                        }
                    }
                    // Any result code other than 0 counts as a failure and ends in onFailed with
                    // this message.
                    if (resultCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }
                    Subscription repo;
                    try {
                        int i = TraceState.version;
                        // Each nested stage ends its trace section before rethrowing, and the
                        // outer catch ends the outer section, so a throw at any stage still closes
                        // the sections opened so far.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        FontRequestHelper fontHelper = emojiCompatInitCallback.fontHelper;
                        Context context = emojiCompatInitCallback.context;
                        fontHelper.getClass();
                        FontResult[] families = {fontFamilyResult};
                        MathUtil mathUtil = TypefaceFactory.impl;
                        StoreHelper.beginSection("TypefaceCompat.createFromFontInfo");
                        Typeface typeface;
                        try {
                            typeface = TypefaceFactory.impl.createFromFontInfo(context, families, 0);
                        } catch (Throwable th) {
                            Trace.endSection();
                            throw th;
                        }
                        Trace.endSection();
                        MappedByteBuffer buffer = BitmapUtils.mapFile(emojiCompatInitCallback.context, fontFamilyResult.uri);
                        // The load needs both the mapped font file and the Typeface; if either one
                        // is null, it fails with this message.
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            // The resulting repo pairs the Typeface with the metadata read from
                            // the mapped buffer.
                            repo = new Subscription(typeface, CommonUtils2.readFontMetadata(buffer));
                        } catch (Throwable th3) {
                            int i3 = TraceState.version;
                            Trace.endSection();
                            throw th3;
                        }
                        Trace.endSection();
                    } catch (Throwable th6) {
                        int i22 = TraceState.version;
                        Trace.endSection();
                        throw th6;
                    }
                    Trace.endSection();
                    // The callback is read again under the lock, so a callback cleared during the
                    // load is not notified.
                    synchronized (emojiCompatInitCallback.lock) {
                        FidelityQuery subscription = emojiCompatInitCallback.callback;
                        if (subscription != null) {
                            subscription.onLoaded(repo);
                        }
                    }
                    emojiCompatInitCallback.cleanUp();
                    return;
                } catch (Throwable th8) {
                    failure = th8;
                }
                // Any failure above, including one thrown by the success callback, is reported here.
                synchronized (emojiCompatInitCallback.lock) {
                    FidelityQuery subscription4 = emojiCompatInitCallback.callback;
                    if (subscription4 != null) {
                        subscription4.onFailed(failure);
                    }
                }
                // cleanUp is called on both the success path and the failure path.
                emojiCompatInitCallback.cleanUp();
                return;
            case 8:
                OtpActivity otpActivity = (OtpActivity) target;
                int count = otpActivity.q;
                // The counter q drops by one on every run, and only a run that brings it to
                // exactly 0 posts the UiActionTask to the UI thread. For example, q of 2 needs two
                // runs, while q of 0 goes to -1 and posts nothing.
                int remaining = count - 1;
                otpActivity.q = remaining;
                if (remaining == 0) {
                    otpActivity.runOnUiThread(new UiActionTask(otpActivity, 2));
                    return;
                }
                return;
            case 9:
                TxSuccessFragment$onCreate$autoReceiptUI$1.a((TxSuccessFragment) target);
                return;
            // Any kind outside 0 to 9 treats the target as a WebView and destroys it.
            default:
                ((WebView) target).destroy();
                return;
        }
    }
}
