package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import fr.fendato.android.etiquette.Etiquette;
import fr.fendato.android.nd2.ActEtiquetteEditor;
import fr.fendato.android.nd2.Act_Parameters;

import java.util.List;

/**
 * Choice in the settings' list of label templates (EtiquetteDialogListener): a template opens
 * the label editor on it; the extra last item opens the editor on a new template.
 */
public final class EtiquetteChoiceListener implements DialogInterface.OnClickListener {
    public final Act_Parameters activity;
    public final List<Etiquette> etiquettes;

    public EtiquetteChoiceListener(Act_Parameters activity, List<Etiquette> etiquettes) {
        this.activity = activity;
        this.etiquettes = etiquettes;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, ActEtiquetteEditor.class);
        if (which < etiquettes.size()) {
            intent.putExtra(ActEtiquetteEditor.EXTRA_ID, etiquettes.get(which).getId());
        }
        activity.startActivity(intent);
    }
}
