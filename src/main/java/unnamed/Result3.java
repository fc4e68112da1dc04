/*
 * Base for a view transition. Subclasses capture per-view start and end values, and
 * createAnimators builds and registers animators for views whose values changed. runAnimators then
 * starts them with this transition's duration, delay and interpolator. Captured values live in
 * startValuesMap and endValuesMap, keyed by view, id, transition name and list item id, while
 * running animators sit in a per-thread map shared by every transition on that thread. beginChange
 * and endChange nest through pauseDepth, so start and end listeners fire once per outermost run,
 * and clones also notify their source through parent.
 */
package unnamed;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;
import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowId;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.WeakHashMap;

public abstract class Result3 implements Cloneable {
    /**
     * Shared default for matchOrder; every instance holds this same array, not a copy.
     */
    public static final int[] MATCH_ORDER = {2, 1, 3, 4};
    /**
     * Placeholder while a cached array is borrowed; toArray allocates a right-sized array whenever
     * the one passed is too short.
     */
    public static final Animator[] EMPTY_ANIMATORS = new Animator[0];
    public static final ProfileDiagnostics DEFAULT_PATH_MOTION = new ProfileDiagnostics(23);
    /**
     * Each thread gets its own animator-to-AnimationInfo map, created lazily by
     * getRunningAnimators.
     */
    public static final ThreadLocal<ArrayMap> RUNNING_ANIMATORS =
            new ThreadLocal<ArrayMap>();

    /**
     * The start and end lists are read pairwise by index in createAnimators and
     * getTransitionValues; clone resets both to null.
     */
    public ArrayList<TransitionValues> startValuesList;
    public ArrayList<TransitionValues> endValuesList;
    public IconLoader propagation;
    public Callback4[] cachedListeners;
    public final String className = getClass().getName();
    /**
     * -1 means unset. runAnimators applies only values of 0 or more, and describeWith omits -1.
     */
    public long startDelay = -1;
    public long duration = -1;
    public TimeInterpolator interpolator = null;
    /**
     * When both target lists are empty, every view is a target; otherwise only the listed ids and
     * views are captured.
     */
    public final ArrayList<Integer> targetIds = new ArrayList<Integer>();
    public final ArrayList<View> targetViews = new ArrayList<View>();
    public DescriptorSource startValuesMap = new DescriptorSource();
    public DescriptorSource endValuesMap = new DescriptorSource();

    /**
     * When set, value lookups and the root search are delegated to this set.
     */
    public TransitionSet transitionSet = null;
    public final int[] matchOrder = MATCH_ORDER;
    public final ArrayList<Animator> animators = new ArrayList<Animator>();

    // Reused as the target array when copying the running animators
    public Animator[] currentAnimators = EMPTY_ANIMATORS;

    // Nesting depth of beginChange()/endChange() calls
    public int pauseDepth = 0;

    // Whether this transition is currently paused, due to a call to pause()
    public boolean paused = false;

    // The transition this one was cloned from; it is notified of this one's events too
    public Result3 parent = null;

    // The set of listeners to be sent transition lifecycle events.
    public ArrayList<Callback4> listeners = null;

    // The set of animators collected from calls to createAnimator(),
    // to be run in runAnimators()
    public ArrayList<Animator> pendingAnimators = new ArrayList<Animator>();

    // Whether the last run of this transition has ended
    public boolean ended = false;

    /**
     * Never null: setPathMotion swaps null for the shared default.
     */
    public ProfileDiagnostics pathMotion = DEFAULT_PATH_MOTION;

