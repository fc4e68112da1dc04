/*
 * Modal dialog with six tabs of store order data, sized to 90% of screen width and 80% of height
 * and shown from its own constructor. The first list is filled at once by fillList from the
 * model's turnover rows, and a TabChangeListener receives the other lists, the tab container and
 * the root view. The boolean fields record what is loaded: onDetachedFromWindow resets them so the
 * next attach loads again, and onAttachedToWindow returns to the first tab and refreshes the
 * presenter if one is set.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import fr.fendato.android.nd2.Act_StoreOrder;

public final class StoreOrderDialog extends Dialog implements View.OnClickListener {
    public final StoreOrderModel model;
    public final TabHost tabHost;
    public boolean tabOneLoaded;
    public boolean refreshPending;
    public boolean adapterLoaded;
    public boolean dataLoaded;
    public boolean tabTwoLoaded;
    public boolean tabThreeLoaded;
    /**
     * Not assigned in this class; each use checks for null.
     */
    public FieldHandler presenter;
    public RecordListAdapter pendingAdapter;
    public RecordListAdapter adapter;
    public RenduViewFactory listener;
    public RecordListAdapter pendingList;

    public StoreOrderDialog(Act_StoreOrder act_StoreOrder, StoreOrderModel storeOrderModel) {
        super(act_StoreOrder);
        this.tabOneLoaded = false;
        this.refreshPending = false;
        this.adapterLoaded = false;
        this.dataLoaded = false;
        this.tabTwoLoaded = false;
        this.tabThreeLoaded = false;
        // This must run before setContentView, which comes later in this constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Resources resources = act_StoreOrder.getResources();
        this.model = storeOrderModel;
        View viewInflate = LayoutInflater.from(act_StoreOrder).inflate(R.layout.layoutdialog_storeorder, (ViewGroup) null);
        TabHost tabHost = (TabHost) viewInflate.findViewById(android.R.id.tabhost);
        this.tabHost = tabHost;
        viewInflate.findViewById(R.id.btnNumOrder).setOnClickListener(this);
        ListView listView = (ListView) viewInflate.findViewById(R.id.LV_Tab1);
        ListView listView2 = (ListView) viewInflate.findViewById(R.id.LV_Tab2);
        ListView listView3 = (ListView) viewInflate.findViewById(R.id.LV_Tab3);
        ViewGroup viewGroup = (ViewGroup) viewInflate.findViewById(R.id.Tab4);
        // setup() must come before addTab because the TabHost is inflated from a layout; tabs are
        // indexed 0 to 5 in the order added.
        tabHost.setup();
        addTab(act_StoreOrder, R.id.Tab6, resources.getString(R.string.header_order_balance));
        addTab(act_StoreOrder, R.id.Tab3, resources.getString(R.string.str_nonpromo));
        addTab(act_StoreOrder, R.id.Tab2, resources.getString(R.string.str_promo));
        addTab(act_StoreOrder, R.id.Tab5, resources.getString(R.string.label_vat_spread));
        addTab(act_StoreOrder, R.id.Tab4, resources.getString(R.string.header_promo_balance));
        addTab(act_StoreOrder, R.id.Tab1, resources.getString(R.string.str_detailscustomer));
        fillList(getContext(), listView);
        // Hide the third tab when the setting disables it
        if (!SessionManager.getInstance(act_StoreOrder).settings.promoTabEnabled) {
            // View.GONE removes the tab indicator from the layout instead of only hiding it.
            tabHost.getTabWidget().getChildTabViewAt(2).setVisibility(View.GONE);
        }
        // The listener gets every list, the tab container and the root view so later tab switches
        // can reach them.
        tabHost.setOnTabChangedListener(new TabChangeListener(this, listView, listView2, act_StoreOrder, (ListView) viewInflate.findViewById(R.id.LV_Tab6), listView3, viewGroup, viewInflate));
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        Display defaultDisplay = getWindow().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        int width = point.x;
        int height = point.y;
        // A 1080 by 1920 screen gives a 972 by 1536 content area; integer division truncates.
        setContentView(viewInflate, new ViewGroup.LayoutParams((width * 90) / 100, (height * 80) / 100));
        // show() runs before the dim amount is set, so the attributes are written back afterwards.
        show();
        attributes.dimAmount = 0.4f;
        getWindow().setAttributes(attributes);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Creates the turnover adapter when this dialog has not loaded it yet or the model has not
     * loaded turnover; otherwise it only notifies the existing adapter. Both flags end true, so a
     * repeat call just refreshes until detach clears adapterLoaded, and then the next call reloads
     * the model and makes a new adapter.
     */
    public final void fillList(Context context, ListView listView) {
        boolean alreadyLoaded = this.adapterLoaded;
        StoreOrderModel storeOrderModel = this.model;
        if (!alreadyLoaded || !storeOrderModel.turnoverLoaded) {
            if (!storeOrderModel.turnoverLoaded) {
                storeOrderModel.turnoverLoaded = true;
            }
            this.adapterLoaded = true;
            storeOrderModel.loadTurnover();
            RecordListAdapter baseGridAdapter = new RecordListAdapter(context, R.layout.gridlayout_storeorder_bi_turnover, storeOrderModel.turnoverRows);
            this.adapter = baseGridAdapter;
            listView.setAdapter(baseGridAdapter);
        }
        // This runs on both paths; the reuse path relies on the adapter made by an earlier call.
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Each tab gets its own inflated indicator view; the label also serves as the tab's tag, and
     * the given view id becomes its content.
     */
    public final void addTab(Act_StoreOrder act_StoreOrder, int contentViewId, String label) {
        View viewInflate = LayoutInflater.from(act_StoreOrder).inflate(R.layout.layoutcell_storeorder_tab, (ViewGroup) null);
        ((TextView) viewInflate.findViewById(R.id.tabLabel)).setText(label);
        TabHost tabHost = this.tabHost;
        tabHost.addTab(tabHost.newTabSpec(label).setIndicator(viewInflate).setContent(contentViewId));
    }

    @Override // android.app.Dialog
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Every attach starts on tab 0, the one labelled with header_order_balance.
        this.tabHost.setCurrentTab(0);
        FieldHandler orderPresenter = this.presenter;
        if (orderPresenter != null) {
            orderPresenter.refresh();
        }
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // btnNumOrder is the only view given this listener here, so its click closes the dialog.
        dismiss();
    }

    @Override // android.app.Dialog
    public final void onDetachedFromWindow() {
        FieldHandler orderPresenter = this.presenter;
        if (orderPresenter != null) {
            // Clearing dirty and every load flag before super makes a later show start from an
            // unloaded state.
            orderPresenter.dirty = false;
        }
        this.dataLoaded = false;
        this.adapterLoaded = false;
        this.tabOneLoaded = false;
        this.refreshPending = false;
        this.tabThreeLoaded = false;
        this.tabTwoLoaded = false;
        super.onDetachedFromWindow();
    }
}
