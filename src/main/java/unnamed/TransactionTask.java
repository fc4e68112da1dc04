package unnamed;

import android.os.AsyncTask;

import com.alnolix.pclservice.PclService;
import com.alnolix.pclservice.TransactionIn;

import fr.fendato.android.tpe.core.pcl.IngenicoPclConnectionProtocol;

/**
 * Runs one payment on the terminal through the bound PCL service, off the main thread, and hands the
 * outcome to the protocol's listener under the transaction's id: success, or an error when no service
 * is bound or the terminal refuses the transaction.
 */
public final class TransactionTask extends AsyncTask<TransactionIn, Void, Boolean> {
    public final IngenicoPclConnectionProtocol protocol;
    public final String id;

    public TransactionTask(IngenicoPclConnectionProtocol protocol, String id) {
        this.protocol = protocol;
        this.id = id;
    }

    @Override
    protected Boolean doInBackground(TransactionIn... transactions) {
        PclService service = protocol.service;
        if (service == null) {
            protocol.listener.info("PCL transaction " + id + ": no service bound");
            return false;
        }
        return service.doTransaction(transactions[0]);
    }

    @Override
    protected void onPostExecute(Boolean accepted) {
        if (accepted) {
            protocol.listener.success(id);
        } else {
            protocol.listener.error(id, "PCL transaction refused or not run");
        }
    }
}
