/*
 * Shows and records a customer's packaging deposit returns. onCreate reads the customer and the
 * source type from the intent extras and builds a CustomerDepositQuery that holds the customer and
 * deposit rows. It then titles the action bar, derives the view mode and starts an asynchronous
 * reload. viewMode comes from the query's read-only flag or is set by the Add action, and it
 * decides which action-bar items are visible. Validation rewrites the deposit as operation type
 * "O" inside one database transaction. It deletes any previously saved operation, saves each line
 * with a returned quantity under a new operation number, and inserts a header with the summed
 * amount.
 */
package fr.fendato.android.nd2;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import java.util.Iterator;

import androidx.appcompat.app.AlertDialog;
import unnamed.BaseActivity;
import unnamed.CursorRecord;
import unnamed.DatabaseHelper;
import unnamed.DatabaseProvider;
import unnamed.DateUtils;
import unnamed.DeleteClickListener;
import unnamed.TypedBackgroundTask;
import unnamed.CustomerDepositQuery;
import unnamed.DismissClickListener3;
import unnamed.EventLogger2;
import androidx.appcompat.app.ActionBar;
import unnamed.SqlBuilder;
import unnamed.ColumnRegistry;
import unnamed.ProgressMode;
import unnamed.SessionManager;
import unnamed.ViewUtils2;
import unnamed.NumberFormatter;

public class Act_CustomerDeposit extends BaseActivity
{
    /**
     * Operation number meaning that no deposit has been saved yet; validation then skips the
     * delete step.
     */
    public static final int NONE = 0;
    //Act_CustomerDeposit instance
    public Act_CustomerDeposit activity;
    //application config
    public SessionManager appConfig;
    //liste des lignes de depots
    public ListView listView;
    //deposit source type
    public int sourceType;
    //customer id
    public int customerId;
    //title
    public String title;
    //subtitle
    public String subtitle;
    //reference (delivery numero, order numero, ...)
    public String reference;
    //can edit deposit ?
    public boolean editable = true;
    //Gestionnaire de la ListView des lignes de dépôt.
    public DepositLineHandler adapter;
    //deposit class
    public CustomerDepositQuery depositModel;
    //Mode de fonctionnement de l'activity.
    public ViewMode viewMode    = ViewMode.MODE_CREATION;
    
    /**
     * MODE_AFFICHAGE shows a saved deposit with the Add and Delete actions. MODE_CREATION is line
     * entry with Validate and Cancel, as applied in onPrepareOptionsMenu.
     */
    public enum ViewMode
    {
        MODE_CREATION,
        MODE_AFFICHAGE,
    }
    
