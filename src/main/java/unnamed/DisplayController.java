package unnamed;

import android.content.Context;

import fr.fendato.android.nd2.Act_Parameters;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Writes to the customer display from the settings screen (TaskRunner kind 2 runs each write on
 * this object's executor); the display connection is shared by all writes.
 */
public final class DisplayController {
    public static final LineDisplayHolder displayHolder = new LineDisplayHolder();

    public final Context context;
    public final DisplaySettings settings;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public DisplayController(Act_Parameters parent) {
        this.context = parent;
        this.settings = new DisplaySettings(parent.prefStore);
    }
}
