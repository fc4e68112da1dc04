/*
 * Stand-in for the card reader's native Manchester audio codec listener (de.iosphere...manchesterlib; the
 * vendor's native library is not served by any registry): told of the frames received and sent.
 */
package de.iosphere.sumup.pinplus.manchesterlib;

public interface NativeManchesterListener {
    void onReceived(int length, byte[] data);

    void onSent(int length);
}
