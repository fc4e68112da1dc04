/*
 * Keeps two parallel lists, int arrays and their names, that are appended together so index i of
 * each list refers to the same entry.
 */
package unnamed;

import java.util.ArrayList;

public final class ArrayPairList {
    public final ArrayList arrays;
    public final ArrayList names;

    /**
     * Every kind, unknown ones included, builds the same two empty lists.
     */
    public ArrayPairList(int kind) {
        switch (kind) {
            default:
            case 0:
                this.arrays = new ArrayList<>();
                this.names = new ArrayList<>();
                break;

            case 1:
                arrays = new ArrayList<>();
                names = new ArrayList<>();
                break;
        }
    }

    public void add(String name, int[] array){
        this.arrays.add(array);
        names.add(name);
    }
}
