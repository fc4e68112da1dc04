/*
 * An Item2 carrying a single integer code fixed at construction.
 */
package unnamed;

public final class ResultCode2 extends Item2 {
    public final int code;

    public ResultCode2(int code) {
        this.code = code;
    }
}
