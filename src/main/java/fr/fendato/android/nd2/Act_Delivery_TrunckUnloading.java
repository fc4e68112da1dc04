package fr.fendato.android.nd2;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import unnamed.BaseActivity;
import unnamed.DepositBackSync;
import unnamed.ExpandableRowAdapter2;
import unnamed.LoadTask;
import unnamed.ProgressMode;
import unnamed.SessionManager;
import unnamed.VoiceRecognitionDialog2;

/**
 * Déchargement du camion (delivery menu, StoreSessionDialog's DELIVERY_UNLOAD_TRUCK): the returns
 * the driver unloads (deposit packagings, undelivered articles, recoveries) with their quantities,
 * loaded by LoadTask kind 0 into the expandable list; validating asks for a comment in the voice
 * dialog and stages the lines for export (DepositBackSync.syncDepositLines).
 */
public class Act_Delivery_TrunckUnloading extends BaseActivity {
	private static final int MENU_VALIDATE = 1;

	public DepositBackSync unloadModel;
	/** True once LoadTask has set the layout and the list adapter. */
	public boolean dataChanged;
	public ListView listView;
	public ExpandableRowAdapter2 listAdapter;
	private boolean commentCancelled;

	@Override
	public void onCreate(Bundle b) {
		setTheme(SessionManager.getInstance(this).themeResId);
		super.onCreate(b);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(R.string.ua_Delivery_TrunckUnloading_title);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		new LoadTask(this, this, ProgressMode.PROGRESS_ON).execute();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_VALIDATE, Menu.NONE, R.string.alertDialogValidButton)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		if (item.getItemId() == MENU_VALIDATE && unloadModel != null) {
			// The comment typed or dictated in the dialog goes with every staged line; backing out
			// of the dialog saves nothing.
			final VoiceRecognitionDialog2 dialog = new VoiceRecognitionDialog2(this);
			commentCancelled = false;
			dialog.setOnCancelListener(d -> commentCancelled = true);
			dialog.setOnDismissListener(d -> {
				if (!commentCancelled) {
					unloadModel.syncDepositLines(dialog.inputField.getText().toString());
					finish();
				}
			});
			dialog.show();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDestroy() {
		if (unloadModel != null) {
			unloadModel.close();
		}
		super.onDestroy();
	}
}
