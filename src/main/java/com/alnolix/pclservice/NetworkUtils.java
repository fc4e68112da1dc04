/*
 * Reports whether the device has a connected network: either the active default network, or any
 * network of a given legacy type such as mobile or Wi-Fi, found by scanning everything the
 * ConnectivityManager lists.
 */
package com.alnolix.pclservice;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

class NetworkUtils {

	public NetworkUtils() {
	}
	
	/**
	 * Returns true at the first network of the requested type that is connected; a
	 * NullPointerException on one network is swallowed so the scan goes on.
	 */
	private static boolean isConnected(ConnectivityManager connMgr, int type) {
		
		Network[] networks = connMgr.getAllNetworks();
		for (Network network : networks) {
			try {
				NetworkInfo netInfo = connMgr.getNetworkInfo(network);
				if (netInfo!= null && netInfo.getType() == type) {
					if (netInfo.isConnected()) {
						return true;
					}
				}
			} catch (NullPointerException e) {}
		}
		return false;
	}
	
	private static boolean isConnected(Context context, int type) {
		
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return isConnected(connMgr,type);
		}
	
    /**
     * Checks only the active default network, so a connected non-default network still yields
     * false here.
     */
    public static boolean isConnected(Context context) {
        NetworkInfo activeInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return (activeInfo != null && activeInfo.isConnected());
    }
	
	public static boolean isMobileConnected(Context context) {
		return isConnected(context, ConnectivityManager.TYPE_MOBILE);
	}

	
	public static boolean isWifiConnected(Context context) {
		return isConnected(context, ConnectivityManager.TYPE_WIFI);
	}
}
