/*
 * Shows the store validation screen and runs its menu actions. onCreate sets the layout and hands
 * the remaining setup to a ScreenTask, and the menu handlers then act on storeSession, storeStatus
 * and isManageSpace. In the manage space, validation asks for confirmation first; elsewhere it
 * starts a CustomerLoader directly. The recap and control-strip prints take their state id from
 * the SSTIDSTATE column of storeSession's state table. Leaving by home, by the Retour item or by
 * back always goes through returnToMenu, which opens the manage space or the welcome screen.
 */
package fr.fendato.android.nd2;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;

import unnamed.AccessManager;
import androidx.appcompat.app.AlertDialog;
import unnamed.BaseActivity;
import unnamed.DismissDialogListener;
import unnamed.ConfirmCloseListener;
import unnamed.CustomerLoader;
import unnamed.CustomerRight;
import unnamed.DatabaseHelper;
import unnamed.EditorActionSpinner;
import unnamed.EventLogger2;
import unnamed.MultiDelegate;
import unnamed.OperationType;
import unnamed.ProgressMode;
import unnamed.ScreenTask;
import unnamed.SessionManager;
import unnamed.StoreAction;
import unnamed.StoreOperationDialog;
import unnamed.TicketPrintDataStoreTask;
import unnamed.StoreValidation;
import unnamed.StringUtils2;
import unnamed.TicketPrintDataOrderTask;

public class Act_StoreValidate extends BaseActivity {
    //region CONSTANTES
    public static final int DEFAULT_INT = 0;
    //endregion

    //region ATTRIBUTS
    public StoreValidation storeSession;

    /**
     * Only CLOSE_STORE shows the fund operation and control-strip items in onPrepareOptionsMenu.
     */
    public StoreAction storeStatus;
    /**
     * Chooses the return target in returnToMenu, and decides whether validation needs a
     * confirmation dialog first.
     */
    public boolean isManageSpace;

    public EditorActionSpinner validationHelper;

    public ListView listView;
    //endregion

    //region METHODES
    public final void returnToMenu() {
        Class<?> nextClass;
        Intent cls;

        //Passage par accueil ou manage
        //region Accueil
        if (isManageSpace) {
            // The manage space is told to refresh through the TAG_UPDATE_DATA flag. The welcome
            // screen instead receives this class as SRC_ACTIVITY.
            nextClass = Act_ManageSpace.class;
            cls = new Intent(this, nextClass);
            cls.putExtra(this.getString(R.string.TAG_UPDATE_DATA), true);
        } else {
            nextClass = ActWelcome.class;
            cls = new Intent(this, nextClass);
            cls.putExtra("SRC_ACTIVITY", this.getClass());
        }
        // CLEAR_TOP removes the activities stacked above an existing instance of the target in the
        // task. When the target is already there, this screen does not stay on the back stack.
        cls.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(cls);
        //endregion


        StringUtils2.animateForward(this);
    }
    //endregion

    //region EVENEMENTS

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        SessionManager settings = SessionManager.getInstance(this);
        setTheme(settings.themeResId);
        super.onCreate(savedInstanceState);

        /*
         * Appantion de l'interface à l'activité
         */
        setContentView(R.layout.activity_store_validate);

        // Setup continues asynchronously behind a progress indicator. None of the fields read by
        // the menu handlers is assigned in this method.
        new ScreenTask(this, this, ProgressMode.PROGRESS_ON, 0).execute();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_store_validate, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        DatabaseHelper.closeAll(storeSession);
        super.onDestroy();
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // Both items depend on the same status check, so they appear and disappear together each
        // time the menu is prepared.
        menu.findItem(R.id.menuStoreValidate_OpFond).setVisible(storeStatus == StoreAction.CLOSE_STORE);
        menu.findItem(R.id.mnu_print_control_strip).setVisible(storeStatus == StoreAction.CLOSE_STORE);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        if (id == android.R.id.home) {
            returnToMenu();
            StringUtils2.animateBack(this);
            return true;
        }

        if (id == R.id.menuStoreValidate_Valider) {
            EventLogger2.log(this, "INFOS", "INFOS", "Click sur bouton de validation Store _myIsManageSpace=" + isManageSpace, SessionManager.getInstance(this).currentUser);
            // In the manage space, validation waits for the user's confirmation.
            // ConfirmCloseListener receives the menu item, and the dialog cannot be cancelled with
            // back.
            if (isManageSpace) {
                AlertDialog.Builder diag = new AlertDialog.Builder(this);
                //Affichage message de confirmation, actions si acceptation
                CharSequence title = getString(R.string.Store_ValidateNotify_Label);
                diag.setTitle(title);
                title = getString(R.string.Store_ValidateNotify_Message);
                diag.setMessage(title);
                diag.setPositiveButton(R.string.CONFIRM, new ConfirmCloseListener(this, menuItem));
                diag.setNegativeButton(android.R.string.no, new DismissDialogListener());
                diag.setCancelable(false);
                diag.show();
                return true;
            }
            // Outside the manage space, validation starts at once through CustomerLoader, with the
            // same menu item.
            CustomerLoader ensureCustomer = new CustomerLoader(this, menuItem);
            ensureCustomer.execute();
            return true;
        }

        if (id == R.id.menuStoreValidate_ImpRecap) {
            // The current state id selects which store session the recap covers.
            int pointer = storeSession.stateTable.column("SSTIDSTATE").intValue();

            TicketPrintDataStoreTask printStoreRecapTask = new TicketPrintDataStoreTask(this, ProgressMode.PROGRESS_ON, pointer, null);
            printStoreRecapTask.execute();
            return true;
        }

        if (id == R.id.menuStoreValidate_Retour) {
            //Retour au menu
            returnToMenu();
            return true;
        }

        if (id == R.id.menuStoreValidate_OpFond) {
            StoreOperationDialog diag = new StoreOperationDialog(this, -1);

            MultiDelegate listener = new MultiDelegate(this);
            diag.listener = listener;
            diag.setUp(OperationType.RET, 0);

            return true;
        }

        if (id == R.id.mnu_print_control_strip) {
            // Without the Store_Act_ControlStrip right, the item is reported as not handled by
            // returning false.
            if (!AccessManager.getInstance(this).requireAccess(CustomerRight.Store_Act_ControlStrip))
                return false;

            int pointer = storeSession.stateTable.column("SSTIDSTATE").intValue();
            TicketPrintDataOrderTask printingTask = new TicketPrintDataOrderTask(this, ProgressMode.PROGRESS_ON, -1, pointer, true);
            // The print task is flagged as a batch before execute, because the flag must be set
            // before the task starts.
            printingTask.isBatch = true;
            printingTask.execute();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onBackPressed() {
        // moneyTable is cleared before leaving. returnToMenu starts the next screen, and then
        // super handles the back press for this one.
        storeSession.moneyTable = null;
        returnToMenu();
        super.onBackPressed();
    }
    //endregion
}
