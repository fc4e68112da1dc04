package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fenvevo.reader.core.pinplus.transport.BtSmartPinPlusTransport;

import java.io.ByteArrayOutputStream;
import java.util.ArrayDeque;
import java.util.HashMap;

/**
 * Holds unrelated state depending on the constructor used; primary and secondary change type per
 * role, so each method assumes the matching constructor built this object.
 */
public final class PrefsWrapper implements ByteReceiver, LoadCallback {

    public Object primary;
    public Object secondary;
    // Set when the previous byte was 14; a second 14 in a row ends a frame.
    public static boolean pendingEscape;

    /**
     * Moves the point one unit further from the origin on each axis; a point exactly on an origin
     * coordinate moves in the positive direction.
     */
    public static ExportResult nudgeAway(ExportResult point, float originX, float originY) {
        float x = point.x;
        if (x < originX) {
            x -= 1.0F;
        } else {
            x += 1.0F;
        }
        float y = point.y;
        if (y < originY) {
            y -= 1.0F;
        } else {
            y += 1.0F;
        }
        return new ExportResult(x, y);
    }

    /**
     * Returns one (count + 1)th of the way from 'from' to 'to'; with count 3, from (0,0) and to
     * (8,4) gives (2,1).
     */
    public static ExportResult interpolate(ExportResult from, ExportResult to, int count) {
        return new ExportResult(from.x + (to.x - from.x) / (float)(count + 1), from.y + (to.y - from.y) / (float)(count + 1));
    }

    /**
     * The y test is strict, so a point on row 0 counts as outside while column 0 counts as inside.
     */
    public boolean isInside(ExportResult point) {
        Grid grid = (Grid)primary;
        return point.x >= 0.0F && point.x <= (float)(grid.width - 1) && point.y > 0.0F && point.y <= (float)(grid.height - 1);
    }

    /**
     * Decrements the holder count under this object's monitor, then unlocks outside it so other
     * threads can take the map while this one unlocks.
     */
    public void releaseLock(String key) {
        EngineLock lock;
        synchronized (this) {
            lock = (EngineLock)((HashMap) primary).get(key);
            ViewUtils2.checkNotNull(lock, "Argument must not be null");
            // Releasing with no holders means acquire and release are unbalanced, so fail loudly
            // rather than go negative.
            if (lock.interestedThreads < 1) {
                throw new IllegalStateException((new StringBuilder()).append("Cannot release a lock that is not held, safeKey: ").append(key).append(", interestedThreads: ").append(lock.interestedThreads).toString());
            }
            int i = lock.interestedThreads - 1;
            lock.interestedThreads = i;
            // Only the last holder removes the entry; the removed lock is recycled into the pool,
            // which keeps at most 10.
            if (i == 0) {
                EngineLock lock1 = (EngineLock)((HashMap) primary).remove(key);
                if (!lock1.equals(lock)) {
                    throw new IllegalStateException((new StringBuilder()).append("Removed the wrong lock, expected to remove: ").append(lock).append(", but actually removed: ").append(lock1).append(", safeKey: ").append(key).toString());
                }
                FactoryPools$Pool factorypools$pool = ((FactoryPools$Pool) secondary);
                synchronized ((ArrayDeque) factorypools$pool.queue) {
                    if (((ArrayDeque) factorypools$pool.queue).size() < 10) {
                        ((ArrayDeque) factorypools$pool.queue).offer(lock1);
                    }
                }

            }
        }
        lock.lock.unlock();
    }

    public PrefsWrapper() {
        super();
    }

    /**
     * Mode 6 builds an int array and a StringBuilder; any other mode builds the lock map and a
     * pool of capacity 10.
     */
    public PrefsWrapper(int mode) {
        switch (mode) {
            case 6:
                primary = new int[4];
                secondary = new StringBuilder();
                return;
            default:
                primary = new HashMap<>();
                secondary = new FactoryPools$Pool(10);
                return;
        }
    }

    /**
     * Walks the grid along a Bresenham line and counts how often the cell value flips; coordinates
     * are truncated to ints first.
     */
    public int countLineTransitions(ExportResult from, ExportResult to) {
        int x0 = (int)from.x;
        int y0 = (int)from.y;
        int x1 = (int)to.x;
        int y1 = (int)to.y;
        Grid grid = (Grid)primary;
        // Clamps the end row to the grid so the walk never reads past the last row.
        y1 = Math.min(grid.height - 1, y1);
        // For steep lines x and y are swapped so the loop always steps along the longer axis;
        // reads swap back.
        boolean steep = Math.abs(y1 - y0) > Math.abs(x1 - x0);
        int tmp;
        if(steep) {
            tmp = x0;
            x0 = y0;
            y0 = tmp;
            tmp = x1;
            x1 = y1;
            y1 = tmp;
        }

        int deltaX = Math.abs(x1 - x0);
        int deltaY = Math.abs(y1 - y0);
        // Starting error at minus half of deltaX centres the line within each cell.
        int error = -deltaX / 2;
        int increment = y0 < y1 ? 1 : -1;
        int step = x0 < x1 ? 1 : -1;
        int results = 0;
        boolean last = grid.get(!steep ? x0 : y0, !steep ? y0 : x0);
        // The end cell itself is never read; only transitions before it are counted.
        for (; x0 != x1; x0 += step) {
            boolean current = grid.get(!steep ? x0 : y0, !steep ? y0 : x0);
            if (current != last) {
                results++;
                last = current;
            }
            error += deltaY;
            if (error > 0) {
                // Stops early once the minor axis has reached its end.
                if (y0 == y1)
                    return results;
                y0 += increment;
                error -= deltaX;
            }
        }
        return results;
    }

