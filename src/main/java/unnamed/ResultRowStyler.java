/*
 * Styles list rows in one of two modes, fixed by which constructor was used. Mode 0 alternates row
 * backgrounds. Mode 1 shows or hides child views from the TITLE, isOK and TextContent fields of
 * the row's record and reports every row as disabled.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

public final class ResultRowStyler extends BaseRowStyler {
    public final int mode;

    public ResultRowStyler(Context context, int layoutRes, ClientDataSet dataTable) {
        super(context, layoutRes, dataTable);
        this.mode = 0;
    }

    public ResultRowStyler(Context context, int layoutRes, int viewId, ClientDataSet dataTable, String[] columns) {
        super(context, layoutRes, viewId, dataTable, columns, 1);
        this.mode = 1;
    }

    @Override
    public final void bindView(View view, View rowView, String key, CursorRecord cursorRecord, int position) {
        switch (this.mode) {
            case 0: {
                // Odd rows get light grey and even rows get white.
                rowView.setBackgroundColor(position % 2 != 0 ? Color.LTGRAY : Color.WHITE);
                return;
            }
            default: {
                // The title value decides whether the title container shows and whether the status
                // icon may appear.
                String title = cursorRecord.findField("TITLE").value;
                // getClass throws NullPointerException for a null key before the string switch
                // runs.
                key.getClass();

                switch (key) {
                    case "TITLE_CONTAINER":
                        view.setVisibility(title == null ? View.GONE : View.VISIBLE);
                        return;
                    case "TITLE_IS_OK":
                        // The icon shows only with a title and a non-null isOK. "1" gives the
                        // check drawable and any other value the close drawable; in every other
                        // case the view is hidden.
                        if (title != null) {
                            String isOk = cursorRecord.findField("isOK").value;
                            Boolean ok = isOk != null ? isOk.equals("1") : null;
                            if (ok != null) {
                                ((ImageView) view).setImageDrawable(ok ? ContextCompat.getDrawable(this.context, R.drawable.ic_check_24) : ContextCompat.getDrawable(this.context, R.drawable.ic_close_24));
                                view.setVisibility(View.VISIBLE);
                                return;
                            }
                        }
                        view.setVisibility(View.GONE);
                        return;
                    case "PROGRESS": {
                        String isOk = cursorRecord.findField("isOK").value;
                        Boolean ok = isOk != null ? isOk.equals("1") : null;
                        // The progress view is visible exactly while isOK is null, the opposite of
                        // the icon's isOK condition.
                        view.setVisibility(ok != null ? View.GONE : View.VISIBLE);
                        return;
                    }
                    case "TITLE":
                    case "TextContent":
                        // Blank values, not only null ones, hide these views.
                        view.setVisibility(StringUtils3.isBlank(cursorRecord.findField(key).value) ? View.GONE : View.VISIBLE);
                        return;
                    default:
                        return;
                }
            }
        }
    }

    @Override
    public boolean isEnabled(int position) {
        // Mode 1 reports every position as disabled; mode 0 defers to the base class.
        switch (this.mode) {
            case 1:
                return false;
            default:
                return super.isEnabled(position);
        }
    }
}
