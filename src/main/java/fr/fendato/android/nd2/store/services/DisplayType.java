package fr.fendato.android.nd2.store.services;

/** The kind of customer display a CustomerDisplay drives. */
public enum DisplayType {
    EPSON
}
