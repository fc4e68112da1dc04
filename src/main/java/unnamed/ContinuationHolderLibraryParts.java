/*
 * Keeps a tag plus two untyped slots, first and second, and lends them to several unrelated roles:
 * each constructor sets the tag and fills the slots for one role, and each method casts the slots
 * back to the types that role needs. Tag 6 makes an ordered key registry, tag 7 a cached
 * digest-to-hex encoder, tag 12 a child-view bounds check, and tag 0 a luminance binarizer that
 * caches its matrix in second and shares it through the EventBus2 in first. then() and toString()
 * choose their branch by the tag. A method called on an instance built for another role fails with
 * ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitArray;
import com.google.zxing.common.BitMatrix;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Library code that R8 had merged into ContinuationHolder: RxJava's observer hand-off, Glide's model
 * registry, safe-key digests and pools, RecyclerView's view-bounds check, zxing's hybrid binarizer,
 * Firebase Crashlytics' settings and report continuations and its development-platform check.
 * Nothing in the app calls it (the app uses the real libraries); like the other library copies in this
 * package it stays out of the build (build/excluded-sources.txt).
 */
public final class ContinuationHolderLibraryParts {
    /**
     * Chooses the branch in then() and toString(); the constructors set 0, 2, 3, 6, 7, 11 or 12,
     * or take the caller's value.
     */
    int tag;
    Object first;
    Object second;
    @Override
    public void attach(Disposable disposable) {
        // Hands the disposable to the observer held in first through DisposableHelper.replace.
        DisposableHelper.replace((ParentObserver) this.first, disposable);
    }

    /**
     * Returns the live, mutable entry list for the key, creating an empty one on first use;
     * synchronized on this, as findSubclassesOf is, so the key list and the map change together.
     */
    public List addKey(String key) {
        synchronized (this) {
            // The contains check keeps each key once, so a repeated key keeps the position of its
            // first add.
            if (!((ArrayList) this.first).contains(key)) {
                ((ArrayList) this.first).add(key);
            }

            List list = (List) ((HashMap) this.second).get(key);
            if (list == null) {
                list = new ArrayList();
                ((HashMap) this.second).put(key, list);
            }

            return list;
        }
    }

    /**
     * Walks keys in the order they were first added, so results come grouped by key and then by
     * entry order.
     */
    public synchronized ArrayList findSubclassesOf(Class dataClass, Class resourceClass) {
        ArrayList result = new ArrayList();
        for (String key : (ArrayList<String>) this.first) {
            List entries = (List) ((HashMap) this.second).get(key);
            // A key in the list with no entry list in the map is skipped, not treated as an error.
            if (entries == null) {
                continue;
            }
            for (ClassMapping fb : (List<ClassMapping>) entries) {
                // An entry matches when its first class is a supertype of dataClass and its second
                // a subtype of resourceClass; e.g. entry (Object, String) asked with (String,
                // CharSequence) passes both tests, so String is added.
                if (fb.first.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(fb.second)
                        && !result.contains(fb.second)) {
                    result.add(fb.second);
                }
            }
        }
        return result;
    }

