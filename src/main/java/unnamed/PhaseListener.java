package unnamed;

/** A listener of CallbackGroup: called in list order for each lifecycle phase the group dispatches. */
public interface PhaseListener {
    void onPhaseOne();

    void onPhaseTwo();
}
