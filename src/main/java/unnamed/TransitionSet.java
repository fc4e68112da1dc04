/*
 * Composite transition that forwards settings, targets, capture and lifecycle calls to its child
 * transitions, and runs the children either together or one after another. The flags bits record
 * which settings were applied to the set: 1 for interpolator, 2 for onStart, 4 for path motion and
 * 8 for propagation. addTransition replays the recorded settings to children added later. Duration
 * is replayed whenever it is non-negative. A start delay is only stored, and is applied to the
 * children while animators are created.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class TransitionSet extends Result3 {
    /**
     * Children are held in insertion order, which is also the run order when playTogether is
     * false.
     */
    public ArrayList<Result3> transitions = new ArrayList<>();
    public boolean playTogether = true;
    public int childCount;
    public boolean canRemoveChildren = false;
    public int flags = 0;

    @Override
    public final Result3 removeListener(Callback4 listener) {
        super.removeListener(listener);
        return this;
    }

    @Override
    public final void removeTarget(View target) {
        for (int i = 0; i < transitions.size(); i++) {
            transitions.get(i).removeTarget(target);
        }
        // The view is removed from every child and then from the set's own targets.
        targets.remove(target);
    }

    @Override
    public final void resume(View sceneRoot) {
        super.resume(sceneRoot);
        int numTransitions = transitions.size();
        for (int i = 0; i < numTransitions; ++i) {
            transitions.get(i).resume(sceneRoot);
        }
    }

    @Override
    public final void runAnimators() {
        // With no children, the set still reports a begin and an end, so its listeners see a
        // complete run.
        if (transitions.isEmpty()) {
            beginChange();
            endChange();
            return;
        }
        // One shared listener is added to every child, and childCount starts at the number of
        // children, so the listener can follow how many are still running.
        TransitionSetListener listener = new TransitionSetListener();
        listener.owner = this;
        for (Result3 transition : transitions) {
            transition.addListener(listener);
        }
        childCount = transitions.size();
        if (!playTogether) {
            // Chain the children so each one starts after the previous one
            for (int i = 1; i < transitions.size(); ++i) {
                transitions.get(i - 1).addListener(new TransitionSeekAdapter(transitions.get(i)));
            }
            // Only the first child is started here; each later child is started from the listener
            // attached to the one before it.
            Result3 nextTransition = transitions.get(0);
            if (nextTransition != null) {
                nextTransition.runAnimators();
            }
        } else {
            for (Result3 nextTransition : transitions) {
                nextTransition.runAnimators();
            }
        }
    }

    @Override
    public final void setDuration(long duration) {
        this.duration = duration;
        // The value is always stored on the set, but only a non-negative duration is pushed down
        // to the children.
        if (duration >= 0 && transitions != null) {
            int numTransitions = transitions.size();
            for (int i = 0; i < numTransitions; ++i) {
                transitions.get(i).setDuration(duration);
            }
        }
    }

    @Override
    public final void setPropagation(IconLoader transitionPropagation) {
        this.propagation = transitionPropagation;
        // Bit 8 is set so that children added later get the same propagation.
        flags |= 8;
        int numTransitions = transitions.size();
        for (int i = 0; i < numTransitions; ++i) {
            transitions.get(i).setPropagation(transitionPropagation);
        }
    }

    @Override
    public final void setInterpolator(TimeInterpolator interpolator) {
        this.flags |= 1;
        if (transitions != null) {
            int numTransitions = transitions.size();
            for (int i = 0; i < numTransitions; ++i) {
                transitions.get(i).setInterpolator(interpolator);
            }
        }
        // The interpolator is stored on the set after the children have been updated, and bit 1
        // lets addTransition replay it.
        this.interpolator = interpolator;
    }

    @Override
    public final void setPathMotion(ProfileDiagnostics pathMotion) {
        super.setPathMotion(pathMotion);
        flags |= 4;
        if (transitions != null) {
            for (int i = 0; i < transitions.size(); ++i) {
                transitions.get(i).setPathMotion(pathMotion);
            }
        }
    }

    @Override
    public final void onStart() {
        // Bit 2 makes addTransition call onStart on children added after this call.
        flags |= 2;
        int numTransitions = transitions.size();
        for (int i = 0; i < numTransitions; ++i) {
            transitions.get(i).onStart();
        }
    }

    @Override
    public final void setStartDelay(long startDelay) {
        // The delay is only stored here and is not passed to the children until createAnimators.
        this.startDelay = startDelay;
    }

    @Override
    public final String describeWith(String initialIndent) {
        String result = super.describeWith(initialIndent);
        for (int i = 0; i < transitions.size(); ++i) {
            // Each child is described with two more spaces of indent, so nested sets indent deeper
            // at each level.
            result = SqlBuilder.appendSeparator(result, "\n").append(transitions.get(i).describeWith(initialIndent.concat("  "))).toString();
        }
        return result;
    }

    public final void addTransition(Result3 transition) {
        transitions.add(transition);
        // The child is linked back to this set, and the settings already recorded on the set are
        // applied to it.
        transition.transitionSet = this;
        long duration = this.duration;
        // A negative duration on the set leaves the child's own duration unchanged.
        if (duration >= 0) {
            transition.setDuration(duration);
        }
        if ((flags & 1) != 0) {
            transition.setInterpolator(interpolator);
        }
        if ((flags & 2) != 0) {
            transition.onStart();
        }
        if ((flags & 4) != 0) {
            transition.setPathMotion(pathMotion);
        }
        if ((flags & 8) != 0) {
            transition.setPropagation(propagation);
        }
    }

    @Override
    public final void addTarget(View target) {
        for (int i = 0; i < transitions.size(); ++i) {
            transitions.get(i).addTarget(target);
        }
        targets.add(target);
    }

    @Override
    public final void cancel() {
        super.cancel();
        int numTransitions = transitions.size();
        for (int i = 0; i < numTransitions; ++i) {
            transitions.get(i).cancel();
        }
    }

    @Override
    public final void captureStartValues(TransitionValues transitionValues) {
        View view = transitionValues.view;
        // Only a view that the set accepts is offered to the children. Each child that accepts it
        // is added to transitionValues.transitions, which records which children hold values for
        // this view.
        if (isValidTarget(view)) {
            for (Result3 transition : transitions) {
                if (transition.isValidTarget(view)) {
                    transition.captureStartValues(transitionValues);
                    transitionValues.transitions.add(transition);
                }
            }
        }
    }

    @Override
    public final void onValuesCaptured(TransitionValues transitionValues) {
        int numTransitions = transitions.size();
        for (int i = 0; i < numTransitions; ++i) {
            transitions.get(i).onValuesCaptured(transitionValues);
        }
    }

    @Override
    public final void captureEndValues(TransitionValues transitionValues) {
        View view = transitionValues.view;
        if (isValidTarget(view)) {
            for (Result3 transition : transitions) {
                if (transition.isValidTarget(view)) {
                    transition.captureEndValues(transitionValues);
                    transitionValues.transitions.add(transition);
                }
            }
        }
    }

    @Override
    public final Result3 clone() {
        // Each child is cloned and re-linked to the new set, so the clone and the original never
        // share child transitions.
        TransitionSet clone = (TransitionSet) super.clone();
        clone.transitions = new ArrayList<>();
        int numTransitions = transitions.size();
        for (int i = 0; i < numTransitions; ++i) {
            Result3 child = transitions.get(i).clone();
            clone.transitions.add(child);
            child.transitionSet = clone;
        }
        return clone;
    }

    @Override
    public final void createAnimators(ViewGroup sceneRoot, DescriptorSource startValues,
                                   DescriptorSource endValues,
                                   ArrayList startValuesList,
                                   ArrayList endValuesList) {
        long startDelay = this.startDelay;
        int numTransitions = transitions.size();
        for (int i = 0; i < numTransitions; ++i) {
            Result3 transition = transitions.get(i);
            // When the children run together, each child gets the set's delay. When they run in
            // sequence, only the first child gets it. For example, a set delay of 100 ms on a
            // child with its own 50 ms becomes 150 ms, while a child with no delay gets 100 ms.
            if (startDelay > 0 && (playTogether || i == 0)) {
                long delay = transition.startDelay;
                if (delay > 0) {
                    transition.setStartDelay(delay + startDelay);
                } else {
                    transition.setStartDelay(startDelay);
                }
            }
            transition.createAnimators(sceneRoot, startValues, endValues, startValuesList,
                    endValuesList);
        }
    }

    @Override
    public final void pause(View sceneRoot) {
        // The set is paused first, then each child, using the same scene root.
        super.pause(sceneRoot);
        int numTransitions = transitions.size();
        for (int i = 0; i < numTransitions; ++i) {
            transitions.get(i).pause(sceneRoot);
        }
    }
}
