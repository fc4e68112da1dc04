package unnamed;

// Told by AddressDialog once the delivery address is validated.
public interface AddressCallback {
   void onValidated();
}
