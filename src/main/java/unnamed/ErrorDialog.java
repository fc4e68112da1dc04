/*
 * Dialog listing VAT total rows for one id in a ListView. The first constructor builds a
 * titleless, transparent, dimmed window at half the screen size, attaches a listener to its image
 * button, runs one of two queries on the parser's vatQuery and shows the rows through
 * SpinnerAdapter2. The second constructor only creates the bare dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;

public final class ErrorDialog extends Dialog {
    public static final int MODE_NONE = 0;

    public ErrorDialog(Context context, ClosureTable parser, int id, boolean storeTotals) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Color 0 is fully transparent, so only the inflated layout is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View inflate = LayoutInflater.from(context).inflate(2131624110, (ViewGroup) null);
        Display defaultDisplay = getWindow().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        int width = point.x;
        int height = point.y;
        // The content takes half the display in each direction; e.g. a 1080 by 1920 display gives
        // a 540 by 960 view.
        setContentView(inflate, new ViewGroup.LayoutParams((width * 50) / 100, (height * 50) / 100));
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Dims the activity behind the dialog by 40 percent.
        attributes.dimAmount = 0.4f;
        getWindow().setAttributes(attributes);
        ListView listView = (ListView) findViewById(2131429263);
        ImageButton button = (ImageButton) findViewById(2131427431);
        LabelClickListener labelClickListener = new LabelClickListener(this, 10);
        button.setOnClickListener(labelClickListener);
        // Strings come from the parser's context; id fills both order-number placeholders of the
        // union form.
        Context context2 = parser.context;
        // With storeTotals set, rows come from the store VAT tables filtered by state id; otherwise order
        // totals are unioned with invoice totals for order id, filtered by a VAT code.
        String build = storeTotals ? "SELECT * FROM STOREHTVAT  INNER JOIN STOREHUGETOTAL ON HTTID = HTVVATID  WHERE HTTTYPE <> '" + context2.getString(2132019824) + "' AND HTTIDSTATE = " + id : MessageFormatter.wrapResource(context2, 2132018091, SqlBuilder.build(" SELECT TTONOTOTALTVAORDER AS HTVVATID, TTOTVACODE AS HTVVATCODE, TTOTVARATE AS HTVVATRATE , TTOTOTALHT AS  HTVTAXEEXCLUDED , TTOTOTALTVA AS HTVTAXEAMOUNT, TTOTOTALTTC AS HTVTAXEINCLUDED FROM TOTALTVAORDER  WHERE TTONOORDER = ", " UNION  SELECT HTVVATID, HTVVATCODE, HTVVATRATE , HTVTAXEEXCLUDED , HTVTAXEAMOUNT, HTVTAXEINCLUDED  FROM STOREHTVAT  INNER JOIN STOREHUGETOTAL ON HTTID = HTVVATID  INNER JOIN INVOICE ON INVNOINVOICE = HTTNOINVOICE  INNER JOIN ORDERS ON ORDINVOICED = INVNOINVOICE  WHERE ORDNOORDER = ", "  AND HTVVATCODE = '", id, id), "' ");
        parser.vatQuery.open(build);
        // The adapter reads its rows from the same query object that was just opened.
        listView.setAdapter(new SpinnerAdapter2(context, 2131624425, parser.vatQuery, 2));
    }

    /**
     * Sets no content, size or list.
     */
    public ErrorDialog(Context context) {
        super(context);
    }
}
