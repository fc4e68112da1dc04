package unnamed;

/**
 * Set on a grid pad that is being edited: each refresh of the pad then reloads the editor's panels
 * from the active configuration (GridPad.refresh does it for the editor the listener names).
 */
public interface OnActivateConfigListener {
}
