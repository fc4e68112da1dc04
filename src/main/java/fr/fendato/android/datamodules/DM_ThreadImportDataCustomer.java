/*
 * Declares a data module with no members of its own; its constructor only passes the context to
 * DM_Base.
 */
package fr.fendato.android.datamodules;

import android.content.Context;

import fr.ralrevex.android.fwk.datamodules.DM_Base;

public class DM_ThreadImportDataCustomer extends DM_Base
{

	//region Constructor
    public DM_ThreadImportDataCustomer(Context pContext)
    {
        super(pContext);
    }
	//endregion
	
	
}
