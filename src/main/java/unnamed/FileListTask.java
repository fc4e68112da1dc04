/*
 * Dialog that lets the user browse folders, starting at /sdcard/ once it is attached to a window.
 * Navigation goes through loadDirectory: it joins path segments into currentPath, turns on the
 * refresh indicator and calls onRefresh. onRefresh starts a TypedBackgroundTask that is handed
 * this dialog. The back key moves to the parent folder, while list items and the header buttons
 * report to listener objects that also receive this dialog.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

public final class FileListTask extends Dialog implements SwipeRefreshLayout.OnRefreshListener {
    public FileChooserCallback listener;
    public String currentPath;
    public final Context context;
    public final SwipeRefreshLayout swipeRefresh;
    public final ImageButton upButton;
    public final TextView pathText;
    public final FileCache fileCache;

    public FileListTask(Context context) {
        super(context);
        this.context = context;
        context.getResources();
        Point dPoint = new Point();
        this.getWindow().getWindowManager().getDefaultDisplay().getSize(dPoint);
        requestWindowFeature(1);
        setContentView(R.layout.filechooser_dialog);
        SwipeRefreshLayout _swipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swiperefreshlayout);
        this.swipeRefresh = _swipeRefreshLayout;
        _swipeRefreshLayout.setOnRefreshListener(this);
        ImageButton deleteButton = (ImageButton) this.findViewById(R.id.delete_button);
        this.upButton = (ImageButton) this.findViewById(R.id.back_button);
        ImageButton createFolderButton = (ImageButton) this.findViewById(R.id.create_folder_button);
        this.pathText = (TextView) this.findViewById(R.id.path_text_view);
        createFolderButton.setOnClickListener(new ClickDispatcher2(this, 2));
        deleteButton.setOnClickListener(new ClickDispatcher3(this, 1));
        upButton.setOnClickListener(new ClickAction2(this, 2));
        ListView listView = (ListView) this.findViewById(R.id.filechooser_listview);
        listView.setOnItemClickListener(new FileItemClickListener(this));
        // The FileCache is kept in a field as well as set as the list's adapter.
        this.fileCache = new FileCache(context);
        listView.setAdapter(this.fileCache);
    }

    /**
     * Segments are joined with a single '/' between them and none added at the ends. For example
     * ("/sdcard", "Download") becomes "/sdcard/Download", and no segments give an empty
     * currentPath.
     */
    public final void loadDirectory(final String... path) {
        StringBuilder breadCrumb = new StringBuilder();
        for (String section : path) {
            if (breadCrumb.length() > 0) {
                breadCrumb.append('/');
            }
            breadCrumb.append(section);
        }
        currentPath = breadCrumb.toString();
        SwipeRefreshLayout swipeRefreshLayout = swipeRefresh;
        // The indicator is turned on only when it is off; a swipe gesture has already turned it on
        // before SwipeRefreshLayout calls onRefresh.
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
        }
        onRefresh();
    }

    @Override
    public final void onRefresh() {
        // Each call, from a swipe or from loadDirectory, starts a new TypedBackgroundTask with
        // this dialog and PROGRESS_ON; execute receives only an empty string.
        new TypedBackgroundTask(this, context, ProgressMode.PROGRESS_ON).execute("");
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Loading here rather than in the constructor means the first listing starts only when the
        // dialog is shown.
        loadDirectory("/sdcard/");
    }

    @Override
    public final void onBackPressed() {
        // Go up one level by dropping the last path segment
        Uri url = Uri.parse(currentPath);
        List<String> pathSegments = url.getPathSegments();
        // Clamped at one so a path with one segment or none yields just the root "/" instead of
        // an empty or negative size.
        String[] pathSections = new String[Math.max(pathSegments.size() - 1, 1)];
        // For "/sdcard/Download" the segments are sdcard and Download, the array gets one slot,
        // and the loop writes "/sdcard" into it over the root.
        pathSections[0] = "/";
        for (int i = 0; i < pathSegments.size() - 1; i++) {
            pathSections[i] = (i == 0 ? "/" : "") + pathSegments.get(i);
        }
        // The segments come back without a leading slash, so one is put back on the first
        // segment and the parent path stays absolute, like "/sdcard".
        loadDirectory(pathSections);
    }

    @Override
    public final void onStop() {
        super.onStop();
    }
}
