/*
 * A list adapter that shows one panel per ClientDataSet. Each panel has a title and a nested
 * ListView filled by a RecordListAdapter. Panel views are recycled, with their child views kept in
 * an OperationViewHolder stored as the view's tag.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import fr.fendato.android.nd2.Act_OperationDetails;

import java.util.ArrayList;

public final class OperationDetailsAdapter extends BaseAdapter
{

    /**
     * Elements are cast to ClientDataSet. A null element leaves the view unchanged, so a recycled
     * view keeps the panel it showed before.
     */
    public final ArrayList items;
    public final Act_OperationDetails details;


    public OperationDetailsAdapter(Act_OperationDetails details, ArrayList pFlux)
    {

        this.details = details;
        this.items = pFlux;
    }



    @Override
    public final int getCount()
    {
        return this.items.size();
    }

    @Override
    public final Object getItem(int index)
    {
        return (ClientDataSet)this.items.get(index);
    }

    @Override
    public final long getItemId(int index)
    {
        return index;
    }

    @Override
    public final View getDropDownView(int i, View view, ViewGroup viewgroup)
    {
        // No drop-down view is offered; null is returned for every position.
        return null;
    }

    @Override
    public final View getView(int index, View convertView, ViewGroup parent)
    {

        // Inflation uses the activity held by details, not details itself.
        Act_OperationDetails activity = this.details.activity;
        OperationViewHolder holder;
        // The layout is inflated and its children looked up only for a new view. Recycled views
        // take their holder from the tag.
        if (convertView == null)
        {
            convertView = View.inflate(activity, 2131624359, null);
            holder = new OperationViewHolder();
            holder.title = (TextView)convertView.findViewById(2131430333);
            holder.list = (ListView)convertView.findViewById(2131429485);
            convertView.setTag(holder);
        }
        else
        {
            holder = (OperationViewHolder)convertView.getTag();
        }

        ClientDataSet table = (ClientDataSet)this.items.get(index);
        if(table != null)
        {
            // The height in pixels is 50 plus 60 per record; for example, 3 records give 50 + 180
            // = 230.
            int height = (50 + 60 * table.records.size());
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
            // Each panel is titled with the table its data set writes to (PAYMENT, ORDERS...).
            holder.title.setText(table.tableName);
            // Each bind creates a new RecordListAdapter over the data set.
            holder.list.setAdapter(new RecordListAdapter(activity, 2131624360, table));
        }
        return convertView;
    }
}
