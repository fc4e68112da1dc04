package unnamed;

/**
 * Callback receiving an integer result and a string passed as compressed.
 */
public interface ResultCallback10 {
   void onResult(int result, String compressed);
}
