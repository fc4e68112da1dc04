package unnamed;

/**
 * An expandable list adapter whose groups are the rows of a data set.
 */
public interface GroupDataSource {
    ClientDataSet getGroupData();
}
