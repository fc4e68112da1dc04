/*
 * Binds article list rows. It hides the info image button, dims the row button and wires it to an
 * ActionClickHandler, and for the image column loads the picture whose path comes from the
 * cursor's IMAPATH field with Glide. Rows and layout come from the arguments passed to the
 * ListRefreshCallback base, and owner supplies the context and activity that Glide is started
 * with.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SearchView;

public final class ArticleRowAdapter extends ListRefreshCallback
{
    public final LoadDataTask owner;

    @Override
    public final void bindView(View view, View parent, String type) {
        if ("TAG_BUTINFOS".equals(type)) {
            ((ImageButton) view).setVisibility(View.GONE);
            return;
        }
        if ("ROW_CLICK".equals(type)) {
            Button button = (Button) view;  // Cast to Button directly
            // Drawable alpha runs from 0 to 255, so 100 leaves the background at about 39%
            // opacity.
            button.getBackground().setAlpha(100);
            // The handler receives this adapter, the row's parent view and case number 3.
            button.setOnClickListener(new ActionClickHandler(this, parent, 3));
        }
    }

    @Override
    public final void bindView(View view, View row, String column, CursorRecord cursor, int position) {
        // The base binding runs for every column first, and only the image column gets the extra
        // handling below.
        super.bindView(view, row, column, cursor, position);
        if ("IMAGE_ARTICLE".equals(column)) {
            String imagePath = cursor.getField("IMAPATH").asString();
            // A recycled row keeps its previous image unless the view is cleared, so an empty or
            // null path clears the view through Glide instead of leaving it untouched.
            if (StringUtils3.isNullOrEmpty(imagePath)) {
                com.bumptech.glide.RequestManager request = com.bumptech.glide.Glide.with(LoadDataTask.contextOf(owner));
                request.getClass();
                request.clear(view);
            } else {
                // Loads use the owner's activity while clears use its context, and both come from
                // static accessors on LoadDataTask.
                com.bumptech.glide.Glide.with(LoadDataTask.activityOf(owner)).load(imagePath).into((ImageView) view);
            }
        }
    }

    public ArticleRowAdapter(LoadDataTask owner, Context context, ClientDataSet clientDataSet, String[] fieldNames, SearchView searchView, boolean isReadOnly) {
        super(context, 2131624277, clientDataSet, fieldNames, searchView, isReadOnly);
        this.owner = owner;
    }
}
