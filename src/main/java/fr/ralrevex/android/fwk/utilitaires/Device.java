package fr.ralrevex.android.fwk.utilitaires;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

import fr.ralrevex.android.fwk.R;

/**
 * Tools to manage device properties. The type of devices is given by resources.
 */

public final class Device
{
	/**
	 * Return true if the device is a tablet, false either
	 * @param pContext activity's context
	 * @return true if the device is a tablet, false either
	 */
	public static boolean isTablet(Context pContext)
	{
		// The flag comes from a resource string, so qualified resource folders decide the value
		// per screen size; any text other than "true" gives false.
		return Boolean.parseBoolean(pContext.getString(R.string.isTablet));
	}
	
	/**
	 * Return true if the device is a 7 inches tablet, false either
	 * @param pContext activity's context
	 * @return true if the device is a 7 inches tablet, false either
	 */
	public static boolean isTablet_7(Context pContext)
	{
		return Boolean.parseBoolean(pContext.getString(R.string.isTablet_7));
	}

	/**
	 * Return true if the device is a 10 inches tablet, false either
	 * @param pContext activity's context
	 * @return true if the device is a 10 inches tablet, false either
	 */
	public static boolean isTablet_10(Context pContext)
	{
		return Boolean.parseBoolean(pContext.getString(R.string.isTablet_10));
	}

	/**
	 * Set activity orientation to vertical
	 * @param pActivity reference to the activity
	 */
	public static void setOrientationVertical(Activity pActivity)
	{
		// The sensor variant allows both portrait directions, following the device rotation.
		pActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
	}
	
	/**
	 * Set activity orientation to horizontal
	 * @param pActivity reference to the activity
	 */
	public static void setOrientationHorizontal(Activity pActivity)
	{
		pActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
	}
	
}
