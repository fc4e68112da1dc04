/*
 * Base for plain support fragments that caches the host activity, its support fragment manager and
 * its resources in onAttach. It starts other fragments in the tab content container under a tag
 * equal to their class name, and finds them again by that tag, by id or by class. Subclasses
 * enable the options menu through hasMenu. A fragment started for a result has this one as its
 * target, and on destroy each fragment built on this class sends its own arguments back to its
 * target. The cached fields stay null until onAttach.
 */
package fr.ralrevex.android.fwk.fragments;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

@TargetApi(11)
abstract public class FragmentFWK extends Fragment implements View.OnClickListener {

	//****************************************************************//
	// Variables membres
	//****************************************************************//
	protected	Activity 			_myActivity;
	/**
	 * _myContext is the same activity as _myActivity; both are set in onAttach, while _myView is
	 * set in onViewCreated.
	 */
	protected	Context 			_myContext;
	protected	FragmentManager 	_myFragmentManager;
	protected	Resources 			_myRes;
	protected	View 				_myView;

	//****************************************************************//
	// Methodes surchargees 
	//****************************************************************//
	abstract protected boolean hasMenu();
	//****************************************************************//
	// Autres methodes
	//****************************************************************//

	public static <F extends Fragment> F findFragmentByClass(
			Context pContext, Class<F> pClass) {

		// Finds only fragments added through startFragment, which tags them with the class name.
		return findFragmentByTag(pContext, pClass.getName());

	}

	public static <F extends Fragment> F findFragmentByTag(
			Context pContext, String pTag) {

		Fragment lFragment = null;

		FragmentManager lFragmentManager;

		// When pContext is not a FragmentActivity this returns null instead of throwing. It also
		// returns null when no fragment has the tag.
		if (pContext instanceof FragmentActivity) {

			lFragmentManager = ((FragmentActivity) pContext).getSupportFragmentManager();

			lFragment = lFragmentManager.findFragmentByTag(pTag);

		}

		return (F) lFragment;

	}

	public static <F extends Fragment> F newInstance(
			Context pContext, Class<F> pClass) {

		return newInstance(pContext, pClass, null);

	}

	public static <F extends Fragment> F newInstance(
			Context pContext, Class<F> pClass, Bundle pArgs) {

		// Instantiated through the public no-argument constructor, with pArgs set as its
		// arguments. The cast to F is unchecked.
		return (F)Fragment.instantiate(pContext, pClass.getName(), pArgs);

	}

	public Fragment startFragment(
			Class<? extends Fragment> pClass,
			Bundle pArgs) {

		final String lTag = pClass.getName();

		final Fragment lFragment = newInstance(_myContext, pClass, pArgs);
		// Pops back to the last entry named lTag and keeps that entry, so a second start of the
		// same class drops what was opened after the first one. When no entry has that name,
		// nothing is popped.
		_myFragmentManager.popBackStackImmediate(lTag, 0);
		// The host layout needs a view with the id android.R.id.tabcontent. The commit only
		// schedules the transaction, so the fragment is attached later.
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

		// The target links the result back: the started fragment's onDestroy passes requestCode to
		// this fragment's onActivityResult.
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

		// An activity that is not a FragmentActivity makes this cast throw ClassCastException.
		_myFragmentManager = ((FragmentActivity)activity).getSupportFragmentManager();

		_myActivity = activity;
		_myContext = activity;
		_myRes = activity.getResources();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// hasMenu is read once, at creation.
		setHasOptionsMenu(hasMenu());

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
		// listener instead. The base onClick is empty, so subclasses override it and tell the
		// views apart by id.
		for (View lChild : view.getTouchables()) {
			if (lChild.hasOnClickListeners()) {
				lChild.setOnClickListener(this);
			}
		}

	}

	public <V extends View> V findViewById(int id) {
		// Before onViewCreated, _myView is null and this throws NullPointerException.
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

	protected int getColor(int id) {
		return _myRes.getColor(id);
	}

	@Override
	public void onClick(View pV) {

	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// The menu is shared with the activity, so this also removes the activity's items, and a
		// subclass adds its own items after super.
		menu.clear();
	}

	@Override
	public void onPrepareOptionsMenu(Menu pMenu) {

		super.onPrepareOptionsMenu(pMenu);

		int lSize = pMenu.size();
		// The items are visited last to first, so the hook can remove the item it gets; with 2
		// items lSize takes the values 1 then 0.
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
		// When _myActivity is null, as for a fragment that was never attached, the result is still
		// sent. It is skipped only during a configuration change, when the fragment is recreated.
		if (lFragment != null && !(_myActivity != null && _myActivity.isChangingConfigurations())) {
			Intent lData = new Intent();
			if (getArguments() != null) {
				lData.putExtras(getArguments());
			}
			// The result is always RESULT_OK, and any change made to the Bundle from getArguments
			// comes back as extras.
			lFragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, lData);
		}

	}

}
