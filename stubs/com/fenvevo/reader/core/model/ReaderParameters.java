/*
 * Stand-in for the card-reader SDK core's parameters of a reader link (the core is not in the tree and
 * no registry serves it; its fields keep the names the session reads): the reader's Bluetooth service
 * and whether it is a low-energy PIN reader (6 s init) or one that needs the long (20 s) init.
 */
package com.fenvevo.reader.core.model;

import java.util.UUID;

public class ReaderParameters {
    /** Bluetooth service of the reader. */
    public UUID h;
    /** Low-energy PIN reader: 6 s to get the link ready. */
    public boolean c;
    /** Reader that needs 20 s to get the link ready. */
    public boolean d;
}
