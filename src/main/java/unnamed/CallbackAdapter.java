/*
 * Adapts one target object to several single-method callback interfaces; each method casts target
 * to the type it expects and forwards the call to it. The target's type therefore decides which
 * interface the adapter may be used through, and a call through any other interface fails with a
 * ClassCastException. The adapter keeps no state beyond target.
 */
package unnamed;




import fr.fendato.android.nd2.Act_IntegrityControle;
import fr.fendato.android.splio.entities.OrderItem;
import fr.fendato.android.splio.repository.SplioRepository;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.time.LocalDate;
import java.util.HashMap;

public final class CallbackAdapter implements Fetcher, io.reactivex.functions.Function<Object, Object>, ActionCallback2, ProgressListener, ChangeListener, PageChangeListener {
    public final Object target;

    public CallbackAdapter(Object target) {
        this.target = target;
    }

    @Override
    public final Object apply(Object orderItem) {
        // Used as an RxJava mapping function: each OrderItem is turned into whatever the
        // repository's order request returns.
        return SplioRepository.requestOrder((SplioRepository) this.target, (OrderItem) orderItem);
    }

    @Override
    public final HashMap collect(LocalDate localDate, ClosureCallback closureCallback) throws IOException, InterruptedException, InvalidKeyException, NoSuchAlgorithmException, SignatureException {
        IntegrityCheckTask integrityCheckTask = (IntegrityCheckTask) this.target;
        Act_IntegrityControle act_IntegrityControle = integrityCheckTask.controller;
        // Checks the signatures of the SYSTEMLOG rows for the given date, naming the id,
        // signature, report signature and date columns. Each row's payload is built from the
        // EventRecord loaded for its id, together with the previous value.
        return Act_IntegrityControle.checkSignatures(act_IntegrityControle, localDate, "SYSTEMLOG", "SYSIDSYSTEMLOG", "SYSSIGNATURE", "SYSREPORTSIGNATURE", "SYSDATE", (store, id, previous) -> store.buildRecordPayload(EventRecord.load(act_IntegrityControle, id), previous), closureCallback);
    }

    @Override
    public final void onProgress(float total, float percent, int done) {
        // Only the percent is forwarded; total and done are not read.
        ArchiveExportTask.reportPercent((ArchiveExportTask) this.target, percent);
    }

    @Override
    public final void onAction() {
        OrderLineDialog orderLineDialog = (OrderLineDialog) this.target;
        OrderLineEditor orderLineEditor = orderLineDialog.order;
        // Stock is loaded again for the dialog's article, at the depot held in the order's
        // ORDDEPOT field.
        orderLineEditor.loadStockByDepot(orderLineDialog.articleNo, orderLineEditor.order.getField("ORDDEPOT").asString());
    }

    /** A row picked in the line dialog's stock popup (OrderLineDialog): the stock is read again, as onAction. */
    @Override
    public final void onPageChanged(int position) {
        onAction();
    }

    @Override
    public final void onChanged(Object value) {
        ((SearchDialog2) this.target).resultAdapter.notifyDataSetChanged();
    }

}
