package unnamed;

import java.io.File;

/**
 * A file attached to a mail, under its own name.
 */
public final class Attachment {
    public final File file;
    public final String path;
    public final String name;
    public final String disposition = "attachment";

    public Attachment(File file) {
        this.file = file;
        this.path = file.getAbsolutePath();
        this.name = file.getName();
    }
}
