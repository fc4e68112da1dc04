package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import fr.fendato.android.nd2.Act_ConfigPad;
import fr.fendato.android.nd2.Act_IntegrityControle;
import fr.fendato.android.nd2.Act_Parameters;
import fr.fendato.android.nd2.R;
import fr.ralrevex.android.fwk.graphique.gridpad.OnButtonEditListener;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.time.LocalDate;
import java.util.HashMap;

/**
 * One class for several callbacks; kind picks the branch and how target is cast. Kind 0: the pad
 * editor's button edit (Act_ConfigPad shows the button's settings, as a click on it does). Kind 1:
 * the integrity check's invoice step (the INVOICE rows' signature chain, as the other steps check
 * their tables). Kind 2: the scheduled import's days and time, set in the settings' alarm dialog,
 * kept in the settings the screen reads them from, then the import alarm set again from them.
 */
public final class AlarmChangeCallback implements ValueChangeListener2, OnButtonEditListener, Fetcher, Listener {
    public final Object target;
    public final int kind;

    public AlarmChangeCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onValueChanged(String days, int hour, int minute, boolean activated) {
        Act_Parameters activity = (Act_Parameters) this.target;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        editor.putString(activity.getString(R.string.pref_AlarmImportData_Ids), days);
        editor.putInt(activity.getString(R.string.key_vibration_duration), hour);
        editor.putInt(activity.getString(R.string.key_ringtone_duration), minute);
        editor.commit();
        activity.alarmImporter.setAlarm(activity);
    }

    @Override
    public final void onEditButton(GridPadButton config) {
        Act_ConfigPad pad = (Act_ConfigPad) this.target;
        pad.showConfig(pad.gridPad.findButton(config));
    }

    @Override
    public final HashMap collect(LocalDate from, ClosureCallback callback)
            throws IOException, InterruptedException, InvalidKeyException, NoSuchAlgorithmException, SignatureException {
        Act_IntegrityControle activity = ((IntegrityCheckTask) this.target).controller;
        return Act_IntegrityControle.checkSignatures(activity, from, "INVOICE", "INVNOINVOICE", "INVSIGNATURE",
                "INVREPORTSIGNATURE", "INVCREATIONDATE",
                (store, id, previous) -> store.buildInvoicePayload(InvoiceRecord.load(activity, id), previous), callback);
    }

    /**
     * Kind 9: the customer search list's query changed (or was cleared): the list loads again
     * with it, as the filter buttons reload it.
     */
    @Override
    public final void onResult2(String query) {
        SearchFragment fragment = ((CustomerListTask) this.target).state;
        fragment.refreshList(fragment.selected);
    }
}
