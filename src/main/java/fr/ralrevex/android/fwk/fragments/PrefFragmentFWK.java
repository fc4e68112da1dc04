/*
 * Preference-screen base built on the framework fragment classes, not the AndroidX ones, that
 * caches the host activity, its fragment manager and its resources in onAttach. It starts other
 * framework fragments in the tab content container under a tag equal to their class name, and
 * finds them by that tag. Unlike the two other bases, it is concrete and always enables the
 * options menu, and onAttach accepts any Activity. On destroy it sends its arguments back to a
 * target fragment, if one is set, with RESULT_OK.
 */
package fr.ralrevex.android.fwk.fragments;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

@TargetApi(11)
public class PrefFragmentFWK extends PreferenceFragment implements View.OnClickListener {

	//****************************************************************//
	// Variables membres
	//****************************************************************//
	protected	Activity 			_myActivity;
	/**
	 * _myContext is the same activity as _myActivity; all cached fields are null before onAttach,
	 * and _myView is null before onViewCreated.
	 */
	protected	Context 			_myContext;
	protected	FragmentManager 	_myFragmentManager;
	protected	Resources 			_myRes;
	protected	View 				_myView;

	//****************************************************************//
	// Autres methodes
	//****************************************************************//

	public static <F extends Fragment> F findFragmentByClass(
			Context pContext, Class<F> pClass) {

		// The class name is the tag startFragment writes, so only fragments started that way are
		// found here.
		return findFragmentByTag(pContext, pClass.getName());

	}

	public static <F extends Fragment> F findFragmentByTag(
			Context pContext, String pTag) {

		Fragment lFragment = null;

		FragmentManager lFragmentManager;

		// Any Activity has a framework fragment manager, so only a non-activity context gives
		// null. A missing tag also gives null.
		if (pContext instanceof Activity) {

			lFragmentManager = ((Activity) pContext).getFragmentManager();
			lFragment = lFragmentManager.findFragmentByTag(pTag);

		}

		return (F) lFragment;

	}

	public Fragment startFragment(
			Class<? extends Fragment> pClass,
			Bundle pArgs) {

		final String lTag = pClass.getName();

		// The fragment is built directly with Fragment.instantiate, with pArgs set as its
		// arguments.
		final Fragment lFragment = Fragment.instantiate(_myContext, pClass.getName(), pArgs);
		// Pops every entry above the last one named lTag and keeps that entry. When no entry has
		// that name, nothing is popped.
		_myFragmentManager.popBackStackImmediate(lTag, 0);
		// The host layout needs a view with the id android.R.id.tabcontent, and the entry name
		// matches the tag so the pop above can reach it. commit only schedules the transaction.
		_myFragmentManager.beginTransaction()
		.add(android.R.id.tabcontent, lFragment, lTag)
		.addToBackStack(lTag)
		.commit();

		return lFragment;

	}

	public Fragment startFragment(
			Class<? extends Fragment> pClass) {

		return startFragment(pClass, null);

	}

	public Fragment startFragmentForResult(
			Class<? extends Fragment> pClass,
			Bundle pArgs,
			int requestCode) {

		final Fragment	lFragment =	startFragment(pClass, pArgs);

		// This fragment becomes the target, and its onActivityResult receives requestCode when the
		// started fragment reports from onDestroy.
		lFragment.setTargetFragment(this, requestCode);

		return lFragment;

	}

	public Fragment startFragmentForResult(
			Class<? extends Fragment> pClass,
			int requestCode) {

		return startFragmentForResult(pClass, null, requestCode);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The framework manager needs no cast, so any Activity can host this fragment.
		_myFragmentManager = activity.getFragmentManager();

		_myActivity = activity;
		_myContext = activity;
		_myRes = activity.getResources();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // The options menu is always enabled, so the clear in onCreateOptionsMenu always runs
        // while this fragment is shown.
        setHasOptionsMenu(true);

	}

	@TargetApi(15)
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		_myView = view;

		super.onViewCreated(view, savedInstanceState);

		// Afin d'éviter que les vues enfants ne reçoivent le focus et bloque le dispatchTouchEvent
		// Cela permet de rediriger le dispatchTouchEvent vers la classe courant directement
		view.setClickable(true);
		// Every touchable view that already has a click listener gets this fragment as its
		// listener instead, and the base onClick ignores the click unless a subclass overrides it.
		for (View lChild : view.getTouchables()) {
			if (lChild.hasOnClickListeners()) {
				lChild.setOnClickListener(this);
			}
		}

	}

	public <V extends View> V findViewById(int id) {
		// This throws NullPointerException before onViewCreated, and the cast to V is unchecked.
		return (V)_myView.findViewById(id);
	}

	public Fragment findFragmentById(int id) {
		return _myFragmentManager.findFragmentById(id);
	}

	public Fragment findFragmentByClass(Class<? extends Fragment> pClass) {
		return findFragmentByTag(pClass.getName());
	}

	protected Fragment findFragmentByTag(String pTag) {
		return _myFragmentManager.findFragmentByTag(pTag);
	}

	protected void invalidateOptionsMenu() {
		_myActivity.invalidateOptionsMenu();
	}
	
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return true;
	}

	public boolean onBackPressed() {
		return true;
	}
	
	public void finish() {
		_myActivity.onBackPressed();
	}
	
	protected ActionBar getActionBar() {
		return _myActivity.getActionBar();
	}
	
	protected Drawable getDrawable(int id) {
		return _myRes.getDrawable(id);
	}
	
	protected float getDimension(int id) {
		return _myRes.getDimension(id);
	}
	
	protected String[] getStringArray(int id) {
		return _myRes.getStringArray(id);
	}

	protected int getInteger(int id) {
		return _myRes.getInteger(id);
	}

	@Override
	public void onClick(View pV) {

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Items added by the activity or by other fragments are removed too, so a subclass adds
		// its own items after super.
		menu.clear();
	}

	@Override
	public void onPrepareOptionsMenu(Menu pMenu) {

		super.onPrepareOptionsMenu(pMenu);

		int lSize = pMenu.size();
		// Going from the last index down to 0 lets the hook remove the current item safely; an
		// empty menu skips the loop.
		while (--lSize>=0) {
			onPrepareOptionsMenuItem(pMenu, pMenu.getItem(lSize));
		}

	}

	public void onPrepareOptionsMenuItem(Menu pMenu, MenuItem pItem) {
		;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		Fragment lFragment = getTargetFragment();
		// A null _myActivity, as when the fragment was never attached, still sends the result.
		if (lFragment != null && !(_myActivity != null && _myActivity.isChangingConfigurations())) {
			Intent lData = new Intent();
			if (getArguments() != null) {
				lData.putExtras(getArguments());
			}
			// Reports RESULT_OK with the arguments as extras whenever a target is set, except on a
			// configuration change.
			lFragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, lData);
		}

	}

}
