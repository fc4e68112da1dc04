package unnamed;

/**
 * The filter a price lookup applies to the tariff lines: the tax code (label), and the position
 * and offset of the line it was taken from. reset clears all three.
 */
public class FieldFilter {
    public String label = "";
    public int position;
    public int offset;

    public void reset() {
        this.label = "";
        this.position = 0;
        this.offset = 0;
    }
}
