package unnamed;

/**
 * Told by the grid pad when the data shown by one of its buttons has changed (the button whose
 * action key is the changed data's id), so it can refresh that button.
 */
public interface DataChangedListener {
    void onDataChanged(ConfigController target);
}
