package fr.fendato.android.tpe.utils;

import unnamed.ThreadManager;

/**
 * A worker thread of a payment-terminal protocol, registered with the protocol's ThreadManager.
 */
public class LifeCycledThread extends Thread {
    public ThreadManager threadManager;

    public LifeCycledThread(Runnable runnable) {
        super(runnable);
    }
}
