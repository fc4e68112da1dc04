/*
 * Callback receiving either an IOException on failure or a DecodeInput on success.
 */
package unnamed;

import java.io.IOException;

public interface Encoder {
    void onError(IOException error);

    void onSuccess(DecodeInput input);
}
