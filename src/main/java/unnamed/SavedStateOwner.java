/*
 * A lifecycle owner that also exposes the store holding its saved state.
 */
package unnamed;

public interface SavedStateOwner extends LifecycleOwner {
   SavedStateStore getSavedStateRegistry();
}
