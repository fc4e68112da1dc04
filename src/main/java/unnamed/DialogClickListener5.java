/*
 * Handles a dialog click by running one of seven actions chosen by kind on the object held in
 * target, whose type must match that kind. Four cases hand the click to a method of the target;
 * case 0 deletes the editor's etiquette and saves the remaining models, case 4 records the clicked
 * index, and the default case records an archive file choice and wakes the thread waiting for it.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.fenvevo.merchant.reader.identitylib.ui.activities.LoginActivity;

import fr.ralrevex.android.fwk.connections.BluetoothActivityManager;
import fr.fendato.android.etiquette.EtiquetteModels;
import fr.fendato.android.nd2.ActEtiquetteEditor;
import fr.fendato.android.nd2.ActVision360;
import fr.fendato.android.nd2.Act_Customer;

public final class DialogClickListener5 implements DialogInterface.OnClickListener
{
    public final int kind;
    public final Object target;

    public DialogClickListener5(Object target, int kind)
    {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        int kind = this.kind;
        Object target = this.target;

        switch(kind)
        {
            case 0:
            {
                ActEtiquetteEditor editor = (ActEtiquetteEditor)target;
                int defaultIndex = ActEtiquetteEditor.DEFAULT_INDEX;
                // The full models set is reloaded, the current etiquette removed, and the whole
                // set written back as JSON under the resource key, replacing the earlier value;
                // the editor finishes only after the write is queued.
                EtiquetteModels models = StringUtils3.loadEtiquetteModels(editor);
                models.deleteEtiquette(editor.etiquette);
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(editor);
                String key = editor.getString(2132021230);
                Gson gson = new Gson();
                String json = gson.toJson(models);
                preferences.edit().putString(key, json).apply();
                editor.finish();
                break;
            }

            case 1:
            {
                ActVision360 vision = (ActVision360)target;
                int defaultTab = ActVision360.CONSTANT_ZERO;
                vision.onBackPressed();
                break;
            }

            case 2:
            {
                int defaultValue = Act_Customer.DEFAULT_VALUE;
                ((ActionRunner)target).run();
                break;
            }

            case 3:
                BluetoothActivityManager.handleDialogClick((BluetoothActivityManager)target, dialog, which);
                break;

            case 4:
                ((OrderDetailDialog)target).selectedIndex = which;
                break;

            case 5:
                LoginActivity.LegacyLoginCallback.b((LoginActivity.LegacyLoginCallback)target, dialog, which);
                break;

            // Any kind above 5 is the archive import's file choice (as DialogClickListener3's
            // default); which must be a valid index into its files.
            default:
            {
                ImportUserAccessTask holder = (ImportUserAccessTask)target;
                // The choice is stored before the lock is notified, so the thread woken from
                // waiting on holder.lock finds it set.
                holder.selectedFile = (ArchiveEntry)holder.selectableFiles.get(which);
                synchronized(holder.lock)
                {
                    holder.lock.notifyAll();
                }
            }
        }
    }
}
