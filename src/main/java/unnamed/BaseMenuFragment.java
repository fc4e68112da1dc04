/*
 * Base fragment that caches its host activity's references on attach, turns on the options menu
 * when a subclass asks for it, and clears any inflated menu. It hands each menu item to a
 * prepareMenuItem hook. When destroyed with a target fragment, it sends that target RESULT_OK
 * along with its arguments, and it routes clicks on touchable children to the subclass's onClick.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public abstract class BaseMenuFragment extends Fragment implements View.OnClickListener
{
    public BaseActivity activity;

    public Resources resources;

    public FragmentManager fragmentManager;

    public FragmentActivity parentActivity;

    public View rootView;

    /**
     * Looks up the fragment tagged with the decimal string of TaskFragment's class hashCode.
     * Returns null when the context is not a BaseActivity or no fragment carries that tag.
     */
    public static Fragment findFragment(Context c) {
        Fragment fragment = null;
        String tag = Integer.toString(TaskFragment.class.hashCode());
        if (c instanceof BaseActivity)
            fragment = ((BaseActivity) c).getSupportFragmentManager().findFragmentByTag(tag);
        return fragment;
    }

    public abstract boolean shouldShowOptionsMenu();

    public final void refreshOptionsMenu()
    {
        activity.invalidateOptionsMenu();
    }

    public boolean allowsBack()
    {
        return true;
    }

    @Override
    public void onAttach(Context c)
    {
        // The cast to BaseActivity throws ClassCastException if the host is any other
        // FragmentActivity, so every host must extend BaseActivity.
        super.onAttach(c);

        fragmentManager = requireActivity().getSupportFragmentManager();
        activity = (BaseActivity) requireActivity();
        parentActivity = requireActivity();
        resources = requireActivity().getResources();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The subclass is asked during onCreate, before any view exists, so shouldShowOptionsMenu
        // must not depend on rootView or on fields set later.
        setHasOptionsMenu(shouldShowOptionsMenu());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);
        // Walks the items from last to first; with 3 items the hook sees indexes 2, 1 and 0.
        int count = menu.size();

        while (--count >= 0) {
            prepareMenuItem(menu, menu.getItem(count));
        }
    }

    public void prepareMenuItem(Menu menu, MenuItem item)
    {
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        final Fragment f = getTargetFragment();

        // Arguments become the result's extras; with no arguments the target still gets an empty
        // Intent with RESULT_OK.
        if (f != null) {
            Intent result = getArguments() == null ? new Intent() : new Intent().putExtras(getArguments());
            f.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, result);
        }
    }

    @Override
    public void onClick(View v)
    {
    }

    @Override
    public void onViewCreated(View view, Bundle inState)
    {
        rootView = view;
        super.onViewCreated(view, inState);
        // A clickable root consumes taps on its empty areas, so they do not reach views behind the
        // fragment.
        rootView.setClickable(true);

        for (View child : view.getTouchables())
        {
            // Only children that already had a click listener are re-pointed to this fragment, so
            // their earlier listener is replaced.
            if (child.hasOnClickListeners()) {
                child.setOnClickListener(this);
            }
        }
    }
}