    /**
     * Records values under the view and indexes the view by id, transition name and list item id.
     * A key seen twice keeps a null value, marking it ambiguous: two views with id 7 leave
     * idValues[7] null, so neither can be picked by id.
     */
    public static void storeViewValues(DescriptorSource transitionValues, View view, TransitionValues values) {
        final SimpleArrayMap viewValues = (ArrayMap) transitionValues.viewValues;
        final SimpleArrayMap nameValues = (ArrayMap) transitionValues.nameValues;
        final SparseArray<View> idValues = (SparseArray) transitionValues.idValues;
        final LongKeyedArray itemIdValues = (LongKeyedArray) transitionValues.itemIdValues;
        // The values are stored by view even when the id or name turns out ambiguous.
        viewValues.put(view, values);
        final int key = view.getId();
        // Negative ids, such as View.NO_ID, are not indexed.
        if (key >= 0) {
            if (idValues.indexOfKey(key) >= 0) {
                idValues.put(key, null);
            } else {
                idValues.put(key, view);
            }
        }

        WeakHashMap weakViews = ViewRegistry.weakViews;
        String name = ViewTintUtils.getTransitionName(view);
        if (name != null) {
            if (nameValues.containsKey(name)) {
                nameValues.put(name, null);
            } else {
                nameValues.put(name, view);
            }
        }

        // Item ids are recorded only when the ListView's adapter has stable ids, because only then
        // does an id name the same item across layouts.
        if (view.getParent() instanceof ListView) {
            final ListView listView = (ListView) view.getParent();
            if (listView.getAdapter().hasStableIds()) {
                int position = listView.getPositionForView(view);
                long id = listView.getItemIdAtPosition(position);
                // Compacts first so the binary search sees only live, sorted keys. For example,
                // keys [3, 5, 9] with values [a, DELETED, b] become keys [3, 9] with count 2.
                if (itemIdValues.needsCompaction) {
                    int n = itemIdValues.count;
                    long[] keys = itemIdValues.keys;
                    Object[] values1 = itemIdValues.values;
                    int o = 0;
                    for (int p = 0; p < n; p++) {
                        Object val = values1[p];
                        if (val != ArrayMarkers.DELETED) {
                            if (p != o) {
                                keys[o] = keys[p];
                                values1[o] = val;
                                values1[p] = null;
                            }
                            o++;
                        }
                    }
                    itemIdValues.needsCompaction = false;
                    itemIdValues.count = o;
                }
                // A second view with the same item id makes that id ambiguous
                if (IconLoader.binarySearch(itemIdValues.keys,
                        itemIdValues.count, id) >= 0) {
                    // The view already stored for the id loses its transient state and is replaced
                    // by null; an existing null stays null.
                    View matchedView = (View) itemIdValues.get(id);
                    if (matchedView != null) {
                        matchedView.setHasTransientState(false);
                        itemIdValues.put(id, null);
                    }
                } else {
                    // Transient state keeps the list from recycling this row while it is recorded;
                    // endChange clears it.
                    view.setHasTransientState(true);
                    itemIdValues.put(id, view);
                }
            }
        }
    }

    /**
     * Later calls on the same thread return the same map instance.
     */
    public static ArrayMap getRunningAnimators() {
        ArrayMap runningAnimators = RUNNING_ANIMATORS.get();
        if (runningAnimators == null) {
            runningAnimators = new ArrayMap(0);
            RUNNING_ANIMATORS.set(runningAnimators);
        }
        return runningAnimators;
    }

    /**
     * Two absent or null values count as unchanged, exactly one null counts as changed, and
     * otherwise equals decides.
     */
    public static boolean isValueChanged(TransitionValues oldValues, TransitionValues newValues, String key) {
        Object oldValue = oldValues.values.get(key);
        Object newValue = newValues.values.get(key);
        if (oldValue == null && newValue == null) {
            return false;
        } else if (oldValue == null || newValue == null) {
            return true;
        }
        return !oldValue.equals(newValue);
    }

    /**
     * A listener not in this list is removed from parent instead. The list becomes null once
     * empty, and addListener recreates it. When listeners is already null, nothing happens, not
     * even the parent lookup.
     */
    public Result3 removeListener(Callback4 listener) {
        if (listeners != null) {
            if (!listeners.remove(listener)) {
                if (parent != null) {
                    parent.removeListener(listener);
                }
            }
            if (listeners.size() == 0) {
                listeners = null;
            }
        }
        return this;
    }

