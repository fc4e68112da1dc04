/*
 * Browses the closure history of one auxiliary company as a drill-down through levels: yearly,
 * monthly, daily, sessions, then one session's tickets. The INTENT_EXTRA_NO_SOC_AUX extra selects
 * the company. onCreate builds the ClosureTable loader for it and starts a PeriodLoadTask at the
 * initial ANNUALLY level. period and date hold the current level, and updateTitle turns them into
 * the action bar breadcrumb. onSupportNavigateUp climbs one level and reloads, and it finishes the
 * activity once the yearly level is left.
 */
package fr.fendato.android.nd2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.time.LocalDate;

import androidx.appcompat.app.ActionBar;
import unnamed.BackPressCallback;
import unnamed.BaseActivity;
import unnamed.ClosureType2;
import unnamed.ClosureTable;
import unnamed.DatabaseHelper;
import unnamed.DateUtils;
import unnamed.PeriodLoadTask;
import unnamed.SessionManager;
import unnamed.SqlBuilder;
import unnamed.ThrowHelper;

public class Act_StoreClosureHistory extends BaseActivity {
    //region CONSTANTES
    public static final int DEFAULT_INT = 0;
    //endregion

    //region ATTRIBUTS
    public Act_StoreClosureHistory activity;
    public SessionManager settings;

    public String socName;
    /** ID de SOC auxiliaire */
    public int socAuxId;

    /**
     * Current drill-down level, starting at ANNUALLY. null stands for the ticket list of one
     * session, the level below SESSION, which updateTitle titles as Tickets.
     */
    public ClosureType2 period = ClosureType2.ANNUALLY;
    public ClosureTable closureLoader;
    public LocalDate date;

    public ListView listView;
    public View footerView;
    public View headerView;
    //endregion

    //region METHODES
    public final void updateTitle() {
        // Builds a breadcrumb from the base title and the company name, then adds the part of date
        // that matters at this level. ANNUALLY adds nothing, MONTHLY adds the year, DAILY adds
        // month/year, and SESSION adds the full date followed by Sessions.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            String title = getString(R.string.Store_ClsHistory_Title) + " > " + socName;

            if (period == ClosureType2.ANNUALLY) {
                //NO-OP
            } else {
                if (period == ClosureType2.MONTHLY)
                    title = SqlBuilder.withPrefix(title, " > ").append(DateUtils.format(date, "yyyy")).toString();
                else if (period == ClosureType2.DAILY)
                    title = SqlBuilder.withPrefix(title, " > ").append(DateUtils.format(date, "MM/yyyy")).toString();
                else if (period == ClosureType2.SESSION)
                    title = SqlBuilder.withPrefix(title, " > ").append(DateUtils.format(date, "dd/MM/yyyy")).append(" > Sessions").toString();
                else {
                    // Any other period, null included, is the ticket level. The session id comes
                    // from the SSTIDSTATE column of the loader's current state row, so id 12 gives
                    // "... > dd/MM/yyyy > Session 12 > Tickets".
                    int sessionId = closureLoader.stateQuery.column("SSTIDSTATE").intValue();
                    title = SqlBuilder.withPrefix(title, " > ").append(DateUtils.format(date, "dd/MM/yyyy")).append(" > Session ").append(sessionId).append(" > Tickets").toString();
                }
            }

            actionBar.setTitle(title);
        }
    }
    //endregion

    //region EVENEMENTS

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        SessionManager settings = this.settings = SessionManager.getInstance(this);
        setTheme(settings.themeResId);
        super.onCreate(savedInstanceState);

        //Activité en construction, interface
        setContentView(R.layout.activity_store_closures);
        this.activity = this;
        this.listView = (ListView) findViewById(R.id.listViewStoreClosures);
        this.footerView = (View) findViewById(R.id.listFooterStoreClosure);
        this.headerView = (View) findViewById(R.id.listHeaderStoreClosure);

        //Création barre action
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.Store_ClsHistory_Title));
        }

        //Contrôle intent des extras
        Intent intent = getIntent();
        // getIntExtra returns -1 when the extra is missing. No loader can be built without a
        // company id, so setup stops after the throw helper.
        socAuxId = intent.getIntExtra("INTENT_EXTRA_NO_SOC_AUX", -1);
        if (socAuxId == -1) {
            ThrowHelper.throwIllegalArgument("NoSocAux must be provided in intent extras with key: INTENT_EXTRA_NO_SOC_AUX");
            return;
        }

        //Récupération nom SOC depuis ID SOC
        socName = settings.societyNames.get(socAuxId);
        // Created before any load task runs, because updateTitle and onSupportNavigateUp both read
        // its stateQuery.
        closureLoader = new ClosureTable(activity, socAuxId);

        //Démarrage de la tache async de chargement
        PeriodLoadTask bulkLoadLogs = new PeriodLoadTask(this, this.activity, 0);
        bulkLoadLogs.execute();

        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this));
    }

    /**
     * Permet de remonter dans l'arborescence avec chargement période supérieure.
     *
     * @return Un flag indiquant si l'action est honorée.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        // From the ticket level, the SSTTYPE of the current state decides where to return: SESSION
        // when that state is a session, otherwise DAILY.
        if (period == null) {
            ClosureType2 stateType = ClosureType2.fromValue(closureLoader.stateQuery.column("SSTTYPE").value());
            period = (stateType == ClosureType2.SESSION) ? ClosureType2.SESSION : ClosureType2.DAILY;
        } else if (period == ClosureType2.SESSION)
            period = ClosureType2.DAILY;
        else if (period == ClosureType2.DAILY)
            period = ClosureType2.MONTHLY;
        else if (period == ClosureType2.MONTHLY)
            period = ClosureType2.ANNUALLY;
        else if (period == ClosureType2.ANNUALLY)
            period = null;

        // A null period here means the yearly level was just left, so the activity finishes
        // instead of loading. In both branches true is returned, and the superclass up handling is
        // never called.
        if (period != null) {
            PeriodLoadTask task = new PeriodLoadTask(this, this.activity, 0);
            task.execute();

            updateTitle();
            return true;
        }

        finish();
        return true;
    }

    @Override
    public final void onDestroy() {
        // Hands the loader to DatabaseHelper.closeAll before the activity is torn down.
        DatabaseHelper.closeAll(closureLoader);
        super.onDestroy();
    }
    //endregion
}
