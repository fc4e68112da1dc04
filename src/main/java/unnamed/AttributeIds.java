/*
 * Holds five public static int arrays of fixed numeric identifiers and no behaviour; the class is
 * abstract, so it is only read through its fields. The arrays are mutable, so a write into one is
 * seen by every reader.
 */
package unnamed;

public abstract class AttributeIds {

	public static final int[] ATTRS_FIRST = new int[] {16843173, 16843551, 16844359, 2130968677, 2130969527};

	public static final int[] ATTRS_SECOND = new int[] {2130969393, 2130969394, 2130969395, 2130969396, 2130969397, 2130969398, 2130969399, 2130969400};

	public static final int[] ATTRS_THIRD = new int[] {16844082, 16844083, 16844095, 16844143, 16844144, 2130969391, 2130969401, 2130969402, 2130969403, 2130970444};

	public static final int[] ATTRS_FOURTH = new int[] {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};

	public static final int[] ATTRS_FIFTH = new int[] {16843173, 16844052};
}
