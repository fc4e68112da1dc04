/*
 * Reads the number of processors available to the JVM once, when the class is first initialized.
 */
package unnamed;

public abstract class ProcessorCount {
    public static final int processorCount = Runtime.getRuntime().availableProcessors();
}
