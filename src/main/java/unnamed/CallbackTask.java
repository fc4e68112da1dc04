package unnamed;

public final class CallbackTask extends NamedEntry {

    public CallbackTask(String name, Supplier callback) {

      super(name);

      this.callback = callback;
   }

    // Runs the callback and reports -1 as the result
    @Override
    public final long computeValue() {
       callback.invoke();
      return -1L;
    }

public final Supplier callback;

}
