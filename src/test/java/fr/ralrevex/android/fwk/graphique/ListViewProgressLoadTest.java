/*
 * Checks that ListViewProgressLoad loads more rows only when a scroll reaches the end of the
 * adapter, and stops after a page shorter than a full one. onScroll is called directly with the
 * first visible row, the visible count and the total count. The listener appends rows to the list
 * that backs the ArrayAdapter, so the adapter count follows at once. AsyncTask runs inline, and
 * the main looper is idled after each load.
 */
package fr.ralrevex.android.fwk.graphique;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ListViewProgressLoadTest {

	@After
	public void tearDown() {
		ShadowPausedAsyncTask.reset();
	}

	@Test
	public void loadsPagesAtTheBottomUntilAShortPage() {
		// Background work runs on the calling thread; tearDown resets the executor.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Context lContext = RuntimeEnvironment.getApplication();
		final List<String> lRows = new ArrayList<>();
		for (int i = 0; i < 80; i++) {
			lRows.add("Article " + i);
		}
		final ArrayAdapter<String> lAdapter = new ArrayAdapter<>(lContext, android.R.layout.simple_list_item_1, lRows);
		final int[] lLoads = {0};
		final ListViewProgressLoad lList = new ListViewProgressLoad(lContext);
		// The count given here matches the 80 starting rows.
		lList.initParams(lAdapter, 80, new ListViewProgressLoad.LoadMoreAsyncTaskListener() {
			@Override
			public int doInBackground() {
				// second page: 80 rows, third page: 30 rows (the last one)
				int lPage = ++lLoads[0] == 1 ? 80 : 30;
				for (int i = 0; i < lPage; i++) {
					// ArrayAdapter wraps lRows itself, so rows added here change getCount without
					// any notify call.
					lRows.add("Suite " + i);
				}
				return lPage;
			}

			@Override
			public void onPostExecute(Integer pResult) {
			}
		});

		// not at the bottom yet: nothing is loaded
		lList.onScroll(lList, 0, 10, lAdapter.getCount());
		assertEquals(0, lLoads[0]);
		// 70 + 10 = 80 reaches the end: the first load adds 80 rows, 160 in all.
		lList.onScroll(lList, 70, 10, lAdapter.getCount());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, lLoads[0]);
		assertEquals(160, lAdapter.getCount());
		// 150 + 10 = 160 is the end again: the second load adds 30, 190 in all.
		lList.onScroll(lList, 150, 10, lAdapter.getCount());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(190, lAdapter.getCount());
		// the short page marked the end: reaching the bottom again loads nothing more
		lList.onScroll(lList, 180, 10, lAdapter.getCount());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, lLoads[0]);
	}
}
