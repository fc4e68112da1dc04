/*
 * Collects the fields of one log entry, either a transaction record or a diagnose record. Each
 * setter returns the same instance, so calls can be chained. Nothing is validated and any field
 * may stay null. toString renders a multi-line block; it skips the log type and event type lines
 * when those are null, and passes the data through Util.abbreviateLongText.
 */
package com.adyen.library;

import com.adyen.library.util.Util;
import com.adyen.services.posregistersync.DiagnoseSyncRequest;

public class LogEvent {
	private LogType logType;
	private String tag;
	private DiagnoseSyncRequest.EventType eventType;
	private String uniqueTerminalId;
	private String tenderReference;
	/**
	 * Boxed, so an unset timestamp stays null and prints as null rather than 0.
	 */
	private Long timestamp;
	private String component;
	private String componentDetail;
	private String key1;
	private String key2;
	private String key3;
	private String data;

	public LogType getLogType() {
		return logType;
	}

	/**
	 * Returning this lets one expression fill several fields. For example, new
	 * LogEvent().setTag(t).setData(d) yields a single object with both fields set.
	 */
	public LogEvent setLogType(LogType logType) {
		this.logType = logType;
		return this;
	}

	public String getTag() {
		return tag;
	}

	public LogEvent setTag(String tag) {
		this.tag = tag;
		return this;
	}

	public DiagnoseSyncRequest.EventType getEventType() {
		return eventType;
	}

	public LogEvent setEventType(DiagnoseSyncRequest.EventType eventType) {
		this.eventType = eventType;
		return this;
	}

	public String getUniqueTerminalId() {
		return uniqueTerminalId;
	}

	public LogEvent setUniqueTerminalId(String uniqueTerminalId) {
		this.uniqueTerminalId = uniqueTerminalId;
		return this;
	}

	public String getTenderReference() {
		return tenderReference;
	}

	public LogEvent setTenderReference(String tenderReference) {
		this.tenderReference = tenderReference;
		return this;
	}

	public Long getTimestamp() {
		return timestamp;
	}

	public LogEvent setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
		return this;
	}

	public String getComponent() {
		return component;
	}

	public LogEvent setComponent(String component) {
		this.component = component;
		return this;
	}

	public String getComponentDetail() {
		return componentDetail;
	}

	public LogEvent setComponentDetail(String componentDetail) {
		this.componentDetail = componentDetail;
		return this;
	}

	public String getKey1() {
		return key1;
	}

	public LogEvent setKey1(String key1) {
		this.key1 = key1;
		return this;
	}

	public String getKey2() {
		return key2;
	}

	public LogEvent setKey2(String key2) {
		this.key2 = key2;
		return this;
	}

	public String getKey3() {
		return key3;
	}

	public LogEvent setKey3(String key3) {
		this.key3 = key3;
		return this;
	}
	
	public String getData() {
		return data;
	}
	
	public LogEvent setData(String data) {
		this.data = data;
		return this;
	}

	@Override
	public String toString() {
		// StringBuffer.append writes a null String as the text null, so unset tags, ids and keys
		// print that way. The two enum lines are guarded because calling name() on null would
		// throw.
		StringBuffer buf = new StringBuffer("\nLogEvent\n");
		buf.append("-----------------\n");
		buf.append("tag       : "); buf.append(getTag()); buf.append("\n");
		if(getLogType() != null) {buf.append("logType        : "); buf.append(getLogType().name()); buf.append("\n");}
		if(getEventType() != null) {buf.append("eventType        : "); buf.append(getEventType().name()); buf.append("\n");}
		buf.append("uniqueTerminalId       : "); buf.append(getUniqueTerminalId()); buf.append("\n");
		buf.append("tenderReference       : "); buf.append(getTenderReference()); buf.append("\n");
		buf.append("component       : "); buf.append(getComponent()); buf.append("\n");
		buf.append("componentDetail       : "); buf.append(getComponentDetail()); buf.append("\n");
		// data is the only field passed through Util.abbreviateLongText before it is appended.
		buf.append("data       : "); buf.append(Util.abbreviateLongText(getData())); buf.append("\n");
		buf.append("key1       : "); buf.append(getKey1()); buf.append("\n");
		buf.append("key2       : "); buf.append(getKey2()); buf.append("\n");
		buf.append("key3       : "); buf.append(getKey3()); buf.append("\n");
		buf.append("timestamp       : "); buf.append(getTimestamp()); buf.append("\n");
		buf.append("-----------------\n");
		return buf.toString();	
	}

	/**
	 * The two kinds of entry. The type is kept separately from eventType and is printed by name
	 * only when set.
	 */
	public enum LogType {
		TRANSACTION, DIAGNOSE
	}

}
