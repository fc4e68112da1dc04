package unnamed;

import android.media.ToneGenerator;
import android.util.Log;

import java.util.Arrays;

public final class ActivationCallback {

    public final ActivationController scanner;
    private ToneGenerator toneGenerator;

    public ActivationCallback(ActivationController scanner) {
        this.scanner = scanner;
    }

    /**
     * Expects at least one result; an empty array throws on result[0].
     */
    public final void onDecoded(DecodeResult[] result) {
        Log.d("pi0", "Decoded -- Result : " + result.length);
        Log.d("pi0", "Decoded -- Symbology : " + result[0].id + " - " + result[0].name);
        // raw data of the first decoded result
        byte[] imageData = result[0].data;
        ActivationController sc = this.scanner;
        // Without duplicate checking, every scan notifies and sounds a tone.
        if (!sc.checkDuplicates) {
            sc.notifyDecoded();
            tone();
            result[0].getClass();
            result[0].getClass();
            return;
        }

        // With duplicate checking, only data that differs from the stored imageData notifies.
        if (!Arrays.equals(imageData, sc.imageData)) {
            sc.notifyDecoded();
            tone();
            result[0].getClass();
            result[0].getClass();
            sc.imageData = imageData;
            return;
        }

        // same data as the previous scan: remember it and ignore the repeat
        sc.imageData = imageData;
    }

    /** The decode tone, from one generator kept for the scanner's screen. */
    private void tone() {
        if (this.toneGenerator == null) {
            this.toneGenerator = new ToneGenerator(3, 100);
        }
        this.toneGenerator.startTone(44, 150);
    }
}
