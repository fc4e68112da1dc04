package unnamed;

/**
 * One entry of the home screen's drawer menu: its id (the entry's icon, which also names it in
 * MainMenuAdapter), its icon and its title.
 */
public final class MenuEntry {
    public final int id;
    public final int iconId;
    public final int titleId;

    public MenuEntry(int id, int iconId, int titleId) {
        this.id = id;
        this.iconId = iconId;
        this.titleId = titleId;
    }
}