    /**
     * Looks the key up in the cache in first under the cache's lock; on a miss it hashes the key
     * with a digest borrowed from the pool in second and hex-encodes it; either way the result is
     * put back into the cache.
     */
    public String computeHexDigest(Key key) {
        Object cacheLock = (LruCache) this.first;
        Object byKey;
        Object computedDigest;
        synchronized (cacheLock) {
            byKey = ((LruCache) this.first).get(key);
        }
        computedDigest = byKey;
        if (byKey == null) {
            // The finally block returns the borrowed holder to the pool even when updating the
            // digest throws.
            DigestHolder holder = (DigestHolder) ((AppServices) this.second).acquire();
            try {
                key.updateDiskCacheKey(holder.digest);
                byte[] digestBytes = holder.digest.digest();
                char[] getChar = EventLogger2.charBuffer64;
                // The buffer is a static shared by every call, so filling it and building the
                // string are locked together; each byte fills two chars, high nibble first, e.g.
                // byte 0xA3 gives 163, so indexes 10 and 3 of hexDigits.
                synchronized (getChar) {
                    for (int index = 0; index < digestBytes.length; ++index) {
                        int byteValue = digestBytes[index] & 0xFF;
                        getChar[index * 2] = EventLogger2.hexDigits[byteValue >>> 4];
                        getChar[index * 2 + 1] = EventLogger2.hexDigits[byteValue & 15];
                    }
                    computedDigest = new String(getChar);
                }
            } finally {
                ((AppServices) this.second).release(holder);
            }
        }

        // The put runs on a hit too, storing the same value again under the cache's lock.
        cacheLock = (LruCache) this.first;
        synchronized (cacheLock) {
            ((LruCache) this.first).put(key, computedDigest);
            return (String) computedDigest;
        }
    }

    // Returns the first child matching firstFlags, else the last child matching secondFlags.
    public View findChildView(int startPosition, int endPosition, int firstFlags, int secondFlags) {
        LayoutFlagMatcher matcher = (LayoutFlagMatcher) this.second;
        LayoutHelper layoutHelper = (LayoutHelper) this.first;
        int referenceX = layoutHelper.getReferenceX();
        int referenceY = layoutHelper.getReferenceY();
        // Scans from startPosition toward endPosition with endPosition excluded; start 5 and end 2
        // visit 5, 4, 3, and equal positions visit nothing and return null.
        int direction = endPosition > startPosition ? 1 : -1;
        View fallbackMatch = null;

        for (int position = startPosition; position != endPosition; position += direction) {
            View child = layoutHelper.getChildAt(position);
            int left = layoutHelper.getViewLeft(child);
            int top = layoutHelper.getViewTop(child);
            // The matcher gets the reference point and this child's left and top before each flag
            // test.
            matcher.refX = referenceX;
            matcher.refY = referenceY;
            matcher.x = left;
            matcher.y = top;
            // Zero flags turn that test off.
            if (firstFlags != 0) {
                matcher.flags = firstFlags;
                if (matcher.matches()) {
                    return child;
                }
            }
            if (secondFlags != 0) {
                matcher.flags = secondFlags;
                if (matcher.matches()) {
                    // Later matches overwrite earlier ones, so the last secondFlags match in scan
                    // order is returned when no firstFlags match is found.
                    fallbackMatch = child;
                }
            }
        }
        return fallbackMatch;
    }

    /**
     * Lets the callback fill a MethodBuilder, then stores its return type and parameter parts
     * under a key built as className + "." + name(parameters)return in the LinkedHashMap held by
     * the ExportCallback3 in second.
     */
    public void defineMethod(String methodName, Callback3 call) {
        Map map = ((LinkedHashMap) ((ExportCallback3) this.second).value);
        MethodBuilder mb = new MethodBuilder(this, methodName);
        call.invoke(mb);
        String className = (String) this.first;
        ArrayList params = mb.parameters;
        ArrayList paramDescriptors = new ArrayList(CollectionUtils.capacityFor(params, 10));
        Iterator paramIterator = params.iterator();
        while (paramIterator.hasNext())
            paramDescriptors.add(((IndexPair) paramIterator.next()).first);
        String returnType = (String) mb.returnType.first;
        // getClass() throws NullPointerException when the builder has no return type, before any
        // key is built.
        returnType.getClass();
        StringBuilder nameAsBuilder = new StringBuilder(methodName);
        nameAsBuilder.append('(');
        nameAsBuilder.append(IterableUtils.join(paramDescriptors, "", null, null, ProbeFunction.TO_DESCRIPTOR, 30));
        nameAsBuilder.append(')');
        // A one-character return type is appended as is; a longer one goes through SqlBuilder.wrap
        // with "L" and ';'.
        nameAsBuilder.append(returnType.length() > 1 ? SqlBuilder.wrap("L", returnType, ';') : returnType);
        String fullMethodName = className + "." + nameAsBuilder.toString();
        OrderedMapHolder ret = (OrderedMapHolder) mb.returnType.second;
        ArrayList et = new ArrayList(CollectionUtils.capacityFor(params, 10));
        for (Object p : params) {
            et.add(((IndexPair) p).second);
        }
        // A method defined twice under the same full name replaces the earlier entry and keeps its
        // first position in the map.
        map.put(fullMethodName, new MethodEntry(ret, et));
    }

