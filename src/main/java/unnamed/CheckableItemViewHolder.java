/*
 * Recycler row holder that looks up a check box and a left and right icon by fixed ids once, at
 * construction, so later binding reuses these references without searching the view again.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class CheckableItemViewHolder extends RecyclerView.ViewHolder
{
    public final CheckBox checkBox;
    public final ImageView leftIcon;
    public final ImageView rightIcon;

    public CheckableItemViewHolder(View view)
    {
        super(view);
        this.checkBox = view.findViewById(2131428753);
        this.leftIcon = view.findViewById(2131429132);
        this.rightIcon = view.findViewById(2131429133);
    }
}
