/*
 * Stand-in for the Honeywell Bluetooth scanner SDK's button press from a scanner (its library is not
 * served by any registry; R8 left it under this name).
 */
package unnamed;

public class ButtonData extends ByteChunk {

    public int keyCode;

    public ButtonData(int size) {
        super(size);
    }
}
