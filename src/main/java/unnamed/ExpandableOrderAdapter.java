package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;

import java.util.ArrayList;

public final class ExpandableOrderAdapter extends BaseRowAdapter {
    @Override
    public final void bindChildTag(View view, View view2, String str, int i) {
    }

    @Override
    public final void bindGroupTag(ViewGroup viewGroup, View view, String str, View view2, int i) {
        ExpandableListView expandableListView = (ExpandableListView) viewGroup;
        if (view instanceof Button) {
            Button button = (Button) view;
            if (str.equals("ROW_CLICK_PARENT")) {
                button.setOnClickListener(new GroupRowClickListener(this, view2, button, expandableListView, i));
            }
        }
    }

    public ExpandableOrderAdapter(Context context, ClientDataSet clientDataSet, ArrayList arrayList, int i, int i2, String[] strArr, String[] strArr2) {
        super(context, clientDataSet, arrayList, i, i2, strArr, strArr2);
    }
}
