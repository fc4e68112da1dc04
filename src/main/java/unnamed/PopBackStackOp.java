/*
 * A queued back-stack pop for one fragment manager. When it runs, it pops the manager's stack
 * using the stored name and flags. For a pop with negative flags and no name, if the manager's x_2
 * fragment exists and its child manager's O() returns true, it returns false and leaves the
 * manager's own stack unpopped.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

public final class PopBackStackOp implements OpGenerator {
    public final FragmentManager manager;
    public final String name;
    public final int flags;

    @Override
    public final boolean popTo(ArrayList records, ArrayList isRecordPop) {
        Fragment pre = manager.x_2;

        if (pre != null && flags < 0 && name == null) {
            FragmentManager childFragmentManager = pre.getChildFragmentManager();

            if (childFragmentManager.O()) {
                return false;
            }
        }

        return manager.popBackStackState(records, isRecordPop, name, flags, 1);
    }

    public PopBackStackOp(FragmentManager manager, String name, int flags) {
        this.manager = manager;
        this.name = name;
        this.flags = flags;
    }
}
