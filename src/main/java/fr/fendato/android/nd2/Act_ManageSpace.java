/*
 * Hosts a two-panel screen in which a login panel asks for an account name and a code, and the
 * admin panel, whose buttons onCreate wires to listener objects built around this activity, is
 * only shown once checkAdminLogin accepts both. The StoreContext loaded at creation supplies the
 * showHome default, an intent extra can override it, and the context is passed to
 * DatabaseHelper.closeAll on destroy. Text prompts go through showDialog, which gives a
 * SimpleDialog a ShowDialogListener that holds the callback. showAlert picks between a plain alert
 * and a logged confirmation.
 */
package fr.fendato.android.nd2;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Calendar;

import unnamed.ActionCallback2;
import unnamed.ActionClickListener;
import androidx.appcompat.app.AlertDialog;
import unnamed.BaseActivity;
import unnamed.ClickHandler5;
import unnamed.DialogClickListener6;
import unnamed.DatabaseHelper;
import unnamed.DialogClickListener2;
import unnamed.DialogListener;
import unnamed.EditorActionListener2;
import unnamed.EventLogger2;
import unnamed.FabClickListener;
import unnamed.FreeModeClickListener;
import unnamed.LabelClickListener;
import unnamed.ManageSpaceClickListener;
import unnamed.ManageSpaceClickListener2;
import unnamed.NamedFlag;
import unnamed.OnClickDispatcher;
import unnamed.ResetClickListener;
import unnamed.SessionManager;
import unnamed.ShowDialogListener;
import unnamed.SimpleDialog;
import unnamed.StoreContext;

public class Act_ManageSpace extends BaseActivity {
	public static final int initialState;
	public StoreContext config;
	public View loginPanel, adminPanel;
	public EditText loginInput, codeInput;
	/**
	 * Self-reference that checkAdminLogin and showAlert pass to SessionManager.getInstance.
	 */
	public final Act_ManageSpace activity = this;
	/**
	 * Starts false; onCreate overwrites it first with the stored configuration value, then with
	 * the negated intent extra whenever the intent has extras.
	 */
	public boolean showHome = false;

	public final void checkAdminLogin() {
		String info, companyCode = codeInput.getText().toString();
		Act_ManageSpace activity;

		// Le code administrateur dépend du jour et du mois courants
		Calendar calendar = Calendar.getInstance();
		// The parenthesised part is an int sum computed before it is appended, so month and day
		// add rather than concatenate: with MONTH index 2 (zero-based) and day 15, 1 + 2 + 15
		// gives 18 after the fixed prefix.
		String adminCode = "mobil" + (1 + calendar.get(Calendar.MONTH) + calendar.get(Calendar.DAY_OF_MONTH));

		// Both checks use case-sensitive String.equals; any mismatch takes the else branch, which
		// shows a toast and clears both fields so the user must retype everything.
		if (loginInput.getText().toString().equals(this.getString(R.string.value_command_account))
				&& companyCode.equals(adminCode)) {

			activity = this.activity;
			// Records the admin identity in the SessionManager singleton, the same one whose
			// currentUser showAlert later sends to the event log.
			SessionManager.getInstance(activity).setCurrentUser(activity, new NamedFlag("AdminLGI", "", 0));
			loginPanel.setVisibility(View.GONE);
			adminPanel.setVisibility(View.VISIBLE);
		} else {
			info = this.getString(R.string.info_reset_attempt);
			Toast.makeText(this.getApplicationContext(), info, Toast.LENGTH_SHORT).show();
			codeInput.setText("");
			loginInput.setText("");
		}
	}

	// Le panneau d'administration se referme : les identifiants sont redemandés.
	public final void promptForAdminCredentials() {
		adminPanel.setVisibility(View.GONE);
		loginPanel.setVisibility(View.VISIBLE);
		codeInput.setText("");
		loginInput.setText("");
		// Focus returns to the account field so the next attempt starts from the first input.
		loginInput.requestFocus();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate and setContentView so the inflated views
		// pick it up.
		setTheme(SessionManager.getInstance(this).themeResId);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_manage_space);

		loginInput = (EditText) findViewById(R.id.user_input_username);

		codeInput = (EditText) findViewById(R.id.user_input_password);
		codeInput.setOnEditorActionListener(new EditorActionListener2(this, 0));

		adminPanel = findViewById(R.id.admin_panel);
		loginPanel = findViewById(R.id.login_panel);