    @Override
    public void receive(byte asciiByte[]) {
        ByteArrayOutputStream byteArrayOutputStream = (ByteArrayOutputStream)secondary;
        int i = 0;
        while (i < asciiByte.length) {
            byteArrayOutputStream.write(asciiByte[i]);
            // The escape flag is static, so a pair split across calls still ends a frame, but it
            // is shared by every instance.
            if (asciiByte[i] == 14) {
                if (pendingEscape) {
                    pendingEscape = false;
                    byte data[] = byteArrayOutputStream.toByteArray();
                    byteArrayOutputStream.reset();
                    ((BtSmartPinPlusTransport)primary).a(data);
                } else {
                    pendingEscape = true;
                }
            } else {
                pendingEscape = false;
            }
            i++;
        }
    }

    @Override
    public void reset() {
        if (secondary != null)
            ((ByteArrayOutputStream)secondary).reset();
    }

    /**
     * Reads the stored name for the current connection type; an empty string when none is saved,
     * and unsupported types throw.
     */
    public String getConnectionName() {
        int connectionNameRes;
        switch(getConnectionType()) {
            case BLUETOOTH:
                connectionNameRes = 2132020674;
                break;

            case NETWORK:
                connectionNameRes = 2132020670;
                break;

            case USB:
                connectionNameRes = 2132020683;
                break;
            default:
                ObjectFactory.throwUnsupported();
                return null;
        }
        return ((SharedPreferences) secondary).getString(((Context)primary).getString(connectionNameRes), "");
    }

    @Override
    public void onResult(Object obj) {
        EngineJob engineJob = (EngineJob) secondary;
        LoadData currentData = ((LoadData) primary);
        LoadData loadData2 = engineJob.loadData;
        if (loadData2 != null && loadData2 == currentData) {
            LoadData loadData = ((LoadData) primary);
            Policy policy = ((EngineJob) secondary).config.policy;
            // Data the cache policy allows from this source is kept and the engine is rescheduled
            // on the source executor; otherwise it is handed straight back.
            if (obj != null && policy.allows(loadData.request.getSource())) {
                ((EngineJob) secondary).cachedData = obj;
                Engine engine = ((EngineJob) secondary).engine;
                engine.runReason = RunReason.SWITCH_TO_SOURCE_SERVICE;
                ExecutorSet executors = engine.executors;
                (executors.useAlternate ? executors.alternateExecutor : executors.defaultExecutor).execute(engine);
                return;
            }
            Engine engine1 = ((EngineJob) secondary).engine;
            Key key = loadData.key;
            CancellableRequest request = loadData.request;
            engine1.onFetchReady(key, obj, request, request.getSource(), ((EngineJob) secondary).resource);
        }
    }

    @Override
    public void onFailure(Exception exception) {
        EngineJob engineJob = (EngineJob) secondary;
        LoadData currentData = ((LoadData) primary);
        LoadData loadData = engineJob.loadData;
        if (loadData != null && loadData == currentData) {
            LoadData blocker = ((LoadData) primary);
            Engine engine = ((EngineJob) secondary).engine;
            EngineResource resource = ((EngineJob) secondary).resource;
            CancellableRequest dataSrc = blocker.request;
            engine.onFetchFailed(resource, exception, dataSrc, dataSrc.getSource());
        }
    }

    public ConnectionType4 getConnectionType() {
        // Maps the stored preference value to a type; anything unrecognised, including the empty
        // default, throws.
        String strb = ((SharedPreferences) secondary).getString(((Context)primary).getString(2132020663), "");
        if (((Context)primary).getString(2132020684).equals(strb))
            return ConnectionType4.BLUETOOTH;
        if (((Context)primary).getString(2132020686).equals(strb))
            return ConnectionType4.NETWORK;
        if (((Context)primary).getString(2132020685).equals(strb))
            return ConnectionType4.USB;
        ObjectFactory.throwUnsupported();
        return null;
    }
    public PrefsWrapper(Context context) {
        primary = context;
        secondary = PreferenceManager.getDefaultSharedPreferences(context);
    }
}
