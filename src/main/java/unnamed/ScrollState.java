package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Mutable holder pairing a RecyclerView with a pending flag and first, last and total ints.
 */
public final class ScrollState
{
    public boolean pending;
    public int first;
    public int last;
    public RecyclerView view;
    public int total;
}
