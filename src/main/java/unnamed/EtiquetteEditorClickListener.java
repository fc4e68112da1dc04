/*
 * One click listener serving two editor buttons, told apart by mode: mode 0 shrinks the JSON text
 * by one step, and any other mode opens the editor's text dialog.
 */
package unnamed;

import android.util.TypedValue;
import android.view.View;

import fr.fendato.android.nd2.ActEtiquetteEditor;

public final class EtiquetteEditorClickListener implements View.OnClickListener {
   public final int mode;
   public final ActEtiquetteEditor editor;

   public EtiquetteEditorClickListener(ActEtiquetteEditor editor, int mode) {
      this.mode = mode;
      this.editor = editor;
   }

   @Override
   public final void onClick(View view) {
      switch(this.mode) {
         case 0:
            ActEtiquetteEditor editor = this.editor;
            // zoom is lowered on the editor itself first, so setTextSize applies the new value in
            // sp, e.g. 14 becomes 13sp.
            --editor.zoom;
            this.editor.jsonField.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.editor.zoom);
            break;
         default: {
            // Reads the shared editor state before opening the text dialog.
            int state = ActEtiquetteEditor.editorState;
            this.editor.showTextDialog(null, false);
         }
      }

   }
}
