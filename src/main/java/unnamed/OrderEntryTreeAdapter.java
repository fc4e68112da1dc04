/*
 * List adapter that shows dataset records as a two-level tree in which some records can be hidden
 * as collapsed. On the Activity path, the constructor ties the adapter to the order entry screen,
 * its center menu fragment and header view, then snapshots the record indices. collapsedPositions,
 * kept sorted by markCollapsed, drives getCount and toRealPosition, which translate visible list
 * rows into dataset indices for getItem and getRecordIndex. The five-argument bindView styles the
 * indicator and designation by the LEVEL field, and the three-argument bindView attaches click
 * listeners.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import fr.fendato.android.fragments.Frag_OrderCenterMenu;
import fr.fendato.android.nd2.Act_OrderEntry;

import java.util.ArrayList;
import java.util.Iterator;

public final class OrderEntryTreeAdapter extends BaseListAdapter {

    public final SessionManager                 styler;
    /**
     * Dataset indices currently hidden, kept in ascending order by markCollapsed; toRealPosition
     * relies on that order to stop its first scan early.
     */
    public final ArrayList<Integer> collapsedPositions = new ArrayList();
    public int                   mode = 0;
    public final String                  groupKey;
    public final String                  labelKey;
    public final String                  level2TextKey;
    public Act_OrderEntry         orderEntryActivity;
    public Frag_OrderCenterMenu centerMenuFragment;
    public final String                  level1TextKey;
    /**
     * Record indices captured by rebuildPositions in dataset order; null until it first runs.
     */
    public ArrayList<Integer> positions;
    public View headerView;
    public OrderEntryLoadTask selection;

    public OrderEntryTreeAdapter(FragmentActivity baseFragment, ClientDataSet treeDataSet, String[] labelKeys) {
        super(baseFragment, 2131624363, 0, treeDataSet, labelKeys);
        // On this path the activity must be an Act_OrderEntry for the casts to succeed. Otherwise
        // positions stays null because rebuildPositions is not called.
        if (context instanceof Activity) {
            orderEntryActivity = (Act_OrderEntry)baseFragment;
            centerMenuFragment = (Frag_OrderCenterMenu)orderEntryActivity
                    .getSupportFragmentManager().findFragmentById(2131428839);
            headerView = orderEntryActivity.findViewById(2131429322);
            rebuildPositions();
        }

        styler = SessionManager.getInstance(this.context);

        // groupKey links child records to their parent in bindView, and the two level text keys
        // pick which field supplies the designation text.
        this.groupKey = baseFragment.getString(2132017160);
        this.labelKey = baseFragment.getString(2132017161);
        this.level2TextKey = baseFragment.getString(2132017162);
        this.level1TextKey = baseFragment.getString(2132017163);
    }

    // Maps a visible row index to its index in the dataset, skipping collapsed rows.
    public final int toRealPosition(int pos) {
        // Example with collapsed [1, 2] and pos 1: one collapsed entry is at or below 1, so one
        // shift is needed. Shifting to 2 lands on a hidden entry, so the step repeats and reaches
        // 3, which is returned.
        int toAdd = 0;
        int realPos = 0;
        // The break skips the loop's increment, so realPos ends as the number of collapsed entries
        // at or below pos.
        for (Iterator iterator = this.collapsedPositions.iterator(); iterator.hasNext(); ++realPos) {
            Integer aCollapsedPositions = (Integer) iterator.next();
            if (aCollapsedPositions > pos) {
                break;
            }
        }

        // Shifts one slot per counted entry. Decrementing i repeats a step whenever the shifted
        // index is itself collapsed, so runs of adjacent hidden records are skipped together.
        for (int i = 0; i < realPos; ++i) {
            int checkPos = pos + ++toAdd;

            for (Object collapsedPosition : this.collapsedPositions) {
                if (checkPos == (Integer) collapsedPosition) {
                    --i;
                    break;
                }
            }
        }
        return pos + toAdd;
    }

    /**
     * Clears every collapsed mark as well as the snapshot. Walking the cursor to the end leaves it
     * at end of file, so a caller that needs a current row must move it again.
     */
    public final void rebuildPositions() {
        if (this.positions == null) {
            this.positions = new ArrayList();
        } else {
            this.positions.clear();
        }
        this.collapsedPositions.clear();
        this.dataSet.moveTo(0);
        while (!this.dataSet.isEof()) {
            this.positions.add(this.dataSet.currentIndex);
            this.dataSet.next();
        }
    }

    // Inserts the position so that the list stays sorted.
    public final void markCollapsed(int pos) {
        // The new value goes before the first strictly larger entry. An equal value is passed
        // over, so a duplicate is stored after its copies and counts twice in getCount.
        int i = 0;
        for (; i < this.collapsedPositions.size(); ++i) {
            int position = (Integer) this.collapsedPositions.get(i);
            if (pos < position) {
                this.collapsedPositions.add(i, pos);
                break;
            }
        }
        // Reached only when no entry was larger, including on an empty list. After an insert the
        // size has grown past i, so this append never runs as well.
        if (i == this.collapsedPositions.size()) {
            this.collapsedPositions.add(pos);
        }
    }

    @Override
    public final int getCount() {
        // For example, 10 records with 3 collapsed gives 7 rows.
        return this.dataSet.records.size() - this.collapsedPositions.size();
    }

    @Override
    public final Object getItem(int position) {
        // Moves the shared dataset cursor and returns the dataset itself, so the result reflects
        // whichever row was moved to last; it is null if the move fails.
        int pos = this.toRealPosition(position);
        return this.dataSet.moveTo(pos) ? this.dataSet : null;
    }

    @Override
    public final int getRecordIndex(int position) {
        return this.toRealPosition(position);
    }

    @Override
    public final void bindView(View v, View parentView, String fieldName, final CursorRecord dataSet, final int pos) {
        // Level 1 records are treated as children and level 2 records as parents that may own
        // them.
        final int parentLevel = dataSet.findField("LEVEL").asInteger();
        if (fieldName.equals("INDICATOR")) {
            Button clickableBtn = (Button) v;
            // Levels other than 1 and 2 leave the button's visibility as it was.
            if (parentLevel != 1) {
                if (parentLevel == 2) {
                    CursorRecord parentDataSet = this.dataSet.getRecord(pos);
                    String parentId = parentDataSet.findField(this.groupKey).asString();

                    // Scans following records while they share the parent's groupKey value. The
                    // first level 1 record among them shows the button, with a background chosen
                    // by EXPANDED. Reaching another group or the end hides it.
                    for (int childPos = pos + 1; childPos < this.dataSet.records.size(); ++childPos) {
                        CursorRecord childDataSet = this.dataSet.rowAt(childPos);
                        if (!ColumnRegistry.valueEqualsField(childDataSet, this.groupKey, parentId)) {
                            break;
                        }
                        int childLevel = childDataSet.findField("LEVEL").asInteger();
                        if (childLevel == 1) {
                            clickableBtn.setVisibility(View.VISIBLE);
                            if (dataSet.findField("EXPANDED").asBoolean()) {
                                clickableBtn.setBackgroundResource(2131231144);
                            } else {
                                clickableBtn.setBackgroundResource(2131231143);
                            }

                            return;
                        }
                    }
                    clickableBtn.setVisibility(View.GONE);
                }
            } else {
                clickableBtn.setVisibility(View.GONE);
            }
        } else if (fieldName.equals("Designation")) {


            TextView descriptionTV = (TextView) v;

            // Stays 0, a fully transparent color, for levels other than 1 and 2 unless the record
            // is SELECTED.
            int bkgColor = 0;

            if (parentLevel == 1) {
                descriptionTV.setText(dataSet.findField(this.level1TextKey).asString());
                // Each fallback resource depends on the session's themeResId: one for each of two
                // specific themes and a third for any other.
                bkgColor = StringUtils2.getThemedColor(this.context, 2132020390,
                        styler.themeResId ==2132082707?2131099682:styler.themeResId ==2132082708?2131099700:2131099718);

                descriptionTV.setTextColor(StringUtils2.getThemedColor(this.context, 2132020387,2131100844));
            } else if (parentLevel == 2) {
                descriptionTV.setText(dataSet.findField(this.level2TextKey).asString());
                bkgColor = StringUtils2.getThemedColor(this.context, 2132020362,
                        styler.themeResId ==2132082707?2131099681:styler.themeResId ==2132082708?2131099699:2131099717);
                descriptionTV.setTextColor(
                        StringUtils2.getThemedColor(this.context, 2132020359,2131100841));
            }

            // SELECTED replaces the level background whatever the level.
            if (dataSet.findField("SELECTED").asBoolean()) {
                bkgColor = StringUtils2.getThemedColor(this.context, 2132020380,
                        styler.themeResId ==2132082707?2131099666:styler.themeResId ==2132082708?2131099684:2131099702);
            }

            // The specific state goes in before the wildcard because StateListDrawable uses the
            // first matching entry; reversed, the wildcard would always win.
            StateListDrawable stateDrawable = new StateListDrawable();
            stateDrawable.addState(new int[]{16842919},
                    new ColorDrawable(this.context.getResources().getColor(2131099865)));
            stateDrawable.addState(StateSet.WILD_CARD, new ColorDrawable(bkgColor));
            parentView.setBackgroundDrawable(stateDrawable);

        }

    }

    @Override
    public final void bindView(View v, final View parentView, String fieldName) {

        // The indicator gets a listener on the button itself, while the designation field makes
        // the whole row clickable. Both listeners hold this adapter and the row view.
        if (fieldName.equals("INDICATOR")) {
            Button clickableBtn = (Button) v;
            clickableBtn.setOnClickListener(new ListItemClickAction(this, parentView, 6));

        } else if (fieldName.equals("Designation")) {
            parentView.setOnClickListener(new DispatchClickListener(this, parentView, 6));
        }
    }
}
