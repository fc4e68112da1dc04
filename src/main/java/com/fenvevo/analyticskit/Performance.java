/*
 * Declares performance tracing: the Performance interface hands out HTTP traces, made from a URL
 * or a name plus the request method, and metric traces made from a name; every trace has start,
 * stop and string attributes, HTTP traces add payload sizes, response code and content type, and
 * metric traces add named counters.
 */
package com.fenvevo.analyticskit;

import java.net.URL;

/**
 * Performance traces: timed HTTP calls and named metric traces.
 */
public interface Performance {
    void setDataCollectionEnabled(boolean enabled);

    HTTPTrace createTrace(URL url, HTTPMethod method);

    HTTPTrace createTrace(String name, HTTPMethod method);

    MetricTrace createTrace(String name);

    /**
     * These are the nine HTTP request methods an HTTP trace can be created with.
     */
    enum HTTPMethod {
        GET, PUT, POST, DELETE, HEAD, PATCH, OPTIONS, TRACE, CONNECT
    }

    interface Trace {
        void start();

        void stop();

        void setAttribute(String attribute, String value);

        void unsetAttribute(String attribute);
    }

    interface HTTPTrace extends Trace {
        void setRequestPayloadSize(long bytes);

        void setResponseCode(int code);

        void setResponseContentType(String type);

        void setResponsePayloadSize(long bytes);
    }

    interface MetricTrace extends Trace {
        void incrementMetric(String metricName, long incrementBy);

        void setMetric(String metricName, long value);
    }
}