    public void removeTarget(View target) {
        targetViews.remove(target);
    }

    /**
     * Marks the start of a run; listeners are told on the outermost call only.
     */
    public final void beginChange() {
        if (pauseDepth == 0) {
            notifyListeners(this, TransitionNotification.ON_START);
            // Clearing ended here lets pause and resume act on the new run.
            ended = false;
        }
        pauseDepth++;
    }

    /**
     * Acts only while paused. After the run has ended, it just clears paused, without resuming
     * animators or notifying.
     */
    public void resume(View sceneRoot) {
        if (paused) {
            if (!ended) {
                // Resume animations
                int numOldAnims = animators.size();
                // The cached array is borrowed and replaced by the empty one during the loop, so a
                // nested call allocates its own. Each slot is nulled after use, and the array is
                // cached again afterwards.
                Animator[] animatorArray = animators.toArray(currentAnimators);
                currentAnimators = EMPTY_ANIMATORS;
                for (int i = numOldAnims - 1; i >= 0; i--) {
                    Animator anim = animatorArray[i];
                    animatorArray[i] = null;
                    anim.resume();
                }
                currentAnimators = animatorArray;
                notifyListeners(this, TransitionNotification.ON_RESUME);
            }
            paused = false;
        }
    }

    /**
     * The outer beginChange keeps pauseDepth above zero while animators start, so ON_START fires
     * once. Each started animator adds one more level that the endChange at the end does not
     * release, so ON_END needs a matching endChange for each.
     */
    public void runAnimators() {
        beginChange();
        final ArrayMap runningAnimators = getRunningAnimators();
        // Start every pending animator that is still registered as running
        for (Animator anim : pendingAnimators) {
            // Pending animators that are no longer in the running map are skipped, but they are
            // still cleared from the pending list.
            if (runningAnimators.containsKey(anim)) {
                beginChange();
                if (anim != null) {
                    anim.addListener(new RunningAnimatorListener(this, runningAnimators));
                    long duration = this.duration;
                    // Only set values override the animator's own. The delay is added to the
                    // animator's existing delay: 100 ms plus a 50 ms transition delay gives 150
                    // ms.
                    if (duration >= 0) {
                        anim.setDuration(duration);
                    }
                    long startDelay = this.startDelay;
                    if (startDelay >= 0) {
                        anim.setStartDelay(anim.getStartDelay() + startDelay);
                    }
                    TimeInterpolator interpolator = this.interpolator;
                    if (interpolator != null) {
                        anim.setInterpolator(interpolator);
                    }
                    anim.addListener(new TransitionAnimatorListener(this));
                    anim.start();
                }
            }
        }
        pendingAnimators.clear();
        endChange();
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setPropagation(IconLoader transitionPropagation) {
        propagation = transitionPropagation;
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * Null restores the shared default instead of being stored.
     */
    public void setPathMotion(ProfileDiagnostics pathMotion) {
        if (pathMotion == null) {
            this.pathMotion = DEFAULT_PATH_MOTION;
        } else {
            this.pathMotion = pathMotion;
        }
    }

    public void onStart() {
    }

    public void setStartDelay(long startDelay) {
        this.startDelay = startDelay;
    }

    /**
     * With indent "  ", duration 300 and target ids 5 and 7, the result is indent + simple class
     * name + "@" + hex hash + ": dur(300) tgts(5, 7)". Unset fields are omitted, and commas
     * separate items within each target list.
     */
    public String describeWith(String indent) {
        String result = indent + getClass().getSimpleName() + "@" + Integer.toHexString(hashCode()) + ": ";
        if (duration != -1) {
            result += "dur(" + duration + ") ";
        }
        if (startDelay != -1) {
            result += "dly(" + startDelay + ") ";
        }
        if (interpolator != null) {
            result += "interp(" + interpolator + ") ";
        }
        if (targetIds.size() > 0 || targetViews.size() > 0) {
            String targetInfo = result + "tgts(";
            if (targetIds.size() > 0) {
                for (int i = 0; i < targetIds.size(); ++i) {
                    if (i > 0) {
                        targetInfo += ", ";
                    }
                    targetInfo += targetIds.get(i);
                }
            }
            if (targetViews.size() > 0) {
                for (int i = 0; i < targetViews.size(); ++i) {
                    if (i > 0) {
                        targetInfo += ", ";
                    }
                    targetInfo += targetViews.get(i);
                }
            }
            result = targetInfo + ")";
        }
        return result;
    }

    /**
     * The list is created on first use. Duplicates are appended, so a listener added twice is
     * notified twice.
     */
    public void addListener(Callback4 listener) {
        if (listeners == null) {
            listeners = new ArrayList<Callback4>();
        }
        listeners.add(listener);
    }

    public void addTarget(View target) {
        targetViews.add(target);
    }

    /**
     * Cancels every animator in animators, last to first, using the same borrowed-array pattern as
     * resume. ON_CANCEL is sent even when there are no animators.
     */
    public void cancel() {
        int numAnimators = animators.size();
        Animator[] animatorArray = animators.toArray(currentAnimators);
        currentAnimators = EMPTY_ANIMATORS;
        for (int i = numAnimators - 1; i >= 0; i--) {
            Animator animator = animatorArray[i];
            animatorArray[i] = null;
            animator.cancel();
        }
        currentAnimators = animatorArray;
        notifyListeners(this, TransitionNotification.ON_CANCEL);
    }
    
    public abstract void captureStartValues(TransitionValues transitionValues);

    /**
     * Walks the subtree depth-first. Values are captured only for views whose parent is a
     * ViewGroup, but the children of any ViewGroup are still visited, and a null root returns at
     * once.
     */
    public final void traverseViews(View sceneRoot, boolean start) {
        if (sceneRoot == null) {
            return;
        }
        int id = sceneRoot.getId();
        if (sceneRoot.getParent() instanceof ViewGroup) {
            TransitionValues values = new TransitionValues(sceneRoot);
            if (start) {
                captureStartValues(values);
            } else {
                captureEndValues(values);
            }
            // Tagging the values with this transition lets createAnimators skip values captured by
            // other transitions.
            values.transitions.add(this);
            onValuesCaptured(values);
            if (start) {
                storeViewValues(startValuesMap, sceneRoot, values);
            } else {
                storeViewValues(endValuesMap, sceneRoot, values);
            }
        }
        if (sceneRoot instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) sceneRoot;
            for (int i = 0; i < group.getChildCount(); i++) {
                traverseViews(group.getChildAt(i), start);
            }
        }
    }

    public void onValuesCaptured(TransitionValues transitionValues) {
    }

    public abstract void captureEndValues(TransitionValues transitionValues);

    /**
     * Clears the chosen side first, so only this capture's values remain. With explicit targets,
     * only those views are captured: ids not found under sceneRoot are skipped, and listed views
     * are captured wherever they are. Without targets, every view under sceneRoot is captured.
     */
    public final void captureAllValues(ViewGroup sceneRoot, boolean start) {
        clearValues(start);
        if ((targetIds.size() > 0) || (targetViews.size() > 0)) {
            for (int i = 0; i < targetIds.size(); ++i) {
                int id = targetIds.get(i);
                View view = sceneRoot.findViewById(id);
                if (view != null) {
                    TransitionValues values = new TransitionValues(view);
                    if (start) {
                        captureStartValues(values);
                    } else {
                        captureEndValues(values);
                    }
                    values.transitions.add(this);
                    onValuesCaptured(values);
                    if (start) {
                        storeViewValues(startValuesMap, view, values);
                    } else {
                        storeViewValues(endValuesMap, view, values);
                    }
                }
            }
            for (int i = 0; i < targetViews.size(); ++i) {
                View view = targetViews.get(i);
                TransitionValues values = new TransitionValues(view);
                if (start) {
                    captureStartValues(values);
                } else {
                    captureEndValues(values);
                }
                values.transitions.add(this);
                onValuesCaptured(values);
                if (start) {
                    storeViewValues(startValuesMap, view, values);
                } else {
                    storeViewValues(endValuesMap, view, values);
                }
            }
        } else {
            traverseViews(sceneRoot, start);
        }
    }

    /**
     * Clears the view, id and item-id maps of one side only, chosen by start.
     */
    public final void clearValues(boolean start) {
        if (start) {
            ((ArrayMap) startValuesMap.viewValues).clear();
            ((SparseArray) startValuesMap.idValues).clear();
            ((LongKeyedArray) startValuesMap.itemIdValues).clear();
        } else {
            ((ArrayMap) endValuesMap.viewValues).clear();
            ((SparseArray) endValuesMap.idValues).clear();
            ((LongKeyedArray) endValuesMap.itemIdValues).clear();
        }
    }

    /**
     * Shallow copy with its own pending list and value maps and no listeners. Its parent is this
     * transition, so the source also receives the clone's events. Target lists and animators
     * remain shared references.
     */
    @Override
    public Result3 clone() {
        try {
            Result3 clone = (Result3) super.clone();
            clone.pendingAnimators = new ArrayList<Animator>();
            clone.startValuesMap = new DescriptorSource();
            clone.endValuesMap = new DescriptorSource();
            clone.startValuesList = null;
            clone.endValuesList = null;
            clone.parent = this;
            clone.listeners = null;
            return clone;
        } catch (CloneNotSupportedException e) {
            // On failure the exception goes to ExceptionUtils.handleException and null is
            // returned.
            ExceptionUtils.handleException(e);
            return null;
        }
    }

    
    /**
     * The base version returns null, so without an override createAnimators registers nothing.
     */
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues,
                                      TransitionValues endValues) {
        return null;
    }

