/*
 * Stand-in for the SMC (State Machine Compiler) runtime's context, under the minified package name the legacy
 * card-reader SDK's generated state machine imports: holds the current state, the previous one and the name
 * of the transition under way.
 */
package e;

import java.io.Serializable;

public abstract class StateContext implements Serializable {

    protected transient State _state;
    protected transient State _previousState;
    protected String _transition = "";

    protected StateContext(State initState) {
        _state = initState;
    }

    public abstract void enterStartState();

    public void setState(State state) {
        _previousState = _state;
        _state = state;
    }

    public State getPreviousState() { return _previousState; }

    public String getTransition() { return _transition; }
}
