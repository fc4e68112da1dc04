/*
 * Runs a reader-transaction state machine in which a context holds the current state and each
 * named event is forwarded to that state's handler. A handler either moves to another state,
 * running the old state's exit and then the new state's entry, or falls through to Default, which
 * throws UnhandledTransitionException. The main path goes from ReaderPluggedIn through
 * InProtectedMode and PrepareServerRequest to WaitForServerResponse. From there it branches to
 * user input, reader response or card insertion, and may loop back to PrepareServerRequest before
 * ending in ExitEmv. UnPlug is handled in all nine states and always leads to ReaderUnplugged.
 */
package com.fenvevo.merchant.controllers;

import e.MissingStateException;
import e.State;
import e.StateContext;
import e.UnhandledTransitionException;

/**
 * Each instance tracks one machine. The state objects it points at are shared static singletons
 * with no fields of their own, so all per-run data lives in the context or in its owner.
 */
public class EmvCardReaderControllerContext extends StateContext {
  private static final long serialVersionUID = 1L;

  /**
   * With no explicit start, the machine begins in ReaderPluggedIn, not ReaderUnplugged.
   */
  public EmvCardReaderControllerContext(EmvCardReaderController owner) {
    this(owner, TransactionFSM.ReaderPluggedIn);
  }

  /**
   * Only stores the start state and does not run its entry hook; call enterStartState afterwards
   * for that. The owner is not null-checked here, unlike in setOwner.
   */
  public EmvCardReaderControllerContext(EmvCardReaderController owner,
      EmvCardReaderControllerState initState) {
    super(initState);
    _owner = owner;
  }

  /**
   * Runs entry on whatever state is current, so it should be called once, right after construction
   * and before the first event.
   */
  @Override public void enterStartState() {
    getState().entry(this);
  }

  /**
   * Every public event method follows this pattern: record the event name, dispatch to the current
   * state, then clear the name. The name is set before dispatch because Default reads it for its
   * error message. For example, Cancel while in WaitForServerResponse reaches the base Cancel and
   * throws with that state and "Cancel".
   */
  public void Cancel() {
    _transition = "Cancel";
    getState().Cancel(this);
    _transition = "";
    return;
  }

  /**
   * Only WaitForUserInput handles Done; every other state throws.
   */
  public void Done() {
    _transition = "Done";
    getState().Done(this);
    _transition = "";
    return;
  }

  public void EnterProtectedMode() {
    _transition = "EnterProtectedMode";
    getState().EnterProtectedMode(this);
    _transition = "";
    return;
  }

  /**
   * Handled in WaitForServerResponse, InProtectedMode and ReaderPluggedIn, each of which goes to
   * ExitEmv.
   */
  public void HandleError() {
    _transition = "HandleError";
    getState().HandleError(this);
    _transition = "";
    return;
  }

  public void HandleStop() {
    _transition = "HandleStop";
    getState().HandleStop(this);
    _transition = "";
    return;
  }

  /**
   * Only ReaderUnplugged moves on PlugIn, to ReaderPluggedIn. ReaderPluggedIn silently ignores it,
   * and all other states throw.
   */
  public void PlugIn() {
    _transition = "PlugIn";
    getState().PlugIn(this);
    _transition = "";
    return;
  }

  /**
   * Only PrepareServerRequest handles this event, moving to WaitForServerResponse.
   */
  public void SendRequestToServer() {
    _transition = "SendRequestToServer";
    getState().SendRequestToServer(this);
    _transition = "";
    return;
  }

  public void SendResponseToReader() {
    _transition = "SendResponseToReader";
    getState().SendResponseToReader(this);
    _transition = "";
    return;
  }

  public void SendResponseToServer() {
    _transition = "SendResponseToServer";
    getState().SendResponseToServer(this);
    _transition = "";
    return;
  }

  public void ShowCheckoutScreen() {
    _transition = "ShowCheckoutScreen";
    getState().ShowCheckoutScreen(this);
    _transition = "";
    return;
  }