    /**
     * Pairs entries of the two lists by index and ignores values not tagged with this transition.
     * An animator is created when one side is missing or isTransitionRequired reports a
     * difference. It is dropped if an entry with the same view, class name and values is already
     * running. Otherwise it is registered in the thread's running map with its view, class name,
     * window id and compared end values, then queued for runAnimators.
     */
    public void createAnimators(ViewGroup sceneRoot, DescriptorSource startValues,
            DescriptorSource endValues, ArrayList<TransitionValues> startValuesList,
            ArrayList<TransitionValues> endValuesList) {
        final ArrayMap runningAnimators = getRunningAnimators();
        final SparseIntArray startIndices = new SparseIntArray();
        // endValuesList must be at least as long as startValuesList, since both are read at index
        // i.
        int startValuesListCount = startValuesList.size();
        getRootTransition().getClass();
        for (int i = 0; i < startValuesListCount; ++i) {
            TransitionValues start = startValuesList.get(i);
            TransitionValues end = endValuesList.get(i);
            if (start != null && !start.transitions.contains(this)) {
                start = null;
            }
            if (end != null && !end.transitions.contains(this)) {
                end = null;
            }
            if (start == null && end == null) {
                continue;
            }
            // Only bother trying to animate with values that differ between start/end
            boolean isChanged = start == null || end == null || isTransitionRequired(start, end);
            if (isChanged) {
                Animator animator = createAnimator(sceneRoot, start, end);
                if (animator != null) {
                    // Save animation info for registering the animator below
                    String name = className;
                    View view;
                    TransitionValues infoValues = null;
                    // infoValues stays null without end values or declared properties, and such
                    // entries never match the duplicate check, which requires non-null values.
                    if (end != null) {
                        view = end.view;
                        String[] properties = getTransitionProperties();
                        if (properties != null && properties.length > 0) {
                            infoValues = new TransitionValues(view);
                            // Values are read from the endValues map by view; if the view has no
                            // entry there, infoValues stays empty.
                            TransitionValues newValues = (TransitionValues) ((ArrayMap) endValues.viewValues).get(view);
                            if (newValues != null) {
                                for (int j = 0; j < properties.length; ++j) {
                                    String key = properties[j];
                                    Object value = newValues.values.get(key);
                                    infoValues.values.put(key, value);
                                }
                            }
                            int numExistingAnims = runningAnimators.count;
                            for (int iter = 0; iter < numExistingAnims; ++iter) {
                                AnimationInfo info =
                                        (AnimationInfo) runningAnimators.get((Animator) runningAnimators.keyAt(iter));
                                if (info.values != null && info.view == view
                                        && info.name.equals(name)
                                        && info.values.equals(infoValues)) {
                                    // This combination of target/name/values is already
                                    // running, so don't start it again.
                                    animator = null;
                                    break;
                                }
                            }
                        }
                    } else {
                        // Without end values, use the view from the start values
                        view = start.view;
                    }
                    if (animator != null) {
                        // Register the animator as running and queue it for runAnimators()
                        WindowId windowId = sceneRoot.getWindowId();
                        AnimationInfo info = new AnimationInfo();
                        info.view = view;
                        info.name = name;
                        info.values = infoValues;
                        info.windowId = windowId;
                        info.transition = this;
                        info.animator = animator;
                        runningAnimators.put(animator, info);
                        pendingAnimators.add(animator);
                    }
                }
            }
        }
        if (startIndices.size() != 0) {
            for (int i = 0; i < startIndices.size(); i++) {
                AnimationInfo info = (AnimationInfo) runningAnimators.get(
                        pendingAnimators.get(startIndices.keyAt(i)));
                long extraDuration = startIndices.valueAt(i) - Long.MAX_VALUE;
                final long newStartDelay = info.animator.getStartDelay() + extraDuration;
                info.animator.setStartDelay(newStartDelay);
            }
        }
    }

