/*
 * Interface constant exposing the default result notifier to implementers.
 */
package unnamed;

public interface ResultConstants {
   ResultNotifier notifier = ResultNotifier.DEFAULT;
}
