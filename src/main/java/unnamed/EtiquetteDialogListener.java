/*
 * On a click, loads the label models and shows a list dialog titled in French. The dialog holds
 * one entry per model name, plus a final entry taken from a string resource. The tapped item is
 * handled by an EtiquetteChoiceListener given the same model list, so list indexes line up with
 * model positions.
 */
package unnamed;

import android.app.AlertDialog;
import android.preference.Preference;

import fr.fendato.android.etiquette.Etiquette;
import fr.fendato.android.nd2.Act_Parameters;

import java.util.List;

public final class EtiquetteDialogListener implements Preference.OnPreferenceClickListener {
   public final Act_Parameters activity;

   public EtiquetteDialogListener(Act_Parameters activity) {
      this.activity = activity;
   }

   @Override
   public final boolean onPreferenceClick(Preference preference) {
      int defaultCode = Act_Parameters.defaultCode;
      final Act_Parameters activity = this.activity;
      final List<Etiquette> etiquettes = StringUtils3.loadEtiquetteModels(activity).getEtiquettes();
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      builder.setTitle("Selectionner un modèle");
      // One slot more than there are models, so 3 models give 4 items, with the extra entry at
      // index 3.
      String[] items = new String[etiquettes.size() + 1];
      String lastItem = activity.getString(2132020267);

      for (int i = 0; i < etiquettes.size(); i++) {
         items[i] = etiquettes.get(i).getName();
      }

      items[items.length - 1] = lastItem;
      builder.setItems(items, new EtiquetteChoiceListener(activity, etiquettes));
      builder.create().show();
      // Returning true marks the click as handled.
      return true;
   }
}
