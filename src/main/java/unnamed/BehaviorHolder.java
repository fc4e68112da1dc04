/*
 * Contract for types that hand out their CoordinatorBehavior through getBehavior.
 */
package unnamed;

public interface BehaviorHolder {
    CoordinatorBehavior getBehavior();
}
