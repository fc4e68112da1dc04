/*
 * Dagger factory for ReceiptPrintingHelperStub that needs no dependencies. create() returns one
 * shared factory from a lazily loaded holder, while get() builds a new stub on each call.
 */
package com.fenvevo.print.contract;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ReceiptPrintingHelperStub_Factory implements Factory<ReceiptPrintingHelperStub> {

    /**
     * Loaded on the first create() call, which builds INSTANCE lazily.
     */
    public static final class InstanceHolder {
        private static final ReceiptPrintingHelperStub_Factory INSTANCE = new ReceiptPrintingHelperStub_Factory();

        private InstanceHolder() {
        }
    }

    @Override // javax.inject.Provider
    public ReceiptPrintingHelperStub get() {
        return newInstance();
    }

    public static ReceiptPrintingHelperStub_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static ReceiptPrintingHelperStub newInstance() {
        return new ReceiptPrintingHelperStub();
    }
}
