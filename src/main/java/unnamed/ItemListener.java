package unnamed;

/**
 * Gives the position of the selected item in a list, or -1 when there is none.
 */
public interface ItemListener {
    int count2();
}
