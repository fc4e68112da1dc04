/*
 * A one-argument callback that expects a ParameterScope. It marks both captured holders true and
 * then hands the scope, the force flag and the options to the owner's consume. It always returns
 * UnitValue.INSTANCE.
 */
package unnamed;

public final class ConfigureAction extends ArityLambda implements Callback3 {
   public final BooleanHolder firstFlag;
   public final BooleanHolder secondFlag;
   public final ParameterConsumer owner;
   public final boolean force;
   public final ParameterOptions options;

   public ConfigureAction(BooleanHolder firstFlag, BooleanHolder secondFlag, ParameterConsumer owner, boolean force, ParameterOptions options) {
      super(1);
      this.firstFlag = firstFlag;
      this.secondFlag = secondFlag;
      this.owner = owner;
      this.force = force;
      this.options = options;
   }

   @Override
   public final Object invoke(Object value) {
      // Any argument that is not a ParameterScope throws ClassCastException here, before either
      // flag is touched.
      ParameterScope scope = (ParameterScope)value;
      // Both flags are set before consume runs, so they read true even if consume throws.
      this.firstFlag.value = true;
      this.secondFlag.value = true;
      ParameterConsumer consumer = this.owner;
      boolean force = this.force;
      ParameterOptions options = this.options;
      consumer.consume(scope, force, options);
      return UnitValue.INSTANCE;
   }
}