    @Override
    public final void onCreate(final Bundle bundle)
    {
        // The session theme is set before super.onCreate so that the inflated views use it.
        setTheme(SessionManager.getInstance(this).themeResId);
        super.onCreate(bundle);
        
        activity = this;
        
        appConfig = SessionManager.getInstance(activity);
        
        setContentView(R.layout.act_customer_deposit);
        
        listView  = (ListView)findViewById(R.id.content_list);

        final Bundle extras = getIntent().getExtras();
        
        if(extras != null)
        {
            // The keys the customer sheet writes them under (ClickAction kind 0).
            customerId = extras.getInt(getString(R.string.Extra_NoCustomer));
            // A missing source extra makes getInt return 0, as does a missing extras bundle, and
            // the deposit then becomes non-editable below.
            sourceType = extras.getInt(getString(R.string.extra_deposit_value));
            title      = extras.getString(getString(R.string.Extra_CustomerName));
            subtitle   = extras.getString(getString(R.string.extra_customer_phone));
            reference  = extras.getString(getString(R.string.extra_customer_social_reason));
        }
        
        //manage edition capability
        editable = appConfig.settings.depositTypeCalc && sourceType == 1;
        
        //deposit class instance
        depositModel = new CustomerDepositQuery(activity, customerId, editable);
        
        final ActionBar actionBar = getSupportActionBar();
        
        if(actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setIcon(R.drawable.deposit);
            //subtitle : nom, prénom et téléphone du client (si renseigné)
            depositModel.customerLines.getField("CUSPHONE").getString();
            // Whether a phone is present decides the label shape. With a phone, the name parts are
            // built with the " " and " (" separators, and the phone is then appended followed by a
            // closing ")".
            final boolean phoneEmpty = ColumnRegistry.isEmpty(depositModel.customerLines, "CUSPHONE");
            final String customerLabel;
            
            if(!phoneEmpty)
            {
                final StringBuilder builder = new StringBuilder();
                ColumnRegistry.appendField(depositModel.customerLines, "CUSNAME", builder, " ");
                ColumnRegistry.appendField(depositModel.customerLines, "CUSFIRSTNAME", builder, " (");
                customerLabel = builder.append(depositModel.customerLines.getField("CUSPHONE").getString()).append(")").toString();
            }
            else
            {
                final StringBuilder builder = new StringBuilder();
                ColumnRegistry.appendField(depositModel.customerLines, "CUSNAME", builder, " ");
                // Without a phone, the three-argument appendField call returns the finished label
                // directly.
                customerLabel = ColumnRegistry.appendField(depositModel.customerLines, "CUSFIRSTNAME", builder);
            }
            
            actionBar.setSubtitle(customerLabel); 
        }
        
        //update dependencies
        updateViewMode();
        //invalidate the option menu
        invalidateOptionsMenu();
        //reload deposit data
        reloadData();
    }
    
    /**
     * Charge les données des dépôts de manière asynchrone.
     */
    public final void reloadData()
    {
        //on détache l'adaptateur de la liste
        if(adapter != null)
        {
            // The list is emptied while the background task runs. When no adapter was ever set,
            // there is nothing to detach.
            listView.setAdapter(null);
        }

        //on lance la tache asynchrone
        new TypedBackgroundTask(this, activity, ProgressMode.PROGRESS_ON).execute();
    }
    
