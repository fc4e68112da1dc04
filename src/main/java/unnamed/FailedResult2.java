/*
 * Result marker whose text form is the single word Failed.
 */
package unnamed;

public class FailedResult2 {
    @Override
    public String toString() {
        return "Failed";
    }
}