  public void ShowStaticScreenAndSendResponseToReader() {
    _transition = "ShowStaticScreenAndSendResponseToReader";
    getState().ShowStaticScreenAndSendResponseToReader(this);
    _transition = "";
    return;
  }

  /**
   * Only InProtectedMode handles this event, moving to PrepareServerRequest.
   */
  public void StartEmvFlow() {
    _transition = "StartEmvFlow";
    getState().StartEmvFlow(this);
    _transition = "";
    return;
  }

  public void StartPollingCard() {
    _transition = "StartPollingCard";
    getState().StartPollingCard(this);
    _transition = "";
    return;
  }

  /**
   * Every state overrides UnPlug to go to ReaderUnplugged, so this event never throws once a state
   * is set.
   */
  public void UnPlug() {
    _transition = "UnPlug";
    getState().UnPlug(this);
    _transition = "";
    return;
  }

  /**
   * Narrows the inherited state to this machine's state type and throws MissingStateException if
   * none has been set.
   */
  public EmvCardReaderControllerState getState() {
    if (_state == null) {
      throw (new MissingStateException());
    }

    return ((EmvCardReaderControllerState) _state);
  }

  protected EmvCardReaderController getOwner() {
    return (_owner);
  }

  /**
   * Rejects null with a NullPointerException, so a context restored from serialization can be
   * given its owner back.
   */
  public void setOwner(EmvCardReaderController owner) {
    if (owner == null) {
      throw (new NullPointerException("null owner"));
    }

    _owner = owner;
    return;
  }

  /**
   * Transient, so it is not serialized. After deserialization it is null until setOwner is called.
   */
  private transient EmvCardReaderController _owner;

  /**
   * Terminal state of a run: only HandleStop (which stays here) and UnPlug are accepted. Any other
   * event, including Cancel, throws.
   */
  private static final class TransactionFSM_ExitEmv extends TransactionFSM_Default {
    private static final long serialVersionUID = 1L;

    private TransactionFSM_ExitEmv(String name, int ordinal) {
      super(name, ordinal);
    }

    /**
     * A self-transition, but it still calls exit and then entry on this same state rather than
     * doing nothing.
     */
    protected final void HandleStop(EmvCardReaderControllerContext context) {
      (context.getState()).exit(context);
      context.setState(TransactionFSM.ExitEmv);
      (context.getState()).entry(context);

      return;
    }

    protected final void UnPlug(EmvCardReaderControllerContext context) {
      (context.getState()).exit(context);
      context.setState(TransactionFSM.ReaderUnplugged);
      (context.getState()).entry(context);

      return;
    }
  }

  /**
   * Entered after a message to the reader from WaitForUserInput, WaitForServerResponse,
   * InProtectedMode or ReaderPluggedIn. SendResponseToServer returns the flow to
   * PrepareServerRequest.
   */
  private static final class TransactionFSM_WaitForReaderResponse extends TransactionFSM_Default {
    private static final long serialVersionUID = 1L;

    private TransactionFSM_WaitForReaderResponse(String name, int ordinal) {
      super(name, ordinal);
    }

    /**
     * Goes to PrepareServerRequest rather than ending the run. A second Cancel there then reaches
     * ExitEmv.
     */
    protected final void Cancel(EmvCardReaderControllerContext context) {
      (context.getState()).exit(context);
      context.setState(TransactionFSM.PrepareServerRequest);
      (context.getState()).entry(context);

      return;
    }

    protected final void EnterProtectedMode(EmvCardReaderControllerContext context) {
      (context.getState()).exit(context);
      context.setState(TransactionFSM.InProtectedMode);
      (context.getState()).entry(context);

      return;
    }

    protected final void HandleStop(EmvCardReaderControllerContext context) {
      (context.getState()).exit(context);
      context.setState(TransactionFSM.ExitEmv);
      (context.getState()).entry(context);

      return;
    }

    protected final void SendResponseToServer(EmvCardReaderControllerContext context) {
      (context.getState()).exit(context);
      context.setState(TransactionFSM.PrepareServerRequest);
      (context.getState()).entry(context);

      return;
    }

