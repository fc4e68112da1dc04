/*
 * Prepares the customer and delivery data behind the new/edit customer screen, then refreshes the
 * screen from it. The background step only makes sure the activity's CustomerDeliveryStore exists
 * and sets its dirty flag, and it always returns an empty string. On the UI thread, onPostExecute
 * may reload the edited customer and, when the activity asks for a reload, copy the non-empty
 * cached temp values over the loaded customer and delivery rows. Afterwards it re-enables table
 * notifications, resets the reload flag, closes the customer list and sets the title. All state
 * lives on the activity, which this task reads and mutates directly.
 */
package fr.fendato.android.nd2;

import java.util.Iterator;

import unnamed.BackgroundTask;
import unnamed.ClientDataSet;
import unnamed.ColumnDef;
import unnamed.CustomerDeliveryStore;
import unnamed.DialogUtils;
import unnamed.ErpSystem;
import unnamed.OrderLineTable;
import unnamed.ProgressMode;
import unnamed.StringUtils3;

public final class SaveCustomerTask extends BackgroundTask {

    /**
     * Screen whose session, flags and settings both methods read and write; the task keeps no
     * state of its own.
     */
    public final Act_NewCustomer activity;

    @Override
    public String doInBackground(Object... params) {

		if (activity.session==null) {
			activity.session = new CustomerDeliveryStore(_myContext, activity.isProfessional);
		}
		// The store is marked dirty only when the screen was opened from a source record (sourceId
		// other than 0).
		activity.session.dirty = activity.sourceId!=0;

        return "";
    }

    @Override
    public void onPostExecute(String arg0) {

        // Any non-empty result is shown as an error message, and the whole data refresh is
        // skipped.
        if (!arg0.equals("")) {
            DialogUtils.showMessage(_myContext, "Error", arg0);
        }
        else {
            // Short-circuit: in EDIT mode append() is never called; otherwise a new customer row
            // must be appended successfully before any reload happens.
            if (activity.openMode==Act_NewCustomer.OpenMode.EDIT || activity.session.customerTable.append()!=null) {

                // Reload only when an id is set (-1 means none) and the current table has no row
                // whose CUSNOCUSTOMER matches it.
                if (activity.editCustomerId!=-1 && !activity.session.customerTable.locate(new String[]{"CUSNOCUSTOMER"}, new String[]{String.valueOf(activity.editCustomerId)})) {

                    // on recharge le client
                    activity.session.queryCustomers(" WHERE CUSNOCUSTOMER= "+activity.editCustomerId);

                    // On a reload, the first cached temp record overrides the freshly queried row,
                    // field by field.
                    if (activity.needsReload) {
                        // on copie dans le cds
                        CustomerDeliveryStore store = activity.session;
                        ClientDataSet customerTable = store.customerTable;
                        ClientDataSet tempCustomers = store.tempCustomerTable;
                        if (tempCustomers == null) {
                            // rethrow lets this checked Exception escape onPostExecute without a
                            // throws clause.
                            throw rethrow(new Exception("le cds customer temporaire n'est pas initialis\u00e9"));
                        }
                        if (tempCustomers.records.size() > 0) {
                            tempCustomers.moveTo(0);
                            // Puts the current customer row into edit mode before fields are
                            // assigned.
                            customerTable.edit();
                            Iterator iterator = tempCustomers.fields.iterator();
                            while (iterator.hasNext()) {
                                String name = ((ColumnDef) iterator.next()).name;
                                tempCustomers.getField(name).asString();
                                // Empty temp values are skipped so they don't blank loaded data,
                                // and the id and code columns are skipped so the loaded row keeps
                                // its identity.
                                if (!tempCustomers.getField(name).asString().equals("")
                                        && !StringUtils3.textEquals(name, "CUSNOCUSTOMER")
                                        && !StringUtils3.textEquals(name, "CUSCUSTOMERCODE")) {
                                    customerTable.getField(name).setValue(tempCustomers.getField(name).getValue());
                                }
                            }
                        }
                    }

                    // Amphora setups load no delivery rows here.
                    if (activity.settings.erpType!= ErpSystem.Amphora) {
                        // Filters on the id of the customer row just loaded or appended, not on
                        // editCustomerId.
                        activity.session.queryDeliveries(" WHERE CUSNOCUSTOMER = " + activity.session.customerTable.getField("CUSNOCUSTOMER").asString());
                        if (activity.needsReload) {
                            CustomerDeliveryStore store = activity.session;
                            ClientDataSet deliveryTable = store.deliveryTable;
                            ClientDataSet tempDeliveries = store.tempDeliveryTable;
                            if (tempDeliveries == null) {
                                throw rethrow(new Exception("le cds delivery temporaire n'est pas initialis\u00e9"));
                            }
                            if (tempDeliveries.records.size() > 0) {
                                tempDeliveries.moveTo(0);
                                deliveryTable.edit();
                                Iterator iterator = tempDeliveries.fields.iterator();
                                while (iterator.hasNext()) {
                                    String name = ((ColumnDef) iterator.next()).name;
                                    tempDeliveries.getField(name).asString();
                                    if (!tempDeliveries.getField(name).asString().equals("")
                                            && !StringUtils3.textEquals(name, "DELNOADDRESS")) {
                                        deliveryTable.getField(name).setValue(tempDeliveries.getField(name).getValue());
                                    }
                                }
                            }
                        }
                    }

                }
            }

            if (activity.needsReload) {
                activity.session.customerTable.notifyEnabled = true;
                activity.session.deliveryTable.notifyEnabled = true;
            }
            // Runs on both the success and error paths.
            activity.applyLayoutMode();

        }

        // The flag is cleared even after an error, so the cached copy is attempted at most once
        // per reload request.
        if (activity.needsReload) {
            activity.needsReload = false;
			// on ferme la liste
			if (activity.customerList!=null) activity.customerList.dismiss();
        }
		
		// For example, editCustomerId 42 gives the caption "42"; Amphora instead shows the
		// CUSCUSTOMERCODE of the current customer row.
		String szCaption = String.valueOf(activity.editCustomerId);
		if (activity.settings.erpType == ErpSystem.Amphora) {
			szCaption = activity.session.customerTable.getField("CUSCUSTOMERCODE").asString();
		}
		if (activity.openMode == Act_NewCustomer.OpenMode.EDIT) {
				activity.setTitle(activity.resources.getString(R.string.lbl_edit_customer) +" "+ szCaption);
		}
	
		// Professional titles replace any title set just above; a new professional gets the bare
		// label with no caption.
		if (activity.isProfessional) {
			if (activity.openMode==Act_NewCustomer.OpenMode.EDIT) {
					activity.setTitle(activity.resources.getString(R.string.lbl_edit_professional) +" "+szCaption);				
			}
			else {
				activity.setTitle(R.string.lbl_new_professional);
			}
		}				

        super.onPostExecute(arg0);
    }

    public SaveCustomerTask(Act_NewCustomer activity, Act_NewCustomer context, ProgressMode progressMode) {
        super(context, progressMode);
        this.activity = activity;
    }

    // throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original exception propagates unchanged; the
        // RuntimeException return type is never produced and only lets callers write throw
        // rethrow(...).
        throw (T) thrown;
    }
}
