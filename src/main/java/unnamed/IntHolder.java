package unnamed;

/**
 * One int handed on to a task (a reader's notification code).
 */
public final class IntHolder {
    public int value;
}
