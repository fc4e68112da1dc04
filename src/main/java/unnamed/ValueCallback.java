package unnamed;

/**
 * Callback of a dialog that picks a numbered value (the article number dialog of the filter form):
 * the number picked and its label.
 */
public interface ValueCallback {
    void onValueSelected(int value, String label);
}