    /**
     * Marks the end of a run; on the outermost call listeners are told and the
     * transient state of the stored list item views is cleared.
     */
    public final void endChange() {
        // Each beginChange needs one matching call, and only the call that brings pauseDepth to 0
        // sends ON_END.
        if (--pauseDepth == 0) {
            notifyListeners(this, TransitionNotification.ON_END);
            // Undoes the transient state that storeViewValues set on list rows of both sides; null
            // entries for ambiguous ids are skipped.
            for (int i = 0; i < ((LongKeyedArray) startValuesMap.itemIdValues).size2(); ++i) {
                View view = (View) ((LongKeyedArray) startValuesMap.itemIdValues).valueAt(i);
                if (view != null) {
                    view.setHasTransientState(false);
                }
            }
            for (int i = 0; i < ((LongKeyedArray) endValuesMap.itemIdValues).size2(); ++i) {
                View view = (View) ((LongKeyedArray) endValuesMap.itemIdValues).valueAt(i);
                if (view != null) {
                    view.setHasTransientState(false);
                }
            }
            ended = true;
        }
    }

    /**
     * Finds the view in one values list and returns the entry at the same index
     * of the other list.
     */
    public final TransitionValues getTransitionValues(View view, boolean start) {
        // Inside a set, the lookup goes to the set. A view found at index 2 of startValuesList
        // returns endValuesList.get(2). A null entry reached before the view, or no match, returns
        // null.
        if (transitionSet != null) {
            return transitionSet.getTransitionValues(view, start);
        }
        ArrayList<TransitionValues> valuesList = start ? startValuesList : endValuesList;
        if (valuesList == null) {
            return null;
        }
        int index = -1;
        int valuesListSize = valuesList.size();
        for (int i = 0; i < valuesListSize; i++) {
            TransitionValues values = valuesList.get(i);
            if (values == null) {
                return null;
            }
            if (values.view == view) {
                index = i;
                break;
            }
        }
        return (index >= 0) ? (start ? endValuesList : startValuesList).get(index) : null;
    }
    
