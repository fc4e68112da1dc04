/*
 * Base dialog fragment that caches the host activity, its support fragment manager and its
 * resources in onAttach, and uses them to show itself, to start other fragments in the tab content
 * container and to find them again by a tag equal to their class name. Subclasses say through
 * hasMenu whether the options menu is enabled, which onCreate reads. They also give a window size
 * through getFixedSize, which onResume applies when the fragment is shown as a dialog. When this
 * fragment is destroyed outside a configuration change and it has a target fragment, it sends its
 * own arguments back to that target. The cached fields stay null until onAttach, so the helpers
 * that use them need an attached fragment.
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
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import fr.ralrevex.android.fwk.utilitaires.Utils;

@TargetApi(11)
abstract public class DialogFragmentFWK extends DialogFragment implements View.OnClickListener {

	//****************************************************************//
	// Variables membres
	//****************************************************************//
	protected	Activity 			_myActivity;
	/**
	 * _myContext holds the same activity as _myActivity; onAttach sets this field, _myActivity,
	 * _myFragmentManager and _myRes together.
	 */
	protected	Context 			_myContext;
	protected	FragmentManager 	_myFragmentManager;
	protected	Resources 			_myRes;
	/**
	 * _myView is set in onViewCreated, so findViewById throws NullPointerException before the view
	 * exists.
	 */
	protected	View 				_myView;

	//****************************************************************//
	// Methodes surchargees 
	//****************************************************************//
	abstract protected boolean hasMenu();

	//****************************************************************//
	// Autres methodes
	//****************************************************************//

	/**
	 * Affiche le fragment simplement ou dans une boite de dialogue
	 * @param pContext Le context. Doit être une FragmentActivity
	 */
	public void show(Context pContext){
		// Only a FragmentActivity has a support fragment manager to show in. The class name is
		// used as the tag, so findFragmentByClass finds the shown dialog. Any other context only
		// gets an error dialog through Utils.showDialog.
		if(pContext instanceof FragmentActivity)
			show(((FragmentActivity)pContext).getSupportFragmentManager(), getClass().getName());
		else
			Utils.showDialog(pContext, pContext+" n'est pas un FragmentActivity");
	}

	public static <F extends Fragment> F findFragmentByClass(
			Context pContext, Class<F> pClass) {

		// The tag is the class name. This is the same tag that startFragment writes, so only
		// fragments added through startFragment can be found this way.
		return findFragmentByTag(pContext, pClass.getName());

	}

	public static <F extends Fragment> F findFragmentByTag(
			Context pContext, String pTag) {

		FragmentManager lFragmentManager;
		// This cast throws ClassCastException when pContext is not a FragmentActivity, whereas
		// FragmentFWK's version returns null in that case.
		lFragmentManager = ((FragmentActivity) pContext).getSupportFragmentManager();

		// The cast to F is unchecked, so a fragment of another type under this tag fails only
		// where the caller uses the result as F.
		return (F) lFragmentManager.findFragmentByTag(pTag);

	}

	public static <F extends DialogFragment> F newInstance(
			Context pContext, Class<F> pClass) {

		// Defaults to no arguments and to showing as a dialog.
		return newInstance(pContext, pClass, null, true);

	}

	public static <F extends DialogFragment> F newInstance(
			Context pContext, Class<F> pClass, boolean pIsShowAsDialog) {

		return newInstance(pContext, pClass, null, pIsShowAsDialog);

	}

	public static <F extends DialogFragment> F newInstance(
			Context pContext, Class<F> pClass, Bundle pArgs) {

		return newInstance(pContext, pClass, pArgs, true);

	}

	public static <F extends DialogFragment> F newInstance(
			Context pContext, Class<F> pClass, Bundle pArgs, boolean pIsShowAsDialog) {

		// Fragment.instantiate builds the class through its public no-argument constructor and
		// sets pArgs as its arguments.
		F lDialog = (F)Fragment.instantiate(pContext, pClass.getName(), pArgs);

		// With false the fragment is shown embedded like a plain fragment, and onResume then skips
		// getFixedSize.
		lDialog.setShowsDialog(pIsShowAsDialog);

		return lDialog;

	}

	public Fragment startFragment(
			Class<? extends Fragment> pClass,
			Bundle pArgs) {

		final String lTag = pClass.getName();

		// Built through FragmentFWK.newInstance, so setShowsDialog is not called for the new
		// fragment.
		final Fragment lFragment = FragmentFWK.newInstance(_myContext, pClass, pArgs);

		// With flags 0, the named entry is kept and everything stacked above it is popped, so
		// starting a class again drops what was opened after its last start. When no entry has
		// that name, nothing is popped.
		_myFragmentManager.popBackStackImmediate(lTag, 0);
		// The host layout needs a container with the id android.R.id.tabcontent. The back-stack
		// entry gets the same name as the tag so that the pop above can find it later.
		_myFragmentManager.beginTransaction()
		.add(android.R.id.tabcontent, lFragment, lTag)
		.addToBackStack(lTag)
		.commit();

		// commit only schedules the transaction, so the returned fragment is not yet attached when
		// this returns.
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

		// The started fragment gets this fragment as its target. The bases in this package call
		// onActivityResult on that target from their onDestroy, passing requestCode.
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

		// Attaching to an activity that is not a FragmentActivity throws ClassCastException here.
		_myFragmentManager = ((FragmentActivity)activity).getSupportFragmentManager();

		_myActivity = activity;
		_myContext = activity;
		_myRes = activity.getResources();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// hasMenu is read only once, here, so a later change in its answer has no effect on the
		// menu.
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
		// listener instead, so clicks land in onClick. The base onClick does nothing, so a
		// subclass must override it to handle those clicks.
		for (View lChild : view.getTouchables()) {
			if (lChild.hasOnClickListeners()) {
				lChild.setOnClickListener(this);
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// For example, a getFixedSize of {600, 400} sets the dialog window to 600 by 400 pixels. A
		// null array, or one with fewer than two values, keeps the default window layout.
		if (getShowsDialog()) {
			int[] lFixedSize = getFixedSize();
			if (lFixedSize != null && lFixedSize.length > 1 )
				getDialog().getWindow().setLayout(lFixedSize[0], lFixedSize[1]);
		}
	}
	
	public <V extends View> V findViewById(int id) {
		// The cast to V is unchecked, so a wrong type only fails where the caller uses the result.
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
		// The base answer is true, meaning the event counts as handled.
		return true;
	}

	public boolean onBackPressed() {
		return true;
	}
	
	public void finish() {
		// This goes through the activity's own back handling, so the result depends on the
		// activity and on its back stack.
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
    	// The options menu is shared with the activity and with other fragments, so clearing it
    	// also removes their items. A subclass must add its items after calling this.
    	menu.clear();
    }

	@Override
	public void onPrepareOptionsMenu(Menu pMenu) {
		
		super.onPrepareOptionsMenu(pMenu);
		
		int lSize = pMenu.size();
		// The loop walks from the last item down to the first: with 3 items lSize takes the values
		// 2, 1 and 0, and with 0 items the body never runs. Going backwards lets the hook remove
		// its item without shifting the items still to visit.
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
		// No target means the fragment was not started for a result. On a configuration change the
		// fragment is recreated, so no result is sent then.
		if (lFragment != null && !_myActivity.isChangingConfigurations()) {
			Intent lData = new Intent();
			if (getArguments() != null) {
				lData.putExtras(getArguments());
			}
			// Every destroy outside a configuration change reports RESULT_OK with the fragment's
			// own arguments as extras. A Bundle changed through getArguments is how results are sent back.
			lFragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, lData);
		}

	}

	/**
	 * Dimension de la boite
	 * @return Un tableau d'int dans une longueur soit 2 dimensions(Largeur, longueur)
	 */
	abstract protected int[] getFixedSize();

}
