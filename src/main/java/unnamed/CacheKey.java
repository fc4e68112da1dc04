/*
 * Declares one no-argument call with no result, for implementers to run.
 */
package unnamed;

public interface CacheKey {

    void execute();

}
