package unnamed;

import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;

import fr.fendato.android.nd2.Act_ArchiveFiscalExport;

import java.util.ArrayList;

/**
 * The fiscal export's society field: the picked row's society (id, name), at the same position in
 * the pairs as in the dropdown, becomes the selected one.
 */
public final class ExportTypeSelectedListener implements AdapterView.OnItemClickListener {
    public final Act_ArchiveFiscalExport export;
    public final ArrayList<Pair> pairs;

    public ExportTypeSelectedListener(Act_ArchiveFiscalExport export, ArrayList<Pair> pairs) {
        this.export = export;
        this.pairs = pairs;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.export.selectedType = this.pairs.get(position);
    }
}