    protected final void UnPlug(EmvCardReaderControllerContext context) {
      (context.getState()).exit(context);
      context.setState(TransactionFSM.ReaderUnplugged);
      (context.getState()).entry(context);

      return;
    }
  }

  /**
   * StartPollingCard is accepted here as a self-transition, so repeated polling requests do not
   * throw.
   */
  private static final class TransactionFSM_WaitForCardInsertion extends TransactionFSM_Default {
    private static final long serialVersionUID = 1L;

    private TransactionFSM_WaitForCardInsertion(String name, int ordinal) {
      super(name, ordinal);
    }

    protected final void Cancel(EmvCardReaderControllerContext context) {
      (context.getState()).exit(context);
      context.setState(TransactionFSM.PrepareServerRequest);
      (context.getState()).entry(context);

      return;
    }

    protected final void HandleStop(EmvCardReaderControllerContext context) {
      (context.getState()).exit(context);
      context.setState(TransactionFSM.ExitEmv);
      (context.getState()).entry(context);

      return;
    }

    protected final void SendResponseToServer(EmvCardReaderControllerContext context) {
      (context.getState()).exit(context);
      context.setState(TransactionFSM.PrepareServerRequest);
      (context.getState()).entry(context);

      return;
    }

    /**
     * Re-enters the same state: exit and entry both run again on this instance.
     */
    protected final void StartPollingCard(EmvCardReaderControllerContext context) {
      (context.getState()).exit(context);
      context.setState(TransactionFSM.WaitForCardInsertion);
      (context.getState()).entry(context);

      return;
    }

    protected final void UnPlug(EmvCardReaderControllerContext context) {
      (context.getState()).exit(context);
      context.setState(TransactionFSM.ReaderUnplugged);
      (context.getState()).entry(context);

      return;
    }
  }

  /**
   * Done is the only event that ends the run directly from this state, going to ExitEmv.
   * HandleStop is not handled here and throws.
   */
  private static final class TransactionFSM_WaitForUserInput extends TransactionFSM_Default {
    private static final long serialVersionUID = 1L;

    private TransactionFSM_WaitForUserInput(String name, int ordinal) {
      super(name, ordinal);
    }

    protected final void Cancel(EmvCardReaderControllerContext context) {
      (context.getState()).exit(context);
      context.setState(TransactionFSM.PrepareServerRequest);
      (context.getState()).entry(context);

      return;
    }

    protected final void Done(EmvCardReaderControllerContext context) {
      (context.getState()).exit(context);
      context.setState(TransactionFSM.ExitEmv);
      (context.getState()).entry(context);

      return;
    }

    protected final void SendResponseToReader(EmvCardReaderControllerContext context) {
      (context.getState()).exit(context);
      context.setState(TransactionFSM.WaitForReaderResponse);
      (context.getState()).entry(context);

      return;
    }

    protected final void SendResponseToServer(EmvCardReaderControllerContext context) {
      (context.getState()).exit(context);
      context.setState(TransactionFSM.PrepareServerRequest);
      (context.getState()).entry(context);

      return;
    }

    protected final void UnPlug(EmvCardReaderControllerContext context) {
      (context.getState()).exit(context);
      context.setState(TransactionFSM.ReaderUnplugged);
      (context.getState()).entry(context);

      return;
    }
  }

  /**
   * Accepts more events than any other state (seven), fanning out to user input, reader response,
   * card polling or ExitEmv. Cancel and Done are not among them and throw.
   */
  private static final class TransactionFSM_WaitForServerResponse extends TransactionFSM_Default {
    private static final long serialVersionUID = 1L;

    private TransactionFSM_WaitForServerResponse(String name, int ordinal) {
      super(name, ordinal);
    }

    protected final void HandleError(EmvCardReaderControllerContext context) {
      (context.getState()).exit(context);
      context.setState(TransactionFSM.ExitEmv);
      (context.getState()).entry(context);

      return;
    }

