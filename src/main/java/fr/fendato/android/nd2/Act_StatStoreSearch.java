/*
 * Shows the act_statstoresearch layout and at once starts Frag_StaticStoreSearch with an explicit
 * intent.
 */
package fr.fendato.android.nd2;

import android.content.Intent;
import android.os.Bundle;

import unnamed.BaseActivity;

public class Act_StatStoreSearch extends BaseActivity {

	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_statstoresearch);

		Intent appIntent = new Intent(this, Frag_StaticStoreSearch.class);

		startActivity(appIntent);
	}
}
