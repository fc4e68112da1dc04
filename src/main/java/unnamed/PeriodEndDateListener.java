/*
 * Writes a chosen date into the store search fragment's end-date field as dd/MM/yyyy, with
 * two-digit day and month and a four-digit year.
 */
package unnamed;

import fr.fendato.android.nd2.Frag_StaticStoreSearch;

import java.time.LocalDate;

public final class PeriodEndDateListener implements DateChosenListener {
   public final Frag_StaticStoreSearch fragment;

   public PeriodEndDateListener(Frag_StaticStoreSearch fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onDateSelected(LocalDate date) {
      this.fragment.dateEditEnd.setText(DateUtils.format(date, "dd/MM/yyyy"));
   }
}