    protected final void HandleStop(EmvCardReaderControllerContext context) {
      (context.getState()).exit(context);
      context.setState(TransactionFSM.ExitEmv);
      (context.getState()).entry(context);

      return;
    }

    protected final void SendResponseToReader(EmvCardReaderControllerContext context) {
      (context.getState()).exit(context);
      context.setState(TransactionFSM.WaitForReaderResponse);
      (context.getState()).entry(context);

      return;
    }

    protected final void ShowCheckoutScreen(EmvCardReaderControllerContext context) {
      (context.getState()).exit(context);
      context.setState(TransactionFSM.WaitForUserInput);
      (context.getState()).entry(context);

      return;
    }

    /**
     * Lands in the same state as SendResponseToReader, so the machine itself does not tell the two
     * events apart; any difference must come from the caller.
     */
    protected final void ShowStaticScreenAndSendResponseToReader(
        EmvCardReaderControllerContext context) {
      (context.getState()).exit(context);
      context.setState(TransactionFSM.WaitForReaderResponse);
      (context.getState()).entry(context);

      return;
    }

    protected final void StartPollingCard(EmvCardReaderControllerContext context) {
      (context.getState()).exit(context);
      context.setState(TransactionFSM.WaitForCardInsertion);
      (context.getState()).entry(context);

      return;
    }

    protected final void UnPlug(EmvCardReaderControllerContext context) {
      (context.getState()).exit(context);
      context.setState(TransactionFSM.ReaderUnplugged);
      (context.getState()).entry(context);

      return;
    }
  }

  /**
   * Cancel here ends the run in ExitEmv, unlike the Cancel handlers that lead into this state.
   * HandleStop is not handled and throws.
   */
  private static final class TransactionFSM_PrepareServerRequest extends TransactionFSM_Default {
    private static final long serialVersionUID = 1L;

    private TransactionFSM_PrepareServerRequest(String name, int ordinal) {
      super(name, ordinal);
    }

    protected final void Cancel(EmvCardReaderControllerContext context) {
      (context.getState()).exit(context);
      context.setState(TransactionFSM.ExitEmv);
      (context.getState()).entry(context);

      return;
    }

    protected final void SendRequestToServer(EmvCardReaderControllerContext context) {
      (context.getState()).exit(context);
      context.setState(TransactionFSM.WaitForServerResponse);
      (context.getState()).entry(context);

      return;
    }

    protected final void UnPlug(EmvCardReaderControllerContext context) {
      (context.getState()).exit(context);
      context.setState(TransactionFSM.ReaderUnplugged);
      (context.getState()).entry(context);

      return;
    }
  }

  /**
   * Reached only from ReaderPluggedIn or WaitForReaderResponse via EnterProtectedMode.
   * StartEmvFlow leads from here into the server request loop.
   */
  private static final class TransactionFSM_InProtectedMode extends TransactionFSM_Default {
    private static final long serialVersionUID = 1L;

    private TransactionFSM_InProtectedMode(String name, int ordinal) {
      super(name, ordinal);
    }

    protected final void HandleError(EmvCardReaderControllerContext context) {
      (context.getState()).exit(context);
      context.setState(TransactionFSM.ExitEmv);
      (context.getState()).entry(context);

      return;
    }

    protected final void HandleStop(EmvCardReaderControllerContext context) {
      (context.getState()).exit(context);
      context.setState(TransactionFSM.ExitEmv);
      (context.getState()).entry(context);

      return;
    }

    protected final void SendResponseToReader(EmvCardReaderControllerContext context) {
      (context.getState()).exit(context);
      context.setState(TransactionFSM.WaitForReaderResponse);
      (context.getState()).entry(context);

      return;
    }

    protected final void ShowCheckoutScreen(EmvCardReaderControllerContext context) {
      (context.getState()).exit(context);
      context.setState(TransactionFSM.WaitForUserInput);
      (context.getState()).entry(context);

      return;
    }

    protected final void StartEmvFlow(EmvCardReaderControllerContext context) {
      (context.getState()).exit(context);
      context.setState(TransactionFSM.PrepareServerRequest);
      (context.getState()).entry(context);

      return;
    }

