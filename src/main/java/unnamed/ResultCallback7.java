/*
 * Callback that receives one ByteChunk through onResult.
 */
package unnamed;

public interface ResultCallback7 {
    void onResult(ByteChunk chunk);
}
