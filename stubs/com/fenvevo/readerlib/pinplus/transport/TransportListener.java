/*
 * The legacy card-reader SDK's name (readerlib.pinplus.transport) for the reader transport's listener, which
 * the tree holds as unnamed.TransportListener: one listener under both names.
 */
package com.fenvevo.readerlib.pinplus.transport;

public interface TransportListener extends unnamed.TransportListener {
}
