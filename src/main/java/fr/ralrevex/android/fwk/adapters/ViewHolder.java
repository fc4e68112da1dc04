package fr.ralrevex.android.fwk.adapters;

import android.util.SparseArray;
import android.view.View;

/**
 * ViewHolder for the ListVIew.<br><br>
 *
 * A ViewHolder is used in an adapter to prevent from using findViewById each time we want to reuse a view.<br>
 * It contains the views that will be used in the adapter.
 *
 */
public final class ViewHolder
{
    // Tag key under which the SparseArray of cached views is stored
    private static final int sViewHolderTagID = 1024*1024*32;

    /**
     * Assign the view in the ViewHolder.
     *
     * @param pContainer    - The ParentView
     * @param pViewInTag    - The View to put in the Tag
     */
    public static void setViewInHolder(View pContainer, View pViewInTag)
    {
        // Keyed by the view's own id, so views without an id, or with the same id, share one slot.
        setViewInHolder(pContainer, pViewInTag, pViewInTag.getId());
    }

    /**
     * Assign the view in the ViewHolder.
     *
     * @param pContainer    - The ParentView
     * @param pViewInTag    - The View to put in the Tag
     * @param pFieldName    - The Field Name use to identify the View in $sViewHolderTagID
     */
    public static void setViewInHolder(View pContainer, View pViewInTag, String pFieldName)
    {
        // Keyed by the hash of the name, so two names with equal hashes overwrite each other, and
        // get must be called with the same name.
        setViewInHolder(pContainer, pViewInTag, pFieldName.hashCode());
    }

    /**
     * Assign the view in the ViewHolder.
     *
     * @param pContainer    - The ParentView
     * @param pViewInTag    - The View to put in the Tag
     * @param pId           - The Id to reference the View in $sViewHolderTagID
     */
    @SuppressWarnings("unchecked")
    public static void setViewInHolder(View pContainer, View pViewInTag, int pId)
    {
        SparseArray<View> lViewHolder;

        lViewHolder = (SparseArray<View>) pContainer.getTag(sViewHolderTagID);

        if (lViewHolder == null)
        {
            lViewHolder = new SparseArray<>();

            pContainer.setTag(sViewHolderTagID, lViewHolder);
        }

        // A later view stored under the same key replaces the earlier one.
        lViewHolder.put(pId, pViewInTag);
    }

    /**
     * Get a View From the pContainer that is store in the Tag.
     * @param pContainer    - The ParentView
     * @param pFieldName    - The Field Name use to identify the View in $sViewHolderTagID
     * @return              Return the View or null
     */
    public static View get(View pContainer, String pFieldName)
    {
        return get(pContainer, pFieldName.hashCode());
    }

    /**
     * Get a View From the pContainer that is store in the Tag.
     * @param pContainer - The ParentView
     * @param pId        - The Id to reference the View in $sViewHolderTagID
     * @return           Return the View or null
     */
    @SuppressWarnings("unchecked")
    public static View get(View pContainer, int pId)
    {
        SparseArray<View> lViewHolder;

        // Creates and attaches an empty cache when none exists yet, so a lookup on a fresh
        // container returns null instead of failing.
        lViewHolder = (SparseArray<View>) pContainer.getTag(sViewHolderTagID);

        if (lViewHolder == null)
        {
            lViewHolder = new SparseArray<>();

            pContainer.setTag(sViewHolderTagID, lViewHolder);
        }

        return lViewHolder.get(pId);
    }
}
