package unnamed;

/**
 * Five plain constants, A through E, with no state.
 */
public enum Category {
	A,
	B,
	C,
	D,
	E
}
