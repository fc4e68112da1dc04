package unnamed;

public final class NamedException extends TextException {
   /**
    * Constructs a new instance with the given exception type.
    *
    * @param type the exception type
    */
   public NamedException(String type) {
      // The type string is passed unchanged to the superclass.
      super(type);
   }
}
