package unnamed;

/**
 * A sheet that closes with a result code (CriteriaListener's wrapping click: the wrapped click runs,
 * then the sheet is dismissed with code 1).
 */
public interface Dismissible {
    void dismiss(int code);
}
