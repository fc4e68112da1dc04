/*
 * Runs one of several UI tasks, picked by idx, against the object held in data. Each branch casts
 * data to its own type. Case 0 finishes welcome-screen startup. It syncs the user, may stop on a
 * threshold check, marks the session connected and can load tasks. It then raises up to three
 * non-blocking warnings before finishing startup and building the navigation items. Case 1
 * attaches a spinner listener, case 3 opens an order header dialog, and every other idx refreshes
 * a row adapter.
 */
package unnamed;

import android.database.Cursor;
import android.preference.PreferenceManager;

import fr.fendato.android.nd2.ActWelcome;
import fr.fendato.android.nd2.Act_ConfigPad;

import java.time.LocalDate;
import java.util.Calendar;

/**
 * One Runnable type that runs one of several actions, picked by idx and applied to data (the
 * library's activity recreation R8 had merged here is in ActionRunnableLibraryParts).
 */
public final class ActionRunnable implements Runnable {
    /**
     * Selects the branch in run; idx 2 and any value other than 0, 1 or 3 take the default branch.
     */
    public final int idx;
    /**
     * Its runtime type must match the cast in the chosen branch, or run throws ClassCastException.
     */
    public final Object data;

    public ActionRunnable(Object t, int i) {
        this.idx = i;
        this.data = t;
    }

    @Override
    public final void run() {
        switch (this.idx) {
            case 0:
                ActWelcome actWelcome = (ActWelcome) this.data;
                // The user is only reset when the stored credentials differ from the session's
                // current user.
                if (!actWelcome.credentials.equals(actWelcome.appState.currentUser)) {
                    actWelcome.appState.setCurrentUser(actWelcome, actWelcome.credentials);
                }
                // The threshold comes from a resource string, so text that is not a number throws
                // NumberFormatException here.
                double parseDouble = Double.parseDouble(actWelcome.getString(2132018140));
                // In code-search mode the check is skipped. Otherwise a scaleFactor below the
                // threshold shows an alert and returns before the connected state is set, so
                // nothing below runs.
                if (!actWelcome.isCodeSearch) {
                    SessionManager sessionManager = actWelcome.appState;
                    if (sessionManager.scaleFactor < parseDouble) {
                        DialogUtils.showAlert(actWelcome, 2132019661, 2132019965);
                        return;
                    }
                }
                actWelcome.setConnectedState(true);
                actWelcome.appState.isLoaded = true;
                if (actWelcome.appState.moduleAccess.taskParams.enabled) {
                    if (actWelcome.appState.userParams.userTaskRecallEnabled) {
                        actWelcome.loadTasks();
                    }
                }
                // The stored value (with a resource default) is parsed as an int; zero turns the
                // age check off.
                String string = actWelcome.preferences.getString(actWelcome.getString(2132020403), actWelcome.getString(2132020849));
                int intValue = Integer.parseInt(string);
                if (intValue != 0) {
                    String terminalName = actWelcome.appState.terminalName;
                    // Day is read from characters 0-1, month from 3-4 and year from 6-9; a length
                    // above 9 guarantees index 9 exists.
                    if (terminalName.length() > 9) {
                        Calendar instance = Calendar.getInstance();
                        instance.set(5, Integer.parseInt(terminalName.substring(0, 2)));
                        // Calendar field 5 is DAY_OF_MONTH, 2 is MONTH (zero-based, hence minus
                        // one) and 1 is YEAR; the time of day stays at now.
                        instance.set(2, Integer.parseInt(terminalName.substring(3, 5)) - 1);
                        instance.set(1, Integer.parseInt(terminalName.substring(6, 10)));
                        // Integer division by 86,400,000 ms gives whole days: with a threshold of
                        // 30, 31 days shows the warning and 30 does not.
                        long elapsedDays = (Calendar.getInstance().getTimeInMillis() - instance.getTimeInMillis()) / 86400000L;
                        if (elapsedDays > intValue) {
                            DialogUtils.showWarning(actWelcome, actWelcome.getString(2132019661), String.format(actWelcome.getString(2132020063), new Object[]{string}));
                        }
                    }
                }
                String localDate;
                // The order with the highest ORDNOORDER supplies the last date; an empty table
                // leaves localDate null and skips the check.
                Cursor rawQuery = DatabaseProvider.getDatabase(actWelcome.networkState.context).rawQuery("SELECT ORDENTRYDATE AS LAST_OPERATION_DATE FROM ORDERS WHERE ORDNOORDER = (SELECT MAX(ORDNOORDER) FROM ORDERS)", null);
                if (rawQuery.moveToFirst()) {
                    localDate = rawQuery.getString(rawQuery.getColumnIndex("LAST_OPERATION_DATE"));
                    // A value containing T is cut to the text before its first T so only the date
                    // part is parsed.
                    if (localDate.contains("T")) {
                        localDate = localDate.split("T")[0];
                    }
                } else {
                    localDate = null;
                }
                rawQuery.close();
                if (!StringUtils2.isEmpty(localDate)) {
                    LocalDate lastDate = DateUtils.parseDate(localDate);
                    LocalDate now = LocalDate.now();
                    // Warns only when today falls before the last order date, showing both dates
                    // as dd/MM/yyyy.
                    if (now.isBefore(lastDate)) {
                        DialogUtils.showWarning(actWelcome, actWelcome.getString(2132019661), String.format(actWelcome.getString(2132020060), new Object[]{DateUtils.format(now, "dd/MM/yyyy"), DateUtils.format(lastDate, "dd/MM/yyyy")}));
                    }
                }
                // Compares the stored preference (with a resource default) to another resource
                // string; a match shows a fixed warning text, and startup continues either way.
                if (actWelcome.getString(2132020810).equals(PreferenceManager.getDefaultSharedPreferences(actWelcome.getApplicationContext()).getString(actWelcome.getString(2132020832), actWelcome.getString(2132020809)))) {
                    DialogUtils.showWarning(actWelcome, actWelcome.getString(2132019661), "Le mode de paiement Ingénico PCL est obsolète à partir d'Android 14.\nMerci de vérifier votre paramétrage.");
                }
                // finishStartup runs before the navigator builds its items.
                actWelcome.finishStartup();
                actWelcome.navigator.buildItems();
                return;
            case 1:
                Act_ConfigPad act_ConfigPad = (Act_ConfigPad) this.data;
                act_ConfigPad.fileSpinner.setOnItemSelectedListener(act_ConfigPad);
                return;
            case 3:
                OrderLineEditor orderLineEditor = (OrderLineEditor) this.data;
                new OrderHeaderDialog(orderLineEditor.context, orderLineEditor, false).show();
                return;
            // data must be a MainThreadDispatcher whose target is a BaseRowAdapter; that adapter
            // is told its data changed.
            default:
                ((BaseRowAdapter) ((MainThreadDispatcher) this.data).target).notifyDataSetChanged();
        }
    }
}
