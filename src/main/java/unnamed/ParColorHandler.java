/*
 * List adapter that paints a frame layout's background from the PARCOLOR column of each bound
 * record.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

public final class ParColorHandler extends BaseListAdapter {
   @Override
   public final void bindView(View view, View v, String columnName, CursorRecord data, int colSpan) {
      // Other columns or views are left alone; parseColor throws if the converted text is not a
      // valid color.
      if (view instanceof FrameLayout && "PARCOLOR".equals(columnName)) {
         ((FrameLayout)view).setBackgroundColor(Color.parseColor(ZipUtils.toColorString(data.findField(columnName).getText())));
      }

   }

   public ParColorHandler(Context context, int resource, int resourceChecked, ClientDataSet cursor, String[] columnWidths) {
      super(context, resource, resourceChecked, cursor, columnWidths);
   }
}
