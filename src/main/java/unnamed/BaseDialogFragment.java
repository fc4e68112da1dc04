/*
 * Base for dialog fragments: on attach it caches the host BaseActivity, FragmentActivity and
 * Resources, on create it turns off the options menu, and on view creation it makes the root and
 * its listener-free touchables absorb taps with an empty onClick. newInstance builds a subclass by
 * name and marks it to show as a dialog, and showDialog then shows it through a BaseActivity. Each
 * onResume sizes the window from getDialogSize. onDestroy sends RESULT_OK to the target fragment
 * unless a configuration change is under way.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

public abstract class BaseDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Set in onAttach by casting the host, so attaching to an activity that is not a BaseActivity
     * throws ClassCastException there.
     */
    public BaseActivity activity;
    public FragmentActivity fragmentActivity;
    public Resources resources;
    public View rootView;

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // Effacer toutes les entrées de Menu dans l'action bar
        menu.clear();
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        for (int i = menu.size(); --i >= 0; ) {
            menu.getItem(i);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        rootView = view;
        super.onViewCreated(view, savedInstanceState);

        // Intercepter les évènements click
        view.setClickable(true);
        // Now that the root is clickable, getTouchables includes the root itself, so the root also
        // gets this fragment as its listener.
        List<View> touchables = view.getTouchables();
        View c;

        // Only views without a click listener are pointed at this fragment. Existing listeners
        // are kept, and onClick here does nothing.
        for (View aTouchables : touchables) {
            c = aTouchables;

            if (!c.hasOnClickListeners()) c.setOnClickListener(this);
        }
    }

    @Override
    public final void onClick(View v) {
    }

    /**
     * Fragment.instantiate needs a public no-argument constructor, and the cast fails unless c is
     * a DialogFragment subclass.
     */
    public static DialogFragment newInstance(
            Context context,
            Class<?> c,
            Bundle arguments) {
        DialogFragment dialogFragment = (DialogFragment) Fragment.instantiate(context, c.getName(), arguments);
        dialogFragment.setShowsDialog(true);
        return dialogFragment;
    }

    public final void showDialog(Context context) {
        if (context instanceof BaseActivity) {
            show(((BaseActivity) context).getSupportFragmentManager(), this.getClass().getName());
        } else DialogUtils.showMessage(context, context + " n'est pas un FragmentActivity");
    }

    /**
     * Returns {width, height} for Window.setLayout in onResume, in pixels or a LayoutParams
     * constant; null or fewer than two entries keeps the window's size.
     */
    public abstract int[] getDialogSize();

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Notifier le fragment cible (Fragment d'ou a été crée le fragment dialog)
        Fragment targetFragment = getTargetFragment();

        // Outside a configuration change the target receives RESULT_OK, with this fragment's
        // arguments as extras, whatever the dialog did.
        if (targetFragment != null && !(getActivity() != null && getActivity().isChangingConfigurations()))
            targetFragment.onActivityResult(
                    getTargetRequestCode(),
                    Activity.RESULT_OK,
                    getArguments() != null ? new Intent().putExtras(getArguments()) : new Intent()
            );
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        requireActivity().getSupportFragmentManager();
        activity = (BaseActivity) this.requireActivity();
        fragmentActivity = requireActivity();
        resources = this.requireActivity().getResources();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Il ya pas besoin d'afficher les boutons d'options
        setHasOptionsMenu(false);
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (this.getShowsDialog()) {
            // resize Dialog
            int size[] = getDialogSize();

            // For example {600, 400} sets a 600 by 400 window, while {600} is ignored.
            if (size != null && size.length > 1) {
                Window window = getDialog().getWindow();
                window.setLayout(size[0], size[1]);
            }
        }
    }
}
