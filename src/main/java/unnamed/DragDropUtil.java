/*
 * Takes a drag event, asks the activity for drag-and-drop permissions for it, and passes the
 * event's clip data, wrapped with source value 3, to ViewDragStarter.startDrag. The builder is
 * chosen by platform level. The text variant first moves the cursor to the character under the
 * event's coordinates. Both methods return true when they finish without throwing.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.os.Build;
import android.text.Selection;
import android.text.Spannable;
import android.view.DragEvent;
import android.view.View;
import android.widget.TextView;

public abstract class DragDropUtil {

    public static boolean startDragFromText(DragEvent event, TextView view, Activity activity) {
        activity.requestDragAndDropPermissions(event);
        // Maps the event's x/y to a character offset so the cursor lands under the pointer.
        int i = view.getOffsetForPosition(event.getX(), event.getY());
        // The finally block makes endBatchEdit run even when setting the selection or starting the
        // drag throws, so begin and end stay balanced.
        view.beginBatchEdit();
        try {
            Selection.setSelection((Spannable) view.getText(), i);
            ClipData clipData = event.getClipData();
            IntentBuilder ib;
            // API 31 and later use ClipDataBuilder's constructor. Older levels set the legacy
            // builder's fields directly, with the same clip and source value.
            if (Build.VERSION.SDK_INT >= 31) {
                ib = new ClipDataBuilder(3, clipData);
            } else {
                LegacyClipDataBuilder legacy = new LegacyClipDataBuilder();
                ib = legacy;
                legacy.clipData = clipData;
                legacy.source = 3;
            }
            ViewDragStarter.startDrag(view, ib.build());
            return true;
        } finally {
            view.endBatchEdit();
        }
    }

    public static boolean startDragFromView(DragEvent event, View view, Activity activity) {
        activity.requestDragAndDropPermissions(event);
        ClipData clipData = event.getClipData();
        IntentBuilder ib;
        if (Build.VERSION.SDK_INT >= 31) {
            ib = new ClipDataBuilder(3, clipData);
        } else {
            LegacyClipDataBuilder legacy = new LegacyClipDataBuilder();
            ib = legacy;
            legacy.clipData = clipData;
            legacy.source = 3;
        }
        ViewDragStarter.startDrag(view, ib.build());
        return true;
    }
}
