/*
 * Forwards lifecycle calls to every Callback in its listener list, in list order: dispatchEvent
 * calls onEvent on each and notifyListeners calls onNotify on each. All three kind branches run
 * the same loop, so kind changes nothing here, and the event argument is not passed on.
 */
package unnamed;

import java.util.ArrayList;

public final class ListenerDispatcher implements Lifecycle {
    public static ListenerDispatcher instanceC;
    public static ListenerDispatcher instanceD;
    public static ListenerDispatcher instanceE;
    /**
     * Must be assigned before either method runs, or the loops throw NullPointerException.
     */
    public ArrayList listeners;
    public final int kind;

    public ListenerDispatcher(int i) {
        this.kind = i;
    }

    @Override
    public final void dispatchEvent(Event2 event2) {
        ArrayList arrayList;
        switch (this.kind) {
            case 0:
                arrayList = this.listeners;
                // Indexing rather than iterating means a list that grows during the loop does not
                // throw ConcurrentModificationException, and appended callbacks are still reached.
                for (int i = 0; i < arrayList.size(); i++) {
                    ((Callback) arrayList.get(i)).onEvent();
                }
                break;
            case 1:
                arrayList = this.listeners;
                for (int i2 = 0; i2 < arrayList.size(); i2++) {
                    ((Callback) arrayList.get(i2)).onEvent();
                }
                break;
            default:
                arrayList = this.listeners;
                for (int i3 = 0; i3 < arrayList.size(); i3++) {
                    ((Callback) arrayList.get(i3)).onEvent();
                }
                break;
        }
    }

    @Override
    public final void notifyListeners() {
        ArrayList arrayList;
        switch (this.kind) {
            case 0:
                arrayList = this.listeners;
                for (int i = 0; i < arrayList.size(); i++) {
                    ((Callback) arrayList.get(i)).onNotify();
                }
                break;
            case 1:
                arrayList = this.listeners;
                for (int i2 = 0; i2 < arrayList.size(); i2++) {
                    ((Callback) arrayList.get(i2)).onNotify();
                }
                break;
            default:
                arrayList = this.listeners;
                for (int i3 = 0; i3 < arrayList.size(); i3++) {
                    ((Callback) arrayList.get(i3)).onNotify();
                }
                break;
        }
    }
}
