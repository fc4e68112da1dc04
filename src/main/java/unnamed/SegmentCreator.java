/*
 * Two-argument function object, registered under the createSegment name and signature, that builds
 * a new SemaphoreSegment from a numeric id and the previous segment.
 */
package unnamed;

public final class SegmentCreator
extends g33
implements e23
{
  public static final SegmentCreator CREATE_SEGMENT = new SegmentCreator(2, SemaphoreSegments.class, "createSegment", "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1);
  

  public SegmentCreator(int arity, Class owner, String name, String signature, int flags)
  {
    super(arity, owner, name, signature, flags);
  }
  
  @Override
  public final Object invoke(Object p1, Object p2) {
    // Any Number is accepted and its long value is used, so an Integer 3 becomes id 3L.
    long id = ((Number)p1).longValue();
    SemaphoreSegment prev = (SemaphoreSegment)p2;
    int segmentSize = SemaphoreSegments.SEGMENT_SIZE;
    return new SemaphoreSegment(id, prev, 0);
  }
}
