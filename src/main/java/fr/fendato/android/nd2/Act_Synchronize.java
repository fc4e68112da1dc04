package fr.fendato.android.nd2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import java.util.ArrayList;

import unnamed.AccessManager;
import unnamed.AlertDialog2;
import unnamed.BaseActivity;
import unnamed.CustomerRight;
import unnamed.DatabaseHelper;
import unnamed.DialogUtils;
import unnamed.ExportHelper;
import unnamed.ExportLogsTask;
import unnamed.ExportSession;
import unnamed.LoadingDialog;
import unnamed.DialogClickHandler3;
import unnamed.LockManager;
import unnamed.SessionManager;
import unnamed.SyncTaskProvider;
import unnamed.StringUtils2;
import unnamed.StringUtils3;
import unnamed.DialogButtonHandler;
import unnamed.EnableOnCancelListener;
import unnamed.ZipUtils;
import unnamed.ItemProvider;
import unnamed.ServiceProviderSet;
import unnamed.ConfigExportDialog;

/*********************************************************************
 Classe gérant les interactions de l'utilisateur dans l'activité de synchronisation.
 Permet l'import et l'export des archives et des fichiers annexes.
 *********************************************************************/

public class Act_Synchronize extends BaseActivity {
    //region CONSTANTES
    public static final int DEFAULT_INT = 0;
    //endregion

    //region ATTRIBUTS

    public LockManager syncManager;
    public String pendingAction = "";
    public SessionManager settings;
    //endregion

    //region ON EVENEMENT

