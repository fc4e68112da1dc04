/*
 * Preference fragment that, on attach, stores the ContextND2 singleton for the activity in a
 * protected field for subclasses.
 */
package fr.fendato.android.fragments;

import android.app.Activity;

import fr.ralrevex.android.fwk.fragments.PrefFragmentFWK;
import fr.fendato.android.singleton.ContextND2;

public class PrefFragmentND2 extends PrefFragmentFWK 
{
	protected ContextND2 _myContextND2;
	@Override
	public void onAttach(Activity pActivity) 
	{
		super.onAttach(pActivity);
		_myContextND2= ContextND2.getInstance(pActivity);
	}

}
