/*
 * Stand-in for the card-reader SDK core's collector of link quality reports (the core is not in the tree
 * and no registry serves it; its members keep the names the session calls): b holds the counters of the
 * exchange being recorded (null when none is), a(response) ends it and gives its report, which goes out
 * on the event bus.
 */
package com.fenvevo.reader.core.pinplus;

import org.greenrobot.eventbus.EventBus;

import unnamed.QualityCounters;
import unnamed.ReaderQualityIndicator;

public class ReaderQualityIndicatorCollector {
    public final EventBus eventBus;
    public QualityCounters b;

    public ReaderQualityIndicatorCollector(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    public ReaderQualityIndicator a(byte[] response) {
        ReaderQualityIndicator report = new ReaderQualityIndicator(b, response);
        b = null;
        return report;
    }
}