    /**
     * Follows transitionSet upward until it reaches a transition with no set, which is the root.
     */
    public final Result3 getRootTransition() {
        Result3 root = this;
        if (transitionSet != null) {
            return transitionSet.getRootTransition();
        }
        return root;
    }

    /**
     * Returns the property names this transition compares, or {@code null} to
     * compare all captured values.
     */
    public String[] getTransitionProperties() {
        return null;
    }

    /**
     * Returns a human-readable description of the transition.
     */
    @Override
    public final String toString() {
        return describeWith("");
    }

    /**
     * Unlike getTransitionValues, this returns the view's own captured values from the chosen map,
     * not the other side's.
     */
    public final TransitionValues getMatchedTransitionValues(View view, boolean start) {
        if (transitionSet != null) {
            return transitionSet.getMatchedTransitionValues(view, start);
        }
        return (TransitionValues) ((ArrayMap) (start ? startValuesMap : endValuesMap).viewValues).get(view);
    }

    /**
     * Indicates whether the start and end values differ in any compared property.
     */
    public boolean isTransitionRequired(TransitionValues startValues, TransitionValues endValues) {
        // Returns false when either side is null, although createAnimators treats a missing side
        // as a change before calling this. Without declared properties, only the keys of
        // startValues are checked, so a key present only in the end values is not compared.
        boolean valuesDiffer = false;
        if (startValues == null || endValues == null) {
            return false;
        }
        String[] properties = getTransitionProperties();
        if (properties != null) {
            for (String property: properties) {
                if (isValueChanged(startValues, endValues, property)) {
                    valuesDiffer = true;
                    break;
                }
            }
        } else { // get all
            for (Object key : startValues.values.keySet()) {
                if (isValueChanged(startValues, endValues, (String) key)) {
                    valuesDiffer = true;
                    break;
                }
            }
        }
        return valuesDiffer;
    }

