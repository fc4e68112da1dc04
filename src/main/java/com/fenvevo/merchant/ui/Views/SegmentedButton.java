package com.fenvevo.merchant.ui.Views;

import android.content.Context;
import androidx.annotation.IdRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvevo.merchant.R;

/**
 * Row of text segments that behaves as a single-choice group. Each segment added through
 * addSegment routes its clicks here, where every child is deselected, the clicked one is selected
 * and the click is then forwarded to the stored listener. check selects by id without notifying
 * that listener.
 */
public class SegmentedButton extends LinearLayout implements View.OnClickListener {
    //region Fields
    private final LayoutInflater inflater;
    private OnClickListener mListener;
    //endregion

    //region Initialisation
    public SegmentedButton(final Context context,
                           final AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(getContext());
    }
    //endregion

    //region External API
    public void addSegment(final int id, final String text, final boolean selected) {
        final TextView segmentTextView = (TextView) inflater.inflate(R.layout.segmented_button_item, this, false);
        segmentTextView.setText(text);
        // This id is what check compares against and what the listener sees on the clicked view.
        segmentTextView.setId(id);
        // Other segments are not cleared here, so adding several with selected true leaves several
        // selected until a click or check.
        segmentTextView.setSelected(selected);
        segmentTextView.setOnClickListener(this);
        addView(segmentTextView);
    }

    /**
     * Stores the listener instead of attaching it to the layout itself, so it only hears segment
     * clicks.
     */
    @Override
    public void setOnClickListener(final OnClickListener listener) {
        mListener = listener;
    }
    //endregion

    //region Internal API
    @Override
    public void onClick(final View v) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(false);
        }

        v.setSelected(true);
        if (mListener != null) {
            mListener.onClick(v);
        }
    }

    public void check(@IdRes final int id) {
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            child.setSelected(child.getId() == id);
        }
    }
    //endregion
}
