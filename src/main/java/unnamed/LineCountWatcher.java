/*
 * After each edit, refreshes the TextInputLayout's label state, counter and placeholder, and
 * tracks the EditText's line count so that when lines drop the field's minimum height returns to
 * the layout's original value.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

public final class LineCountWatcher implements TextWatcher {

   public final TextInputLayout layout;
   public final EditText editText;
   public int lastLineCount;

   public LineCountWatcher(TextInputLayout layout, EditText editText) {
      this.layout = layout;
      this.editText = editText;
      this.lastLineCount = editText.getLineCount();
   }

   @Override
   public final void afterTextChanged(Editable editable) {
      TextInputLayout layout = this.layout;
      layout.updateLabelState(!layout.restoringSavedState, false);
      if (layout.counterEnabled) {
         layout.updateCounter(editable);
      }

      if (layout.placeholderEnabled) {
         layout.updatePlaceholderText(editable);
      }

      EditText editText = this.editText;
      int lineCount = editText.getLineCount();
      int previousLineCount = this.lastLineCount;
      // Only a drop in lines resets the minimum height, say 3 lines to 2; a rise just records the
      // new count, and the reset is skipped when the height already equals the original.
      if (lineCount != previousLineCount) {
         if (lineCount < previousLineCount) {
            int minimumHeight = editText.getMinimumHeight();
            int originalMinimumHeight = layout.originalEditTextMinimumHeight;
            if (minimumHeight != originalMinimumHeight) {
               editText.setMinimumHeight(originalMinimumHeight);
            }
         }

         this.lastLineCount = lineCount;
      }
   }

   @Override
   public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
   }

   @Override
   public final void onTextChanged(CharSequence text, int start, int before, int count) {
   }
}
