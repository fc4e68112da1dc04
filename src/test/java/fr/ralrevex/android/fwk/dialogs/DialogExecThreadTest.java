/*
 * Shows DialogExecThread with Job instances and checks its list rows, progress bar, percentage
 * text and result text. setUp replaces the AsyncTask executor with Runnable::run, so the jobs run
 * on the calling thread, and idling the main looper then delivers progress and completion. Each
 * Job publishes two progress messages and returns its result string. In these tests an empty
 * result means success, and any other text means failure and adds one more list row. The last test
 * covers the fragment form across an activity recreation.
 */
package fr.ralrevex.android.fwk.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import fr.ralrevex.android.fwk.R;
import fr.ralrevex.android.fwk.singleton.ContextLGI;
import fr.ralrevex.android.fwk.thread.ThreadExec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * DialogExecThread runs its ThreadExec jobs and lists their progress messages through a dataset
 * adapter (ListAdapter_Base over a ClientDataSet).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogExecThreadTest {

	private Activity activity;

	@Before
	public void setUp() {
		// Tasks run inline so show() plus one idle completes the whole run; tearDown resets this
		// so other tests get the default executor.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		ShadowPausedAsyncTask.reset();
	}

	/**
	 * getNbreOperations returns 2, which matches the two publishProgress calls, so the bar reaches
	 * 2 and the text reads 100 %.
	 */
	private static class Job extends ThreadExec {
		private final String result;

		Job(Context pContext, String pResult) {
			super(pContext);
			result = pResult;
		}

		@Override
		protected String onExecute(Object... pParams) {
			// Each progress update carries the message shown as a row and its step number as a
			// string.
			publishProgress("Export des commandes", "1");
			publishProgress("Envoi", "2");
			return result;
		}

		@Override
		public int getNbreOperations() {
			return 2;
		}
	}

	/**
	 * The anonymous subclass supplies one Job. Because execution is inline and the looper is
	 * idled, the dialog is in its final state when this method returns.
	 */
	private DialogExecThread run(final String pResult) {
		DialogExecThread lDialog = new DialogExecThread(activity, ContextLGI.getInstance()) {
			@Override
			public ThreadExec[] onCreateThreadExec(Context pContext) {
				return new ThreadExec[]{new Job(pContext, pResult)};
			}
		};
		lDialog.show();
		shadowOf(Looper.getMainLooper()).idle();
		return lDialog;
	}

	/**
	 * Builds the row view straight from the adapter and finds its text by the tag TV_Content
	 * rather than by id.
	 */
	private String rowText(ListView pList, int pPosition) {
		View lRow = pList.getAdapter().getView(pPosition, null, pList);
		return ((TextView) lRow.findViewWithTag("TV_Content")).getText().toString();
	}

	@Test
	public void listsTheProgressOfTheJobs() {
		// An empty result gives two rows, the OK text and a visible end section.
		DialogExecThread lDialog = run("");
		ListView lList = lDialog.findViewById(R.id.ListdetailsExecThread);
		assertEquals(2, lList.getAdapter().getCount());
		assertEquals("Export des commandes", rowText(lList, 0));
		assertEquals("Envoi", rowText(lList, 1));
		assertEquals(2, ((ProgressBar) lDialog.findViewById(R.id.progressBarExecThread)).getProgress());
		assertEquals("100 %", ((TextView) lDialog.findViewById(R.id.TxtProgressExecThread)).getText().toString());
		assertEquals(activity.getString(android.R.string.ok), ((TextView) lDialog.findViewById(R.id.TxtResultExecThread)).getText().toString());
		assertEquals(View.VISIBLE, lDialog.findViewById(R.id.LlTxtEndExec).getVisibility());
	}

	@Test
	public void aFailedJobAddsItsErrorRow() {
		// The failure text becomes a third row after the two progress rows, the result reads no,
		// and the end section is hidden.
		DialogExecThread lDialog = run("Erreur : serveur injoignable");
		ListView lList = lDialog.findViewById(R.id.ListdetailsExecThread);
		assertEquals(3, lList.getAdapter().getCount());
		assertEquals("Erreur : serveur injoignable", rowText(lList, 2));
		assertEquals(activity.getString(android.R.string.no), ((TextView) lDialog.findViewById(R.id.TxtResultExecThread)).getText().toString());
		assertEquals(View.GONE, lDialog.findViewById(R.id.LlTxtEndExec).getVisibility());
	}

	@Test
	public void aFailedJobBeforeTheLastShowsItsResult() {
		DialogExecThread lDialog = new DialogExecThread(activity, ContextLGI.getInstance()) {
			@Override
			public ThreadExec[] onCreateThreadExec(Context pContext) {
				// The first job fails and the second succeeds; the result container must stay
				// visible, so a later success does not hide an earlier failure.
				return new ThreadExec[]{new Job(pContext, "Erreur : serveur injoignable"), new Job(pContext, "")};
			}
		};
		lDialog.show();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, lDialog.findViewById(R.id.DialogExecThread_RLTxtResultContainer).getVisibility());
	}

	/** The fragment form shown, the tablet turned: recreated by the framework without its jobs, it closes. */
	@Test
	public void theFragmentRecreatedWithoutItsJobsCloses() {
		ActivityController<FragmentActivity> lController = Robolectric.buildActivity(FragmentActivity.class).setup();
		DialogFragExecThread lDialog = DialogFragExecThread.newInstance(lController.get(), ContextLGI.getInstance(),
				new ThreadExec[]{new Job(lController.get(), "")});
		lDialog.setTitle(R.string.ResultExecThread_Error);
		lDialog.setResultTexts(android.R.string.ok, android.R.string.no);
		lDialog.show(lController.get());
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(lController.get().getSupportFragmentManager().findFragmentByTag(DialogFragExecThread.class.getName()));
		// After recreate, lController.get() returns the new activity, and that activity's fragment
		// manager is the one searched by tag.
		lController.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(lController.get().getSupportFragmentManager().findFragmentByTag(DialogFragExecThread.class.getName()));
	}
}
