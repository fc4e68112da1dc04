// Stand-in for the SDK maker's observability library (not served by any registry): written from the SDK's calls.
package com.fenvevo.observabilitylib.tracking.trace;

import com.fenvevo.observabilitylib.core.LogParameterValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A timed step: started, given parameters, ended; exporters attach their own spans to it. */
public class Span {
    private final String name;
    private final Span parent;
    private final Tracer tracer;
    private Map<String, LogParameterValue> parameters = new LinkedHashMap<>();
    private final List<ThirdPartySpan> thirdPartySpans = new ArrayList<>();
    private long startMillis;
    private long endMillis;

    Span(Tracer tracer, String name, Span parent) {
        this.tracer = tracer;
        this.name = name;
        this.parent = parent;
    }

    public String getName() { return name; }
    public Span getParent() { return parent; }
    public long getStartMillis() { return startMillis; }
    public long getEndMillis() { return endMillis; }
    public Map<String, LogParameterValue> getParameters() { return parameters; }
    public void setParameters(Map<String, LogParameterValue> parameters) { this.parameters = new LinkedHashMap<>(parameters); }
    public List<ThirdPartySpan> getThirdPartySpans() { return Collections.unmodifiableList(thirdPartySpans); }
    public void addThirdPartySpan(ThirdPartySpan span) { thirdPartySpans.add(span); }

    public void start() {
        startMillis = System.currentTimeMillis();
        tracer.started(this);
    }

    public void end() {
        endMillis = System.currentTimeMillis();
        tracer.ended(this);
    }

    /** A span of another tracing system that mirrors this one. */
    public interface ThirdPartySpan {
    }
}
