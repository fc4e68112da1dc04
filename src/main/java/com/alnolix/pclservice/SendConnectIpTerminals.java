/*
 * Repeatedly broadcasts a connection request over UDP on a background thread until told to stop.
 * Each round, while not yet connected and with a network up, it reads the device's IPv4 address,
 * converts the MAC string to bytes, has the native encoder fill a packet buffer, sends it to the
 * broadcast address on port 65004, then pauses half a second. Other threads steer the loop through
 * quit, setPclIsConnected and setBroadcastAdress; the flags are volatile so the worker sees those
 * changes.
 */
package com.alnolix.pclservice;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.Collections;

class SendConnectIpTerminals extends AsyncTask<Void, Void, Boolean>
{
	
	private static final int DISCOVER_SEND_PORT = 65004;
	static final String TAG = "PCLSERVICELIB_2.10.00";
	Context context;
	String name
		,macAddress;
	InetAddress broadcastAdress;
	boolean isSSL;

	private volatile boolean exitTask 	 	 = false,
					pclIsConnected   = false;
	

	public SendConnectIpTerminals(final String name, final String macAddress, final Context context, final boolean isSSL, final InetAddress broadcastAdress)
	{
		this.name 			= name;
		this.macAddress 	= macAddress;
		this.context 		= context;
		this.isSSL 			= isSSL;
		this.broadcastAdress = broadcastAdress;
	}

	private InetAddress getBroadcastAdress(Context context)
	{
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	    DhcpInfo dhcp = wifi.getDhcpInfo();

	    int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
	    byte[] quads = new byte[4];
	    for (int k = 0; k < 4; k++)
	      quads[k] = (byte) ((broadcast >> k * 8) & 0xFF);
	    try 
	    {
			return InetAddress.getByAddress(quads);
		} catch (UnknownHostException e) 
		{
			Log.i(getClass().getName(), "Error" + e);
			return null;
		}
	}

	/***
	 * Is network available.
	 *
	 * @return true, if successful
	 */
	private boolean isNetworkAvailable() 
	{
		ConnectivityManager connectivityManager 
        	= (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	/***
	 * Mac string to byte array.
	 * 
	 * @param macString
	 *            the mac string
	 * @return the byte[]
	 */
	private static byte[] macStringToByteArray(String macString) 
	{
		// Each colon-separated part is read as hex, so "ff" becomes byte -1; fewer than six parts
		// leave trailing zero bytes, and more than six run past the array.
		String[] macAddressParts = macString.toLowerCase().split(":");

		// Convert hex string to byte values
		byte[] macAddressBytes = new byte[6];
		for (int i = 0; i < macAddressParts.length; i++) 
		{
			Integer hex = Integer.parseInt(macAddressParts[i], 16);
			macAddressBytes[i] = (byte) hex.intValue();
		}

		return macAddressBytes;
	}
	
	@Override
	public Boolean doInBackground(Void... params) 
	{
		boolean encode = false;
		DatagramSocket datagramSocket = null;
		byte data[] = null;

		int[] size = null;
		// An exception in one round is logged and the loop carries on; the socket is closed in
		// finally, so each round opens a fresh one.
		while (!exitTask)
		{
			if ( !pclIsConnected && isNetworkAvailable() ) 
			{				
				try 
				{
					data = new byte[200];
					size = new int[1];
					
					long number = getIPAddress();
					byte[] mac = macStringToByteArray(macAddress);
					encode = encodeConnectRequestC((int)number, name.getBytes(), name.length(), mac, mac.length, isSSL ? 1 : 0, data, size);
					PclService.PclLog.d(TAG, "encodeConnectRequest:name="+name+" mac="+macAddress);
					if( !encode )
						throw new Exception("Unable to encode TLV_Tree");
					datagramSocket = new DatagramSocket();
					datagramSocket.setBroadcast(true);
					datagramSocket.send(new DatagramPacket(data, size[0], broadcastAdress, DISCOVER_SEND_PORT));
					
					Thread.sleep(500);
				} 
				catch (Exception e) 
				{
					Log.e(getClass().getName(), "Exception", e);
				} 
				finally	
				{
					if( datagramSocket != null )
						datagramSocket.close();
				}
			}
		}

		// Reports only whether the last attempted encoding succeeded, or false if no round ran.
		return encode;
	}

	public long getIPAddress() 
	{
	    try 
	    {
	        for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) 
	        {
	            for (InetAddress addr : Collections.list(intf.getInetAddresses())) 
	            {
	                // The first non-loopback address whose text has no colon, that is the first
	                // IPv4 address, wins; 0 is returned if none is found or enumeration fails.
	                if (!addr.isLoopbackAddress()) 
	                {
	                    String sAddr = addr.getHostAddress();
	                    boolean isIPv4 = sAddr.indexOf(':')<0;
	                    if (isIPv4) 
	                        return ipToLong(sAddr);
	                }
	            }
	        }
	    } 
	    catch (Exception e) 
	    {
	    	Log.d(getClass().getName(), "Error:" + e);
	    	
	    }
	    
	    return 0;
	}

	public long ipToLong(String ipString) 
	{
		long ip = 0;
	    String[] ipSlices = ipString.split("\\.");
	 
	      // first slice is the lowest byte
	      for (int i = 0; i < ipSlices.length; i++) 
	      {
	          int slice = Integer.parseInt(ipSlices[i]);
	    	  ip += slice * Math.pow(256, i);
	      }
	 
	      return ip;
		}
	 
	public void quit()
	{
		exitTask = true;		
	}
	
	/**
	 * The caller relies on it to fill buffer and put the byte count in size[0]; a false return
	 * makes that round throw and skip sending.
	 */
	private native boolean encodeConnectRequestC(int ipAddress, byte[] name, int nameLen, byte[] macAddress, int mac_len, int ssl, byte[] buffer, int[] size);

	public void setBroadcastAdress(InetAddress broadcastAdress) 
	{
		this.broadcastAdress = broadcastAdress;
	}

	public void setPclIsConnected(boolean pclIsConnected) 
	{
		this.pclIsConnected = pclIsConnected;		
	}

}