    public BitMatrix getBlackMatrix() throws NotFoundException {
        // second caches the finished matrix, so only the first call computes it.
        if (((BitMatrix) this.second) == null) {
            EventBus2 eventBus2 = (EventBus2) this.first;
            BitMatrix blackMatrix = (BitMatrix) eventBus2.matrix;

            // The EventBus2 may already hold a matrix built by another holder that shares it.
            if (blackMatrix == null) {
                LuminanceSource image = (LuminanceSource) eventBus2.source;
                int width = image.width;
                int height = image.height;
                int minDimension = 40;
                // Images at least 40 pixels in both dimensions take the tiled path; smaller ones
                // use one global threshold.
                if (width >= minDimension && height >= minDimension) {
                    // Threshold each 8x8 block against the average of its 5x5 block neighbourhood
                    int log2TileSize = 3;
                    byte[] matrix = image.getMatrix();
                    // Tile counts round up: width 100 gives 100 >> 3 = 12 and a remainder of 4, so
                    // 13 tiles.
                    int sizeX = width >> log2TileSize;
                    if ((width & 7) != 0) sizeX++;
                    int sizeY = height >> log2TileSize;
                    if ((height & 7) != 0) sizeY++;
                    // Clamping the last tile's start keeps its 8x8 block inside the image: width
                    // 100 gives maxX 92, so tile 12 starts at 92, not 96, overlapping tile 11.
                    int maxY = height - 8;
                    int maxX = width - 8;
                    int[][] blackPoints = new int[sizeY][sizeX];
                    for (int tileY = 0; tileY < sizeY; tileY++) {
                        int minY = tileY << log2TileSize;
                        if (minY > maxY) minY = maxY;
                        for (int tileX = 0; tileX < sizeX; tileX++) {
                            int minX = tileX << log2TileSize;
                            if (minX > maxX) minX = maxX;
                            int sum = 0;
                            int min = 255;
                            int max = 0;
                            int offset = minY * width + minX;
                            for (int yy = 0; yy < 8; yy++, offset += width) {
                                for (int xx = 0; xx < 8; xx++) {
                                    int pixel = matrix[offset + xx] & 0xFF;
                                    sum += pixel;
                                    if (pixel < min) min = pixel;
                                    if (pixel > max) max = pixel;
                                }
                                // Once a row shows a spread over 24, the remaining rows are only
                                // summed, because min and max are no longer needed.
                                if (max - min > 24) {
                                    // The offset is advanced here because the outer loop's own
                                    // step has not yet run; the inner loop ends with yy at 8, so
                                    // the outer loop stops too.
                                    offset += width;
                                    for (++yy; yy < 8; yy++, offset += width) {
                                        for (int xx = 0; xx < 8; xx++) {
                                            sum += matrix[offset + xx] & 0xFF;
                                        }
                                    }
                                }
                            }
                            // Shifting by 6 divides the 64-pixel sum by 64.
                            int average = sum >> 6;
                            // A flat tile defaults to half its minimum; when it has upper and left
                            // neighbours, their black points weighted 1, 2, 1 win if the minimum
                            // is below them, e.g. up 100, left 80, up-left 60 give (100 + 160 +
                            // 60) / 4 = 80, used when min is 70.
                            if (max - min <= 24) {
                                average = min / 2;
                                if (tileY > 0) {
                                    if (tileX > 0) {
                                        int averageNeighborBlackPoint = (blackPoints[tileY - 1][tileX] + 2 * blackPoints[tileY][tileX - 1] + blackPoints[tileY - 1][tileX - 1]) / 4;
                                        if (min < averageNeighborBlackPoint) {
                                            average = averageNeighborBlackPoint;
                                        }
                                    }
                                }
                            }
                            blackPoints[tileY][tileX] = average;
                        }
                    }
                    blackMatrix = new BitMatrix(width, height);
                    for (int tileY = 0; tileY < sizeY; tileY++) {
                        int minY = tileY << log2TileSize;
                        if (minY > maxY) minY = maxY;
                        // Clamping the centre to between 2 and size minus 3 keeps the 5x5 window
                        // inside the grid; with 13 rows, tile row 0 uses 2 and row 12 uses min(12,
                        // 10) = 10.
                        int top = tileY < 2 ? 2 : Math.min(tileY, sizeY - 3);
                        for (int tileX = 0; tileX < sizeX; tileX++) {
                            int minX = tileX << log2TileSize;
                            if (minX > maxX) minX = maxX;
                            int left = tileX < 2 ? 2 : Math.min(tileX, sizeX - 3);
                            int sum = 0;
                            for (int z = -2; z <= 2; z++) {
                                int[] blackRow = blackPoints[top + z];
                                sum += blackRow[left - 2] + blackRow[left - 1] + blackRow[left]
                                        + blackRow[left + 1] + blackRow[left + 2];
                            }
                            int average = sum / 25;
                            int offset = minY * width + minX;
                            for (int yy = 0; yy < 8; yy++, offset += width) {
                                for (int xx = 0; xx < 8; xx++) {
                                    // Pixels at or below the window average become black; the
                                    // small-image path below uses a strict comparison.
                                    if ((matrix[offset + xx] & 0xff) <= average) {
                                        blackMatrix.set(minX + xx, minY + yy);
                                    }
                                }
                            }
                        }
                    }
                    eventBus2.matrix = blackMatrix;
                } else {
                    // Small images: one global threshold from a histogram of sampled rows
                    blackMatrix = new BitMatrix(width, height);
                    // The row buffer is reused and only grown when narrower than the image.
                    if (((byte[]) eventBus2.buffer).length < width) {
                        eventBus2.buffer = new byte[width];
                    }
                    // 32 buckets, each covering 8 levels (pixel >> 3), reset before every
                    // sampling.
                    for (int x = 0; x < 32; ++x) {
                        ((int[]) eventBus2.histogram)[x] = 0;
                    }

                    // Samples four rows at 1/5 to 4/5 of the height, each over its middle three
                    // fifths; height 30 samples rows 6, 12, 18, 24, and width 30 covers columns 6
                    // to 23.
                    for (int x = 1; x < 5; ++x) {
                        byte[] row = image.getRow(height * x / 5, (byte[]) eventBus2.buffer);
                        int right = width * 4 / 5;

                        for (int i = width / 5; i < right; ++i) {
                            int pixel = row[i] & 255;
                            ++((int[]) eventBus2.histogram)[pixel >> 3];
                        }
                    }
                    int threshold = EventBus2.computeThreshold(((int[]) eventBus2.histogram));
                    byte[] matrix = image.getMatrix();

                    for (int y = 0; y < height; ++y) {
                        int offset = y * width;

                        for (int x = 0; x < width; ++x) {
                            int pixel = matrix[offset + x] & 255;
                            if (pixel < threshold) {
                                blackMatrix.set(x, y);
                            }
                        }
                    }

                    eventBus2.matrix = blackMatrix;
                }
                blackMatrix = (BitMatrix) eventBus2.matrix;
            }
            // Cached here so later calls return at once.
            this.second = blackMatrix;
        }
        return (BitMatrix) this.second;
    }


