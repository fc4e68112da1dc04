/*
 * List adapter whose row binding only paints colour swatches. In mode 0, a FrameLayout tagged
 * PARCOLOR gets its background from that row's integer field, turned into a colour string by
 * ZipUtils.formatColor and parsed by Color.parseColor.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

public class BaseRowStyler extends BaseListAdapter {

   public final int mode;

   public BaseRowStyler(Context context, int layoutRes, ClientDataSet dataSet) {
      super(context, layoutRes, dataSet);
      // This constructor fixes mode at 1, so adapters built with it never paint swatches.
      mode = 1;
   }

   public BaseRowStyler(Context context, int layoutRes, int viewId, ClientDataSet dataSet, String[] fields, int mode) {
      super(context, layoutRes, viewId, dataSet, fields);
      this.mode = mode;
   }

   private void applyStyle(View view, View rowView, String tag, CursorRecord row, int position) {
   }

   @Override
   public void bindView(View view, View rowView, String tag, CursorRecord row, int position) {
      switch (mode) {
         case 0:
            if (view instanceof FrameLayout && "PARCOLOR".equals(tag)) {
               String color = ZipUtils.formatColor(row.findField(tag).asInt());
               ((FrameLayout)view).setBackgroundColor(Color.parseColor(color));
            }
            return;
         default:
            return;
      }
   }
}