    public final void updateViewMode()
    {
        // The mode follows the query's read-only flag: a read-only deposit opens in display mode,
        // and any other deposit opens in creation mode.
        if(depositModel.isReadOnly)
        {
            viewMode = ViewMode.MODE_AFFICHAGE;
        }
        else
        {
            viewMode = ViewMode.MODE_CREATION;
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(final Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_edit, menu);
        
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public final void onDestroy()
    {
        DatabaseHelper.release(depositModel);
        super.onDestroy();
    }

    /**
     * Méthode exécutée en cas d'appui sur un des boutons de la barre d'actions.
     */
    @SuppressWarnings("deprecation")
    @Override
    public final boolean onOptionsItemSelected(final MenuItem item)
    {                
        final int itemId = item.getItemId();
        //deposit lines update code
        String lineOperationType;
        
        if(itemId == android.R.id.home)
        {
            // Up behaves like the back key instead of finishing the activity directly.
            onBackPressed();//si le bouton retour de la barre d'actions est pressé.
            return true;
        }
        else if(itemId == R.id.menuItemDelete)
        {
            //confirm line deletion
            final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
            alertBuilder.setTitle(R.string.deposit_operation_delete_title);
            alertBuilder.setMessage(R.string.deposit_operation_delete_message);
            // Deletion runs only from the dialog's positive button; the menu item itself changes
            // nothing.
            alertBuilder.setPositiveButton(R.string.delete, new DeleteClickListener(this, 1));
            alertBuilder.setNegativeButton(R.string.cancel, new DismissClickListener3(0));
            alertBuilder.show();
            
            return true;
        }
        else if(itemId == R.id.menuItemValidation)
        {
            ViewUtils2.hideKeyboard(listView);
            // This deposit's line rows and header row are both keyed by operation number plus type
            // "O". That key is used in the deletes and in every row inserted below.
            lineOperationType = "O";
            
            //numéro d'opération du dépôt en cours
            final int operationNumber = depositModel.getOperationNumber();
            
            //one transaction covers the delete of the old operation and the save of the new one
            DatabaseProvider.getDatabase(depositModel.context).beginTransaction();
            
            // An existing operation is replaced, not updated. Its lines and header are deleted
            // inside the same transaction, and the in-memory line view is cleared so that only the
            // rows appended below remain in it.
            if(operationNumber != NONE)
            {
                //delete saved deposit lines
                DatabaseProvider.getDatabase(depositModel.context).delete("MVTDEPOSITLINE", "MDLNOOPERATION = ? AND MDLTYPE = ?", new String[] 
                {
                    String.valueOf(operationNumber),
                    lineOperationType
                });
                
                //delete deposit data
                DatabaseProvider.getDatabase(depositModel.context).delete("MVTDEPOSIT", "MDENOOPERATION = ? AND MDETYPE = ?", new String[] 
                {
                    String.valueOf(operationNumber),
                    lineOperationType
                });
                //clear line table (to force to reload all lines)
                depositModel.depositLinesView.clear();
            }
            
            //nouveau numéro d'opération
            final int depNumber = depositModel.nextSecureId("MVTDEPOSITLINE", 
                                                          "MDLNOOPERATION", 
                                                          SessionManager.getInstance(depositModel.context).currentUser.name);
            
            // A failure inside this block rolls everything back. setTransactionSuccessful is
            // reached only after the header insert, and endTransaction in finally commits only
            // when that flag is set; finally also runs on the early return from catch.
            try
            {
                //on traite toutes les lignes de dépôt
                final Iterator iterator      = depositModel.depositLines.records.iterator();
                // Running sum of the line totals, written to the header as MDEHTCURPRICERETURN.
                double totalHtcurpricereturn = 0;
                
                while(iterator.hasNext())
                {
                    // Each record's returned quantity decides whether it is written. A quantity of
                    // 0 skips the line, so it is neither saved nor counted. If every line is 0,
                    // only the header is inserted, with a total of 0.
                    final CursorRecord line = (CursorRecord)iterator.next();
                    //get line data
                    final double quantityReturned  = line.findField("MDLQUANTITYGETBACK").getDouble(); 

                    //vérifie que les données sont correctes
                    if(quantityReturned != 0)
                    {
                        //get line data
                        final String codePackaging     = line.findField("MDLCODEPACKAGING").getString();
                        // Example: 3 units returned at 2.50 give a line total of 7.50 through
                        // NumberFormatter.multiply. That total is stored on the line and added to
                        // the header total.
                        final double htbaseupricereturn= line.findField("MDLHTBASEUPRICERETURN").getDouble();
                        
                        //calcul total de la ligne
                        final double htLineTotal = NumberFormatter.multiply(quantityReturned, htbaseupricereturn);
                        //incrémente le montant total des lignes
                        totalHtcurpricereturn += htLineTotal;
                        
                        //ajout d'une ligne dans la table des lignes de dépôt
                        depositModel.depositLinesView.append();
                        
                        // The new row takes the operation type and the new number, so it belongs
                        // to the header inserted below. Its total is stored alongside its quantity
                        // and unit price.
                        depositModel.depositLinesView.getField("MDLTYPE").setString(lineOperationType);
                        depositModel.depositLinesView.getField("MDLNOOPERATION").setInt(depNumber);
                        depositModel.depositLinesView.getField("MDLCODEPACKAGING").setString(codePackaging);
                        depositModel.depositLinesView.getField("MDLQUANTITYGETBACK").setDouble(quantityReturned);
                        depositModel.depositLinesView.getField("MDLHTBASEUPRICERETURN").setDouble(htbaseupricereturn);
                        depositModel.depositLinesView.getField("MDLHTCURPRICERETURN").setDouble(htLineTotal);
                        // Each line is saved straight away, inside the transaction opened above,
                        // so it is rolled back if a later line or the header insert fails.
                        depositModel.depositLinesView.save(true);
                    }
                }
                
                //on insère une ligne dans la table des entetes de dépôt avec les données déjà déterminées
                final ContentValues depValues = new ContentValues();
                // The header repeats the type and number of its lines. It adds the customer, the
                // current date, the creating user and the summed total, and stores the valued flag
                // as 1 or 0.
                depValues.put("MDETYPE"  , lineOperationType);
                depValues.put("MDENOOPERATION"   , depNumber);
                depValues.put("MDENOCUSTOMER"    , depositModel.customerNo);
                depValues.put("MDEDATEMVT"       , DateUtils.now());
                depValues.put("MDECOMMENT"       , "");
                depValues.put("MDECREATOR", SessionManager.getInstance(depositModel.context).currentUser.name);
                depValues.put("MDEHTCURPRICERETURN", totalHtcurpricereturn);
                depValues.put("MDEDEPOSITVALORIZED", depositModel.valued ? 1 : 0);
                
                // insertOrThrow raises an exception on failure instead of returning -1. Control
                // then goes to catch, and the transaction is never marked successful.
                DatabaseProvider.getDatabase(depositModel.context).insertOrThrow("MVTDEPOSIT", null, depValues);
                DatabaseProvider.getDatabase(depositModel.context).setTransactionSuccessful();
                //log event
                EventLogger2.logMovement(depositModel.context, "MVTDEPOSIT", String.valueOf(depNumber), depositModel.context.getString(R.string.app_name_deposits), SessionManager.getInstance(depositModel.context).currentUser);
            }
            catch(Exception e)
            {
                // On failure the same refresh steps run as on success, after an error toast
                // instead of a confirmation.
                Toast.makeText(activity.getApplicationContext(), getString(R.string.save_error), Toast.LENGTH_LONG).show();
                updateViewMode();
                reloadData();
                invalidateOptionsMenu();
                return true;
            }
            finally
            {
                DatabaseProvider.getDatabase(depositModel.context).endTransaction();
            }
            
            //message de confirmation de fin d'enregistrement
            Toast.makeText(activity.getApplicationContext(), getString(R.string.save_successful), Toast.LENGTH_LONG).show();
            
            // The mode is recomputed before the menu is invalidated, so onPrepareOptionsMenu shows
            // the items for the refreshed state.
            updateViewMode();
            reloadData();
            invalidateOptionsMenu();
            
            return true;
        }
        else if(itemId == R.id.menuItemCancel)
        {
            //reload data
            updateViewMode();
            // Cancel writes nothing to the database; it only re-derives the mode and reloads the
            // rows.
            reloadData();
            invalidateOptionsMenu();

            return true;
        }
        else if(itemId == R.id.menuItemAdd)
        {
            // Add forces creation mode whatever the read-only flag says, so Validate and Cancel
            // appear.
            viewMode = ViewMode.MODE_CREATION;
            invalidateOptionsMenu();

            adapter  = null;
            // A new adapter is bound to the query's deposit line records, which are the same
            // records that Validate iterates.
            adapter  = new DepositLineHandler(this, activity, depositModel.depositLines);
            listView.setAdapter(adapter);
            
            return true;
        }
        else 
        {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final boolean onPrepareOptionsMenu(final Menu menu)
    {
        final MenuItem menuItemAdd = menu.findItem(R.id.menuItemAdd);
        final MenuItem menuItemValidation = menu.findItem(R.id.menuItemValidation);
        final MenuItem menuItemCancel = menu.findItem(R.id.menuItemCancel);
        final MenuItem menuItemDelete = menu.findItem(R.id.menuItemDelete);
        
        // The two modes show complementary item sets: each of the four items is visible in exactly
        // one mode.
        if(viewMode == ViewMode.MODE_AFFICHAGE)
        {
            menuItemAdd.setVisible(true);
            menuItemDelete.setVisible(true);
            menuItemValidation.setVisible(false);
            menuItemCancel.setVisible(false);
        }
        else
        {
            menuItemAdd.setVisible(false);
            menuItemDelete.setVisible(false);
            menuItemValidation.setVisible(true);
            menuItemCancel.setVisible(true);
        }
        
        return super.onPrepareOptionsMenu(menu);
    }
}
