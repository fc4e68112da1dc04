package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.HashMap;

import fr.fendato.android.nd2.R;

/**
 * The image search's grid (ImageSearchScreen): one cell per IMAGE row, its designation and its
 * picture (IMALOCALPATH), filtered by the screen's search view; a tap on the picture hands the
 * image to the screen's controller (ActionClickListener3 kind 2).
 */
public final class ImageListAdapter extends SearchableArrayAdapter {
    public final ImageSearchScreen searchScreen;

    public ImageListAdapter(ImageSearchScreen searchScreen, Context context, ClientDataSet dataSet, SearchView searchView, HashMap searchMode) {
        super(context, R.layout.imagesearch_item, dataSet, searchView, searchMode);
        this.searchScreen = searchScreen;
    }

    @Override
    public final void initView(View row) {
        // itemLayout is the cell size the screen sets from its tailleItems dimension.
        if (this.itemLayout > 0) {
            row.findViewWithTag("IMALOCALPATH").getLayoutParams().height = this.itemLayout;
        }
    }

    @Override
    public final void bindView(View view, View row, String tag) {
        if (tag.equals("IMALOCALPATH")) {
            view.setOnClickListener(new ActionClickListener3(this, row, 2));
        }
    }

    @Override
    public final void bindView(View view, View row, String tag, CursorRecord record, int position) {
        super.bindView(view, row, tag, record, position);
        if (tag.equals("IMALOCALPATH")) {
            Glide.with(this.context).load(new File(record.findField("IMALOCALPATH").asString())).into((ImageView) view);
        }
    }
}
