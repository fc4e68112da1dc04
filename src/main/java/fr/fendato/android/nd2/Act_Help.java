package fr.fendato.android.nd2;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import unnamed.BaseActivity;
import unnamed.SessionManager;
import unnamed.StringUtils2;

/**
 * Aide: opened from the home screen's menu; shows the help title and the application's version,
 * with the up button back to the home screen.
 */
public class Act_Help extends BaseActivity {
	public int matchCount;

	@Override
	public final void onCreate(Bundle b) {
		setTheme(SessionManager.getInstance(this).themeResId);
		super.onCreate(b);
		TextView text = new TextView(this);
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		text.setPadding(padding, padding, padding, padding);
		text.setText(getString(R.string.menu_title_help) + "\nv" + StringUtils2.getVersionName(this));
		setContentView(text);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(R.string.menu_title_help);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
