/*
 * Stand-in for the SMC (State Machine Compiler) runtime's state, under the minified package name the legacy
 * card-reader SDK's generated state machine imports (the runtime is not in the tree): a named, numbered state.
 */
package e;

import java.io.Serializable;

public abstract class State implements Serializable {

    private final String mName;
    private final int mId;

    protected State(String name, int id) {
        mName = name;
        mId = id;
    }

    public String getName() { return mName; }

    public int getId() { return mId; }

    @Override
    public String toString() { return mName; }
}
