/*
 * List adapter for a LotPickDialog. It passes a fixed layout id to its base, binds nothing per
 * row, and gives each initialized view an InfoClickListener that carries this adapter, the view
 * and the kind 0.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public final class OptionsAdapter extends BaseListAdapter {
    public final LotPickDialog host;
    
    public OptionsAdapter(LotPickDialog host, Context context, ClientDataSet dataSet, String[] stringKeys) {
        super(context, 2131624351, 0, dataSet, stringKeys);
        this.host = host;
    }
    
    @Override
    public final void bindView(View view, View cellView, String s, CursorRecord cursorRecord, int labelIndex) {
    }
    
    @Override
    public final void initView(View view) {
        view.setOnClickListener(new InfoClickListener(this, view, 0));
    }
    
}
