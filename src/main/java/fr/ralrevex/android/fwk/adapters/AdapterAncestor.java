/*
 * Lets adapters expose their ClientDataSet and declares a callback to run after notifying changes.
 */
package fr.ralrevex.android.fwk.adapters;

import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;

public interface AdapterAncestor {

    ClientDataSet getDataSet();

    interface onAfterNotifyDataSetChanged {
        void onAfterNotify();
    }
}
