/*
 * Screen fragment for a till session, with buttons to open, validate, close and reopen the
 * session, plus closure history and data export. updateButtonVisibility decides which buttons
 * show, using StoreContext.storeOpen and a STOREHISTO lookup. Open and close go through
 * checkDateGap, reopen goes through checkOpeningAllowed, and the session actions end in
 * launchWithMode, which opens a StoreSessionDialog for a StoreAction. onViewCreated must run
 * first, because it looks up the buttons and creates storeState, which onResume, the click paths
 * and onDestroy all use. On creation the fragment also lists unnotified SYSTEMLOG errors, and on
 * each resume it shows a lock dialog while ZipUtils reports the tablet locked.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import fr.fendato.android.nd2.Act_IntegrityControle;
import fr.fendato.android.nd2.Act_Preferences_Store;
import fr.fendato.android.nd2.Act_StoreClosureHistory;
import fr.fendato.android.nd2.Frag_StaticStoreSearch;
import fr.fendato.android.services.ExportDashBoardDataService;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import androidx.appcompat.app.AlertDialog;

public class StoreClosureFragment extends BaseFragment implements View.OnClickListener {

    public MaterialButton closeButton;
    public MaterialButton validateButton;
    public MaterialButton openButton;
    public MaterialButton reopenButton;
    /**
     * Kept across pause and resume: onPause dismisses it and refreshInfoDialog reuses it, so the
     * fragment holds at most one lock dialog.
     */
    public InfoDialog dialog;
    public TextView storeNameView;
    public TextView socAuxView;
    /**
     * Null until onViewCreated builds it; it also serves as the DatabaseHelper that onDestroy
     * releases.
     */
    public StoreContext storeState;

    @Override
    public final boolean canLeave(){
        return true;
    }

    /**
     * Runs action at once unless the newest SSTEXECUTIONDATE in STORESTATE lies more than 3 days
     * before today. In that case it shows a non-cancelable warning; only its positive button is
     * handed the action. Example: a newest date four days back gives gapDays 4 and the warning,
     * while three days back gives 3 and runs the action directly.
     */
    public final void checkDateGap(Runnable action, boolean isClosure) {
        SQLiteDatabase db = DatabaseProvider.getDatabase(this.storeState.context);
        String msg = null;

        // 1. ON RÉCUPÈRE LA DATE MAX DE L'HISTORIQUE SANS CONDITION
        Cursor maxExecutionDateCursor = db.rawQuery("SELECT MAX(SSTEXECUTIONDATE) AS MaxExecutionDate from STORESTATE", null);

        // MAX over an empty table still returns one row holding NULL, so this branch is taken. If
        // parseDate gives null for that value, gapDays stays 0 and no warning is built. A newest
        // date after today gives a negative gap, which also builds no warning.
        if (maxExecutionDateCursor.moveToFirst()) {
            LocalDate maxExecutionDate = DateUtils.parseDate(maxExecutionDateCursor.getString(maxExecutionDateCursor.getColumnIndex("MaxExecutionDate")));
            LocalDate currentDate = LocalDate.now();
            long gapDays = 0;
            if (maxExecutionDate != null) {
                gapDays = currentDate.toEpochDay() - maxExecutionDate.toEpochDay();
            }

            // 2. SI L'ECART EST > 3 JOURS
            if (gapDays > 3) {
                String strCurrentDate = DateUtils.formatDate(currentDate, "dd/MM/yyyy");
                String strMaxExecutionDate = DateUtils.formatDate(maxExecutionDate, "dd/MM/yyyy");
                // isClosure picks both the wording and the positive button label; the open button
                // passes true and the close button passes false.
                if (isClosure) {
                    msg = "ATTENTION : La dernière clôture a été réalisée le " + strMaxExecutionDate + " et la date du jour est le " + strCurrentDate + " : \n" + gapDays + " jours se sont écoulés depuis votre dernière clôture. \n" +
                            "Si vous ouvrez votre caisse à cette date, il ne sera plus possible de saisir des opération avant le " + strCurrentDate +
                            ".\n\n" + "Vérifiez votre date système de la caisse si elle correspond pas à la date du jour.";
                } else {
                    msg = "ATTENTION : La dernière ouverture a été réalisée le " + strMaxExecutionDate + " et la date du jour est le " + strCurrentDate + " : \n" + gapDays + " jours se sont écoulés depuis votre dernière ouverture. \n" +
                            "\n" +
                            "Vérifiez votre date système de la caisse si elle correspond pas à la date du jour.";
                }

            }
        }
        maxExecutionDateCursor.close();

        // 3. SI LE MESSAGE A ÉTÉ DÉFINI
        if (msg != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            builder.setTitle(2132020045);
            builder.setMessage(msg);
            builder.setCancelable(false);
            builder.setPositiveButton(isClosure?2132018451:2132018450, new PositiveClickListener(action, 4));
            builder.setNegativeButton(2132018449, new DismissClickListener3(3));
            builder.show();

        } else {
            // Si aucun message n'est défini, on exécute l'action directement
            action.run();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1099 with RESULT_OK produces the toast; any other result gets nothing
        // beyond the superclass call.
        if(requestCode == 1099 && resultCode == Activity.RESULT_OK){
            StringUtils2.showToast(getContext(), getString(2132019896));
        }
    }

    @Override
    public void onClick(View view) {
        // Disabled first so that repeated taps during the checks and dialogs are dropped; every
        // branch then reaches the delayed re-enable at the end.
        view.setEnabled(false);
        if(view.getId() == 2131427444) {
            checkDateGap(new DialogAction(this, 1), true);
        }else if(view.getId() == 2131427455){ // VALIDATE STORE
            Bundle args = new Bundle();
            args.putSerializable(this.getString(2132017472), StoreAction.VALIDATE_STORE);
            this.launchWithMode(args);
        }else if(view.getId() == 2131427433){
            checkDateGap(new Action(this, 6), false);
        }else if(view.getId() == 2131427448){ // REOPEN STORE
            // Reopen checks against the last closure date instead of the execution-date gap.
            // The session is open and validated (the button shows only then): the user's code leads back
            // into its till (UPDATE_STORE, the session's update), as the first till's store button did.
            checkOpeningAllowed(() -> {
                Bundle args = new Bundle();
                args.putSerializable(this.getString(2132017472), StoreAction.UPDATE_STORE);
                this.launchWithMode(args);
            });
        }else if(view.getId() == 2131427450){ // See Closure History
            // Without the right nothing opens, and the button still comes back after the delay.
            if(AccessManager.getInstance(this.activity).requireAccess(CustomerRight.Store_General_StoreHisto)){
                Intent closureListActivity = new Intent(this.activity, Act_StoreClosureHistory.class);
                Runnable action = () -> startActivity(closureListActivity);
                // Copied into a list so that the index the picker returns maps to the same society
                // as the label built at that index.
                java.util.List<SocietyEntity> societies = new ArrayList<>(SessionManager.getInstance(this.activity).societyLabels.values());
                // With two or more societies, the user picks one and its noSociete goes into the
                // extra before the activity starts; dismissing the picker starts nothing. With one
                // society or none, the session's societyId is used.
                if(societies.size() > 1){
                    // The societies of the session, picked by social reason; the choice goes with the intent.
                    String[] names = new String[societies.size()];
                    for (int i = 0; i < names.length; i++) {
                        names[i] = MessageFormatter.concat(societies.get(i).socialRaison, " (", String.valueOf(societies.get(i).noSociete), ")");
                    }
                    new AlertDialog.Builder(this.getActivity()).setItems(names, (dialog, which) -> {
                        closureListActivity.putExtra("INTENT_EXTRA_NO_SOC_AUX", societies.get(which).noSociete);
                        action.run();
                    }).show();
                }else {
                    //Put default soc aux of session
                    closureListActivity.putExtra("INTENT_EXTRA_NO_SOC_AUX", SessionManager.getInstance(this.activity).societyId);
                    action.run();
                }
            }
        }else if (view.getId() == 2131427449){
            onClickSendData(view);
        }
        //Reactivate button after 2s
        view.postDelayed(() -> view.setEnabled(true), 2000);
    }

    // Whether the active network is a Wi-Fi one.
    private static boolean isWifiConnected(android.content.Context context) {
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager) context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network yields false instead of throwing.
        android.net.Network network = manager == null ? null : manager.getActiveNetwork();
        android.net.NetworkCapabilities capabilities = network == null ? null : manager.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_WIFI);
    }

    public void onClickSendData(View view) {
        // A null from prepareExport ends the method with the button still disabled; when called
        // from onClick, the delayed re-enable restores it after 2 s.
        view.setEnabled(false);
        try {
            boolean alreadyExported = ExportHelper.prepareExport(this.activity, false) != null;
            if(!alreadyExported){
                return;
            }
            // When export is enabled, Wi-Fi decides between the sync dialog and a sync error; both
            // hand the view to a DismissHandler for their dismissal. When export is disabled, a
            // message chosen by network availability is shown and the button is re-enabled at
            // once.
            if (ExportHelper.isExportEnabled(activity)) {
                boolean onWifi = isWifiConnected(activity);
                if (onWifi) {
                    SyncTaskProvider.show(activity).setOnDismissListener(new DismissHandler(view, 2));
                }
                else{
                    AlertDialog.Builder resultDialog = syncError(activity, 2132020143, 2132020130);
                    resultDialog.setOnDismissListener(new DismissHandler(view, 2));
                    resultDialog.show();
                }
            } else {
                if (StringUtils2.isNetworkAvailable(activity)) {
                    DialogUtils.showMessage(activity, 2132020044, 2132019970);
                }
                else{
                    DialogUtils.showMessage(activity, 2132020125, 2132020623);
                }
                view.setEnabled(true);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds this screen's menu; onPrepareOptionsMenu then hides one of its items by id.
        inflater.inflate(2131755043, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131623998, container, false);
    }

    @Override
    public void onDestroy(){
        // Releases the database helper first. It then asks Android to stop
        // ExportDashBoardDataService, unless the session's export status is null or STOPPED.
        DatabaseHelper.release(this.storeState);

        // The dashboard export runs while the session holds a started status (ExportDashBoardDataService).
        ExportDashBoardDataService.DashboardStatus dashboard = SessionManager.getInstance(activity).exportListener;
        if (dashboard != null && dashboard != ExportDashBoardDataService.DashboardStatus.STOPPED) {
            activity.stopService(new Intent(activity, ExportDashBoardDataService.class));
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // Preferences and statistics need a customer right. When access is refused, their branch
        // falls through to the final return true, so the item counts as handled either way. The
        // integrity item needs no right.
        int id = item.getItemId();

        if (id == 2131429055) {
            Bundle args = new Bundle();
            args.putSerializable(getString(2132017472), StoreAction.CONFIG_PAD);
            launchWithMode(args);
            return true;

        } else if (id == 2131429054) {
            Bundle args = new Bundle();
            args.putSerializable(getString(2132017472), StoreAction.CONFIG_FILTERS);
            launchWithMode(args);
            return true;

        } else if (id == 2131429057) {
            if(AccessManager.getInstance(this.activity).requireAccess(CustomerRight.Store_General_Preferences)){
                Intent prefActivity = new Intent(this.activity, Act_Preferences_Store.class);
                this.activity.startActivity(prefActivity);
                return true;
            }
        } else if (id == 2131429056) {
            Intent intent = new Intent(this.activity, Act_IntegrityControle.class);
            this.activity.startActivity(intent);
            return true;
        } else if (id == 2131429058) {
            if(AccessManager.getInstance(this.activity).requireAccess(CustomerRight.Store_Menu_checkoutStatistics)){
                Intent intent = new Intent(this.activity, Frag_StaticStoreSearch.class);
                startActivity(intent);
                return true;
            }
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if(this.dialog != null){
            this.dialog.dismiss();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu){
        // Hidden on each preparation, although onOptionsItemSelected still handles this id by
        // starting Act_IntegrityControle.
        menu.findItem(2131429056).setVisible(false);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // State is refreshed before the buttons are recomputed, so visibility follows any change
        // made while the screen was away.
        this.storeState.refresh();
        this.updateButtonVisibility();
        // Returns the lock dialog while locked and null otherwise; onPause has already dismissed
        // any earlier one.
        this.dialog = refreshInfoDialog(this.getContext(), this.dialog);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The button fields must be set before updateButtonVisibility reads them below. All six
        // ids, including history and send data, route their clicks to onClick.
        openButton = rootView.findViewById(2131427444);
        validateButton = rootView.findViewById(2131427455);
        closeButton = rootView.findViewById(2131427433);
        reopenButton = rootView.findViewById(2131427448);
        storeNameView = rootView.findViewById(2131427341);
        socAuxView = rootView.findViewById(2131427342);
        rootView.findViewById(2131427444).setOnClickListener(this);
        rootView.findViewById(2131427455).setOnClickListener(this);
        rootView.findViewById(2131427433).setOnClickListener(this);
        rootView.findViewById(2131427448).setOnClickListener(this);
        rootView.findViewById(2131427450).setOnClickListener(this);
        rootView.findViewById(2131427449).setOnClickListener(this);

        // Created after the view lookups and before the first visibility update, which reads
        // storeOpen from it.
        this.storeState = new StoreContext(this.activity);

        this.updateButtonVisibility();

        this.storeNameView.setText(SessionManager.getInstance(this.activity).currentUser.name);
        Integer socAuxId = SessionManager.getInstance(activity).getSocAux();
        // Without a SocAux, the logo, the environment icon and the error listing are all skipped,
        // and only an error is logged.
        if(socAuxId != null) {
            this.socAuxView.setText((CharSequence) SessionManager.getInstance(this.activity).societyNames.get(socAuxId));
            ImageView socAuxImage = rootView.findViewById(2131427340);
            Bitmap logo = SessionManager.getSocietyLogo(getContext(), socAuxId);
            // When there is no logo, the image view is hidden rather than left empty.
            if (logo != null) {
                com.bumptech.glide.Glide.with(this.activity)
                        .load(logo).into(socAuxImage);
            } else {
                socAuxImage.setVisibility(View.GONE);
            }

            GardenType activeMode = SessionManager.getInstance(this.activity).environment;
            ImageView envImage = rootView.findViewById(2131428017);
            // Only GardenType.viti gets the first icon; any other environment, including null,
            // gets the second.
            if (activeMode == GardenType.viti) {
                envImage.setImageResource(2131230873);
            } else {
                envImage.setImageResource(2131230867);
            }

            // RECUP ET AFFICHE LES ERREURS
            DatabaseHelper h = this.storeState;
            ArrayList<SystemLogEntry> errorRows = new ArrayList<>();
            // Fetches only rows flagged SYSNEEDUSERNOTIFIED = 1, highest id first, so the dialog
            // lists the latest errors at the top.
            Cursor res = DatabaseProvider.getDatabase(h.context).rawQuery("SELECT SYSIDSYSTEMLOG, SYSDATE, SYSUSER, SYSMOTIF, SYSLOG, SYSSIGNATURE, SYSREPORTSIGNATURE  FROM SYSTEMLOG " +
                    " WHERE SYSNEEDUSERNOTIFIED = 1 " +
                    " ORDER BY SYSIDSYSTEMLOG DESC", null);
            while (res.moveToNext()) {
                int logId = res.getInt(res.getColumnIndex("SYSIDSYSTEMLOG"));
                LocalDateTime logDate = DateUtils.parseDateTime(res.getString(res.getColumnIndex("SYSDATE")));
                String user = res.getString(res.getColumnIndex("SYSUSER"));
                String motif = res.getString(res.getColumnIndex("SYSMOTIF"));
                String log = res.getString(res.getColumnIndex("SYSLOG"));
                res.getString(res.getColumnIndex("SYSSIGNATURE"));
                int reportSignature = res.getInt(res.getColumnIndex("SYSREPORTSIGNATURE"));
                errorRows.add(new SystemLogEntry(logId, logDate, user, motif, log, reportSignature));
            }
            res.close();

            // No flagged rows means no dialog at all.
            if(errorRows.isEmpty()) {
                return;
            }
            StringBuilder message = new StringBuilder("Des erreurs ont été trouvées sur les objets suivants :\n\n");
            for (SystemLogEntry errorRow : errorRows) {
                String strDate = DateUtils.formatDateTime(errorRow.date, "dd/MM/yyyy HH:mm:ss");
                // Each entry becomes a bullet line with the date, the user and a colon, followed
                // by the log text on its own line and then a blank line.
                message.append("•").append(" ").append(strDate).append(" - ").append(errorRow.user).append(" : ").append("\n").append(errorRow.log).append("\n\n");
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            builder.setTitle(2132018454);
            builder.setMessage(message.toString());
            builder.setCancelable(false);
            // The collected rows go to the OK handler. Because the dialog cannot be cancelled, OK
            // is the only way to close it.
            builder.setPositiveButton(android.R.string.ok, new ClickHandler6(1, this, errorRows));
            builder.show();
        }else{
            StringUtils2.logError("Le SocAux pour la session de caisse n'est pas défini.");
        }
    }

    /**
     * When the store is open, the close button shows, the open button hides, and the STOREHISTO
     * query chooses between validate and reopen: any matching row shows reopen and hides validate,
     * and no row does the reverse. When the store is closed, only the open button shows.
     */
    public final void updateButtonVisibility() {
        StoreContext storeState = this.storeState;
        if (storeState.storeOpen) {
            boolean hasStarted;
            // Counts STOREHISTO rows whose state id belongs to a STORESTATE row with the first
            // resource value as SSTSTATE, and whose SHIOPERATION equals the second resource value.
            // Only whether the count is above zero matters.
            Cursor cursor = DatabaseProvider.getDatabase(storeState.context).rawQuery("SELECT NULL FROM STOREHISTO WHERE SHIIDSTATE IN " +
                    "(SELECT SSTIDSTATE FROM STORESTATE WHERE SSTSTATE = '" + storeState.resources.getString(2132019808) +
                    "') AND SHIOPERATION = '" + storeState.resources.getString(2132019819) + "'", null);
            if (cursor.getCount() > 0)
                hasStarted = true;
            else
                hasStarted = false;
            cursor.close();


            validateButton.setVisibility(hasStarted ? View.GONE : View.VISIBLE);
            reopenButton.setVisibility(hasStarted ? View.VISIBLE : View.GONE);
            openButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);

        } else {
            validateButton.setVisibility(View.GONE);
            reopenButton.setVisibility(View.GONE);
            openButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
        }
    }

    public final void openStore() {
        // Either coordinate at -1 blocks the launch with an explanatory dialog. For example, (120,
        // -1) shows the dialog, while (120, 80) launches OPEN_STORE.
        int xpos = ParameterLookup.padPosition.value.x;
        int ypos = ParameterLookup.padPosition.value.y;
        if (xpos == -1 || ypos == -1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setTitle(2132019661);

            String msg = this.resources.getString(2132017872);
            builder.setMessage(msg);
            builder.show();
        } else {
            Bundle args = new Bundle();
            args.putSerializable(this.getString(2132017472), StoreAction.OPEN_STORE);
            this.launchWithMode(args);
        }
    }

    /**
     * Runs action unless the newest STORESTATE row with SSTSTATE 'C' is dated after today. In that
     * case its SSTTYPE, matched against three resource strings, picks an error naming that
     * closure's date, month or year. Example: a newest 'C' row dated one day after today blocks,
     * while one dated today does not, since isBefore is strict. No such row, or a type matching
     * none of the three strings, leaves msg null and runs the action.
     */
    public final void checkOpeningAllowed(Runnable action) {
        StoreContext storeState = this.storeState;
        Resources res = storeState.resources;
        SQLiteDatabase db = DatabaseProvider.getDatabase(storeState.context);
        String msg = null;

        // 1. ON RÉCUPÈRE LA DERNIÈRE CLÔTURE
        Cursor lastClosureCursor = db.rawQuery(
                "select SSTTYPE, SSTEXECUTIONDATE from STORESTATE where SSTSTATE = 'C' order by SSTEXECUTIONDATE DESC LIMIT 1",
                null);

        if (lastClosureCursor.moveToFirst()) {
            String lastClosureType = lastClosureCursor.getString(lastClosureCursor.getColumnIndex("SSTTYPE"));
            LocalDate lastClosureDate = DateUtils.parseDate(lastClosureCursor.getString(lastClosureCursor.getColumnIndex("SSTEXECUTIONDATE")));
            LocalDate currentDate = LocalDate.now();

            boolean isBlocked = false;

            if(lastClosureDate != null && currentDate.isBefore(lastClosureDate)){
                isBlocked =true;
            }

            String strCurrentDate = DateUtils.formatDate(currentDate,"dd/MM/yyyy");
            // 2. SELON LE TYPE, ON GÉNÈRE LE MESSAGE D'ERREUR
            if(isBlocked) {
                if (res.getString(2132019823).equals(lastClosureType)) {
                    String strLastClosureDate = DateUtils.formatDate(lastClosureDate,"dd/MM/yyyy");
                    msg = "L'ouverture de caisse n'est pas possible en date du " + strCurrentDate + ", La dernière clôture date du " + strLastClosureDate;

                } else if (res.getString(2132019822).equals(lastClosureType)) {
                    // getMonthValue gives 1 to 12, so the message names the month by its number.
                    msg = "L'ouverture de caisse n'est pas possible en date du " + strCurrentDate + ", le mois de " + lastClosureDate.getMonthValue() + " est clôturé ";

                } else if (res.getString(2132019820).equals(lastClosureType)) {
                    msg = "L'ouverture de caisse n'est pas possible en date du " + strCurrentDate + ", l'année " + lastClosureDate.getYear() + " est clôturée ";
                }
            }
        }
        lastClosureCursor.close();

        // 3. SI UN MESSAGE A ÉTÉ GÉNÉRÉ, ON AFFICHE UNE ERREUR
        if (msg != null) {
            // In this case the error is only shown and the action is not run.
            DialogUtils.showError(this.activity, msg);

            // 4. SINON, ON EXÉCUTE LA SUITE LOGIQUE
        } else {
            action.run();
        }
    }

    /**
     * Only the StoreAction travels in the bundle, read back under the same resource key that every
     * caller uses. Each call builds a fresh StoreSessionDialog over the shared storeState and
     * starts it at showChangeUserDialog.
     */
    public final void launchWithMode(Bundle args) {
        StoreSessionDialog dialog = new StoreSessionDialog(this.activity, this.storeState);
        dialog.action = (StoreAction) args.getSerializable(this.getString(2132017472));
        dialog.showChangeUserDialog();
    }

    /** The sync error the screen shows off Wi-Fi: not cancelable, closed by OK (as the sync screens show it). */
    private static AlertDialog.Builder syncError(Context context, int title, int message) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(android.R.string.ok, null);
    }

    /**
     * The screen's information on return: while the back office keeps the tablet locked
     * (ZipUtils.isLocked), the lock is shown, as the start says it; otherwise none.
     */
    private static InfoDialog refreshInfoDialog(Context context, InfoDialog dialog) {
        if (!ZipUtils.isLocked(context)) {
            return null;
        }
        // Built once and then reused, so repeated resumes while locked show the same dialog
        // instead of stacking new ones.
        if (dialog == null) {
            dialog = new InfoDialog(context, "Tablette est bloquée par le BackOffice !");
        }
        dialog.show();
        return dialog;
    }
}