		// Several listener classes are reused with different integer arguments, for example
		// ActionClickListener with 1 here and 0 for the store id button, so one class serves more
		// than one button.
		findViewById(R.id.action_create_store).setOnClickListener(new ActionClickListener(this, 1));
		findViewById(R.id.freemode_toggle).setOnClickListener(new FreeModeClickListener(this, 1));
		// The only listener here built without a reference to this activity.
		findViewById(R.id.reset_backup_pass).setOnClickListener(new ResetClickListener());
		findViewById(R.id.action_unit_id).setOnClickListener(new ManageSpaceClickListener2(this, 1));
		findViewById(R.id.reset_scus).setOnClickListener(new ManageSpaceClickListener(this, 1));
		findViewById(R.id.action_store_name).setOnClickListener(new ManageSpaceClickListener2(this, 0));
		findViewById(R.id.initialiser_entrees).setOnClickListener(new ManageSpaceClickListener(this, 0));
		findViewById(R.id.action_authorizations).setOnClickListener(new DialogClickListener2(this, 2));
		findViewById(R.id.manage_product_labels).setOnClickListener(new LabelClickListener(this, 5));
		findViewById(R.id.action_store_id).setOnClickListener(new ActionClickListener(this, 0));
		findViewById(R.id.set_last_sql_id).setOnClickListener(new FabClickListener(this, 1));
		findViewById(R.id.action_category_vat).setOnClickListener(new OnClickDispatcher(this, 1));
		findViewById(R.id.action_display_mode).setOnClickListener(new ClickHandler5(this, 2));

		// Hidden at start so only the login panel shows until checkAdminLogin succeeds.
		adminPanel.setVisibility(View.GONE);

		config = new StoreContext(this);

		config.load();
		showHome = config.showHome;
		// L'extra de l'intent prend le pas sur la configuration sauvegardée
		Intent preferencesIntent = this.getIntent();
		Bundle arguments = preferencesIntent.getExtras();
		// Bundle.getBoolean returns false for an absent key, so any extras without this key make
		// showHome true, and a true extra makes it false.
		if (arguments != null)
			showHome = !arguments.getBoolean(this.getString(R.string.key_admin_login));
	}

	/**
	 * Without permission, shows the given message under a user-alert title with an OK button; with
	 * permission, the message is ignored, the create-store alert text is logged with the session
	 * user, and a confirmation whose OK goes to DialogClickListener6 is shown instead.
	 */
	public final void showAlert(String message, boolean hasPermission) {
		String text;
		AlertDialog.Builder builder;

		if(!hasPermission){
			builder = new AlertDialog.Builder(this);

			text = this.getString(R.string.title_user_alert);
			builder.setTitle(text);

			builder.setMessage(message);

			builder.setPositiveButton(android.R.string.ok, new DialogListener(this, 1));

			builder.show();
		}
		else{
			EventLogger2.log(this, "Act_ManageSpace",
					"", this.getString(R.string.alert_action_create_store),
					SessionManager.getInstance(this.activity).currentUser);

			builder = new AlertDialog.Builder(this);

			text = this.getString(R.string.title_user_confirm);
			builder.setTitle(text);

			text = this.getString(R.string.info_user_really_sure);
			builder.setMessage(text);

			builder.setPositiveButton(android.R.string.ok, new DialogClickListener6(this, 2));

			builder.show();
		}
	}

	public final void showConfirmDialog(String dialogMessage, ActionCallback2 callbackFunction) {
		// Shorthand for a cancellable prompt with no prefilled text.
		showDialog(true, null, dialogMessage, callbackFunction);
	}

	public final void showDialog(boolean cancellable, String defaultText,
							String initialMessage, ActionCallback2 callbackFunction) {

		// The handler keeps the cancellable flag, message and callback; the SimpleDialog itself
		// only receives the handler and the prefilled text, which may be null.
		ShowDialogListener clickHandler = new ShowDialogListener(this,
		cancellable, initialMessage, callbackFunction);

		SimpleDialog dialog;

		dialog = new SimpleDialog(this);
		dialog.clickListener = clickHandler;
		dialog.defaultText = defaultText;
		dialog.show();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			// Home acts as back, yet the call still falls through to super.onOptionsItemSelected,
			// whose result is returned.
			super.onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onDestroy() {
		// The StoreContext is handed to DatabaseHelper.closeAll before the superclass teardown.
		DatabaseHelper.closeAll(config);
		super.onDestroy();
	}

	static{
		// The constant is given its value here because its declaration has no initializer.
		initialState = 0;
	}
}
