/*
 * Holds unrelated helpers behind one class that implements several interfaces, each instance
 * tagged with an int type. createSession builds a PackageSession keyed by a fresh random UUID.
 * getRunningProcesses turns the running processes that share this app's uid into ProcessDetails,
 * and getCurrentProcess picks the entry with this pid from that list or builds one. collapse
 * shortens stack traces by capping repeated frame cycles. The remaining members bind a ByteBuffer
 * to media readers, hand out a new view model, forward to the analytics connector, or do nothing.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;

import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;

/**
 * Library code that R8 had merged into Packages: Firebase sessions' process list and details, Glide's
 * media data source binders, the app compat menu presenter callback, a view model factory, Firebase's
 * stack trace collapser and analytics connector transformer. Nothing in the app calls it (the app uses the
 * real libraries); like the other library copies in this package it stays out of the build
 * (build/excluded-sources.txt). Packages keeps kotlin-reflect's NO_SOURCE element and empty annotations.
 */
public class PackagesLibraryParts implements RequestFactory, MenuCallback,
        DataSourceBinder, ViewModelFactory, StackTraceCollapser, EventSink,
        ProcessLister, Transformer2 {
    public static final PackagesLibraryParts SCHEMA;
    public static final PackagesLibraryParts TYPE;
    public static final PackagesLibraryParts UID;
    public static final PackagesLibraryParts DEFAULT;
    /**
     * The tag given to the constructor; the four shared instances carry 2, 3, 4 and 14.
     */
    public final int type;

    static {
        SCHEMA = new PackagesLibraryParts(2);
        TYPE = new PackagesLibraryParts(3);
        UID = new PackagesLibraryParts(4);
        DEFAULT = new PackagesLibraryParts(14);
    }

    public PackagesLibraryParts(int i) {
        super();
        type = i;
    }

    public static PackageSession createSession(Context context, ComponentOwner navAppGraphOwner, Bundle bundle, LifecycleState lifecycleState, NavViewModel navSavedSession) {
        String sessionId = UUID.randomUUID().toString();
        // The getClass() calls act as null checks: each throws NullPointerException before
        // anything is built.
        sessionId.getClass();
        navAppGraphOwner.getClass();
        lifecycleState.getClass();
        return new PackageSession(context, navAppGraphOwner, bundle, lifecycleState, navSavedSession, sessionId, null);
    }

    public static ArrayList getRunningProcesses(Context context) {
        context.getClass();
        // The uid filters the list below, and processName decides which entry is the default
        // process.
        int uid = context.getApplicationInfo().uid;
        String processName = context.getApplicationInfo().processName;

        ActivityManager androidActMgr = null;
        // "activity" is the name of the ActivityManager service; the instanceof test turns a
        // missing service into an empty list.
        Object objSvcActMgr = context.getSystemService("activity");
        if (objSvcActMgr instanceof ActivityManager) {
            androidActMgr = (ActivityManager) objSvcActMgr;
        }

        List processes = null;
        if (androidActMgr != null) {
            // getRunningAppProcesses may return null, which the next step replaces with an empty
            // list.
            processes = androidActMgr.getRunningAppProcesses();
        }
        List runningProccessList = processes;
        if (runningProccessList == null) {
            runningProccessList = EmptyCollections.EMPTY;
        }

        ArrayList<ActivityManager.RunningAppProcessInfo> runningProcessInfoList = CollectionUtils.toList((Iterable) runningProccessList);

        ArrayList<ActivityManager.RunningAppProcessInfo> filterList = new ArrayList<>();
        for (Object obj : runningProcessInfoList) {
            int processUid = ((ActivityManager.RunningAppProcessInfo) obj).uid;
            // Only processes running under this app's uid are kept.
            if (processUid == uid) {
                filterList.add((ActivityManager.RunningAppProcessInfo)obj);
            }
        }

        ArrayList<ProcessDetails> mapList = new ArrayList<>(CollectionSizes.capacityFor(
                filterList, 10));
        for (ActivityManager.RunningAppProcessInfo item : filterList) {
            ProcessDetailsBuilder builder = new ProcessDetailsBuilder();

            String mappedProcessName = item.processName;
            if (mappedProcessName == null) {
                // A process without a name stops the whole listing: throwNullPointer is called,
                // and null is returned rather than a partial list.
                Preconditions.throwNullPointer("Null processName");
                return null;
            }

            String str5 = mappedProcessName;
            builder.processName = str5;
            int pid = item.pid;

            builder.pid = pid;

            // Bits 1, 2 and 4 of setFlags mark pid, importance and defaultProcess as set; all
            // three are set before build().
            byte orValBitmask = (byte) (builder.setFlags | 1);
            builder.importance = item.importance;

            builder.setFlags = (byte) (orValBitmask | 2);
            // Only a name equal to the application's process name counts; a process named with an
            // added suffix such as ":sync" gets false.
            builder.defaultProcess = StringUtils3.areEqual(mappedProcessName, processName);

            builder.setFlags |= 4;
            mapList.add(builder.build());
        }

        return mapList;
    }

    public ProcessInfoSource getCurrentProcess(Context context) {
        context.getClass();

        String processName = "";
        int myPid = android.os.Process.myPid();
        List processes = getRunningProcesses(context);

        Iterator iter = processes.iterator();
        ProcessInfoSource proc = null;
        while (true) {
            if (iter.hasNext()) {
                Object next = iter.next();
                // Matches on android.os.Process.myPid(); the first entry with that pid wins.
                if (((ProcessDetails) (ProcessInfoSource) next).pid== myPid) {
                    proc= (ProcessInfoSource) next;
                    break;
                }
            }
            else{
                break;
            }
        }

        if (proc== null) {

            ProcessDetailsBuilder generator = new ProcessDetailsBuilder();

            // Above API 33 the name comes from Process.myProcessName(), from API 28 to 33 from
            // Application.getProcessName(), and below 28 it stays "".
            if (Build.VERSION.SDK_INT> 33) {
                String processName2 = android.os.Process.myProcessName();
                processName2.getClass();
                processName = processName2;
            }
            else if (Build.VERSION.SDK_INT>= 28) {
                String str3 = "";
                    String processName3 = Application.getProcessName();
                    if (processName3 != null) {
                        str3 = processName3;
                    }

                processName = str3;
            }
            generator.processName = processName;

            generator.pid = myPid;
            byte flags = (byte) (generator.setFlags | 1);
            // The built entry gets importance 0 and defaultProcess false, with all three flag bits
            // set.
            generator.importance = 0;

            generator.defaultProcess = false;
            generator.setFlags  = (byte) ((byte) (flags | 2) | 4);
            return generator.build();
        }
        return proc;
    }


    @Override
    public void bindExtractor(MediaExtractor extractor, Object o) throws IOException {
        // o must be a ByteBuffer, or the cast throws ClassCastException.
        ByteBuffer byteBuffer = (ByteBuffer) o;
        extractor.setDataSource(new ByteBufferMediaSource(byteBuffer));
    }

    @Override
    public androidx.lifecycle.ViewModel create(Class cls) {
        // The requested class is ignored; every call returns a new DefaultViewModel.
        return new DefaultViewModel();
    }
    @Override
    public KotlinType create2(SizeMessage initFile, String captureNull2, AnnotatedType creating,
            AnnotatedType gotBytes) {
        initFile.getClass();
        captureNull2.getClass();
        creating.getClass();
        gotBytes.getClass();
        // After the null checks this always throws.
        throw new IllegalArgumentException("This method should not be used.");
    }

    @Override
    public void bindRetriever(MediaMetadataRetriever mediaMetadataRetriever, Object o) {
        ByteBuffer byteBuffer = (ByteBuffer) o;
        mediaMetadataRetriever.setDataSource(new ByteBufferMediaSource(byteBuffer));
    }

    @Override
    public boolean onOpenSubMenu(Event menu) {

        return false;
    }
    @Override
    public void onCloseMenu(Event menu, boolean closing) {

    }

    @Override
    public StackTraceElement[] collapse(StackTraceElement[] arr) {

        // Maps each frame to the index of its latest occurrence at a loop position.
        HashMap map = new HashMap();

        StackTraceElement[] stackTraceElementArr = new StackTraceElement[arr.length];

        int j = 0;
        int duplicateCount = 1;
        int index = 0;

        // Example: with a,b,a,b,a,b,c, at index 2 a was last seen at 0, so the cycle length is 2
        // and arr[0..1] equals arr[2..3]. That repeat is copied, the loop jumps to 4, repeats
        // again, and ends with all 7 frames, so arr comes back unchanged.
        while(index < arr.length) {

            StackTraceElement stackTraceElement = arr[index];
            Integer num  = (Integer) map.get(stackTraceElement);
            // a cycle repeats when the frames since the previous occurrence appear again from here
            boolean repeated = false;
            int nextIndex = index;
            if (num != null) {
                int intValue = num.intValue();
                int cycleLength = index - intValue;
                // A repeat is possible only if a whole cycle still fits before the end.
                if (index + cycleLength <= arr.length) {
                    repeated = true;
                    for (int idx = 0; idx < cycleLength; idx++) {
                        if (!arr[intValue + idx].equals(arr[index + idx])) {
                            repeated = false;
                            break;
                        }
                    }
                }
                if (repeated) {
                    // Up to nine repeats are copied after the first run, so a cycle keeps ten
                    // runs; later repeats are skipped whole.
                    if (duplicateCount < 10) {
                        System.arraycopy(arr, index, stackTraceElementArr, j, cycleLength);
                        j += cycleLength;
                        duplicateCount++;
                    }
                    // Lands on the cycle's last frame so that the +1 moves past the repeat; frames
                    // inside a skipped repeat are not entered in the map.
                    nextIndex = index + (cycleLength - 1);
                }
            }
            if (!repeated) {
                stackTraceElementArr[j] = arr[index];

                j++;

                // A frame that is not part of a repeat resets the count, so a later cycle gets its
                // own ten runs.
                duplicateCount = 1;
            }
            map.put(stackTraceElement, index);

            index = nextIndex + 1;
        }

        StackTraceElement[] stackTraceElementArr2 = new StackTraceElement[j];

        System.arraycopy(stackTraceElementArr, 0, stackTraceElementArr2, 0, j);

        // When nothing was dropped (j equals the length), the input array itself is returned.
        if (j < arr.length) {
            return stackTraceElementArr2;
        }
        return arr;
    }
    @Override
    public void onEvent(Object o) {

    }
    @Override
    public Object transform(RequestData2 container) {
        return AnalyticsConnectorRegistrar.zza(container);
    }
}
