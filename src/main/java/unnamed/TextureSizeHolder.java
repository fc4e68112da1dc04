/*
 * Holds a square size read once, on first class load, from an integer GLES10 query and raised to
 * at least 2048. For example, a result of 0 gives 2048×2048.
 */
package unnamed;

import android.opengl.GLES10;

public abstract class TextureSizeHolder {
    public static final Dimensions MAX_TEXTURE_SIZE;

    static {
        int[] values = new int[1];
        GLES10.glGetIntegerv(3379, values, 0);
        int max = Math.max(values[0], 2048);
        MAX_TEXTURE_SIZE = new Dimensions(max, max);
    }
}
