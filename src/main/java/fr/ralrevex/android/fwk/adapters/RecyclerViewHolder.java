/*
 * Holds a swappable content view inside a LinearLayout that serves as this holder's fixed
 * itemView, so the row's content can be replaced after the holder is created. The parent group is
 * kept for callers.
 */
package fr.ralrevex.android.fwk.adapters;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * ViewHolder for the RecyclerView.<br><br>
 *
 * Reccord the converted View inside.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder
{
    public final ViewGroup myParent;

    private View myConvertView;

    public RecyclerViewHolder(Context pContext, ViewGroup pParent, View pConvertView)
    {
        super(new LinearLayout(pContext));

        myParent = pParent;
        setConvertView(pConvertView);
    }

    public View getConvertView()
    {
        return myConvertView;
    }

    public void setConvertView(View pConvertView)
    {
        ViewGroup lContainer;

        lContainer = ((ViewGroup) itemView);

        // Removing the previous view first leaves the container with one child, which is then
        // added filling it in both dimensions.
        lContainer.removeView(myConvertView);
        lContainer.addView(pConvertView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        myConvertView = pConvertView;
    }
}
