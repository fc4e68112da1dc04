/*
 * Search box listener that reruns the adapter's filtering on each text change: any pending
 * SearchFilterTask is removed from the adapter's handler and a new one is posted for the latest
 * query. Submit is consumed without further work.
 */
package unnamed;

import android.widget.SearchView;

public final class SearchQueryListener2 implements SearchView.OnQueryTextListener {
   public final SearchableArrayAdapter owner;

   @Override
   public final boolean onQueryTextSubmit(String query) {
      return true;
   }

   public SearchQueryListener2(SearchableArrayAdapter owner) {
      this.owner = owner;
   }

   @Override
   public final boolean onQueryTextChange(String query) {
      SearchableArrayAdapter adapter = this.owner;
      SearchFilterTask task = adapter.refiner;
      if(task != null) {
         adapter.handler.removeCallbacks(task);
      }

      task = new SearchFilterTask(adapter, query);
      adapter.refiner = task;
      // A zero delay still defers filtering to a later message on the handler's queue.
      adapter.handler.postDelayed(task, 0L);
      return true;
   }
}