    /**
     * Reuses the caller's BitArray when wide enough, clearing it word by word, or returns a new
     * one, so callers must use the returned array.
     */
    public BitArray getBlackRow(int row, BitArray bitArray) throws NotFoundException {
        EventBus2 eventBus2 = (EventBus2) this.first;
        int[] histogram = (int[]) eventBus2.histogram;
        LuminanceSource image = (LuminanceSource) eventBus2.source;
        int width = image.width;
        if (bitArray.getSize() < width) {
            bitArray = new BitArray(width);
        } else {
            for (int i = 0, length = bitArray.getBitArray().length; i < length; i++) {
                bitArray.getBitArray()[i] = 0;
            }
        }
        if (((byte[]) eventBus2.buffer).length < width) {
            eventBus2.buffer = new byte[width];
        }
        for (int x = 0; x < 32; ++x) {
            histogram[x] = 0;
        }
        // Unlike getBlackMatrix, the histogram here covers the whole row.
        byte[] row1 = image.getRow(row, (byte[]) eventBus2.buffer);

        for (int x = 0; x < width; ++x) {
            int pixel = row1[x] & 255;
            ++histogram[pixel >> 3];
        }

        int threshold = EventBus2.computeThreshold(histogram);
        // Rows narrower than 3 pixels have no neighbours for the filter and are compared directly.
        if (width < 3) {
            for (int x = 0; x < width; x++) {
                int pixel = row1[x] & 0xff;
                if (pixel < threshold) {
                    bitArray.set(x);
                }
            }
        } else {
            int left = row1[0] & 0xff;
            int center = row1[1] & 0xff;

            // The first and last pixels are never set; e.g. left 100, centre 50, right 100 gives
            // (200 - 200) / 2 = 0, black for any positive threshold.
            for (int x = 1; x < width - 1; x++) {
                int right = row1[x + 1] & 0xff;

                // simple sharpening filter before thresholding
                if ((center * 4 - left - right) / 2 < threshold) {
                    bitArray.set(x);
                }
                left = center;
                center = right;
            }
        }
        return bitArray;
    }


