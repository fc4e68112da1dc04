/*
 * Abstract base for the app's dialog fragments that caches the ContextND2 instance once the
 * fragment attaches to its activity.
 */
package fr.fendato.android.dialogs;

import android.app.Activity;

import fr.ralrevex.android.fwk.fragments.DialogFragmentFWK;
import fr.fendato.android.singleton.ContextND2;

public abstract class DialogFragmentND2 extends DialogFragmentFWK
{
	protected ContextND2 _myContextND2;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		_myContextND2 = ContextND2.getInstance(activity);
	}
}
