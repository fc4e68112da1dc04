/*
 * Handles a click in one of five ways chosen by kind, casting target and other to the types that
 * way expects, so each construction must pair a kind with matching objects or onClick fails with
 * ClassCastException. Kind 0 swaps which of two layouts is shown, 1 opens a date picker at today,
 * 2 opens a cost-code search dialog, 3 checks a list dialog's selection count and saves its
 * entries to preferences, and any other kind forwards the click to a second listener before
 * dismissing the target.
 */
package unnamed;

import fr.ralrevex.android.fwk.adapters.ListAdapterAncestorSearch_ClientDataSet.SearchType;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;

import fr.fendato.android.nd2.ActEtiquetteEditor;
import fr.fendato.android.nd2.Act_ArchiveFiscalExport;
import fr.fendato.android.nd2.Act_NewCustomer;
import fr.fendato.android.nd2.Act_Preferences;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;

public final class CriteriaListener implements View.OnClickListener
{
    public final int kind;
    public final Object target;
    public final Object other;

    public CriteriaListener(int kind, Object target, Object other)
    {
        this.kind = kind;
        this.target = target;
        this.other = other;
    }

    /**
     * Fixes kind at 0 for the layout toggle; the editor argument only picks this overload and is
     * not kept.
     */
    public CriteriaListener(ActEtiquetteEditor editor, LinearLayout item, LinearLayout text)
    {
        kind = 0;
        this.target = item;
        this.other = text;
    }

    @Override
    public final void onClick(View view)
    {
        int kind = this.kind;
        Object other = this.other;
        Object target = this.target;

        switch(kind){
            case 0:
            {
                View item = (LinearLayout)target;
                View text = (LinearLayout)other;
                int defaultIndex = ActEtiquetteEditor.DEFAULT_INDEX;
                // toggles between the two layouts
                if (item.getVisibility() == View.GONE){
                    item.setVisibility(View.VISIBLE);
                    text.setVisibility(View.GONE);
                } else {
                    item.setVisibility(View.GONE);
                    text.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 1:
            {
                Act_ArchiveFiscalExport export = (Act_ArchiveFiscalExport)target;
                DatePickerListener listener = (DatePickerListener)other;
                int constantZero = Act_ArchiveFiscalExport.CONSTANT_ZERO;
                // DatePickerDialog takes a zero-based month while LocalDate gives 1 to 12, hence
                // the minus one: a date in March passes 3 - 1 = 2.
                LocalDate date = LocalDate.now();
                (new DatePickerDialog(export, listener, date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth())).show();
                break;
            }
            case 2:
            {
                Act_NewCustomer customerActivity = (Act_NewCustomer)target;
                String code = (String)other;
                int defaultIndex = Act_NewCustomer.FLAG_NONE;
                String title = customerActivity.getString(2132019649) + ": " + code;
                // Keys are column names mapped to how the search matches them: the code column
                // uses SearchType.EQUAL, the designation SearchType.CONTAIN.
                HashMap criteria = new HashMap<>();
                criteria.put("COSNOCOSTIDENT", SearchType.EQUAL);
                criteria.put("COSDESIGNATION", SearchType.CONTAIN);
                SearchResultDialog listDialog = SearchResultDialog.newInstance(customerActivity, "COSTIDENT", criteria, 2131624326, title, (String)null, false);
                // The helper is replaced before show, so the chosen row is handled by an
                // ActionDispatcher on the customer activity with action code 4.
                listDialog.listHelper = new ActionDispatcher(customerActivity, 4);
                listDialog.show(customerActivity);
                break;
            }
            case 3:
            {
                ListDialog listDialog = (ListDialog)target;
                Integer minCount = 1;
                Context context = (Context)other;
                Integer maxCount = listDialog.maxCount;
                ArrayList items = listDialog.items;
                // The selection count must lie between 1 and maxCount, and a null maxCount means
                // no upper limit; outside that range a toast shows the bound and the dialog stays
                // open, e.g. 4 selected with maxCount 3 shows the message formatted with 3.
                long count = items.stream().filter(new SelectedItemFilter()).count();
                if (count < 1L) {
                    StringUtils2.showToast(context, context.getString(2132020155, minCount));
                } else if (maxCount != null && count > maxCount.intValue()) {
                    StringUtils2.showToast(context, context.getString(2132020154, maxCount));
                } else {
                    CallbackAdapter callback = listDialog.callback;
                    if (callback != null) {
                        // The callback's target must be the preferences activity; its context
                        // supplies both the preference store and the key resource.
                        Context preferencesContext = (Act_Preferences)callback.target;
                        int defaultIndex = Act_Preferences.defaultIndex;
                        // stored as "id:checked:type" entries separated by "|"
                        StringBuilder builder = new StringBuilder();
                        // Every entry is written, selected or not, with enabled as 1 or 0: entries
                        // a (enabled, config X) and b (disabled, config Y) give "a:1:X|b:0:Y".
                        for (FileEntry entry : (ArrayList<FileEntry>)items) {
                            if (builder.length() > 0) {
                                builder.append("|");
                            }
                            builder.append(entry.name);
                            builder.append(":");
                            builder.append(entry.enabled ? 1 : 0);
                            builder.append(":");
                            builder.append(entry.config.name());
                        }
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(preferencesContext).edit();
                        editor.putString(preferencesContext.getString(2132021332), builder.toString());
                        editor.apply();
                    }

                    // The dialog closes after a valid selection even when no callback is set, in
                    // which case nothing is saved.
                    listDialog.dismiss();
                }
                break;
            }
            default:
            {
                // other must be a View.OnClickListener; it receives the same view first, and only
                // then is the target dismissed with 1.
                Dismissible dismissible = (Dismissible) target;
                ((View.OnClickListener)other).onClick(view);
                dismissible.dismiss(1);
            }
        }
    }
}
