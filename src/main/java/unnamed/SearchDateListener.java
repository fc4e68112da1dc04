/*
 * Date callback for Frag_StaticStoreSearch that writes the chosen date into the fragment's
 * endDateCompare field as dd/MM/yyyy, with two-digit day and month.
 */
package unnamed;

import fr.fendato.android.nd2.Frag_StaticStoreSearch;

import java.time.LocalDate;

public final class SearchDateListener implements DateChosenListener {
   public final Frag_StaticStoreSearch fragment;

   public SearchDateListener(Frag_StaticStoreSearch fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onDateSelected(LocalDate date) {
      this.fragment.endDateCompare.setText(DateUtils.format(date, "dd/MM/yyyy"));
   }
}
