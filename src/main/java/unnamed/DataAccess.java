/*
 * Contract of operations over Entry, Frame, Slot, Node, Link, Layout, Path and EntryInfo values.
 * Its methods return boolean tests, int counts, lookups by index (getLink, getSlot, getNode,
 * getItem), or new AnnotatedType and TypeBuilder results. The interface fixes only the signatures.
 * Each implementation decides what happens on null arguments, out-of-range indexes or failure.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

public interface DataAccess {
   boolean isNew(Entry entry);

   Inference createEntry(EntryInfo info);

   AnnotatedType createRecord(IntersectionWithAny record);

   boolean hasChildren(Frame frame);

   void detach(Entry entry);

   EntryGroup loadGroup(Entry entry);

   AnnotatedType createHandle(Entry entry, boolean flag);

   Reference loadLink(Node node);

   boolean isEmpty(Entry entry);

   TypeBuilder findOwner(Frame frame);

   TypeBuilder findParent(Node node);

   int countItems(Slot slot);

   boolean isLinkedTo(Link link, Slot slot);

   AnnotatedType createSession(Frame frame);

   Position getState(Entry entry);

   boolean isActive(Entry entry);

   EntryInfo getEntry(Entry entry);

   boolean canRemove(Entry entry);

   /**
    * Takes a raw ArrayList, so the compiler checks no element type; caller and implementation must
    * agree on what the list holds.
    */
   TypeBuilder findAll(ArrayList entries);

   Tree loadTree(Frame frame);

   AnnotatedType attach(Entry entry, Inference inference);

   int countChildren(Frame frame);

   boolean isValid(EntryInfo info);

   /**
    * The index range is not fixed by the interface; countItems on the same slot is the nearest
    * size available to a caller.
    */
   Link getLink(Slot slot, int index);

   int sizeOf(Layout layout);

   boolean sameItem(Slot first, Slot second);

   boolean sameEntry(Entry first, Entry second);

   Layout getMeta(Entry entry);

   boolean isDetached(Frame frame);

   void remove(Frame frame);

   boolean isUpdated(Entry entry);

   boolean hasItem(Slot slot);

   Node getSlot(Entry entry, int index);

   void release(Entry entry);

   boolean isRoot(Node node);

   Metadata getInfo(EntryInfo info);

   AbstractKotlinTypeWrapper getCursor(Frame frame);

   Reference loadChild(Link link);

   Position getFrameState(Frame frame);

   boolean isLoaded(Slot slot);

   boolean isLocked(Entry entry);

   boolean isReady(Slot slot);

   AnnotatedType createFrame(Frame frame);

   boolean isReadOnly(EntryInfo info);

   Node findNode(Path path);

   boolean isOpen(Slot slot);

   boolean isClosed(Slot slot);

   Node getNode(Layout layout, int index);

   boolean isAttachedTo(TypeBuilder builder);

   boolean isPending(Slot slot);

   Entry copyEntry(Entry entry);

   AnnotatedType createLink(AbstractKotlinTypeWrapper wrapper);

   Node getItem(Frame frame, int index);

   AnnotatedType createGroup(Frame frame);

   void bindItem(Entry entry, Slot slot);

   TypeBuilder findLink(EntryInfo info);

   TypeBuilder findCommon(Entry first, Entry second);

   /**
    * Raw Collection result; its element type and whether it may be changed are up to the
    * implementation.
    */
   Collection getItems(Slot slot);

   Frame copyFrame(Frame frame);

   boolean isVisible(Slot slot);

   IntersectionWithAny getRecord(Entry entry);

   AnnotatedType createTarget(AbstractKotlinTypeWrapper wrapper);

   /**
    * Raw Set result; as with getItems, element type and mutability are left to the implementation.
    */
   Set getChildren(Entry entry);
}
