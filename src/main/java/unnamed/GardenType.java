/*
 * Two garden kinds, viti and horti, whose ordinals 0 and 1 follow the declaration order.
 */
package unnamed;

public enum GardenType {
    viti,
    horti
}
