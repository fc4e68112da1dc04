/*
 * Binds ClientDataSet rows in one of two modes set by the constructor. Mode 0 uses a fixed layout,
 * gives each row view a click listener and picks a row image from IsPaired. Mode 1 shows a
 * two-level tree: items holds the visible record indices, and getCount, getItem and getRecordIndex
 * translate list positions through it. Layouts and bindings follow LEVEL, TYPEBACK, ISINVALID and
 * EXPANDED, and toggleExpanded adds or removes child indices after a parent.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.ArrayList;

public final class ExpandableRowAdapter2 extends BaseListAdapter {

    /**
     * Set to 0 by the dialog constructor and to 1 by the five-argument constructor; every override
     * switches on it.
     */
    public final int mode;
    /**
     * Mode 0 stores the dialog here. Mode 1 reads it as an ArrayList of Integer record indices,
     * which the five-argument constructor does not set, so it must be assigned before the adapter
     * is used.
     */
    public Object items;

    @Override
    public boolean hasCustomListener(View view, View sourceView, String s) {

        switch (mode) {
            case 1:
                // In mode 1 every EditText counts as having its own listener, whatever its tag.
                return view instanceof EditText;
            default:
                return super.hasCustomListener(view, sourceView, s);
        }
    }

    @Override
    public int getLayoutFor(CursorRecord cursorrecord) {

        switch (mode) {
            case 1:
                int i;
                // LEVEL 1 rows get their own layout. Other rows pick a layout from the
                // MovementKind whose ordinal is TYPEBACK: RECOVERY and UNDEL share one, DEPOSIT
                // has its own, and any other kind uses layoutId. A TYPEBACK outside the enum's
                // range throws.
                if (cursorrecord.findField("LEVEL").getInt() == 1) {
                    i = 2131624430;
                } else {
                    switch (MovementKind.values()[cursorrecord.findField("TYPEBACK").getInt()]) {
                   default:
                        i = layoutId;
                        break;
                   case RECOVERY:
                   case UNDEL:
                        i = 2131624431;
                        break;
                   case DEPOSIT:
                        i = 2131624429;
                        break;
                    }
                }
                return i;

            default: return super.getLayoutFor(cursorrecord);
        }
    }

    public ExpandableRowAdapter2(BluetoothDiscoveryDialog dialog, Context context, ClientDataSet clientdataset, String as[]) {
        super(context, 2131624280, 0, clientdataset, as);
        mode = 0;
        items = dialog;
    }

    public ExpandableRowAdapter2(Context context, int layout, int dropDownLayoutId, ClientDataSet dataSet, String extraTags[]) {
        super(context, layout, dropDownLayoutId, dataSet, extraTags);
        mode = 1;
    }

    @Override
    public int getCount() {
        switch (mode) {
            case 1:
                return ((ArrayList)items).size();

            default: return super.getCount();
        }
    }

    @Override
    public Object getItem(int i) {

        switch (mode) {
            case 1:
                // Maps the list position to a record index. With items [0, 3, 5], position 2 moves
                // the shared dataSet to record 5 and returns it, or returns null if the move
                // fails; the cursor stays there afterward.
                i = ((Integer)((ArrayList)items).get(i)).intValue();
                return dataSet.moveTo(i) ? dataSet : null;

            default: return super.getItem(i);
        }
    }

    @Override
    public void initView(View view) {

        switch (mode) {
            case 0:
                view.setOnClickListener(new ActionClickListener3(this, view, 1));
                return;

            default: return;
        }
    }

    @Override
    public void bindView(View view, View sourceView, String s) {

        switch (mode) {
            case 1:
                // Buttons tagged ROW_CLICK get a background at alpha 100 of 255 and a click action
                // tied to the row's source view.
                if (view instanceof Button && "ROW_CLICK".equals(s)) {
                    view.getBackground().setAlpha(100);
                    view.setOnClickListener(new ClickAction3(this, sourceView, 4));
                }
                return;

            default:
                return;
        }
    }

    @Override
    public final void bindView(View view, View sourceView, String s, CursorRecord cursorrecord, int i) {

        switch (mode) {
            case 0:
                // Only an ImageView tagged DEVIMAGE is changed, and the record's IsPaired flag
                // chooses its background.
                if (view instanceof ImageView)
                    if ("DEVIMAGE".equals(s))
                        if (cursorrecord.findField("IsPaired").getBoolean())
                            view.setBackgroundResource(2131231058);
                        else
                            view.setBackgroundResource(2131231059);
                return;
                // In any mode other than 0, k is 1 when the record is marked ISINVALID, and the
                // tag decides what changes; tags not listed here are left alone.
                default: int j;
                int k;
                if (cursorrecord.findField("ISINVALID").getInt() == 1)
                    k = 1;
                else
                    k = 0;
                int expandedInt = 0;

                switch(s) {
                    case "CHILD":
                        // Invalid child rows turn red and valid ones cyan.
                        if (k != 0)
                            j = Color.RED;
                        else
                            j = Color.CYAN;
                        view.setBackgroundColor(j);
                        break;
                    case "ODLQUANTITYORDER_Emb":
                        // The view and a sibling in the row are shown only for invalid records;
                        // INVISIBLE keeps their space, so the row layout does not shift.
                        if (k != 0)
                            j = View.VISIBLE;
                        else
                            j = View.INVISIBLE;
                        sourceView.findViewById(2131429219).setVisibility(j);
                        if (k == 0)
                            expandedInt = View.INVISIBLE;
                        else
                            expandedInt = View.VISIBLE;
                        view.setVisibility(expandedInt);
                        break;
                    case "QUANTITYEXPECTED":
                        if (k != 0)
                            j = View.VISIBLE;
                        else
                            j = View.INVISIBLE;
                        sourceView.findViewById(2131429220).setVisibility(j);
                        if (k == 0)
                            expandedInt = View.INVISIBLE;
                        else
                            expandedInt = View.VISIBLE;
                        view.setVisibility(expandedInt);
                        break;
                    case "ODLQUANTITYDELIVERED_Emb": {
                        // The quantity field is activated and gets a done-key listener, and a
                        // sibling control in the row gets a handler bound to this field.
                        EditText text = (EditText)view;
                        text.setActivated(true);
                        text.setOnEditorActionListener(new EditorDoneListener(this));
                        sourceView.findViewById(2131429223).setOnClickListener(new ClickActionHandler(2, this, text));
                        break;
                    }
                    case "QTYTOUNLOAD": {
                        EditText text = (EditText)view;
                        text.setActivated(true);
                        text.setOnEditorActionListener(new EditorDoneListener(this));
                        sourceView.findViewById(2131429222).setOnClickListener(new ClickActionHandler(2, this, text));
                        break;
                    }
                    case "INDICATOR":
                        // The indicator background follows the record's EXPANDED flag.
                        if (cursorrecord.findField("EXPANDED").getBoolean())
                            j = 2131231144;
                        else
                            j = 2131231143;
                        view.setBackgroundResource(j);
                        break;
                }
            return;
        }
    }

    @Override
    public int getRecordIndex(int i) {
        switch (mode) {
            case 1:
                // Mode 1 maps through items; otherwise the position is the record index.
                return ((Integer)((ArrayList)items).get(i)).intValue();
            default: return i;
        }
    }

    public void toggleExpanded() {
        boolean flag;
        boolean expanded;
        int i;
        int k;
        // Toggles the record under the dataSet cursor, which must be a parent row. The cursor
        // position is saved and notifyEnabled is cleared for the edit and the walks below. Both
        // are restored before one notifyDataSetChanged at the end.
        k = dataSet.currentIndex;
        dataSet.notifyEnabled = false;
        expanded = dataSet.findField("EXPANDED").getBoolean();
        dataSet.edit();
        dataSet.findField("EXPANDED").setBoolean(!expanded);
        dataSet.save(true);
        // Collapsing removes the entries after the parent while their records have LEVEL 0,
        // stopping at the first other LEVEL. Removal shifts the list, so i is not advanced. If
        // records 3 and 4 are LEVEL 0 and record 5 is LEVEL 1, collapsing record 2 turns [2, 3, 4,
        // 5] into [2, 5]. If the parent is absent, indexOf gives -1 and the scan starts at
        // position 0.
        if (expanded) {
            i = dataSet.currentIndex;
            for (i = ((ArrayList)items).indexOf(i) + 1; i < ((ArrayList)items).size(); ) {
                int j = ((Integer)((ArrayList)items).get(i)).intValue();
                dataSet.moveTo(j);
                if (dataSet.findField("LEVEL").getInt() != 0) {
                    flag = true;
                } else {
                    flag = false;
                }
                if (flag)
                    break;
                ((ArrayList)items).remove(i);
            }
        } else {
            // Expanding inserts the records that follow the parent in the dataSet, one after
            // another behind it, while they have LEVEL 0. It stops at the first other LEVEL or at
            // the end, so the same example turns [2, 5] back into [2, 3, 4, 5]. If the parent is
            // absent, insertion starts at the front.
            i = dataSet.currentIndex;
            i = ((ArrayList)items).indexOf(i);
            dataSet.moveNext();
            label0:
            {
                do {
                    if (dataSet.isAfterLast())
                        break label0;
                    int l = dataSet.currentIndex;
                    if (dataSet.findField("LEVEL").getInt() != 0)
                        flag = true;
                    else
                        flag = false;
                    if (flag)
                        break;
                    ArrayList list = (ArrayList)items;
                    int i1 = i + 1;
                    list.add(i1, Integer.valueOf(l));
                    dataSet.moveNext();
                    i = i1;
                } while (true);
            }
        }
        dataSet.notifyEnabled = true;
        // The walks moved the cursor, so it is put back on the toggled record.
        dataSet.moveTo(k);
        notifyDataSetChanged();
    }
}
