/*
 * Feeds an expandable list from one group data set plus a list holding one child data set per
 * group. Each record's fields are bound to views whose tag equals the column name. Both
 * constructors register an observer on the group set and on each child set. getGroupView and
 * getChildView save the data set's cursor and move it to the requested row. They then copy field
 * values into check and text views, attach focus, click and check listeners, pass each bound view
 * to the subclass hooks, and restore the cursor.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class BaseRowAdapter extends BaseExpandableListAdapter implements GroupDataSource, ObservedAdapter {
    public final Context context;
    /**
     * Holds the group rows, and its cursor is shared. getGroup moves it, and getGroupView puts it
     * back after binding.
     */
    public final ClientDataSet groupData;
    /**
     * Holds one ClientDataSet per group, indexed by group position.
     */
    public final ArrayList dataSet;
    public final LayoutInflater inflater;
    public final int groupLayoutId;
    public final int childLayoutId;
    /**
     * Names extra view tags that are bound besides the column names. The shorter constructor
     * leaves both arrays empty.
     */
    public final String[] childTags;
    public final String[] groupTags;
    /**
     * Holds the parent from the latest getGroupView call, which is forwarded to bindGroupTag.
     */
    public ViewGroup groupParent;
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Observers are registered while iterating dataSet, so a null groupData or dataSet throws
     * NullPointerException here.
     */
    public BaseRowAdapter(Context context, ClientDataSet groupData, ArrayList dataSet, int groupLayoutId, int childLayoutId) {
        this.context = context;
        this.groupData = groupData;
        groupData.addObserver(new MainThreadPoster(this, 0));
        this.dataSet = dataSet;
        for (Object childSet : dataSet) {
            ((ClientDataSet) childSet).addObserver(new MainThreadDispatcher(this, 1));
        }
        this.inflater = LayoutInflater.from(context);
        this.groupLayoutId = groupLayoutId;
        this.childLayoutId = childLayoutId;
        this.childTags = new String[0];
        this.groupTags = new String[0];
    }

    /**
     * A null childTags falls back to an empty array, but groupTags is stored exactly as passed.
     */
    public BaseRowAdapter(Context context, ClientDataSet groupData, ArrayList dataSet, int groupLayoutId, int childLayoutId, String[] childTags, String[] groupTags) {
        this.context = context;
        this.groupData = groupData;
        groupData.addObserver(new MainThreadPoster(this, 0));
        this.dataSet = dataSet;
        Iterator it = dataSet.iterator();
        while (it.hasNext()) {
            ((ClientDataSet) it.next()).addObserver(new MainThreadDispatcher(this, 1));
        }
        this.inflater = LayoutInflater.from(context);
        this.groupLayoutId = groupLayoutId;
        this.childLayoutId = childLayoutId;
        this.childTags = childTags != null ? childTags : new String[0];
        this.groupTags = groupTags;
    }

    @Override // unnamed.GroupDataSource
    public final ClientDataSet getGroupData() {
        return this.groupData;
    }

    /**
     * Ids are the positions themselves (see getGroupId and getChildId), and they are reported as
     * stable.
     */
    @Override
    public final boolean hasStableIds() {
        return true;
    }

    /**
     * Returns the group data set itself with its cursor on the row, not a snapshot. The result
     * therefore reflects wherever the cursor sits when it is read. It returns null when moveTo
     * rejects the position.
     */
    @Override
    public final Object getGroup(int groupPosition) {
        ClientDataSet clientDataSet = this.groupData;
        if (clientDataSet.moveTo(groupPosition)) {
            return clientDataSet;
        }
        return null;
    }

    @Override
    public final int getGroupCount() {
        // Counts group rows, but gives 0 whenever the child list is null, even if groups exist.
        return this.dataSet != null ? this.groupData.records.size() : 0;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Returns the group's child set with its cursor on childPosition. It returns null when the
     * list check fails, the slot is null or moveTo fails. A groupPosition past the list end makes
     * ArrayList.get throw IndexOutOfBoundsException.
     */
    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        ArrayList childSets = this.dataSet;
        if (StringUtils2.isNullOrEmpty(childSets)) {
            return null;
        }
        ClientDataSet clientDataSet = (ClientDataSet) childSets.get(groupPosition);
        if (clientDataSet == null || !clientDataSet.moveTo(childPosition)) {
            return null;
        }
        return clientDataSet;
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        // Uses the same lookup as getChild but counts the records instead of moving the cursor.
        ArrayList childSets = this.dataSet;
        if (!StringUtils2.isNullOrEmpty(childSets)) {
            ClientDataSet childSet = (ClientDataSet) childSets.get(groupPosition);
            if (childSet != null) {
                return childSet.records.size();
            }
        }
        return 0;
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public abstract void bindChildTag(View row, View focusedRow, String tag, int groupPosition);

    public abstract void bindGroupTag(ViewGroup parent, View row, String tag, View rowView, int groupPosition);

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String[] extraTags = this.groupTags;
        this.groupParent = parent;
        final View groupView = convertView == null ? this.inflater.inflate(this.groupLayoutId, parent, false) : convertView;
        ClientDataSet clientDataSet = this.groupData;
        // Saves the cursor before getGroup moves it, so it can be restored at the end.
        int currentIndex = clientDataSet.currentIndex;
        ArrayList fields = clientDataSet.fields;
        if (getGroup(groupPosition) != null) {
            // Tags the row view by position, for example "Group3" for position 3.
            groupView.setTag("Group" + groupPosition);
            int size = fields.size();
            for (int i = 0; i < size; i++) {
                ColumnDef columnDef = (ColumnDef) fields.get(i);
                // Columns are matched to views by using the column name as the view tag. Columns
                // with no such view are skipped.
                View fieldView = groupView.findViewWithTag(columnDef.name);
                if (fieldView != null) {
                    // CompoundButton is tested before TextView because check boxes and switches
                    // are also TextViews. This order sends them down the boolean path.
                    if (fieldView instanceof CompoundButton) {
                        CompoundButton compoundButton = (CompoundButton) fieldView;
                        compoundButton.setChecked(clientDataSet.getField(columnDef.name).asBoolean());
                        compoundButton.setOnCheckedChangeListener(new GroupCheckListener(this, groupView));
                    } else if (fieldView instanceof TextView) {
                        ((TextView) fieldView).setText(clientDataSet.getField(columnDef.name).getText());
                    }
                    // AdapterView throws if setOnClickListener is called on it, so those views get
                    // no focus or click listener.
                    if (!(fieldView instanceof AdapterView)) {
                        fieldView.setOnFocusChangeListener(new GroupFocusListener(this, groupView));
                        fieldView.setOnClickListener(new GroupClickListener(this, groupView, 0));
                    }
                    bindGroupTag(this.groupParent, fieldView, columnDef.name, groupView, groupPosition);
                }
            }
            // Extra tags name views that are not columns. They get the same listeners and hook
            // call but no value from the data set.
            for (String tag : extraTags) {
                final View tagView = groupView.findViewWithTag(tag);
                if (tagView != null) {
                    if (!(tagView instanceof AdapterView)) {
                        tagView.setOnFocusChangeListener(new GroupFocusListener(this, groupView));
                        tagView.setOnClickListener(new GroupClickListener(this, groupView, 0));
                    }
                    if (tagView instanceof CompoundButton) {
                        ((CompoundButton) tagView).setOnCheckedChangeListener(new GroupCheckListener(this, groupView));
                    }
                    bindGroupTag(this.groupParent, tagView, tag, groupView, groupPosition);
                }
            }
        }
        // Runs even when getGroup failed, leaving the cursor where it was before this call.
        clientDataSet.moveTo(currentIndex);
        return groupView;
    }

    @Override // android.widget.BaseExpandableListAdapter, android.widget.ExpandableListAdapter
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.inflater.inflate(this.childLayoutId, parent, false);
        }
        // Reads the child set directly to save its cursor before getChild moves it. The saved
        // index is 0 when there is no set.
        ClientDataSet childSet = StringUtils2.isNullOrEmpty(this.dataSet) ? null : (ClientDataSet) this.dataSet.get(groupPosition);
        int currentIndex = childSet != null ? childSet.currentIndex : 0;
        ClientDataSet clientDataSet = (ClientDataSet) getChild(groupPosition, childPosition);
        if (clientDataSet != null) {
            ArrayList fields = clientDataSet.fields;
            // For group 2 and child 5, the tag is "Group2Child5".
            convertView.setTag("Group" + groupPosition + "Child" + childPosition);
            int size = fields.size();
            for (int i = 0; i < size; i++) {
                String name = ((ColumnDef) fields.get(i)).name;
                View fieldView = convertView.findViewWithTag(name);
                if (fieldView != null) {
                    if (fieldView instanceof CompoundButton) {
                        CompoundButton compoundButton = (CompoundButton) fieldView;
                        compoundButton.setChecked(clientDataSet.getField(name).asBoolean());
                        compoundButton.setOnCheckedChangeListener(new ChildCheckListener(this, convertView, groupPosition));
                    } else if (fieldView instanceof TextView) {
                        ((TextView) fieldView).setText(clientDataSet.getField(name).getText());
                    }
                    if (!(fieldView instanceof AdapterView)) {
                        fieldView.setOnFocusChangeListener(new FocusPositionListener(this, convertView, groupPosition));
                        fieldView.setOnClickListener(new ItemViewHolder(this, convertView, groupPosition));
                    }
                    bindChildTag(fieldView, convertView, name, groupPosition);
                }
            }
            // Child extra tags follow the same rules as group extra tags, with listeners that also
            // carry the group position.
            for (String tag : this.childTags) {
                View tagView = convertView.findViewWithTag(tag);
                if (tagView != null) {
                    if (!(tagView instanceof AdapterView)) {
                        tagView.setOnFocusChangeListener(new FocusPositionListener(this, convertView, groupPosition));
                        tagView.setOnClickListener(new ItemViewHolder(this, convertView, groupPosition));
                    }
                    if (tagView instanceof CompoundButton) {
                        ((CompoundButton) tagView).setOnCheckedChangeListener(new ChildCheckListener(this, convertView, groupPosition));
                    }
                    bindChildTag(tagView, convertView, tag, groupPosition);
                }
            }
            // The cursor is restored only when a child was found. Otherwise no restore is
            // attempted.
            clientDataSet.moveTo(currentIndex);
        }
        return convertView;
    }
}
