/*
 * Edits the designation (ODLARTDESIGN) of the data set's current record, in a dialog titled after
 * its article number (ODLNOARTICLE). The constructor reads the text and builds the views, and
 * show() applies the editable flag. Validating writes the typed text back and posts it. Deleting
 * asks for confirmation first, then removes the record. The edit field, the post and the delete
 * all act on whichever record is current in the shared ClientDataSet, so the caller must position
 * it before building the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import fr.fendato.android.nd2.R;

/**
 * Edits the text of the current comment line (sub-total, beginning or end text, free comment),
 * which is its designation. When editable, the line can also be deleted from here.
 */
public final class OrderTotalsDialog extends Dialog {
    public final Context context;
    public final ClientDataSet data;
    public final EditText designationEdit;
    public final TextView titleView;
    public final ImageView deleteIcon;
    /**
     * Read only in show(), so it must be set before each show; the default true keeps the delete
     * icon visible.
     */
    public boolean editable = true;

    public OrderTotalsDialog(Context context, ClientDataSet data) {
        super(context);
        this.context = context;
        this.data = data;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View layout = View.inflate(context, R.layout.dialog_comment, null);
        this.designationEdit = (EditText) layout.findViewById(R.id.TVDialogDesArticle);
        // The text is taken once, here; the field does not follow later changes to the record.
        this.designationEdit.setText(data.getField("ODLARTDESIGN").asString());
        this.designationEdit.requestFocus();
        this.titleView = (TextView) layout.findViewById(R.id.LabTitle);
        this.deleteIcon = (ImageView) layout.findViewById(R.id.Img_Delete);
        // Deleting never happens on the tap itself; confirmDelete asks first.
        this.deleteIcon.setOnClickListener(v -> confirmDelete());
        ((Button) layout.findViewById(R.id.BtnValidate)).setOnClickListener(v -> validate());
        // Closing posts without the typed text, so a pending edit is kept but the changes are
        // dropped.
        ((Button) layout.findViewById(R.id.BtnClose)).setOnClickListener(v -> {
            this.data.post();
            dismiss();
        });
        setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Dims what lies behind the dialog at 0.4, on a scale from 0 (none) to 1 (black).
        attributes.dimAmount = 0.4f;
        getWindow().setAttributes(attributes);
        Resources resources = context.getResources();
        // Only 9996, 9998 and 9997 get their own title; other lines keep the layout's.
        switch (data.getField("ODLNOARTICLE").asInt()) {
            case 9996:
                this.titleView.setText(resources.getString(R.string.Des_Article_SousTotal));
                break;
            case 9998:
                this.titleView.setText(resources.getString(R.string.Des_Article_Begin));
                break;
            case 9997:
                this.titleView.setText(resources.getString(R.string.Des_Article_End));
                break;
            default:
                break;
        }
    }

    @Override
    public final void show() {
        this.deleteIcon.setVisibility(this.editable ? View.VISIBLE : View.GONE);
        super.show();
    }

    /**
     * A row being inserted stays an insert when posted.
     */
    public final void validate() {
        // edit() is called only outside EDIT and INSERT, so a pending edit or insert carries the
        // new text into this same post.
        if (this.data.state != EditMode.EDIT && this.data.state != EditMode.INSERT) {
            this.data.edit();
        }
        this.data.getField("ODLARTDESIGN").setAsString(this.designationEdit.getText().toString());
        this.data.post();
        // The keyboard is hidden before dismiss, while the edit field is still attached to the
        // window.
        ViewUtils2.hideKeyboard(this.context, this.designationEdit);
        dismiss();
    }

    public final void confirmDelete() {
        new AlertDialog.Builder(this.context)
                .setTitle(this.data.getField("ODLARTDESIGN").asString())
                .setMessage(R.string.msg_delete_cart)
                .setPositiveButton(R.string.bt_alertbox_yes, (dialog, which) -> {
                    // Removes the current record, then closes the edit dialog as well; the
                    // negative button only closes the alert.
                    this.data.delete();
                    dismiss();
                })
                .setNegativeButton(R.string.bt_alertbox_no, null)
                .show();
    }
}