    /**
     * Empty target lists accept every view; otherwise a match on the id or on the view itself is
     * enough.
     */
    public final boolean isValidTarget(View target) {
        int targetId = target.getId();
        if (targetIds.size() == 0 && targetViews.size() == 0) {
            return true;
        }
        // Target is valid if it is in the specified list of targetIds
        if ((targetIds.contains(targetId)) ||
                (targetViews.contains(target))) {
            return true;
        }
        return false;
    }

    /**
     * The parent chain is notified first, with the original transition passed along, so a clone's
     * events reach its source's listeners before its own. The cached listener array is detached
     * during dispatch, so a nested notification allocates its own, and each slot is nulled after
     * its call.
     */
    public final void notifyListeners(Result3 transition, TransitionNotification notification) {
        if (parent != null) {
            parent.notifyListeners(transition, notification);
        }
        if ((listeners != null) && (!listeners.isEmpty())) {
            int numListeners = listeners.size();
            Callback4[] oldArray =
                    cachedListeners == null ? new Callback4[numListeners] : cachedListeners;
            cachedListeners = null;
            Callback4[] array = listeners.toArray(oldArray);
            for (int i = 0; i < numListeners; i++) {
                notification.dispatch(array[i], transition);
                array[i] = null;
            }
            cachedListeners = array;
        }
    }

    /**
     * Ignored after the run has ended. Otherwise it pauses every animator with the borrowed-array
     * pattern, sends ON_PAUSE and sets paused, which resume checks.
     */
    public void pause(View sceneRoot) {
        if (!ended) {
            // Pause animations
            int numOldAnims = animators.size();
            Animator[] animatorArray = animators.toArray(currentAnimators);
            currentAnimators = EMPTY_ANIMATORS;
            for (int i = numOldAnims - 1; i >= 0; i--) {
                Animator anim = animatorArray[i];
                animatorArray[i] = null;
                anim.pause();
            }
            currentAnimators = animatorArray;
            notifyListeners(this, TransitionNotification.ON_PAUSE);
            paused = true;
        }
    }
}
