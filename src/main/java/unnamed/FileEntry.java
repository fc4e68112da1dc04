/*
 * Holds a file's fixed name and path together with a changeable enabled flag and a SortOrder2
 * config.
 */
package unnamed;

public final class FileEntry {

    public final String name;
    public final String path;

    public boolean enabled;
    public SortOrder2 config;

    public FileEntry(String nameAndPath, String path, boolean selected, SortOrder2 config) {
        this.name = nameAndPath;
        this.path = path;
        this.enabled = selected;
        this.config = config;
    }
}
