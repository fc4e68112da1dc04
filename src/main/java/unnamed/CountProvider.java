package unnamed;

/**
 * Gives a count, or -1 while it cannot be known yet (the search fragment's match count).
 */
public interface CountProvider {
    int getCount();
}