    // Création de la fenêtre responsive à la synchronisation
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        this.settings = SessionManager.getInstance(this);
        setTheme(settings.themeResId);
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_synchronize);


        this.syncManager = new LockManager(this);


        // Récupération des layout et affichage ou non en fonction des droits utilisateur
        View diagSynchronization = findViewById(R.id.diagSynchronization);
        SessionManager settings = SessionManager.getInstance(this);
        diagSynchronization.setVisibility(settings.moduleAccess.rights.enabled ? View.VISIBLE : View.GONE);

        // Récupération de l'intent si il existe, réalise l'action sur laquelle on a cliqué lorsque l'on clic dessus
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            pendingAction = extras.getString(getString(R.string.intent_extra_sync_tab));

            if (pendingAction.equals(getString(R.string.tab_name_pendings))) {
                try {
                    onClickBeginUpdate(findViewById(R.id.sync_btn_begin_update));
                    pendingAction = "";
                } catch (Exception ignored) {
                }
            } else if (pendingAction.equals(getString(R.string.tab_name_export))) {
                try {
                    onClickExportAllConfigTab(findViewById(R.id.post_update_tab_btn_export));
                    pendingAction = "";
                } catch (Exception ignored) {
                }
            }
        }
    }

    // Evenements sur le menu de la fenêtre
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        try {
            if (id == R.id.menuSynchronize_SaisieMan) {
                onClickSendLogs(findViewById(R.id.post_update_tab_btn_export));
                return true;
            }
            if (id == R.id.menuSynchronize_Explorer) {
                onClickSendDataBase(findViewById(R.id.post_update_tab_btn_export));
                return true;
            }
            if (id == R.id.menuSynchronize_Contact) {
                onClickExportAllConfigTab(findViewById(R.id.post_update_tab_btn_export));
                return true;
            }
            if (id == R.id.menuSynchronize_MajApk) {
                onClickUpdateApk(findViewById(R.id.post_update_tab_btn_export));
                return true;
            }
        } catch (Exception ignored) {
            return true;
        }
        if (id == R.id.menuSynchronize_ExpRemote) {
            if (AccessManager.getInstance(this).requireAccess(CustomerRight.Sync_SendData)) {
                Intent cls = new Intent(this, Act_ArchiveFiscalExport.class);
                startActivity(cls);
                StringUtils2.animateForward(this);
                return true;
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Evenements sur le bouton "Retour"
    @Override
    public final void onBackPressed() {
        // Redirection vers navigation principale.
        Intent cls = new Intent(this, ActWelcome.class);

        cls.putExtra("SRC_ACTIVITY", Act_Synchronize.class);
        cls.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(cls);
        finish();
        StringUtils2.animateBack(this);
    }

    // Création du menu
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_synchronize, menu);
        return super.onCreateOptionsMenu(menu);
    }

    // Destruction de la fenêtre
    @Override
    public final void onDestroy() {
        DatabaseHelper.closeAll(syncManager);
        super.onDestroy();
    }
    //endregion

    //region SYNCHRONISATION EXPORT
    public void onClickSendData(View view) throws Exception {
        if (!AccessManager.getInstance(this).requireAccess(CustomerRight.Sync_SendData))
            return;

        // Désactivation du bouton
        view.setEnabled(false);

        // Préparation du dossier de travail
        Object destination = ExportHelper.loadFtpSettings(this, false);
        if (destination == null)
            return;

        // On teste si l'on est en ligne
        if (!StringUtils2.isNetworkAvailable(this)) {
            // Si l'on est en mode de débug, on affiche une erreur basique
            if (StringUtils2.isDebugMode) {
                DialogUtils.showError(this, R.string.CONST_SYNCHRO_Error_SAV, R.string.CONST_SYNCHRO_ErrorNet);
            }
            // Sinon, on affiche une erreur neutre
            else {
                DialogUtils.showError(this, R.string.warning, R.string.CONST_SYNCHRO_Error);
            }
            view.setEnabled(true);
            return;
        }
        // On teste si l'export est disponible
        if (!StringUtils2.isReady()) {
            DialogUtils.showMessage(this, R.string.Synchronisation_Error_Logs_Title, R.string.Synchronisation_Error_Logs_Message);
            view.setEnabled(true);
            return;
        }
        // Envoi des données : les exports de la synchronisation, puis le fichier drapeau
        SessionManager.getInstance(this);
        AlertDialog2 diag = new SyncTaskProvider(this);
        diag.setTitle(R.string.lab_synchronizeData);
        diag.setIcon(R.drawable.ic_action_send);
        diag.positiveButtonText = R.string.Synchronize_ExportComplete;
        diag.negativeButtonText = R.string.msg_ExportNotComplete;
        diag.setOnCancelListener(new EnableOnCancelListener(view));
        diag.showOnce(263);
    }

    public void onClickSendLogs(View view) throws Exception {
        if (!AccessManager.getInstance(this).requireAccess(CustomerRight.Sync_SendLog))
            return;

        // Désactivation du bouton
        view.setEnabled(false);

        // Préparation du dossier de travail
        Object destination = ExportHelper.loadFtpSettings(this, false);
        if (destination == null)
            return;

        // On teste si l'on est en ligne
        if (!StringUtils2.isNetworkAvailable(this)) {
            // Si l'on est en mode de débug, on affiche une erreur basique
            if (StringUtils2.isDebugMode) {
                DialogUtils.showError(this, R.string.CONST_SYNCHRO_Error_SAV, R.string.CONST_SYNCHRO_ErrorNet);
            }
            // Sinon, on affiche une erreur neutre
            else {
                DialogUtils.showError(this, R.string.warning, R.string.CONST_SYNCHRO_Error);
            }
            view.setEnabled(true);
            return;
        }
        // On teste si l'export est disponible
        if (!StringUtils2.isReady()) {
            DialogUtils.showMessage(this, R.string.Synchronisation_Error_Logs_Title, R.string.Synchronisation_Error_Logs_Message);
            view.setEnabled(true);
            return;
        }
        // The logs go out as the automatic send does, started by hand here.
        new ExportLogsTask(this, (ExportSession) destination, false).execute();
    }

    public void onClickSendDataBase(View view) throws Exception {
        if (!AccessManager.getInstance(this).requireAccess(CustomerRight.Sync_SendDatabase))
            return;

        // Désactivation du bouton
        view.setEnabled(false);
        // Préparation du dossier de travail
        Object destination = ExportHelper.loadFtpSettings(this, false);
        if (destination == null)
            return;

        // On teste si l'on est en ligne
        if (!StringUtils2.isNetworkAvailable(this)) {
            // Si l'on est en mode de débug, on affiche une erreur basique
            if (StringUtils2.isDebugMode) {
                DialogUtils.showError(this, R.string.CONST_SYNCHRO_Error_SAV, R.string.CONST_SYNCHRO_ErrorNet);
            }
            // Sinon, on affiche une erreur neutre
            else {
                DialogUtils.showError(this, R.string.warning, R.string.CONST_SYNCHRO_Error);
            }
            view.setEnabled(true);
            return;
        }

        // On teste si l'export est disponible
        if (!StringUtils2.isReady()) {
            DialogUtils.showMessage(this, R.string.Synchronisation_Error_Logs_Title, R.string.Synchronisation_Error_Logs_Message);
            view.setEnabled(true);
            return;
        }


        ServiceProviderSet.show(this);
    }

    public void onClickExportAllConfigTab(View view) throws Exception {
        if (this.pendingAction.equals(this.getString(R.string.tab_name_export)) || AccessManager.getInstance(this).requireAccess(CustomerRight.Sync_SendAllConfig)) {
            view.setEnabled(false);
            Object destination = ExportHelper.loadFtpSettings(this, false);
            if (destination == null)
                return;

            // On teste si l'on est en ligne
            if (!StringUtils2.isNetworkAvailable(this)) {
                if (StringUtils2.isDebugMode)
                    DialogUtils.showError(this, R.string.CONST_SYNCHRO_Error_SAV, R.string.CONST_SYNCHRO_ErrorNet);
                else
                    DialogUtils.showError(this, R.string.warning, R.string.CONST_SYNCHRO_Error);

                view.setEnabled(true);
            } else if (!StringUtils2.isReady()) {
                DialogUtils.showMessage(this, R.string.Synchronisation_Error_Logs_Title, R.string.Synchronisation_Error_Logs_Message);
                view.setEnabled(true);
            } else {
                boolean sync = this.pendingAction.equals(this.getString(R.string.tab_name_export));
                ConfigExportDialog.show(this);
                if (sync)
                    view.setEnabled(true);
            }
        }
    }

    public void onClickUpdateApk(View view) {
        // region Access
        if (!AccessManager.getInstance(this).requireAccess(CustomerRight.Sync_UpdateApp))
            return;

        // Préchargement de la liste des importations en attente.
        ArrayList<String> updateLabels = new ArrayList<>(syncManager.collectPendingExports(false));

        // Si il y a des mises à jours en attente, on affiche un message d'avertissement.
        if (!updateLabels.isEmpty()) {
            DialogUtils.showMessage(this, R.string.UpdateDB_DownloadError_Title, R.string.UpdateDB_DownloadApkError);
            view.setEnabled(true);
            return;
        }
        // endregion

        String url;
        switch (settings.erpType) {
            case Vinistoria:
            case IdERP:
            case NGC1:
            case Id400:
                url = getString(R.string.nd_dl_nui);
                break;
            case Amphora:
                url = getString(R.string.nd_dl_amphora);
                break;
            default:
                url = getString(R.string.nd_dl_ngc);
                break;
        }
        final Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
        startActivity(intent);
    }

    public void onClicSyncStats(View view) throws Exception {
        if (!AccessManager.getInstance(this).requireAccess(CustomerRight.Sync_UpdateImages))
            return;

        // Désactivation du bouton
        view.setEnabled(false);

        // Préparation du dossier de travail
        Object destination = ExportHelper.loadFtpSettings(this, false);
        if (destination == null)
            return;

        // On teste si l'on est en ligne
        if (!StringUtils2.isNetworkAvailable(this)) {
            // Si l'on est en mode de débug, on affiche une erreur basique
            if (StringUtils2.isDebugMode) {
                DialogUtils.showError(this, R.string.CONST_SYNCHRO_Error_SAV, R.string.CONST_SYNCHRO_ErrorNet);
            }
            // Sinon, on affiche une erreur neutre
            else {
                DialogUtils.showError(this, R.string.warning, R.string.CONST_SYNCHRO_Error);
            }
            view.setEnabled(true);
            return;
        }
        // On teste si l'export est disponible
        if (!StringUtils2.isReady()) {
            DialogUtils.showMessage(this, R.string.Synchronisation_Error_Logs_Title, R.string.Synchronisation_Error_Logs_Message);
            view.setEnabled(true);
            return;
        }

        SharedPreferences screenShot = PreferenceManager.getDefaultSharedPreferences(this);
        if (screenShot.getBoolean(this.getString(R.string.key_Developping_Tests), false)) {
            DialogUtils.showMessage(this, R.string.Synchronisation_DevTests_Title, R.string.Synchronisation_DevTests_Message);
            view.setEnabled(true);
            return;
        }

        SessionManager.getInstance(this);

        AlertDialog2 diag = new LoadingDialog(this, view);
        diag.setTitle(R.string.Synchronisation_SyncStats);
        diag.setIcon(R.drawable.lucide_image);
        diag.positiveButtonText = R.string.ImageSync_LaunchButton;
        diag.negativeButtonText = R.string.Customer_Enum_Cancel;
        diag.showOnce(276);
    }
    //endregion

    //region SYNCHRONISATION IMPORT
    public void onClickBeginUpdateImages(View view) throws Exception {
        if (!AccessManager.getInstance(this).requireAccess(CustomerRight.Sync_UpdateImages))
            return;

        // Désactivation du bouton
        view.setEnabled(false);

        // Préparation du dossier de travail
        Object destination = ExportHelper.loadFtpSettings(this, false);
        if (destination == null)
            return;

        // On teste si l'on est en ligne
        if (!StringUtils2.isNetworkAvailable(this)) {
            // Si l'on est en mode de débug, on affiche une erreur basique
            if (StringUtils2.isDebugMode) {
                DialogUtils.showError(this, R.string.CONST_SYNCHRO_Error_SAV, R.string.CONST_SYNCHRO_ErrorNet);
            }
            // Sinon, on affiche une erreur neutre
            else {
                DialogUtils.showError(this, R.string.warning, R.string.CONST_SYNCHRO_Error);
            }
            view.setEnabled(true);
            return;
        }
        // On teste si l'export est disponible
        if (!StringUtils2.isReady()) {
            DialogUtils.showMessage(this, R.string.Synchronisation_Error_Logs_Title, R.string.Synchronisation_Error_Logs_Message);
            view.setEnabled(true);
            return;
        }

        SharedPreferences screenShot = PreferenceManager.getDefaultSharedPreferences(this);
        if (screenShot.getBoolean(this.getString(R.string.key_Developping_Tests), false)) {
            DialogUtils.showMessage(this, R.string.Synchronisation_DevTests_Title, R.string.Synchronisation_DevTests_Message);
            view.setEnabled(true);
            return;
        }

        //region Confirmation
        //Création du message
        int msg = R.string.Synchronisation_UpdateImages_Conifrm;
        int title = R.string.Synchronisation_UpdateImages;

        DialogClickHandler3 listener = new DialogClickHandler3(this, 3);
        DialogUtils.showConfirm(this, getString(title), getString(msg), listener);
    }

    public void onClickBeginUpdate(View view) throws Exception {
        //region Contrôles
        SharedPreferences screenShot = PreferenceManager.getDefaultSharedPreferences(this);
        if (!this.pendingAction.equals(this.getString(R.string.tab_name_pendings))
                && !AccessManager.getInstance(this).requireAccess(CustomerRight.Sync_UpdateData))
            return;


        // Désactivation du bouton
        view.setEnabled(false);

        // Préparation du dossier de travail
        Object destination = ExportHelper.loadFtpSettings(this, false);
        if (destination == null) return;

        // On teste si l'on est en ligne
        if (!StringUtils2.isNetworkAvailable(this)) {
            // Si l'on est en mode de débug, on affiche une erreur basique
            if (StringUtils2.isDebugMode)
                DialogUtils.showError(this, R.string.CONST_SYNCHRO_Error_SAV, R.string.CONST_SYNCHRO_ErrorNet);
                // Sinon, on affiche une erreur neutre
            else
                DialogUtils.showError(this, R.string.warning, R.string.CONST_SYNCHRO_Error);
            view.setEnabled(true);
            return;
        }
        // On teste si l'export est disponible
        if (!StringUtils2.isReady()) {
            DialogUtils.showMessage(this, R.string.Synchronisation_Error_Logs_Title, R.string.Synchronisation_Error_Logs_Message);
            view.setEnabled(true);
            return;
        }

        if (screenShot.getBoolean(this.getString(R.string.key_Developping_Tests), false)) {
            ItemProvider.show(this, false, false);
            return;
        }

        // endregion

        {
            // Préchargement de la liste des importations en attente.
            ArrayList<String> updateLabels = new ArrayList<>(syncManager.collectPendingExports(false));
            boolean forceSync = this.pendingAction.equals(this.getString(R.string.tab_name_pendings));

            // Si aucune mise à jour en attente
            if (updateLabels.isEmpty()) {
                if (forceSync) {
                    ItemProvider.show(this, true, true);
                    view.setEnabled(true);
                } else {
                    DialogUtils.showConfirm(this, getString(R.string.Update_Apply_Title), getString(R.string.Update_Apply_Message), new DialogButtonHandler(this, 1));
                }
                return;
            }
            // Si il y a des mises à jours en attente, on affiche un message d'avertissement.
            else {
                String message = this.getString(R.string.Synchronize_Import_Waiting);
                StringBuilder s = new StringBuilder(message);

                s.append("\n- ");
                s.append(StringUtils3.join("\n- ", updateLabels));
                DialogUtils.showMessage(this, this.getString(R.string.Synchronisation_Error_Logs_Title), s.toString());
                view.setEnabled(true);
            }
        }
    }
    //endregion

}
