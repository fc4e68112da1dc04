package unnamed;

/* Internal representation of a pattern table. */
public abstract
class PatternTable {
	public static final float[][] table;

	static {
		table = new float[2787][8];

		for (int j = 0; j < PatternTable.table.length; j++) {
			int pattern = SheetStateCallbackBase.symbolTable[j];
			int last = pattern & 1;

			// Each row holds the eight run lengths of the pattern's bits, divided by 17.
			for (int i = 0; i < 8; i++) {
				float sum = 0;
				int current;
				// Runs are read from the lowest bit up and stored from column 7 down, so column 0
				// holds the highest run.
				while ((current = pattern & 1) == last) {
					sum++;
					pattern >>= 1;
				}

				last = current;
				PatternTable.table[j][7 - i] = sum / 17;
			}
		}
	}
}