    protected final void UnPlug(EmvCardReaderControllerContext context) {
      (context.getState()).exit(context);
      context.setState(TransactionFSM.ReaderUnplugged);
      (context.getState()).entry(context);

      return;
    }
  }

  /**
   * Default start state. It accepts Cancel and goes straight to PrepareServerRequest, bypassing
   * InProtectedMode.
   */
  private static final class TransactionFSM_ReaderPluggedIn extends TransactionFSM_Default {
    private static final long serialVersionUID = 1L;

    private TransactionFSM_ReaderPluggedIn(String name, int ordinal) {
      super(name, ordinal);
    }

    protected final void Cancel(EmvCardReaderControllerContext context) {
      (context.getState()).exit(context);
      context.setState(TransactionFSM.PrepareServerRequest);
      (context.getState()).entry(context);

      return;
    }

    protected final void EnterProtectedMode(EmvCardReaderControllerContext context) {
      (context.getState()).exit(context);
      context.setState(TransactionFSM.InProtectedMode);
      (context.getState()).entry(context);

      return;
    }

    protected final void HandleError(EmvCardReaderControllerContext context) {
      (context.getState()).exit(context);
      context.setState(TransactionFSM.ExitEmv);
      (context.getState()).entry(context);

      return;
    }

    protected final void SendResponseToReader(EmvCardReaderControllerContext context) {
      (context.getState()).exit(context);
      context.setState(TransactionFSM.WaitForReaderResponse);
      (context.getState()).entry(context);

      return;
    }

    protected final void UnPlug(EmvCardReaderControllerContext context) {
      (context.getState()).exit(context);
      context.setState(TransactionFSM.ReaderUnplugged);
      (context.getState()).entry(context);

      return;
    }

    /**
     * Empty on purpose: a repeated PlugIn neither throws nor reruns exit/entry, so the state stays
     * unchanged.
     */
    protected final void PlugIn(EmvCardReaderControllerContext context) {
    }
  }

  /**
   * Reached from every state through UnPlug. HandleStop and UnPlug stay here, while PlugIn and
   * Cancel leave.
   */
  private static final class TransactionFSM_ReaderUnplugged extends TransactionFSM_Default {
    private static final long serialVersionUID = 1L;

    private TransactionFSM_ReaderUnplugged(String name, int ordinal) {
      super(name, ordinal);
    }

    protected final void Cancel(EmvCardReaderControllerContext context) {
      (context.getState()).exit(context);
      context.setState(TransactionFSM.PrepareServerRequest);
      (context.getState()).entry(context);

      return;
    }

    /**
     * Stays in ReaderUnplugged but still reruns exit and entry, exactly like the UnPlug handler
     * below.
     */
    protected final void HandleStop(EmvCardReaderControllerContext context) {
      (context.getState()).exit(context);
      context.setState(TransactionFSM.ReaderUnplugged);
      (context.getState()).entry(context);

      return;
    }

    protected final void PlugIn(EmvCardReaderControllerContext context) {
      (context.getState()).exit(context);
      context.setState(TransactionFSM.ReaderPluggedIn);
      (context.getState()).entry(context);

      return;
    }

    protected final void UnPlug(EmvCardReaderControllerContext context) {
      (context.getState()).exit(context);
      context.setState(TransactionFSM.ReaderUnplugged);
      (context.getState()).entry(context);

      return;
    }
  }

  /**
   * Adds no overrides. Every concrete state extends it, so any event a state does not override
   * resolves to the base method and then Default.
   */
  protected static class TransactionFSM_Default extends EmvCardReaderControllerState {
    private static final long serialVersionUID = 1L;

    protected TransactionFSM_Default(String name, int ordinal) {
      super(name, ordinal);
    }
  }

