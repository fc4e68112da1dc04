/*
 * Three levels with codes 0 to 2. fromValue maps a code back, and an unknown code such as 5 gives
 * PERMIT.
 */
package unnamed;

public enum PermissionLevel
{
	PERMIT(0),
	WARN(1),
	FORBID(2);

	public final int value;

	PermissionLevel(int value)
	{
		this.value = value;
	}

	public static PermissionLevel fromValue(int value)
	{
		for (PermissionLevel state : values())
		{
			if (state.value == value)
			{
				return state;
			}
		}
		return PERMIT;
	}
}
