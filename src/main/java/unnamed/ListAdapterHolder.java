package unnamed;

import fr.fendato.android.nd2.R;

import android.view.View;

import fr.fendato.android.nd2.Act_Customer;

/**
 * The customer's correspondents grid (the framework's ListAdapter_Correspondants over this generation's data
 * set): a row whose CORNEEDEXPORT is not 0 still needs exporting and offers edit, send and delete, the others
 * offer consult; on a read-only customer screen none of the edit actions is offered.
 */
public final class ListAdapterHolder extends BaseListAdapter {

    public final Act_Customer activity;
    public final boolean editable;
    /** Read by ReportExportTask's end (its value is not used there). */
    public static int mode;

    /**
     * The caller becomes the click target, while the context is used for inflating rows.
     */
    public ListAdapterHolder(Act_Customer caller, Act_Customer context, ClientDataSet table, String[] layoutTags, boolean editable) {
        super(context, R.layout.row_grid_correspondent, 0, table, layoutTags);
        activity = caller;
        this.editable = editable;
    }

    @Override
    public final void bindView(View viewTag, View row, String tagString) {
        switch (tagString) {
            case "Btn_EMAILCORRESPONDING":
                viewTag.setOnClickListener(new ActionClickHandler(this, row, 4));
                break;
            case "IVCORRESEDITION":
                viewTag.setOnClickListener(new RowClickHandler(this, row, 1));
                break;
            case "IVCORRESSEND":
                viewTag.setOnClickListener(new ListHolder(this, row, 6));
                break;
            case "IVCORRESSUPP":
                viewTag.setOnClickListener(new ActionClickListener3(this, row, 3));
                break;
            case "IVCORRESCONSULT":
                viewTag.setOnClickListener(new ViewActionHandler(this, row, 5));
                break;
        }
    }

    @Override
    public final void bindView(View viewTag, View row, String tagString, CursorRecord rowRecord, int index) {
        boolean needExport = rowRecord.findField("CORNEEDEXPORT").asInt() != 0;
        switch (tagString) {
            case "IVCORRESEDITION":
            case "IVCORRESSEND":
            case "IVCORRESSUPP":
                viewTag.setVisibility(editable && needExport ? View.VISIBLE : View.GONE);
                break;
            case "IVCORRESCONSULT":
                viewTag.setVisibility(editable && needExport ? View.GONE : View.VISIBLE);
                break;
        }
    }
}
