package unnamed;

import android.content.Context;
import android.content.Intent;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicMarkableReference;
import androidx.lifecycle.Lifecycle;

/**
 * One Runnable type whose taskType picks the action to run on target; target must match that
 * case's type.
 */
public final class DispatchRunnable implements Runnable {

    public final int taskType;

    public final Object target;

    public DispatchRunnable(Object obj, int i) {
        this.taskType = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        int taskType = this.taskType;
        final Object target = this.target;

        switch (taskType) {
            case 0:
                UpdateDispatcher dispatcher = ((DispatchRequest) target).dispatcher;
                // The pending flag is cleared before dispatching, so updates requested during
                // dispatch schedule a new run.
                dispatcher.pending = false;
                dispatcher.dispatch();
                return;
            case 1:
                ScanSession scanSession = (ScanSession) target;
                Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                // Returns result code 0 with a TIMEOUT flag and then ends the scan.
                intent.putExtra("TIMEOUT", true);
                scanSession.activity.setResult(0, intent);
                scanSession.finishScan();
                return;
            case 2:
                CarouselLayoutManager carouselLayoutManager = (CarouselLayoutManager) target;
                carouselLayoutManager.m0();
                return;
            case 3:
                DeferredTask.runTask((DeferredTask) target);
                return;
            case 4:
                final OrderDeliveryDialog orderDeliveryDialog = (OrderDeliveryDialog) target;
                final Context context = orderDeliveryDialog.dialogContext;

                // The button is disabled before the lock attempt and is not re-enabled here if the
                // lock fails.
                orderDeliveryDialog.removeLineButton.setEnabled(false);
                OrderLineEditor orderSession = orderDeliveryDialog.orderSession;
                if (orderSession.lockOrderLinePrice()) {
                    SessionManager sessionManager = SessionManager.getInstance(context);
                    if (sessionManager.userParams.askOrderNumber) {
                        Order order = orderSession.order;
                        Field field = order.getField("ORDNOORDER");
                        int number = field.intValue();
                        new OrderNumberTask(orderDeliveryDialog, context, ProgressMode.PROGRESS_ON, number, 0).execute();
                    } else {
                        orderDeliveryDialog.showOrderNumber();
                    }
                }
                return;
            case 5:
                ((BaseListAdapter) ((MainThreadPoster) target).target).notifyDataSetChanged();
                return;
            case 6:
                ProcessLifecycleTracker tracker = (ProcessLifecycleTracker) target;
                androidx.lifecycle.LifecycleRegistry registry = tracker.registry;
                // ON_STOP is sent only after ON_PAUSE was sent, keeping the lifecycle order.
                if (tracker.resumedCount == 0) {
                    tracker.pauseSent = true;
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                }
                if (tracker.startedCount == 0 && tracker.pauseSent) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                    tracker.stopSent = true;
                }
                return;
            case 7:
                ((TextInputLayout) target).e.requestLayout();
                return;
            default:
                UserKeyStore store;
                Map map = null;
                store = (UserKeyStore) target;
                // The pending write is cleared first, so a change made during this write schedules
                // another.
                store.pendingWrite.set(null);
                synchronized (store) {
                    if (store.keys.isMarked()) {
                        KeyMap keyMap = (KeyMap) store.keys.getReference();
                        synchronized (keyMap) {
                            // The map is copied under the keyMap lock, so the write below runs on
                            // a snapshot outside both locks.
                            map = Collections.unmodifiableMap(new HashMap(keyMap.entries));
                        }
                        AtomicMarkableReference atomicMarkableReference = store.keys;
                        // Clearing the mark means the same changes are not written twice.
                        atomicMarkableReference.set((KeyMap) atomicMarkableReference.getReference(), false);
                    }
                }
                // Nothing is written when no change was marked.
                if (map != null) {
                    store.metadata.writer.writeKeys(store.metadata.sessionId, map, store.internal);
                    return;
                }
                return;
        }
    }
}