  /**
   * Holds the single instance of each state with ordinals 0 to 8. The contexts compare and switch
   * states by these shared references.
   */
  static abstract class TransactionFSM {
    public static final TransactionFSM_ReaderUnplugged ReaderUnplugged =
        new TransactionFSM_ReaderUnplugged("TransactionFSM.ReaderUnplugged", 0);
    public static final TransactionFSM_ReaderPluggedIn ReaderPluggedIn =
        new TransactionFSM_ReaderPluggedIn("TransactionFSM.ReaderPluggedIn", 1);
    public static final TransactionFSM_InProtectedMode InProtectedMode =
        new TransactionFSM_InProtectedMode("TransactionFSM.InProtectedMode", 2);
    public static final TransactionFSM_PrepareServerRequest PrepareServerRequest =
        new TransactionFSM_PrepareServerRequest("TransactionFSM.PrepareServerRequest", 3);
    public static final TransactionFSM_WaitForServerResponse WaitForServerResponse =
        new TransactionFSM_WaitForServerResponse("TransactionFSM.WaitForServerResponse", 4);
    public static final TransactionFSM_WaitForUserInput WaitForUserInput =
        new TransactionFSM_WaitForUserInput("TransactionFSM.WaitForUserInput", 5);
    public static final TransactionFSM_WaitForCardInsertion WaitForCardInsertion =
        new TransactionFSM_WaitForCardInsertion("TransactionFSM.WaitForCardInsertion", 6);
    public static final TransactionFSM_WaitForReaderResponse WaitForReaderResponse =
        new TransactionFSM_WaitForReaderResponse("TransactionFSM.WaitForReaderResponse", 7);
    public static final TransactionFSM_ExitEmv ExitEmv =
        new TransactionFSM_ExitEmv("TransactionFSM.ExitEmv", 8);
  }

  /**
   * Defines one method per event, each defaulting to Default, so a state only overrides the events
   * it accepts.
   */
  public static abstract class EmvCardReaderControllerState extends State {
    protected EmvCardReaderControllerState(String name, int ordinal) {
      super(name, ordinal);
    }

    /**
     * Both hooks are no-ops, and no state in this file overrides them, so transitions currently
     * only change the stored state.
     */
    protected void entry(EmvCardReaderControllerContext context) {
    }

    protected void exit(EmvCardReaderControllerContext context) {
    }

    protected void Cancel(EmvCardReaderControllerContext context) {
      Default(context);

      return;
    }

    protected void Done(EmvCardReaderControllerContext context) {
      Default(context);

      return;
    }

    protected void EnterProtectedMode(EmvCardReaderControllerContext context) {
      Default(context);

      return;
    }

    protected void HandleError(EmvCardReaderControllerContext context) {
      Default(context);

      return;
    }

    protected void HandleStop(EmvCardReaderControllerContext context) {
      Default(context);

      return;
    }

    protected void PlugIn(EmvCardReaderControllerContext context) {
      Default(context);

      return;
    }

    protected void SendRequestToServer(EmvCardReaderControllerContext context) {
      Default(context);

      return;
    }

    protected void SendResponseToReader(EmvCardReaderControllerContext context) {
      Default(context);

      return;
    }

    protected void SendResponseToServer(EmvCardReaderControllerContext context) {
      Default(context);

      return;
    }

    protected void ShowCheckoutScreen(EmvCardReaderControllerContext context) {
      Default(context);

      return;
    }

    protected void ShowStaticScreenAndSendResponseToReader(
        EmvCardReaderControllerContext context) {
      Default(context);

      return;
    }

    protected void StartEmvFlow(EmvCardReaderControllerContext context) {
      Default(context);

      return;
    }

    protected void StartPollingCard(EmvCardReaderControllerContext context) {
      Default(context);

      return;
    }

    protected void UnPlug(EmvCardReaderControllerContext context) {
      Default(context);

      return;
    }

    /**
     * Throws with a message naming the current state and the event name the public method stored.
     * The state is left unchanged because no exit or setState has run yet.
     */
    protected void Default(EmvCardReaderControllerContext context) {
      throw (
          (new UnhandledTransitionException(
              "State: "
                  + (context.getState()).getName()
                  + ", Transition: "
                  + context.getTransition())));
    }
  }
}
