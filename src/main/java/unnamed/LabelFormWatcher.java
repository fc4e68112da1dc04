/*
 * Redraws a label's barcode preview whenever the watched text changes. After each edit it reads
 * the width and height from two inputs, falls back to one shared default when a field is empty,
 * and takes the label type and barcode format from two spinners. It then passes these and the
 * preview image to the editor's static print routine. Only afterTextChanged does any work; the
 * other two callbacks are empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Spinner;

import android.widget.ImageView;

import fr.fendato.android.etiquette.enums.BarCodeType;
import fr.fendato.android.nd2.ActEtiquetteEditor;

public final class LabelFormWatcher implements TextWatcher {
    public final ActEtiquetteEditor editor;
    public final EditText widthInput;
    public final int defaultValue;
    public final EditText heightInput;
    public final ImageView preview;
    public final Spinner typeSpinner;
    public final Spinner barCodeSpinner;

    public LabelFormWatcher(ActEtiquetteEditor activity, EditText widthInput, int defaultValue, EditText heightInput, ImageView label, Spinner type, Spinner barcodeFormat) {
        this.editor = activity;
        this.widthInput = widthInput;
        this.defaultValue = defaultValue;
        this.heightInput = heightInput;
        this.preview = label;
        this.typeSpinner = type;
        this.barCodeSpinner = barcodeFormat;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // An empty field uses defaultValue, while non-empty text must parse as a decimal int or
        // Integer.valueOf throws NumberFormatException.
        int width = this.widthInput.getText().toString().isEmpty() 
            ? this.defaultValue 
            : Integer.valueOf(this.widthInput.getText().toString()).intValue();
            
        int height = this.heightInput.getText().toString().isEmpty() 
            ? this.defaultValue 
            : Integer.valueOf(this.heightInput.getText().toString()).intValue();
            
        // Both spinners need a selection, since getSelectedItem is dereferenced directly.
        String labelType = this.typeSpinner.getSelectedItem().toString();
        BarCodeType barcode = BarCodeType.getBarCodeType(this.barCodeSpinner.getSelectedItem().toString());
        
        // The editor is passed explicitly because printBarCode is static.
        ActEtiquetteEditor.printBarCode(this.editor, this.preview, labelType, barcode, width, height);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
