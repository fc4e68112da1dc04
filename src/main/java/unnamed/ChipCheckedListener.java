/*
 * Passes a compound button's checked-state change on to the listener held in the chip's field k.
 */
package unnamed;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

public final class ChipCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener {
   public final Chip chip;

   public ChipCheckedListener(Chip chip) {
      super();
      this.chip = chip;
   }

   @Override
   public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
      CompoundButton.OnCheckedChangeListener listener = this.chip.k;
      // The change is dropped when k is null.
      if (listener != null) {
         listener.onCheckedChanged(button, isChecked);
      }

   }
}
