/*
 * Fragment listing a tour's deliveries in a DynamicListView, in Edit mode, where the adapter's
 * modified flag tracks changes, or Consult mode, where the filter radio group shows. onViewCreated
 * derives editable and filterMode from mode, wires the views and the notice checkboxes, then
 * starts LoadDeliveriesTask, while rebuildAdapter puts a fresh DeliveryRowAdapter over
 * controller.table. updateMenuItem sets titles and visibility from mode and the modified flag, and
 * refreshState asks for the menu again after either changes. Preference flags read on resume
 * trigger a reload and a restore offer, and checkAndExport decides whether a delivery may be
 * exported.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentActivity;

import fr.ralrevex.android.fwk.graphique.DynamicListView;
import fr.fendato.android.nd2.Act_DeliveryControl;
import fr.fendato.android.nd2.R;
import fr.fendato.android.nd2.Act_DeliveryRoute;
import androidx.appcompat.app.AlertDialog;

public class DeliveryEditFragment extends BaseFragment {
    public DynamicListView listView;
    public RadioButton radioButtonAll;
    public RadioButton radioButtonOne;
    public RadioButton radioButtonTwo;
    public RadioGroup radioGroup;
    /**
     * When set, canLeave lets the user go without asking, whatever the adapter holds.
     */
    public boolean pending;
    public DeliveryExporter controller;
    /**
     * Starts as Edit; the mode menu item flips it, and rebuildAdapter then applies it to the list.
     */
    public EditMode mode = EditMode.Edit;
    /**
     * Null until rebuildAdapter runs; the reload and save menu actions use it unchecked, relying
     * on updateMenuItem to show them only once it reports changes.
     */
    public DeliveryRowAdapter adapter;
    // The delivery notice options (by mail, by phone) above the list: a row's mail-sent marker shows
    // while either is checked (DeliveryRowAdapter). Hidden until the page has built them.
    public boolean mailOptionsHidden = true;
    public CheckBox mailCheckBox;
    public CheckBox phoneCheckBox;
    /**
     * 0 in Consult mode, 2 otherwise; set once in onViewCreated.
     */
    public int filterMode;
    /**
     * True only when the mode was Edit as the view was created; later mode changes do not update
     * it.
     */
    public boolean editable;

    /**
     * Static, taking the fragment explicitly. Export starts only when export is enabled and the
     * expedition's latest state step equals one of three string resources or it still has an
     * incident marked for export; every other case shows an alert with the same title and a
     * different message.
     */
    public static void checkAndExport(DeliveryEditFragment deliveryEditFragment, int deliveryNo, int expeditionNo) {
        String step;
        if (ExportHelper.isExportEnabled(deliveryEditFragment.activity)) {
            DatabaseHelper databaseHelper = deliveryEditFragment.controller;
            databaseHelper.getClass();
            // Sorting by state number descending makes the first row the latest state; an
            // expedition with no state rows gets an empty step.
            Cursor rawQuery = DatabaseProvider.getDatabase(databaseHelper.context).rawQuery("SELECT * FROM DELIVERYSTATE WHERE DLSNUMEXP = " + expeditionNo + " ORDER BY DLSNODELIVERYSTATE DESC", null);
            if (rawQuery.moveToFirst()) {
                step = rawQuery.getString(rawQuery.getColumnIndex("DLSSTEP"));
            } else {
                step = "";
            }
            rawQuery.close();
            DatabaseHelper databaseHelper2 = deliveryEditFragment.controller;
            databaseHelper2.getClass();
            // LIMIT 1 is enough because only whether any row exists is used.
            Cursor rawQuery2 = DatabaseProvider.getDatabase(databaseHelper2.context).rawQuery("SELECT DEINODELIVERYINCIDENT FROM  DELIVERYINCIDENTS WHERE DEIEXPNUM = " + expeditionNo + " AND DEINEEDEXPORT = 1 LIMIT 1", null);
            boolean incidentPending = rawQuery2.getCount() > 0;
            rawQuery2.close();
            if (step.equals(deliveryEditFragment.getString(2132019803)) || step.equals(deliveryEditFragment.getString(2132019805)) || step.equals(deliveryEditFragment.getString(2132019799)) || incidentPending) {
                // The task takes the expedition number before the delivery number, the reverse of
                // this method's parameter order.
                new ExportDeliveryTask(deliveryEditFragment, deliveryEditFragment.activity, ProgressMode.PROGRESS_ON, expeditionNo, deliveryNo).execute();
                return;
            } else {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(deliveryEditFragment.activity);
                alertDialogBuilder.setTitle(2132018457);
                alertDialogBuilder.setMessage(2132018456);
                alertDialogBuilder.setPositiveButton(android.R.string.ok, null);
                alertDialogBuilder.show();
                return;
            }
        }
        // Reached only when export is disabled for the activity.
        AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(deliveryEditFragment.activity);
        alertDialogBuilder2.setTitle(2132018457);
        alertDialogBuilder2.setMessage(2132018455);
        alertDialogBuilder2.setPositiveButton(android.R.string.ok, null);
        alertDialogBuilder2.show();
    }

    @Override // androidx.fragment.app.Fragment
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(2131755037, menu);
    }

    @Override
    public final boolean usesOptionsMenu() {
        return true;
    }

    @Override
    public final boolean canLeave() {
        // No dialog is needed when leaving is pending, no list was built or nothing changed; e.g.
        // pending false with an adapter whose modified flag is true shows the dialog and returns
        // false, so the caller must not leave yet.
        if (this.pending || this.adapter == null || !this.adapter.modified) {
            return true;
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.activity);
        alertDialogBuilder.setTitle("Information");
        alertDialogBuilder.setMessage("Voulez-vous valider avant de quitter?");
        // canLeave has already returned false by the time either answer is chosen; the two
        // listeners handle the answer.
        alertDialogBuilder.setNegativeButton(2132018847, new ChoiceClickListener(this, 5));
        alertDialogBuilder.setPositiveButton(2132018878, new CreateClickListener(this, 4));
        alertDialogBuilder.show();
        return false;
    }

    @Override
    public final void onDestroy() {
        DatabaseHelper.closeAll(this.controller);
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.activity);
        // A flag stored under a resource key and never set in this fragment requests one reload;
        // commit writes the cleared flag synchronously so the next resume does not reload again.
        if (defaultSharedPreferences.getBoolean(this.activity.getString(2132018000), false)) {
            new LoadDeliveriesTask(this, this.activity).execute();
            SharedPreferences.Editor edit = defaultSharedPreferences.edit();
            edit.putBoolean(getString(2132018000), false);
            edit.commit();
            // The restore offer is checked only on resumes that reloaded.
            showSavedDialog();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Both values are fixed here from the mode at creation: Edit gives editable true and
        // filterMode 2, Consult gives false and 0.
        boolean editable;
        if (this.mode == EditMode.Edit) {
            editable = true;
        } else {
            editable = false;
        }
        this.editable = editable;
        int filterMode = 2;
        if (this.mode == EditMode.Consult) {
            filterMode = 0;
        }
        this.filterMode = filterMode;
        // The tour's data (variant 1: the deliveries query LoadDeliveriesTask opens), closed in onDestroy.
        this.controller = new DeliveryExporter(this.activity, 1);
        // These ids must exist in the layout inflated by onCreateView, otherwise the listener
        // calls below fail on null views.
        this.listView = (DynamicListView) this.rootView.findViewById(2131429459);
        this.radioGroup = (RadioGroup) this.rootView.findViewById(2131428174);
        this.radioButtonOne = (RadioButton) this.rootView.findViewById(2131428170);
        this.radioButtonTwo = (RadioButton) this.rootView.findViewById(2131428171);
        this.radioButtonAll = (RadioButton) this.rootView.findViewById(2131428172);
        this.radioButtonOne.setOnCheckedChangeListener(new FilterCheckedListener(this, 2131099664));
        this.radioButtonTwo.setOnCheckedChangeListener(new FilterCheckedListener(this, 2131099663));
        this.radioButtonAll.setOnCheckedChangeListener(new FilterCheckedListener(this, 2131099662));
        // Inflated against rootView for its layout params but attached by hand at index 0, so the
        // options sit above the list; rootView must be a ViewGroup.
        View options = LayoutInflater.from(view.getContext()).inflate(R.layout.delivery_notice_options, (ViewGroup) this.rootView, false);
        ((ViewGroup) this.rootView).addView(options, 0);
        this.mailCheckBox = (CheckBox) options.findViewById(R.id.delivery_notice_mail);
        this.phoneCheckBox = (CheckBox) options.findViewById(R.id.delivery_notice_phone);
        // Redrawing rebinds the visible rows so they follow the checkboxes; the null check covers
        // changes made before the first rebuildAdapter.
        CompoundButton.OnCheckedChangeListener redraw = (button, checked) -> {
            if (this.adapter != null) {
                this.adapter.notifyDataSetChanged();
            }
        };
        this.mailCheckBox.setOnCheckedChangeListener(redraw);
        this.phoneCheckBox.setOnCheckedChangeListener(redraw);
        this.mailOptionsHidden = false;
        // Selecting All fires its filter listener if it was not already checked, before the first
        // load starts.
        this.radioButtonAll.setChecked(true);
        new LoadDeliveriesTask(this, this.activity).execute();
    }

    /** Asks the host to prepare the menu again, so its items follow the mode and the changes. */
    public final void refreshState() {
        this.activity.invalidateOptionsMenu();
    }

    @Override
    public final void updateMenuItem(Menu menu, MenuItem menuItem) {
        int titleRes;
        int itemId = menuItem.getItemId();
        // Mode toggle: its title follows the current mode, and it shows only in a non-editable
        // fragment while the first radio button is checked.
        if (itemId == 2131427731) {
            if (this.mode == EditMode.Edit) {
                titleRes = 2132017846;
            } else {
                titleRes = 2132017855;
            }
            menuItem.setTitle(titleRes);
            boolean visible = false;
            if (!this.editable) {
                RadioButton radioButton = this.radioButtonOne;
                if (radioButton != null && radioButton.isChecked()) {
                    visible = true;
                }
            }
            menuItem.setVisible(visible);
        } else if (itemId == 2131427730) {
            boolean visible = false;
            if (this.mode == EditMode.Edit) {
                BaseListAdapter baseListAdapter = this.adapter;
                if (baseListAdapter != null && baseListAdapter.modified) {
                    visible = true;
                }
            }
            menuItem.setVisible(visible);
        } else if (itemId == 2131427732) {
            boolean visible = false;
            if (this.mode == EditMode.Edit) {
                BaseListAdapter baseListAdapter2 = this.adapter;
                if (baseListAdapter2 != null && baseListAdapter2.modified) {
                    visible = true;
                }
            }
            menuItem.setVisible(visible);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(2131624125, viewGroup, false);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        FragmentActivity activity = getActivity();
        int itemId = menuItem.getItemId();
        // Reload restores pager scrolling and tab clicks on a delivery-control host and clears
        // modified before refreshState, so the next menu preparation hides these items; it then
        // reloads without calling saveTourOrder.
        if (itemId == 2131427730) {
            if (activity instanceof Act_DeliveryControl) {
                Act_DeliveryControl act_DeliveryControl = (Act_DeliveryControl) activity;
                act_DeliveryControl.pager.setEnableScroll(true);
                act_DeliveryControl.tabLayout.tabsClickable = true;
            }
            this.adapter.modified = false;
            refreshState();
            new LoadDeliveriesTask(this, this.activity).execute();
            return true;
        } else if (itemId == 2131427732) {
            if (activity instanceof Act_DeliveryControl) {
                Act_DeliveryControl act_DeliveryControl2 = (Act_DeliveryControl) activity;
                act_DeliveryControl2.pager.setEnableScroll(true);
                act_DeliveryControl2.tabLayout.tabsClickable = true;
            }
            this.adapter.modified = false;
            refreshState();
            this.controller.saveTourOrder();
            BaseFragment.refreshRequired = true;
            return true;
        } else if (itemId == 2131427731) {
            // Leaving Edit with unsaved changes asks first and returns without switching;
            // otherwise the mode flips at once, the menu is refreshed and the adapter is rebuilt
            // to apply it.
            if (this.mode == EditMode.Edit) {
                BaseListAdapter baseListAdapter = this.adapter;
                if (baseListAdapter != null && baseListAdapter.modified) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.activity);
                    alertDialogBuilder.setTitle("Information");
                    alertDialogBuilder.setMessage("Voulez-vous valider avant de quitter?");
                    alertDialogBuilder.setNegativeButton(2132018847, new ModeNegativeListener(this));
                    alertDialogBuilder.setPositiveButton(2132018878, new ModePositiveListener(this));
                    alertDialogBuilder.show();
                    return true;
                }
                this.mode = EditMode.Consult;
                refreshState();
                rebuildAdapter();
                return true;
            }
            this.mode = EditMode.Edit;
            refreshState();
            rebuildAdapter();
            return true;
        } else if (itemId == 16908332) {
            // This item goes through canLeave, so with unsaved changes the dialog shows and the
            // back press is skipped; the item is consumed either way.
            if (canLeave()) {
                getActivity().onBackPressed();
            }
            return true;
        } else if (itemId == 2131429526) {
            startActivity(new Intent(getActivity(), Act_DeliveryRoute.class));
            StringUtils2.animateTransition(getActivity());
            return true;
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Shows the restore offer only when its preference flag is set and both stored numbers are
     * non-zero; 0 is the default for a missing key, so e.g. delivery 12 with no stored expedition
     * shows nothing.
     */
    public final void showSavedDialog() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.activity);
        if (defaultSharedPreferences.getBoolean(this.activity.getString(2132020660), false)) {
            int deliveryNo = defaultSharedPreferences.getInt(this.activity.getString(2132020658), 0);
            int expeditionNo = defaultSharedPreferences.getInt(this.activity.getString(2132020659), 0);
            if (deliveryNo != 0 && expeditionNo != 0) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.activity);
                alertDialogBuilder.setTitle(2132021405);
                alertDialogBuilder.setMessage(2132021404);
                alertDialogBuilder.setPositiveButton(2132018328, new RestoreClickListener(this, deliveryNo, expeditionNo));
                alertDialogBuilder.setNegativeButton(2132018327, new ActionClickListener(this, 2));
                alertDialogBuilder.show();
            }
        }
    }

    public final void rebuildAdapter() {
        // Each rebuild makes a new adapter over the controller's table, and the string array names
        // the tags passed to it.
        DeliveryRowAdapter deliveryRowAdapter = new DeliveryRowAdapter(this, getActivity(), this.controller.table, new String[]{"ROW_CLICK", "ENABLE_EDIT", "LAB_TEL", "MAIL_SENT", "TV_HORAIRE_INCIDENT", "TV_INCIDENT", "TV_LIVRAISON"});
        this.adapter = deliveryRowAdapter;
        if (this.mode == EditMode.Edit) {
            // Only Edit mode attaches an edit listener, so rows in Consult mode get none.
            deliveryRowAdapter.editListener = new MultiDelegate(this);
        }
        this.listView.setAdapter(this.adapter);
        RadioGroup radioGroup = this.radioGroup;
        int i = 0;
        // 0 and 8 are View.VISIBLE and View.GONE: the filter radio group shows only in Consult
        // mode.
        if (this.mode != EditMode.Consult) {
            i = 8;
        }
        radioGroup.setVisibility(i);
    }

    public enum EditMode {
        Consult,
        Edit
    }
}
