/*
 * LinearLayout that carries a reference to a ListView supplied from outside; the shown code never
 * adds that list as a child and never uses it beyond the getter and setter.
 */
package fr.fendato.android.objects;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * linearlayout contenant une listview scrollable
 */
public class LinearLayoutListView extends LinearLayout {

    /**
     * Stays null until setListView is called.
     */
    public ListView listView;

    public LinearLayoutListView(Context context) {
        super(context);
    }

    public LinearLayoutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayoutListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ListView getListView() {
        return listView;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }
}
