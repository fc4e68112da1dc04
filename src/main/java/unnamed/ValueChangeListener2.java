/*
 * Callback receiving new text with its column, row and editing flag.
 */
package unnamed;

public interface ValueChangeListener2 {
    void onValueChanged(String newText, int col, int row, boolean isEditing);
}
