/*
 * Implements Performance so that every trace it hands out ignores all calls. Both HTTP createTrace
 * overloads return a new NoopHTTPTrace, and the name-only overload returns a new NoopMetricTrace.
 * Because the result is never null, callers can start, stop and annotate traces without null
 * checks, and data collection settings change nothing.
 */
package com.fenvevo.analyticskit;

import java.net.URL;

public class NoopPerformance implements Performance {

    @Override
    public void setDataCollectionEnabled(boolean enabled) {
    }

    @Override
    public HTTPTrace createTrace(URL url, HTTPMethod method) {
        // A new object is built on each call, so traces share no state.
        return new NoopHTTPTrace();
    }

    @Override
    public HTTPTrace createTrace(String name, HTTPMethod method) {
        return new NoopHTTPTrace();
    }

    @Override
    public MetricTrace createTrace(String name) {
        return new NoopMetricTrace();
    }

    /**
     * Ignores attributes, payload sizes, response code and content type, so nothing about a
     * request is kept.
     */
    public static class NoopHTTPTrace implements HTTPTrace {

        @Override
        public void start() {
        }

        @Override
        public void stop() {
        }

        @Override
        public void setAttribute(String attribute, String value) {
        }

        @Override
        public void unsetAttribute(String attribute) {
        }

        @Override
        public void setRequestPayloadSize(long bytes) {
        }

        @Override
        public void setResponseCode(int code) {
        }

        @Override
        public void setResponseContentType(String type) {
        }

        @Override
        public void setResponsePayloadSize(long bytes) {
        }

    }

    /**
     * Ignores metric increments and set values, so no metric value is ever held or reported.
     */
    public static class NoopMetricTrace implements MetricTrace {

        @Override
        public void start() {
        }

        @Override
        public void stop() {
        }

        @Override
        public void setAttribute(String attribute, String value) {
        }

        @Override
        public void unsetAttribute(String attribute) {
        }

        @Override
        public void incrementMetric(String metricName, long incrementBy) {
        }

        @Override
        public void setMetric(String metricName, long value) {
        }

    }

}
