/*
 * Maps the ordinal of Mode.NONE to case number 1; every other Mode ordinal stays 0.
 */
package unnamed;

public abstract class ModeSwitchMap2 {

	public static final int[] $SwitchMap$unnamed$Mode;

	static {
		int[] switchMap = new int[Mode.values().length];
		try {
			switchMap[Mode.NONE.ordinal()] = 1;
		} catch (NoSuchFieldError nosuchfielderror) { }
		$SwitchMap$unnamed$Mode = switchMap;
	}
}
