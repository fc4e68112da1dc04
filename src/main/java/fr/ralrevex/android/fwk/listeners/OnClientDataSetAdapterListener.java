package fr.ralrevex.android.fwk.listeners;

import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;

/**
 * Every callback has an empty body, so a subclass overrides only the events it cares about.
 */
public class OnClientDataSetAdapterListener {

	public OnClientDataSetAdapterListener(){
	}

    /**
     * pValue is the new field value as text and pFieldName the field it belongs to.
     */
    public void onValueCDSChanged(ClientDataSet pClientDataSet, String pValue, String pFieldName) {
           // A overrider pour gérer un évènement de changement de valeur du champ dans la grille
    }

	public void onRowCDSChange(ClientDataSet pClientDataSet) {
           // A overrider pour gérer un évènement de changement de Row dans le ClientDataSet rattaché au ClientDataSetAdapter
    }

	public void onCDSLoaded(ClientDataSet pClientDataSet) {
           // A overrider pour gérer un évènement de chargement du ClientDataSet
    }
}
