/*
 * Default field hooks that change nothing: every proposed value is accepted and text passes
 * through unchanged both ways, so subclasses override only the hooks they need.
 */
package fr.ralrevex.android.fwk.listeners;

import android.content.Context;

import fr.ralrevex.android.fwk.clientdataset.Row;

public class OnFieldListener {
    
	public OnFieldListener()
	{
		
	}

	public boolean onBeforeValueChanged(final Context pContext,  final String pNewValue) {
        return true;
    }
	
    public void onAfterValueChanged(final Context pContext) {
    }
    
    public String onSetText(String pValue){
    	return pValue;
    }

    public String onGetText(String pValue, final Row pRowCDS){
    	return pValue;
    }
}
