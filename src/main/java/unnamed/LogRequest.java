/*
 * Holds seven final request fields. equals compares them field by field, treating logSource,
 * logSourceName and qosTier as equal when both are null. hashCode folds the same fields in the
 * same order, so equal requests hash alike.
 */
package unnamed;

import java.util.ArrayList;

/**
 * A log request carrying its timing, client info, log source, events and QoS tier.
 */
public final class LogRequest extends AbstractLogRequest {
  public final long requestTimeMs;
  public final long requestUptimeMs;
  public final ClientInfo clientInfo;
  public final Integer logSource;
  public final String logSourceName;
  public final ArrayList logEvents;
  public final QosTier qosTier;

  public LogRequest(
      long requestTimeMs,
      long requestUptimeMs,
      ClientInfo clientInfo,
      Integer logSource,
      String logSourceName,
      ArrayList logEvents,
      QosTier qosTier) {
    this.requestTimeMs = requestTimeMs;
    this.requestUptimeMs = requestUptimeMs;
    this.clientInfo = clientInfo;
    this.logSource = logSource;
    this.logSourceName = logSourceName;
    this.logEvents = logEvents;
    this.qosTier = qosTier;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AbstractLogRequest) {
      LogRequest that = (LogRequest) o;
      // clientInfo and logEvents are dereferenced without null checks, so equals and hashCode
      // expect both to be non-null.
      return requestTimeMs == that.requestTimeMs
          && requestUptimeMs == that.requestUptimeMs
          && clientInfo.equals(that.clientInfo)
          && (logSource == null ? that.logSource == null : logSource.equals(that.logSource))
          && (logSourceName == null
              ? that.logSourceName == null
              : logSourceName.equals(that.logSourceName))
          && logEvents.equals(that.logEvents)
          && (qosTier == null ? that.qosTier == null : qosTier.equals(that.qosTier));
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Each step XORs in one field and multiplies by 1000003, starting from 1000003 as the seed. A
    // long is folded to 32 bits by XORing its high and low halves; for example, 0x100000002
    // becomes 1 ^ 2 = 3.
    int h =
        ((((int) (requestTimeMs ^ requestTimeMs >>> 32) ^ 1000003) * 1000003
                    ^ (int) (requestUptimeMs >>> 32 ^ requestUptimeMs))
                * 1000003
            ^ clientInfo.hashCode())
            * 1000003;
    // A null field contributes 0, which matches equals treating two nulls as equal.
    h = (h ^ (logSource == null ? 0 : logSource.hashCode())) * 1000003;
    h = ((h ^ (logSourceName == null ? 0 : logSourceName.hashCode())) * 1000003
            ^ logEvents.hashCode())
        * 1000003;
    return h ^ (qosTier != null ? qosTier.hashCode() : 0);
  }

  @Override
  public final String toString() {
    return "LogRequest{requestTimeMs=" + requestTimeMs
        + ", requestUptimeMs=" + requestUptimeMs
        + ", clientInfo=" + clientInfo
        + ", logSource=" + logSource
        + ", logSourceName=" + logSourceName
        + ", logEvents=" + logEvents
        + ", qosTier=" + qosTier
        + "}";
  }
}
