/*
 * Implements the TransitionImpl operations for transitions held as Result3 objects, taking untyped
 * Object arguments and casting them. Grouping goes through TransitionSet: single transitions are
 * wrapped, and pairs are merged into sets with or without playTogether. Target edits recurse into
 * each child of a set, so only leaf transitions get their targets changed. Listeners are attached
 * for target setup, start visibility and cancellation, and delayed transitions are handed to
 * TransitionRunner.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class DefaultTransitionImpl extends TransitionImpl {
    @Override
    public final Object wrapTransition(Object obj) {
        // A null input gives a null result rather than an empty set.
        if (obj == null) {
            return null;
        }
        TransitionSet transitionSet = new TransitionSet();
        transitionSet.addTransition((Result3) obj);
        return transitionSet;
    }

    @Override
    public final void attachTargetView(View view, Object obj) {
        ((Result3) obj).addTarget(view);
    }

    @Override
    public final void addTargets(Object obj, ArrayList<View> arrayList) {
        // A null transition is ignored, so a missing child inside a set is skipped.
        Result3 transition = (Result3) obj;
        if (transition != null) {
            if (transition instanceof TransitionSet) {
                TransitionSet transitionSet = (TransitionSet) transition;
                int numTransitions = transitionSet.transitions.size();
                for (int i = 0; i < numTransitions; i++) {
                    // An index outside the current child list passes null, which the recursive
                    // call ignores.
                    addTargets((i < 0 || i >= transitionSet.transitions.size()) ? null : transitionSet.transitions.get(i), arrayList);
                }
            } else if (TransitionImpl.isNullOrEmpty(transition.targetIds) && TransitionImpl.isNullOrEmpty(transition.targetViews)) {
                // Only a transition without any explicit targets receives the given views.
                int size = arrayList.size();
                for (int i2 = 0; i2 < size; i2++) {
                    transition.addTarget(arrayList.get(i2));
                }
            }
        }
    }

    @Override
    public final void setTargetsWithListener(Object obj, Object obj2, ArrayList<View> arrayList, Object obj3, ArrayList<View> arrayList2) {
        ((Result3) obj).addListener(new SetListener(this, obj2, arrayList, obj3, arrayList2));
    }

    @Override
    public final void beginDelayedTransition(ViewGroup viewGroup, Object obj) {
        TransitionRunner.beginDelayedTransition(viewGroup, (Result3) obj);
    }

    @Override
    public final boolean canHandle(Object obj) {
        return obj instanceof Result3;
    }

    @Override
    public final Object cloneTransition(Object obj) {
        if (obj != null) {
            return ((Result3) obj).clone();
        }
        return null;
    }

    @Override
    public final Object mergeTransitions(Object obj, Object obj2, Object obj3) {
        // The first two transitions run one after the other when both exist, and the third is
        // combined with that result. For example, with all three non-null the result is a set
        // holding a sequential set of the first two plus the third. With only the second and
        // third, the result is a set holding those two.
        Result3 resultState = (Result3) obj;
        Result3 resultState2 = (Result3) obj2;
        Result3 resultState3 = (Result3) obj3;
        if (resultState != null && resultState2 != null) {
            TransitionSet transitionSet = new TransitionSet();
            transitionSet.addTransition(resultState);
            transitionSet.addTransition(resultState2);
            // Turning playTogether off makes this set run the first transition and then the
            // second, instead of running them at the same time.
            transitionSet.playTogether = false;
            resultState = transitionSet;
        } else if (resultState == null) {
            // Reached only when the first transition is null, so the second is used on its own,
            // even if it is also null.
            resultState = resultState2 != null ? resultState2 : null;
        }
        if (resultState3 != null) {
            TransitionSet transitionSet2 = new TransitionSet();
            if (resultState != null) {
                transitionSet2.addTransition(resultState);
            }
            transitionSet2.addTransition(resultState3);
            return transitionSet2;
        }
        return resultState;
    }

    @Override
    public final void scheduleHideFragmentView(Object obj, ArrayList<View> arrayList, ArrayList<View> arrayList2) {
        // The set's own target views become exactly arrayList2. The set then takes the
        // TransitionSet branch of updateTargetsFromViews, so only its children swap targets from
        // arrayList to arrayList2.
        TransitionSet transitionSet = (TransitionSet) obj;
        if (transitionSet != null) {
            ArrayList<View> arrayList3 = transitionSet.targetViews;
            arrayList3.clear();
            arrayList3.addAll(arrayList2);
            updateTargetsFromViews(transitionSet, arrayList, arrayList2);
        }
    }

    /**
     * Walks through sets recursively. For example, a leaf targeting views [a, b], given arrayList
     * [b, a] and arrayList2 [c], gains c and then loses b and a.
     */
    public final void updateTargetsFromViews(Object obj, ArrayList<View> arrayList, ArrayList<View> arrayList2) {
        Result3 resultState = (Result3) obj;
        if (resultState instanceof TransitionSet) {
            TransitionSet transitionSet = (TransitionSet) resultState;
            int numTransitions = transitionSet.transitions.size();
            for (int i = 0; i < numTransitions; i++) {
                updateTargetsFromViews((i < 0 || i >= transitionSet.transitions.size()) ? null : transitionSet.transitions.get(i), arrayList, arrayList2);
            }
            return;
        }
        if (TransitionImpl.isNullOrEmpty(resultState.targetIds)) {
            // Swap the targets only when the current targets are exactly the given views.
            ArrayList<View> targetViews = resultState.targetViews;
            if ((targetViews.size() == arrayList.size()) && targetViews.containsAll(arrayList)) {
                // A null arrayList2 counts as empty, so matching targets are only removed and none
                // are added.
                int size = arrayList2 == null ? 0 : arrayList2.size();
                for (int i2 = 0; i2 < size; i2++) {
                    resultState.addTarget(arrayList2.get(i2));
                }
                for (int size2 = arrayList.size() - 1; size2 >= 0; size2--) {
                    resultState.removeTarget(arrayList.get(size2));
                }
            }
        }
    }

    @Override
    public final void setStartListener(Object obj, View view, ArrayList<View> arrayList) {
        ((Result3) obj).addListener(new VisibilityTransitionListener(view, arrayList));
    }

    @Override
    public final void setEpicenter(View view, Object obj) {
        // With a null view the transition is left unchanged.
        if (view != null) {
            Result3 transition = (Result3) obj;
            Rect rect = new Rect();
            TransitionImpl.getBoundsOnScreen(rect, view);
            transition.setPropagation(new DefaultFunctions());
        }
    }

    @Override
    public final void setEpicenterRect(Object obj, Rect rect) {
        ((Result3) obj).setPropagation(new EpicenterRectCallback());
    }

    @Override
    public final void setCancelHook(Object obj, CommitQueue commitQueue, Action2 action2) {
        // Cancelling the commit queue runs a Command built from this transition and action2. The
        // transition also gets a RunnableListener wrapping the same action2.
        Result3 transition = (Result3) obj;
        commitQueue.setOnCancelListener(new Command(3, transition, action2));
        transition.addListener(new RunnableListener(action2));
    }

    @Override
    public final Object mergeTransitionsTogether(Object obj, Object obj2) {
        TransitionSet transitionSet = new TransitionSet();
        // The first transition is optional, while the second is always added.
        if (obj != null) {
            transitionSet.addTransition((Result3) obj);
        }
        transitionSet.addTransition((Result3) obj2);
        return transitionSet;
    }

    @Override
    public final void replaceTargets(Object obj, View view, ArrayList<View> arrayList) {
        // Rebuilds the set's view targets from each given view and its children, then adds view to
        // the set's targets and to the caller's list as well. That extended list is spread by
        // addTargets to every child transition that has no explicit targets.
        TransitionSet transitionSet = (TransitionSet) obj;
        ArrayList<View> arrayList2 = transitionSet.targetViews;
        arrayList2.clear();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            TransitionImpl.addViewAndChildren(arrayList2, arrayList.get(i));
        }
        arrayList2.add(view);
        arrayList.add(view);
        addTargets(transitionSet, arrayList);
    }
}
