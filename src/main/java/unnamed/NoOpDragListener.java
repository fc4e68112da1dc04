/*
 * Drag listener tied to a DeliveryRowAdapter. Its onDrag returns false for every event, so no drag
 * is reported as handled by the view.
 */
package unnamed;

import android.view.DragEvent;
import android.view.View;

/** No-op drag listener. */
public final class NoOpDragListener implements View.OnDragListener {
    public final DeliveryRowAdapter owner;

    public NoOpDragListener(DeliveryRowAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onDrag(View v, DragEvent event) {
        return false;
    }
}
