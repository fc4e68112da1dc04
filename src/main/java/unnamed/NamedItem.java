package unnamed;

/**
 * A list entry known by its name; NameComparator and NameMatcher read the field, IndexCellRenderer
 * kind 6 the getter.
 */
public class NamedItem {
    public String name;

    public String getName() {
        return this.name;
    }
}
