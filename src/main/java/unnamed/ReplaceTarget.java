package unnamed;

import java.io.File;

import fr.fendato.android.nd2.Act_ManageSpace;

/**
 * What the system log download of the admin screen (AsyncTaskRunner mode 0) replaces: the screen,
 * the local file the downloaded copy replaces, and what runs once the download is over.
 */
public final class ReplaceTarget {
    public final Act_ManageSpace space;
    public final File file;
    public final Runnable done;

    public ReplaceTarget(Act_ManageSpace space, File file, Runnable done) {
        this.space = space;
        this.file = file;
        this.done = done;
    }
}