    public boolean isViewVisible(View view) {
        LayoutFlagMatcher matcher = (LayoutFlagMatcher) this.second;
        LayoutHelper layoutHelper = (LayoutHelper) this.first;
        // Fills the matcher as findChildView does, but with one fixed flag set.
        int referenceX = layoutHelper.getReferenceX();
        int referenceY = layoutHelper.getReferenceY();
        int left = layoutHelper.getViewLeft(view);
        int top = layoutHelper.getViewTop(view);
        matcher.refX = referenceX;
        matcher.refY = referenceY;
        matcher.x = left;
        matcher.y = top;
        // child start at or after the parent start and child end at or before the parent end
        matcher.flags = 24579;
        return matcher.matches();
    }

    /**
     * Forwards the failure to the ResultListener held in second.
     */
    @Override
    public void onError(Throwable error) {
        ((ResultListener) this.second).onError(error);
    }

    /**
     * Forwards the value to the ResultListener held in second.
     */
    @Override
    public void onSuccess(Object value) {
        ((ResultListener) this.second).onSuccess(value);
    }

    @Override
    public Task then(Object result) throws InterruptedException, ExecutionException, JSONException {
        // Tag 1 handles the send-or-delete answer for cached reports; every other tag loads and
        // caches settings.
        Task res = null;
        SettingsRequest set;
        File settingsFile;
        FileWriter settingsWriter;
        switch (this.tag) {
            case 1:
                Boolean ok = (Boolean) result;
                RequestState state = (RequestState) this.second;
                // Comparing the Boolean with false unboxes it, so a null result throws
                // NullPointerException here.
                if (ok == false) {
                    if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                        Log.v("FirebaseCrashlytics", "Deleting cached crash reports...", (Throwable) null);
                    }

                    // nullToEmpty covers listFiles returning null when the directory cannot be
                    // listed.
                    for (File file : (List<File>) FileStore.nullToEmpty(state.fileStore.root.listFiles(RequestState.FILTER))) {
                        file.delete();
                    }

                    ReportQueue reportQueue = state.reportManager;
                    FileStore reportStore = reportQueue.storage.fileStore;
                    FileDeleter.deleteAll(FileStore.nullToEmpty(reportStore.reports.listFiles()));
                    FileDeleter.deleteAll(FileStore.nullToEmpty(reportStore.sessions.listFiles()));
                    FileDeleter.deleteAll(FileStore.nullToEmpty(reportStore.finalized.listFiles()));
                    // Completing the completion source before returning lets anything waiting on
                    // it go on after the files are gone.
                    state.completion.trySetResult(null);
                    res = Tasks.forResult((Object) null);
                } else {
                    if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                        Log.d("FirebaseCrashlytics", "Sending cached crash reports...", (Throwable) null);
                    }

                    boolean granted = ok.booleanValue();
                    DataCollectionHelper dataCollection = state.dataCollection;
                    if (granted == true) {
                        // Completing the consent task first, then chaining the send continuation
                        // (tag 2) onto the task in first, run on the common queue.
                        dataCollection.consentTask.trySetResult((Object) null);
                        Task sendTask = ((Task) this.first).onSuccessTask(((TaskQueue) state.queueHolder.commonQueue), new ResumeHandlerLibraryParts(this, 2));
                        res = sendTask;
                    } else {
                        dataCollection.getClass();
                        ExceptionUtils.warn("An invalid data collection token was used.");
                    }
                }
                return res;
            default:
                Void unused = (Void) result;
                set = (SettingsRequest) this.second;
                // Blocks this thread on get() until the fetch finishes on the queue's executor;
                // interruption or a failure of the fetch propagates as the declared exceptions.
                JSONObject loadJson = (JSONObject) ((TaskQueue) ((TaskExecutorHolder) this.first).queue).executor.submit(new SettingsFetchCallable(this)).get();
                // With no JSON nothing is cached or published, and the call still returns a
                // completed null task.
                if (loadJson != null) {
                    RateLimitSettings settings = set.parser.parseSettings(loadJson);
                    ClipDataBuilderApi31 cacheHolder = set.cacheHolder;
                    long expiresAt = settings.expiresAt;
                    cacheHolder.getClass();
                    if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                        Log.v("FirebaseCrashlytics", "Writing settings to cache file...", (Throwable) null);
                    }

