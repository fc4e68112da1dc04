/*
 * Dialog for choosing the packaging of an order line, in one of two modes picked by radio buttons.
 * One mode is a criteria panel driven by a helper; the other is a checkable list of the
 * controller's package records. On attach, the dialog preselects the package that matches the
 * line's stored packaging codes, or the default package, and enables editing only for users who
 * hold the packaging-config right. Confirm requires a record whose CHECKED value is 1, then
 * refreshes the linked order-line dialog and closes. Cancel restores the record position saved at
 * the last preselection.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

public final class PackageSelectionDialog extends Dialog implements View.OnClickListener {
    public final Context context;

    /**
     * Set from the access check on attach. It controls whether confirm and both mode buttons are
     * enabled.
     */
    public boolean orderEnabled;
    /**
     * Package cursor position captured after preselection. Cancel moves the cursor back to it.
     */
    public int checkedIndex;
    public final RadioButton optionA;
    public final RadioButton optionB;
    public final Button confirmButton;
    public final LinearLayout optionsPanel;
    public final ListView listView;
    public final CheckBoxBinder listAdapter;
    public final CriteriaDialogHelper adapterHelper;
    public final BaseController controller;
    public final int position;
    /**
     * Optional link back to an order-line dialog. When set, confirm makes that dialog reread its
     * input.
     */
    public DialogHolder dialogHolder;

    public PackageSelectionDialog(Context context, BaseController controller, int position) {
        super(context);
        this.context = context;
        this.controller = controller;
        this.position = position;
        // The no-title feature must precede setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setContentView(R.layout.dialog_pack_selection);
        this.setCanceledOnTouchOutside(true);
        Button confirm = (Button) this.findViewById(R.id.confirmButton);
        this.confirmButton = confirm;
        confirm.setOnClickListener(this);
        ((Button) this.findViewById(R.id.cancel_button)).setOnClickListener(this);
        RadioButton option = (RadioButton) this.findViewById(R.id.optionA);
        this.optionA = option;
        option.setOnClickListener(this);
        option = (RadioButton) this.findViewById(R.id.optionB);
        this.optionB = option;
        option.setOnClickListener(this);
        LinearLayout panel = (LinearLayout) this.findViewById(R.id.criteria_panel);
        this.optionsPanel = panel;
        RadioGroup selectionGroup = (RadioGroup) this.findViewById(R.id.selectionGroup);
        // When the session settings flag is set, the two mode buttons are hidden from the user.
        if (SessionManager.getInstance(context).settings.radioHidden) {
            // The group stays invisible but still takes its space.
            selectionGroup.setVisibility(View.INVISIBLE);
        }

        // The helper is built over the order lines and the criteria panel, and it is refreshed at
        // once so the panel is filled before the dialog shows.
        this.adapterHelper = new CriteriaDialogHelper(this, context, controller.orderLines, panel, 0);
        this.adapterHelper.refresh();
        ListView list = (ListView) this.findViewById(R.id.packageListView);
        this.listView = list;
        // Package articles for this position must be loaded before the record count is checked and
        // before the adapter is built over them.
        controller.loadPackageArticles(position);
        // With more than two packages, the list gets a fixed height of 300 pixels instead of
        // growing with its content.
        if (controller.packages.records.size() > 2) {
            list.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 300));
        }

        this.listAdapter = new CheckBoxBinder(this, context, controller.packages);
        list.setAdapter(this.listAdapter);
    }

    /**
     * Preselects the package that matches the order line's stored codes, and the highest filled
     * level wins. If ODLPACKAGE5 is set, the five codes are matched in reverse order against the
     * packaging code and the four privileged-package columns. If only ODLPACKAGE1 is set, only the
     * packaging code is matched.
     */
    public final void populatePackages() {
        BaseController controller = this.controller;
        String[] fieldNames;
        String[] fieldValues;
        if (!ColumnRegistry.valueEqualsField(controller.orderLines, "ODLPACKAGE5", "")) {
            fieldNames = new String[]{"PAACODEPACKAGING", "PAAPRIVILEGEDPACKAGE", "PAAPRIVILEGEDPACKAGE2", "PAAPRIVILEGEDPACKAGE3", "PAAPRIVILEGEDPACKAGE4"};
            fieldValues = new String[]{controller.orderLines.getField("ODLPACKAGE5").getValue(),
                    controller.orderLines.getField("ODLPACKAGE4").getValue(),
                    controller.orderLines.getField("ODLPACKAGE3").getValue(),
                    controller.orderLines.getField("ODLPACKAGE2").getValue(),
                    controller.orderLines.getField("ODLPACKAGE1").getValue()};
        } else if (!ColumnRegistry.valueEqualsField(controller.orderLines, "ODLPACKAGE4", "")) {
            fieldNames = new String[]{"PAACODEPACKAGING", "PAAPRIVILEGEDPACKAGE", "PAAPRIVILEGEDPACKAGE2", "PAAPRIVILEGEDPACKAGE3"};
            fieldValues = new String[]{controller.orderLines.getField("ODLPACKAGE4").getValue(),
                    controller.orderLines.getField("ODLPACKAGE3").getValue(),
                    controller.orderLines.getField("ODLPACKAGE2").getValue(),
                    controller.orderLines.getField("ODLPACKAGE1").getValue()};
        } else if (!ColumnRegistry.valueEqualsField(controller.orderLines, "ODLPACKAGE3", "")) {
            fieldNames = new String[]{"PAACODEPACKAGING", "PAAPRIVILEGEDPACKAGE", "PAAPRIVILEGEDPACKAGE2"};
            fieldValues = new String[]{controller.orderLines.getField("ODLPACKAGE3").getValue(),
                    controller.orderLines.getField("ODLPACKAGE2").getValue(),
                    controller.orderLines.getField("ODLPACKAGE1").getValue()};
        } else if (!ColumnRegistry.valueEqualsField(controller.orderLines, "ODLPACKAGE2", "")) {
            // Example: with ODLPACKAGE1 and ODLPACKAGE2 filled and ODLPACKAGE3 empty, the record
            // sought has PAACODEPACKAGING equal to the second code and PAAPRIVILEGEDPACKAGE equal
            // to the first.
            fieldNames = new String[]{"PAACODEPACKAGING", "PAAPRIVILEGEDPACKAGE"};
            fieldValues = new String[]{controller.orderLines.getField("ODLPACKAGE2").getValue(),
                    controller.orderLines.getField("ODLPACKAGE1").getValue()};
        } else if (!ColumnRegistry.valueEqualsField(controller.orderLines, "ODLPACKAGE1", "")) {
            fieldNames = new String[]{"PAACODEPACKAGING"};
            fieldValues = new String[]{controller.orderLines.getField("ODLPACKAGE1").getValue()};
        } else {
            // With no stored code, the record whose PAADEFAULT is 1 is sought instead.
            fieldNames = new String[0];
            fieldValues = new String[0];
        }

        ClientDataSet packages = controller.packages;
        if (fieldValues.length > 0) {
            // Only a successful locate clears the CHECKED column and saves. When no record
            // matches, nothing is cleared.
            if (packages.locate(fieldNames, fieldValues)) {
                controller.packages.clearColumn("CHECKED");
                controller.packages.save(true);
            }
        } else if (packages.locate(new String[]{"PAADEFAULT"}, new String[]{"1"})) {
            controller.packages.clearColumn("CHECKED");
            controller.packages.save(true);
        }

        // The record the cursor rests on becomes the restore point for cancel, and the list is
        // redrawn.
        this.checkedIndex = controller.packages.currentIndex;
        this.listAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Preselection runs on every attach, after the views exist.
        this.populatePackages();
        // Without the Order_EditConfigPkg right, confirm and both mode buttons are disabled.
        // Cancel stays usable.
        boolean enabled = AccessManager.getInstance(this.getContext()).requireAccess(CustomerRight.Order_EditConfigPkg);
        this.orderEnabled = enabled;
        this.confirmButton.setEnabled(enabled);
        this.optionA.setEnabled(this.orderEnabled);
        this.optionB.setEnabled(this.orderEnabled);
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        BaseController controller = this.controller;
        if (id == R.id.cancel_button) {
            // Cancel moves the package cursor back to the saved index before closing, which undoes
            // cursor moves made while browsing.
            controller.packages.moveTo(this.checkedIndex);
            this.dismiss();
        } else {
            if (id == R.id.confirmButton) {
                // Confirm needs some record whose CHECKED value is 1. Otherwise a long toast asks
                // the user to pick a package and the dialog stays open.
                if (controller.packages.locate(new String[]{"CHECKED"}, new String[]{"1"})) {
                    DialogHolder holder = this.dialogHolder;
                    if (holder != null) {
                        OrderLineDialog dialog = (OrderLineDialog) holder.dialog;
                        // Packaging lines are reapplied and the listener cleared only when the
                        // linked dialog has a listener. The dialog's input is reread either way.
                        if (dialog.listener != null) {
                            dialog.order.applyPackagingLines();
                            dialog.listener.clear();
                        }

                        dialog.readInput(false);
                    }

                    this.dismiss();
                } else {
                    Toast.makeText(this.context.getApplicationContext(), R.string.msg_select_att_package, Toast.LENGTH_LONG).show();
                }
            } else {
                View list = this.listView;
                View panel = this.optionsPanel;
                CriteriaDialogHelper helper = this.adapterHelper;
                if (id == R.id.optionA) {
                    helper.refresh();
                    // Option A shows the criteria panel, option B the list.
                    panel.setVisibility(View.VISIBLE);
                    list.setVisibility(View.GONE);
                } else if (id == R.id.optionB) {
                    // Switching to the list makes the helper non-editable and reruns the
                    // preselection, so the list again reflects the stored codes.
                    helper.editable = false;
                    this.populatePackages();
                    panel.setVisibility(View.GONE);
                    list.setVisibility(View.VISIBLE);
                }
            }
        }

    }
}
