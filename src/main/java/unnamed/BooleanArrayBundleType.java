/*
 * Stores and reads boolean arrays in an Android Bundle under a key; arrays have no text default,
 * so parseValue always throws.
 */
package unnamed;

import android.os.Bundle;

public final class BooleanArrayBundleType extends BundleValueType
{
	public BooleanArrayBundleType(boolean allowNulls)
	{
		super(allowNulls);
	}

	@Override
	public String getName()
	{
		return "boolean[]";
	}

	@Override
	public void put(Bundle bundle, String key, Object value)
	{
		boolean[] typedValue = (boolean[])value;
		bundle.putBooleanArray(key, typedValue);
	}

	@Override
	public Object get(Bundle bundle, String key)
	{
		// Bundle.get returns null for a missing key, so the cast passes null through.
		return (boolean[])bundle.get(key);
	}

	@Override
	public Object parseValue(String key)
	{
		throw new UnsupportedOperationException("Arrays don't support default values.");
	}
}
