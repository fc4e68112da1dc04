package unnamed;

/**
 * The data behind a list popup (ListStyleHost.loader): loaded off the main thread when the popup
 * shows (ScreenTask kind 5), before its adapter is redrawn.
 */
public interface DataLoader {
    void load();
}
