/*
 * The click action is chosen by kind, and target is cast to the screen type that case needs. Built
 * through the four-argument constructor, the listener follows a fixed order instead: a preference
 * click opens Bluetooth discovery with this instance as the discovery listener. The device picked
 * there then reaches onDeviceSelected, which writes the name to the stored preferences, the
 * session and the preference summary. Only that constructor sets preferences, session and
 * preference, and onDeviceSelected needs all three.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.util.Pair;
import android.view.View;
import android.widget.RadioButton;

import java.time.LocalDate;

import fr.fendato.android.nd2.Act_ArchiveFiscalExport;
import fr.fendato.android.nd2.Act_ManageSpace;
import fr.fendato.android.nd2.Act_Preferences;
import fr.fendato.android.nd2.Frag_StaticStoreSearch;
import fr.fendato.android.nd2.R;

/**
 * Click handler whose action is chosen by kind; target must be the type that case casts to. Built
 * with the preferences screen, it is instead the label printer preference's click: the printer is
 * picked among the Bluetooth devices and its name stored.
 */
public final class LabelClickListener implements View.OnClickListener, Preference.OnPreferenceClickListener, DiscoveryListener {
    public final Object target;
    public final int kind;
    /**
     * Null unless built by the four-argument constructor.
     */
    public SharedPreferences preferences;
    public SessionManager session;
    public Preference preference;

    public LabelClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public LabelClickListener(Act_Preferences activity, SharedPreferences preferences, SessionManager session, Preference preference) {
        // -1 matches none of onClick's numbered cases.
        this(activity, -1);
        this.preferences = preferences;
        this.session = session;
        this.preference = preference;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 1: {
                // Exports the fiscal archive of the chosen society over the typed period.
                Act_ArchiveFiscalExport export = (Act_ArchiveFiscalExport) target;
                // A date that does not parse comes back null and is refused by the check below.
                LocalDate start = DateUtils.parse(export.startDateInput.getText().toString(), "dd/MM/yyyy");
                LocalDate end = DateUtils.parse(export.endDateInput.getText().toString(), "dd/MM/yyyy");
                Pair type = export.selectedType;
                // The end may equal the start: 10/03/2024 to 10/03/2024 passes, but an end of
                // 09/03/2024 after that start is refused.
                if (type == null || start == null || end == null || end.isBefore(start)) {
                    DialogUtils.showMessage(export, "Export", "Choisissez une société et une période valide");
                    return;
                }
                // type.first holds the society as an Integer; the value is copied into a final
                // local so the anonymous dialog can capture it along with start and end.
                final int society = (Integer) type.first;
                // The dialog gets its work from createTasks, here a single archive export over the
                // checked period.
                AlertDialog2 dialog = new AlertDialog2(export) {
                    @Override
                    public ProgressTaskBase[] createTasks(Context context) {
                        return new ProgressTaskBase[] { new ArchiveExportTask(context, society, start, end) };
                    }
                };
                dialog.show();
                return;
            }
            case 5:
                // Imports every label model (AlertDialogBuilder2 runs ImportAllEtiquettesTask).
                new AlertDialogBuilder2((Act_ManageSpace) target).show();
                return;
            case 7:
                ((ImagePreviewDialog) target).showPreviousImage();
                return;
            case 9: {
                SignatureDialog dialog = (SignatureDialog) target;
                try {
                    // If save throws, dismiss is skipped, so the dialog stays open behind the
                    // error.
                    SignatureDialog.save(dialog);
                    dialog.dismiss();
                } catch (Exception e) {
                    DialogUtils.showError(dialog.getContext(), StringUtils2.getErrorMessage(e));
                }
                return;
            }
            case 10:
                ((ErrorDialog) target).dismiss();
                return;
            default: {
                // The comparison period is chosen: its dates are shown (the period radio hides them).
                Frag_StaticStoreSearch fragment = (Frag_StaticStoreSearch) target;
                ((RadioButton) v).setChecked(true);
                fragment.layoutComparison.setVisibility(View.VISIBLE);
                return;
            }
        }
    }

    @Override
    public final boolean onPreferenceClick(Preference clicked) {
        Act_Preferences activity = (Act_Preferences) target;
        if (StringUtils2.isBluetoothEnabled()) {
            BluetoothDiscoveryDialog dialog = new BluetoothDiscoveryDialog(activity, 1000);
            // The listener is attached right after show, so the device picked in the dialog comes
            // back to onDeviceSelected on this instance.
            dialog.cancelled = true;
            dialog.show();
            dialog.listener = this;
        } else {
            DialogUtils.showMessage(activity, 2132019661, 2132019888);
        }
        // The click counts as handled whether discovery opened or the Bluetooth message was shown.
        return true;
    }

    @Override
    public final void onDeviceSelected(String name, String address) {
        Act_Preferences activity = (Act_Preferences) target;
        preferences.edit().putString(activity.getString(2132021248), name).apply();
        // The same device name becomes both the pricing label printer and the default label
        // printer of the session.
        session.pricingLabel = session.defaultLabel = name;
        preference.setSummary(activity.getString(R.string.keyPrintLabelChoiceChoixSummary) + " " + name);
    }
}
