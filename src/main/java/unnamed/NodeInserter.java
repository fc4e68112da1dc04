/*
 * Keeps nodes not yet attached as a stack linked through their parent fields, with top as the
 * newest. state counts filled slots, while available and carry account for slots left empty. After
 * each push, the low bits of state are tested against 3, 7, 15 and so on, and each all-ones match
 * merges the stack top into a subtree one level higher.
 */
package unnamed;

/**
 * Builds a balanced tree from nodes handed over one by one in order.
 */
public final class NodeInserter {
    public TreeNode top;
    public int available = 0;
    public int carry = 0;
    public int state = 0;

    public final void insert(TreeNode node) {
        // Each incoming node starts as a detached leaf of height 1.
        node.right = null;
        node.parent = null;
        node.left = null;
        node.height = 1;
        int pending = this.available;
        if (pending > 0) {
            int current = this.state;
            if ((current & 1) == 0) {
                this.state = current + 1;
                this.available = pending - 1;
                this.carry++;
            }
        }
        node.parent = this.top;
        this.top = node;
        int previous = this.state;
        this.state = previous + 1;
        int remaining = this.available;
        if (remaining > 0 && (this.state & 1) == 0) {
            this.state = previous + 2;
            this.available = remaining - 1;
            this.carry++;
        }
        // For example, with available 0, inserting A, B and C makes state 1, 2 and 3. At 3 the
        // mask 3 matches, so B becomes the root with A on the left and C on the right, at height
        // 2. Since 3 & 7 is not 7, the loop stops.
        int size = 4;
        while (true) {
            int current = this.state;
            if ((current & (size - 1)) != size - 1) {
                return;
            }
            int carry = this.carry;
            if (carry == 0) {
                TreeNode right = this.top;
                TreeNode root = right.parent;
                TreeNode left = root.parent;
                root.parent = left.parent;
                this.top = root;
                root.left = left;
                root.right = right;
                root.height = right.height + 1;
                left.parent = root;
                right.parent = root;
            } else if (carry == 1) {
                TreeNode right = this.top;
                TreeNode root = right.parent;
                this.top = root;
                root.right = right;
                root.height = right.height + 1;
                right.parent = root;
                this.carry = 0;
            } else if (carry == 2) {
                this.carry = 0;
            }
            size *= 2;
        }
    }
}
