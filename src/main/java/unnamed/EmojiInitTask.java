/*
 * Runs init on the ReportQueue2 instance inside a named trace section, only if an instance already
 * exists. The finally block always ends the section.
 */
package unnamed;

import android.os.Trace;

public final class EmojiInitTask implements Runnable {

    @Override
    public void run() {
        try {
            int id = TraceIds.id;
            Trace.beginSection("EmojiCompat.EmojiCompatInitializer.run");
            if (ReportQueue2.instance != null) {
                ReportQueue2.getInstance().init();
            }
        } finally {
            int id = TraceIds.id;
            Trace.endSection();
        }
    }
}
