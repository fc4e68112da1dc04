/*
 * A two-argument suspend lambda whose mode decides what keys holds and what the lambda computes.
 * create copies keys and mode into a fresh instance and stores the first argument as input. invoke
 * calls create and then runs invokeSuspend with Unit. In mode 1, invokeSuspend collects the key
 * names present in a ScopeValue's map, compares them with the requested key set and returns a
 * Boolean.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public final class KeyCheckCoroutine extends SuspendLambda implements SuspendFunction {

    public final Object keys;

    public Object input;
    public final int mode;

    public KeyCheckCoroutine(Object keys, Continuation2 completion, int mode) {
        super(2, completion);
        this.mode = mode;
        this.keys = keys;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 frameC) {
        switch (this.mode) {
            case 0:
                KeyCheckCoroutine keyCheckCoroutine = new KeyCheckCoroutine((PreferenceHolder) this.keys, frameC, 0);
                keyCheckCoroutine.input = obj;
                return keyCheckCoroutine;

            default:

                KeyCheckCoroutine copy = new KeyCheckCoroutine((Set) this.keys, frameC, 1);
                copy.input = obj;
                return copy;
        }
    }

    @Override
    public final Object invoke(Object obj, Object frameC) {
        int mode = this.mode;
        Unit u = Unit.a;
        switch (mode) {
            case 0:
                ((KeyCheckCoroutine) create((Provider3) obj,
                        (Continuation2) frameC)).invokeSuspend(u);
                throw null;
            default:
                return ((KeyCheckCoroutine) create((ScopeValue) obj,
                        (Continuation2) frameC)).invokeSuspend(u);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineState2 suspended = CoroutineState2.COROUTINE_SUSPENDED;
        switch (this.mode) {
            case 0:
                StringUtils3.checkResult(result);
                Provider3 provider3 = (Provider3) this.input;
                throw null;

            default:
                StringUtils3.checkResult(result);
                Iterable keySet = ((ScopeValue) this.input).asMap().keySet();
                // The list's initial capacity comes from CollectionUtils.sizeOrDefault with 10 as
                // its second argument; only each key's name is kept.
                ArrayList names = new ArrayList(CollectionUtils.sizeOrDefault(keySet, 10));
                for (PreferenceKey key : (Iterable<PreferenceKey>) keySet) {
                    names.add(key.name);
                }
                Set keys = (Set) this.keys;
                LinkedHashSet allKeys = KeySets.ALL;
                // True when all keys are requested or some requested key is not present yet.
                boolean anyMissing = true;
                // The comparison is by identity, so only the shared KeySets.ALL instance counts as
                // requesting every key, not another set with the same contents.
                if (keys != allKeys) {
                    check: {
                        // Each requested key is looked up in the names list. The first key not
                        // found returns true at once, and running out of keys falls through to
                        // false. Example: requested {a, b} with names [a] returns true; requested
                        // {a} with names [a, c] returns false; an empty requested set returns
                        // false without looping.
                        if (keys == null || !keys.isEmpty()) {
                            Iterator iterator = keys.iterator();
                            do {
                                if (!iterator.hasNext()) {
                                    break check;
                                }
                            } while (names.contains((String) iterator.next()));
                            return anyMissing;
                        }
                    }
                    anyMissing = false;
                }
                return anyMissing;
        }
    }
}
