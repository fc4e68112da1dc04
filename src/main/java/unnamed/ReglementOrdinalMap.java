package unnamed;

/**
 * Maps OperationType constants to switch case indices.
 */
public  abstract class ReglementOrdinalMap {

	/**
	 * Indexed by enum ordinal; REGLEMENT maps to 1 and every other constant stays 0.
	 */
	public static final int[] $SwitchMap$unnamed$OperationType = new int[OperationType.values().length];

	static {
		try {
			$SwitchMap$unnamed$OperationType[OperationType.REGLEMENT.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
	}
}
