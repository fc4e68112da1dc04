/*
 * A one-argument function over DeclarationName. It finds the members named by the argument in the
 * owner's member scope, looked up with FOR_NON_TRACKED_SCOPE. It then returns owner.resolve
 * applied to the name and those members.
 */
package unnamed;

public final class TrackedScopeFunction implements Callback3 {
   public final ScopeResolver owner;

   public TrackedScopeFunction(ScopeResolver owner) {
      this.owner = owner;
   }

   @Override
   public final Object invoke(Object value) {
      DeclarationName name = (DeclarationName)value;
      if(name == null) {
         // A null name is passed to ScopeResolver.reportNull(4). throw null then raises a
         // NullPointerException.
         ScopeResolver.reportNull(4);
         throw null;
      } else {
         ScopeResolver owner = this.owner;
         return owner.resolve(name, owner.getMemberScope().findMembers(name, LookupOrigin.FOR_NON_TRACKED_SCOPE));
      }
   }
}
