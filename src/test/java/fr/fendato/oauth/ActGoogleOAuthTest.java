/*
 * Sets up a device account and its token for the tasks scope in the shadow AccountManager, saves
 * the account, then launches ActGoogleOAuth from a plain caller activity. The screen is built from
 * the intent the caller launched, so the extras set by startAuthForResult are what it reads.
 */
package fr.fendato.oauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The Google sign-in screen: for the saved account it gets a token of the asked scopes (from the
 * device's accounts, Play services being absent), keeps it and answers OK to its caller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActGoogleOAuthTest {

	@Test
	public void keepsTheTokenOfTheSavedAccountAndAnswersOk() {
		Application lApp = RuntimeEnvironment.getApplication();
		// Background tasks run on the calling thread, so only the main looper work is left for
		// idle to run.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Account lAccount = new Account("rep@example.com", "com.google");
		AccountManager lAccounts = AccountManager.get(lApp);
		shadowOf(lAccounts).addAccount(lAccount);
		// The token type is "oauth2:" followed by the scope, the form the screen asks for.
		lAccounts.setAuthToken(lAccount, "oauth2:https://www.googleapis.com/auth/tasks", "token-42");
		ActGoogleOAuth.saveAccount(lApp, "rep@example.com");

		Activity lCaller = Robolectric.buildActivity(Activity.class).setup().get();
		ActGoogleOAuth.startAuthForResult(lCaller, new ArrayList<>(Collections.singletonList("https://www.googleapis.com/auth/tasks")), 5);
		ShadowActivity.IntentForResult lStarted = shadowOf(lCaller).getNextStartedActivityForResult();
		// startAuthForResult uses request code 102 and passes the caller's action code 5 through
		// as an extra.
		assertEquals(102, lStarted.requestCode);
		assertEquals(5, lStarted.intent.getIntExtra("ACTION_CODE", -1));

		ActGoogleOAuth lScreen = Robolectric.buildActivity(ActGoogleOAuth.class, lStarted.intent).create().get();
		// Running the pending main looper work lets the token fetch complete and the screen
		// finish.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(lScreen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(lScreen).getResultCode());
		assertEquals("token-42", ActGoogleOAuth.readToken(lApp));
	}
}
