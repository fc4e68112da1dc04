package com.alnolix.pclservice;

import android.os.Binder;

/**
 * * Class used for Service bindings to get a Pcl Service reference
 * 
 */
public class PclBinder extends Binder 
{
	private PclService service;

	public PclBinder(PclService service) 
	{
		this.service = service;
	}

	/**
	 * Pcl Service getter. The Pcl object can be used to access to terminal commands. 
	 * 
	 * @return The Service instance connected to the terminal
	 * 
	 */
	public PclService getService() 
	{
		return service;
	} 
}
