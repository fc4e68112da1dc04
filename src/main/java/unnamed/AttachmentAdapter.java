/*
 * Fills each attached-file row from its record: an icon chosen by MIME type or file name, the
 * delete button shown or hidden by overrideStyle, and the file name in place of an empty
 * description. A file's path is its DOCCHEMINACCES folder and DOCNOMFICHIER name joined by "/".
 * Tapping the icon moves the data set to that row before opening the file.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import fr.fendato.android.nd2.R;
import fr.ralrevex.android.fwk.graphique.ImageViewLoader;
import fr.ralrevex.android.fwk.utilitaires.Utils;

/**
 * The files attached to a task in the task list (TaskListAdapter), after the framework's
 * ListAdapter_TaskAttachedFiles: an icon by file type (pictures shown as thumbnails), the file
 * name when the file has no description, and a tap on the icon opens the file.
 */
public final class AttachmentAdapter extends BaseListAdapter {
    /** Whether the delete button shows; the task list only shows the files (false). */
    public boolean overrideStyle = true;

    public AttachmentAdapter(Context context, ClientDataSet files, String[] tags) {
        super(context, R.layout.rowlv_task_attached_file, 0, files, tags);
    }

    /**
     * Reads the data set's current row, so the caller must first move to the wanted row.
     */
    private String path(ClientDataSet files) {
        return files.getField("DOCCHEMINACCES").asString() + "/" + files.getField("DOCNOMFICHIER").asString();
    }

    @Override
    public final void bindView(View view, View row, String tag) {
        if ("Btn_TaskIconFile".equals(tag)) {
            view.setOnClickListener(v -> {
                // Must run before path(dataSet); without it the file of whichever row happens to
                // be current would open.
                moveToRow(row);
                Utils.openFileChooser(context, path(dataSet));
            });
        }
    }

    /**
     * Reads from the record passed in rather than the data set's cursor, so no move is needed
     * here.
     */
    @Override
    public final void bindView(View view, View row, String tag, CursorRecord record, int position) {
        String fileName = record.findField("DOCNOMFICHIER").asString();
        if (view instanceof ImageViewLoader && "Btn_TaskIconFile".equals(tag)) {
            ImageViewLoader icon = (ImageViewLoader) view;
            String path = record.findField("DOCCHEMINACCES").asString() + "/" + fileName;
            String mimeType = Utils.getMimeType(path);
            // A null MIME type falls through to the name checks. These are substring tests taken
            // in order, so "a.docx" matches ".doc" and "a.pdf.txt" gets the PDF icon.
            if (mimeType != null && mimeType.contains("image")) {
                com.bumptech.glide.Glide.with(context).load(path).into(icon.getImageView());
            } else if (fileName.contains(".pdf")) {
                icon.getImageView().setImageResource(R.drawable.ic_file_pdf);
            } else if (fileName.contains(".doc")) {
                icon.getImageView().setImageResource(R.drawable.ic_file_docs);
            } else if (fileName.contains(".xls")) {
                icon.getImageView().setImageResource(R.drawable.ic_file_excel);
            } else if (fileName.contains(".txt")) {
                icon.getImageView().setImageResource(R.drawable.ic_file_text);
            } else if (fileName.contains(".csv")) {
                icon.getImageView().setImageResource(R.drawable.ic_file_csv);
            } else {
                icon.getImageView().setImageResource(R.drawable.ic_file_document);
            }
        } else if (view instanceof Button && "Btn_TaskDeleteImg".equals(tag)) {
            // GONE rather than INVISIBLE, so a hidden button leaves no gap in the row.
            view.setVisibility(overrideStyle ? View.VISIBLE : View.GONE);
        } else if (view instanceof TextView && "DOCDESCRIPTION".equals(tag)
                && record.findField("DOCDESCRIPTION").asString().isEmpty()) {
            ((TextView) view).setText(fileName);
        }
    }
}
