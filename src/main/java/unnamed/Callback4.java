/*
 * Lifecycle callbacks tied to a Result3 owner; onAttachDefault simply forwards to onAttach.
 */
package unnamed;

public interface Callback4 {
    void onAttach(Result3 owner);

    default void onAttachDefault(Result3 owner) {
        onAttach(owner);
    }

    void onDetach(Result3 owner);

    void onDispose(Result3 owner);

    void onStart();

    void onStop();
}