                    settingsWriter = null;
                    try {
                        // The expiry is written into the JSON before it goes to the cache file;
                        // write failures are only logged, and the writer is closed in finally
                        // either way.
                        loadJson.put("expires_at", expiresAt);
                        settingsFile = (File) cacheHolder.file;
                        settingsWriter = new FileWriter(settingsFile);
                        settingsWriter.write(loadJson.toString());
                        settingsWriter.flush();
                    } catch (Exception e) {
                        Log.e("FirebaseCrashlytics", "Failed to cache settings", e);
                    } finally {
                        CloseUtil.closeQuietly(settingsWriter, "Failed to close settings writer.");
                    }

                    SettingsRequest.logSettings(loadJson, "Loaded settings: ");
                    String instanceId = set.request.instanceId;
                    // Records the request's instance id under existing_instance_identifier in the
                    // Crashlytics preferences.
                    SharedPreferences prefs = set.context.getSharedPreferences("com.google.firebase.crashlytics", 0);
                    SharedPreferences.Editor editor2 = prefs.edit();
                    editor2.putString("existing_instance_identifier", instanceId);
                    editor2.apply();
                    // The reference is set before the task completes, so code woken by the task
                    // reads the new settings.
                    set.settingsRef.set(settings);
                    ((TaskCompletionSource) set.settingsTask.get()).trySetResult(settings);
                }
        }
        return Tasks.forResult((Object) null);
    }

    @Override
    public String toString() {
        // Tag 0 prints its black matrix, or an empty string when building it throws
        // NotFoundException; other tags use Object's text.
        switch (this.tag) {
            case 0:
                String text = "";
                try {
                    text = getBlackMatrix().toString();
                } catch (NotFoundException notFoundException) {
                }
                return text;
            default:
                return super.toString();
        }
    }

    /**
     * Tag 6 gets an empty key list and map, tag 7 a cache of 1000 entries and a pool of 10; other
     * tags leave both slots null.
     */
    public ContinuationHolderLibraryParts(int tag) {
        this.tag = tag;
        switch (tag) {
            case 6:
                this.first = new ArrayList();
                this.second = new HashMap();
                break;
            case 7:
                this.first = new LruCache(1000L);
                this.second = ViewUtils2.createPool(10, new PoolFactory(18));
                break;
            default:
                break;
        }
    }

    /**
     * Tag 11 records the thread that built the instance alongside the target.
     */
    public ContinuationHolderLibraryParts(Object target) {
        this.tag = 11;
        this.first = target;
        this.second = Thread.currentThread();
    }

    public ContinuationHolderLibraryParts(EventBus2 o) {
        this.tag = 0;
        this.first = o;
    }

    /**
     * Both slots are set before the empty-id check, so the check throws after assignment.
     */
    public ContinuationHolderLibraryParts(String userId, String value) {
        this.tag = 2;
        this.first = userId;
        this.second = value;
        if (userId.length() <= 0) {
            ThrowHelper.throwIllegalArgument("userId should not be empty");
        }
    }

    /**
     * The order is crossed: klass goes into second and superClazz into first.
     */
    public ContinuationHolderLibraryParts(int kClassRepresentation, Object klass,
                              Object superClazz) {
        this.tag = kClassRepresentation;
        this.second = klass;
        this.first = superClazz;
    }


    /**
     * The matcher starts with no flags; each check sets its flags before matching.
     */
    public ContinuationHolderLibraryParts(LayoutHelper lh) {
        this.tag = 12;
        this.first = lh;
        LayoutFlagMatcher matcher = new LayoutFlagMatcher();
        matcher.flags = 0;
        this.second = matcher;
    }

    /**
     * Sets first to the development platform and second to its version: a nonzero Unity resource
     * gives "Unity" and that string, an openable flutter_assets/NOTICES.Z gives "Flutter" and
     * null, and otherwise both stay null.
     */
    public ContinuationHolderLibraryParts(CompositeCallback callback) {
        this.tag = 3;
        Context context = (Context) callback.payload;
        int resourceId = CloseUtil.getIdentifier(context, "com.google.firebase.crashlytics.unity_version", "string");
        String versionMessage;
        String platformMessage;
        if (resourceId != 0) {
            this.first = "Unity";
            String version = context.getResources().getString(resourceId);
            this.second = version;
            versionMessage = ColumnRegistry.concatStrings("Unity Editor version is: ", version);
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", versionMessage, (Throwable) null);
            }
        } else if (context.getAssets() != null) {
            flutterCheck: {
                try {
                    InputStream notices = context.getAssets().open("flutter_assets/NOTICES.Z");
                    if (notices != null) {
                        notices.close();
                    }
                } catch (IOException ignored) {
                    // Any IOException from opening the asset leaves the labelled block, so neither
                    // slot is set.
                    break flutterCheck;
                }

                // Flutter development platform
                this.first = "Flutter";
                this.second = null;
                platformMessage = "Development platform is: Flutter";
                if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                    Log.v("FirebaseCrashlytics", platformMessage, (Throwable) null);
                }
                // Returning here only skips the end of the constructor, which has no further code.
                return;
            }
        }
    }
}
