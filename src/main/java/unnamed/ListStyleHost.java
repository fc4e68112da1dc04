/*
 * Translucent, title-less dialog used as an anchored popup list. It is built either from plain
 * strings, wrapped as HashMaps under key TXT and shown through a ThemedListAdapter at a fixed
 * width, or from a caller's row adapter and sized to wrap its content; a progress bar sits in a
 * footer row. positionRelativeTo computes a screen point from an anchor view and
 * onAttachedToWindow applies it, so positioning must happen before show. In ACTION mode a click
 * records the row, moves the adapter's data set there and notifies itemCallback; a header click in
 * ACTION mode is ignored and every other click dismisses.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.HashMap;

public final class ListStyleHost extends Dialog implements AdapterView.OnItemClickListener
{
    /**
     * String rows as maps keyed TXT; null in adapter mode.
     */
    public ArrayList items;
    public ListView listView;
    public Context context;
    public boolean showIcons;

    public Object selectedItem;
    /**
     * Data-row index with headers excluded; starts at 0 and changes only on ACTION clicks.
     */
    public int selectedPosition = 0;

    /**
     * Screen point for the window's top-left corner; (0, 0) until positionRelativeTo runs.
     */
    public Point anchorPoint;
    public int offsetX, offsetY;
    /**
     * Read only by TOP placement, which moves the popup up by this height; stays 0 unless set.
     */
    public int anchorHeight;

    /**
     * Window width in string mode; LEFT placements also shift left by it.
     */
    public int popupWidth;

    public int dividerColor;
    public int textColor;

    /**
     * ACTION lets clicks select a row; INFO disables the list.
     */
    public PopupAction mode;

    public PageChangeListener itemCallback;
    public android.content.DialogInterface.OnDismissListener dismissListener;

    public ProgressBar progressBar;
    /**
     * Non-null only in adapter mode, which changes width, show and click handling.
     */
    public BaseListAdapter adapterOwner;
    // Loads the adapter's data when the popup shows (ScreenTask kind 5); none: the adapter's data is ready.
    public DataLoader loader;

    /**
     * Read by setUp, so it must be assigned before setUp runs, as the adapter constructor does.
     */
    public int headerLayoutId;

    public ListStyleHost(Context context, String[] items)
    {
        super(context, android.R.style.Theme_Translucent);

        this.setUp(context, items, null);
    }

    public ListStyleHost(Context context, BaseRowStyler adapter, int headerLayoutId)
    {
        super(context, android.R.style.Theme_Translucent);

        this.headerLayoutId = headerLayoutId;

        this.setUp(context, null, adapter);
    }

    /**
     * Shared by both constructors; items is read only when adapter is null and must then be
     * non-null.
     */
    public final void setUp(Context context, String[] items, BaseRowStyler adapter)
    {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.mylist);

        this.setCanceledOnTouchOutside(true);

        this.context = context;

        this.dividerColor = Color.GRAY;
        this.textColor = Color.BLACK;

        final int backColor = context.getColor(R.color.SCALE);

        this.anchorPoint = new Point(0, 0);
        this.mode = PopupAction.ACTION;

        this.listView = this.findViewById(R.id.list);

        LinearLayout.LayoutParams linLayoutParam =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linLayoutParam.gravity = Gravity.CENTER;

        LinearLayout oLinear = new LinearLayout(context);
        this.progressBar = new ProgressBar(context);
        oLinear.addView(this.progressBar, linLayoutParam);

        // Footer and header rows count in listView.getCount, which is why the string branch also
        // checks items.size.
        this.listView.addFooterView(oLinear);

        int headerRes = this.headerLayoutId;

        if (adapter == null) {
            this.items = new ArrayList();
            this.showIcons = false;
            // Each string becomes one map {TXT: text}; two strings give two rows.
            for (String item : items) {
                HashMap<String, String> hm = new HashMap<>();

                hm.put("TXT", item);
                this.items.add(hm);
            }

            String[] from = new String[] {"TXT", ""};
            int[] to = new int[] {R.id.txt, 0};

            if (this.showIcons) {
                from[1] = "IM";
                to[1] = R.id.im;
            }

            ThemedListAdapter mAdapter = new ThemedListAdapter(this,
                this.context, this.items, from, to);

            if (headerRes != 0) {
                View header = View.inflate(this.context, headerRes, null);
                // A header shifts list positions, so onItemClick subtracts getHeaderViewsCount.
                this.listView.addHeaderView(header);
            }

            this.listView.setAdapter(mAdapter);

            // Guards an empty list; with selectedPosition 0 this only reads when at least one data
            // row exists.
            if (this.listView.getCount() > this.selectedPosition && this.items.size() > this.selectedPosition) {
                this.selectedItem = this.listView.getItemAtPosition(this.selectedPosition);
                final String selectedValue = (String) ((HashMap) this.items.get(this.selectedPosition)).get("TXT");
            }
            this.listView.setOnItemClickListener(this);
            this.listView.setDivider(new ColorDrawable(this.dividerColor));
            this.listView.setDividerHeight(1);
            this.listView.setVerticalFadingEdgeEnabled(false);

            // Width from a dimension resource, used by onAttachedToWindow only in string mode.
            this.popupWidth = (int)this.context.getResources().getDimension(
                R.dimen.myAdaptSize160);
        } else {
            if (headerRes != 0) {
                View header = View.inflate(this.context, headerRes, null);
                this.listView.addHeaderView(header);
            }
            final ColorDrawable divideropt = new ColorDrawable(this.dividerColor);
            this.listView.setDivider(divideropt);
            this.listView.setDividerHeight(1);

            this.listView.setOnItemClickListener(this);

            // Keeping the adapter here is what marks adapter mode for the other methods.
            this.adapterOwner = adapter;
            this.listView.setAdapter(adapter);

            // Only the list count guards this read, and it includes header and footer rows.
            if (this.listView.getCount() > this.selectedPosition) {
                this.selectedItem = this.listView.getItemAtPosition(this.selectedPosition);
            }
        }
    }

    /**
     * Adds a placement offset to the anchor's on-screen position: anchor at (100, 400) with height
     * 50 and BOTTOM gives (100, 450). RIGHT adds the anchor's width, LEFT and LEFT_BOTTOM subtract
     * popupWidth, TOP subtracts anchorHeight.
     */
    public final void positionRelativeTo(View anchor, AnchorPosition anchorPosition)
    {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        // Offsets persist between calls: a case setting one axis keeps the other from an earlier
        // call, and a value with no case keeps both.
        switch (anchorPosition) {
            case TOP:
                this.offsetY = -this.anchorHeight;
                break;
            case BOTTOM:
                this.offsetY = anchor.getHeight();
                break;
            case RIGHT:
                this.offsetX = anchor.getWidth();
                break;
            case LEFT:
                this.offsetX = -this.popupWidth;
                break;
            case LEFT_BOTTOM:
                this.offsetX = -this.popupWidth;
                this.offsetY = anchor.getHeight();
                break;
        }

        this.anchorPoint = new Point(location[0] + this.offsetX, location[1]
            + this.offsetY);
    }

    public final void setMode(PopupAction mode)
    {
        this.mode = mode;
        // INFO disables the ListView; any other mode enables it.
        this.listView.setEnabled(mode != PopupAction.INFO);
    }

    @Override
    public final void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        Window _window = this.getWindow();
        // No window yet: keep the default placement.
        if (_window == null) return;

        View containerView = _window.getDecorView();
        WindowManager.LayoutParams windowParams = (WindowManager.LayoutParams) containerView.getLayoutParams();

        // Place the popup at the computed anchor point
        windowParams.x = this.anchorPoint.x;
        windowParams.y = this.anchorPoint.y;
        // Top-left gravity makes x and y offsets from the top-left corner, the same origin
        // getLocationOnScreen uses.
        windowParams.gravity = Gravity.TOP | Gravity.LEFT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // String mode uses the fixed popupWidth; adapter mode wraps its content.
        windowParams.width = (this.adapterOwner == null) ? this.popupWidth :
            WindowManager.LayoutParams.WRAP_CONTENT;

        _window.setAttributes(windowParams);
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position,
        long id)
    {
        PopupAction popupMode = this.mode;

        if(popupMode == PopupAction.ACTION)
        {
            // ListView positions include headers; with one header a click at 3 becomes data row 2.
            position = position - this.listView.getHeaderViewsCount();

            // Header clicked: return without dismissing.
            if (position < 0) return;

            this.selectedPosition = position;

            if(this.adapterOwner != null)
            {
                BaseListAdapter bsAdapter = this.adapterOwner;
                // Moves the adapter's data set to the chosen record before itemCallback fires.
                bsAdapter.dataSet.moveTo(position);

            } else if (this.items != null) {
                final String selectedValue = (String) ((HashMap) this.items.get(position)).get("TXT");
            }

            if (this.itemCallback != null) {
                this.itemCallback.onPageChanged(this.selectedPosition);
            }
        }

        // Reached in every mode except the ACTION header case, so any other click closes the
        // popup.
        this.dismiss();
    }

    @Override
    public final void show()
    {
        super.show();

        // String mode has its rows already, so the footer spinner is hidden at once; adapter mode
        // leaves it and starts the task.
        if (this.adapterOwner == null) {
            this.progressBar.setVisibility(View.GONE);
        } else {
            new ScreenTask(this, this.context,
               ProgressMode.PROGRESS_OFF, 5).execute();
        }
    }
}
