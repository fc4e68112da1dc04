/*
 * BaseRequest variant that also stores an owner name, returned by getOwner; other arguments go to
 * the base constructor.
 */
package unnamed;

public final class OwnedRequest extends BaseRequest {
   public final FqName owner;

   public OwnedRequest(FqName owner, RequestConfig config, ClipDataBuilderApi31 builder, DefaultSource source) {
      super(config, builder, source);
      this.owner = owner;
   }

   @Override
   public final FqName getOwner() {
      return this.owner;
   }
}
