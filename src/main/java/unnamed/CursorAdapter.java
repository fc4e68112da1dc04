/*
 * Adapts a database cursor to Android list views: getCount, getItem, getItemId and getView read
 * the cursor only while valid is true, and changeCursor swaps the cursor, moves the two observers
 * onto the new one, reads its _id column index and closes the old cursor. New rows in getView and
 * getDropDownView are inflated through a cast to RowCursorAdapter's inflater and layouts, so an
 * adapter of another subclass fails there with ClassCastException. bindView fills each row from
 * the positioned cursor, and getFilter hands out one CursorFilter tied to this adapter.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

public abstract class CursorAdapter
        extends BaseAdapter
        implements Filterable {
    /**
     * changeCursor sets this true after finding the new cursor's _id column and false when the
     * cursor becomes null.
     */
    public boolean valid;
    public boolean autoRequery;
    public Cursor cursor;
    public CursorDataSetObserver dataSetObserver;
    public CursorChangeObserver changeObserver;
    public CursorFilter filter;
    /**
     * Index of the _id column read by getItemId; -1 while there is no cursor.
     */
    public int rowIdColumn;

    @Override
    public final Object getItem(int position) {
        Cursor cursor;
        if (this.valid) {
            cursor = this.cursor;
            if (cursor != null) {
                cursor.moveToPosition(position);
                return this.cursor;
            }
        }
        return null;
    }

    public abstract String convertToString(Cursor cursor);

    public final long getItemId(int position) {
        Cursor cursor = this.cursor;
        if (this.valid && cursor != null) {
            // An unreachable position gives id 0, the same as having no cursor at all.
            if (cursor.moveToPosition(position))
                return this.cursor.getLong(this.rowIdColumn);
            return 0L;
        }
        return 0L;
    }

    public final int getCount() {
        if (this.valid && this.cursor != null)
            return this.cursor.getCount();
        return 0;
    }

    @Override
    public View getView(int position, View recycledView, ViewGroup parent) {
        // An invalid adapter or an unreachable position is passed to ExceptionUtils.fail, and null
        // is returned if that call comes back.
        if (this.valid) {
            if (this.cursor.moveToPosition(position)) {
                if (recycledView == null) {
                    RowCursorAdapter adapter = (RowCursorAdapter) this;
                    recycledView = adapter.inflater.inflate(adapter.rowLayout, parent, false);
                    // The holder tag and the cart icon are set only when a row is first inflated;
                    // recycled rows keep both from their first use.
                    RowViewHolder holder = new RowViewHolder(recycledView);
                    recycledView.setTag(holder);
                    ((ImageView) recycledView.findViewById(R.id.image_cart_add)).setImageResource(adapter.iconRes);
                }
                this.bindView(recycledView, this.cursor);
                return recycledView;
            } else {
                ExceptionUtils.fail(SqlBuilder.concat(position, "couldn't move cursor to position "));
                return null;
            }
        } else {
            ExceptionUtils.fail("this should only be called when the cursor is valid");
            return null;
        }
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Unlike getView, an invalid adapter gives null without reporting, and the result of
        // moving the cursor is ignored.
        if (this.valid) {
            this.cursor.moveToPosition(position);
            if (convertView == null) {
                convertView = ((RowCursorAdapter) this).inflater.inflate(((RowCursorAdapter) this).dropDownLayout, parent, false);
            }
            this.bindView(convertView, this.cursor);
            return convertView;
        } else {
            return null;
        }
    }

    @Override
    public final Filter getFilter() {
        // Created on first request and reused afterwards, so every caller shares one filter.
        CursorFilter f = this.filter;
        if (f == null) {
            f = new CursorFilter();
            f.adapter = this;
            this.filter = f;
        }
        return f;
    }

    public abstract void bindView(View view, Cursor cursor);

    public void changeCursor(Cursor cursor) {
        Cursor oldCursor = this.cursor;
        // Passing the current cursor again does nothing; clearing oldCursor keeps the final close
        // from closing the cursor still in use.
        if (cursor == oldCursor) {
            oldCursor = null;
        } else {
            if (oldCursor != null) {
                if (this.changeObserver != null)
                    oldCursor.unregisterContentObserver(this.changeObserver);
                if (this.dataSetObserver != null)
                    oldCursor.unregisterDataSetObserver(this.dataSetObserver);
            }
            this.cursor = cursor;
            if (cursor != null) {
                if (this.changeObserver != null)
                    cursor.registerContentObserver(this.changeObserver);
                if (this.dataSetObserver != null)
                    cursor.registerDataSetObserver(this.dataSetObserver);
                // Throws IllegalArgumentException if the cursor has no _id column, which happens
                // before valid is set and before listeners are notified.
                this.rowIdColumn = cursor.getColumnIndexOrThrow("_id");
                this.valid = true;
                this.notifyDataSetChanged();
            } else {
                this.rowIdColumn = -1;
                this.valid = false;
                this.notifyDataSetInvalidated();
            }
        }

        // The old cursor is closed last, after its observers are removed and listeners have been
        // told about the new data.
        if (oldCursor != null)
            oldCursor.close();
    }
}
