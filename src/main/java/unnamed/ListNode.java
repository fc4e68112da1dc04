/*
 * An immutable list cell: a value and the node that follows it.
 */
package unnamed;

public final class ListNode {
    public final NodeValue value;
    public final ListNode next;

    public ListNode(NodeValue value, ListNode next) {
        this.value = value;
        this.next = next;
    }
}
