/*
 * Diagnostic event report from a payment device. A timestamp, the device platform, an event type
 * and a data string are required, while the register, terminal, component and three free keys are
 * optional context. The timestamp is kept as a string and is not parsed here. toString builds a
 * one-line log summary that prints the context fields as they are but reduces data to its
 * character count.
 */
package com.adyen.services.posregistersync;

import javax.xml.bind.annotation.XmlElement;

public class DiagnoseSyncRequest {

    /**
     * Stored as text, and nothing in this class checks its format.
     */
    @XmlElement (required = true)
    private String timeStamp;
    /**
     * Required platform of the reporting device, one of the PaymentDevicePlatform constants.
     */
    @XmlElement (required = true)
    private PaymentDevicePlatform paymentDevicePlatform;
    /**
     * Required event classification, taken from the nested EventType enum.
     */
    @XmlElement (required = true)
    private EventType eventType;
    /**
     * The fields from here through key3 have no required flag, so JAXB may leave them null when
     * they are absent.
     */
    private String posRegisterId;
    private String posRegisterConfiguredName;
    private String uniqueTerminalId;
    private String component;
    private String componentDetail;
    /**
     * key1 to key3 are generic slots, and this class gives them no fixed meaning.
     */
    private String key1;
    private String key2;
    private String key3;
    /**
     * Required event payload. toString logs only its length, never its content.
     */
    @XmlElement (required = true)
    private String data;

    /**
     * @return String
     */
    public String getPosRegisterId() {
        return posRegisterId;
    }

    /**
     * @param posRegisterId String
     */
    public void setPosRegisterId(String posRegisterId) {
        this.posRegisterId = posRegisterId;
    }

    /**
     * @return String
     */
    public String getPosRegisterConfiguredName() {
        return posRegisterConfiguredName;
    }

    /**
     * @param posRegisterConfiguredName String
     */
    public void setPosRegisterConfiguredName(String posRegisterConfiguredName) {
        this.posRegisterConfiguredName = posRegisterConfiguredName;
    }

    /**
     * @return String
     */
    public String getUniqueTerminalId() {
        return uniqueTerminalId;
    }

    /**
     * @param uniqueTerminalId String
     */
    public void setUniqueTerminalId(String uniqueTerminalId) {
        this.uniqueTerminalId = uniqueTerminalId;
    }

    /**
     * @return String
     */
    public String getTimeStamp() {
        return timeStamp;
    }

    /**
     * @param timeStamp String
     */
    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * @return EventType
     */
    public EventType getEventType() {
        return eventType;
    }

    /**
     * @param eventType EventType
     */
    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    /**
     * @return PaymentDevicePlatform
     */
    public PaymentDevicePlatform getPaymentDevicePlatform() {
        return paymentDevicePlatform;
    }

    /**
     * @param paymentDevicePlatform PaymentDevicePlatform
     */
    public void setPaymentDevicePlatform(PaymentDevicePlatform paymentDevicePlatform) {
        this.paymentDevicePlatform = paymentDevicePlatform;
    }

    /**
     * @return String
     */
    public String getComponent() {
        return component;
    }

    /**
     * @param component String
     */
    public void setComponent(String component) {
        this.component = component;
    }

    /**
     * @return String
     */
    public String getComponentDetail() {
        return componentDetail;
    }

    /**
     * @param componentDetail String
     */
    public void setComponentDetail(String componentDetail) {
        this.componentDetail = componentDetail;
    }

    /**
     * @return String
     */
    public String getKey1() {
        return key1;
    }

    /**
     * @param key1 String
     */
    public void setKey1(String key1) {
        this.key1 = key1;
    }

    /**
     * @return String
     */
    public String getKey2() {
        return key2;
    }

    /**
     * @param key2 String
     */
    public void setKey2(String key2) {
        this.key2 = key2;
    }

    /**
     * @return String
     */
    public String getKey3() {
        return key3;
    }

    /**
     * @param key3 String
     */
    public void setKey3(String key3) {
        this.key3 = key3;
    }

    /**
     * @return String
     */
    public String getData() {
        return data;
    }

    /**
     * @param data String
     */
    public void setData(String data) {
        this.data = data;
    }

    /**
     * Joins the fields as name:value pairs separated by commas. StringBuffer.append writes "null"
     * for a null reference, so absent context shows as text instead of throwing. Data is the
     * exception: a 42-character string prints "data:42 characters", and null data prints "data:0
     * characters", so null and empty data look the same in the log.
     */
    public String toString() {
        return new StringBuffer()
                .append("timeStamp:").append(timeStamp).append(",")
                .append("paymentDevicePlatform:").append(paymentDevicePlatform).append(",")
                .append("posRegisterConfiguredName:").append(posRegisterConfiguredName).append(",")
                .append("uniqueTerminalId:").append(uniqueTerminalId).append(",")
                .append("component:").append(component).append(",")
                .append("componentDetail:").append(componentDetail).append(",")
                .append("key1:").append(key1).append(",")
                .append("key2:").append(key2).append(",")
                .append("key3:").append(key3).append(",")
                .append("data:").append( data != null ? data.length() : 0).append(" characters")
                .toString();
    }

    /**
     * Kinds of diagnostic event a device can report. They cover lifecycle, boarding, transaction,
     * refund, MOTO, background processing, terminal update and software upgrade stages, plus
     * EXCEPTION and VARIOUS.
     */
    public enum EventType {
        LOGISTIC,
        LIB_STARTED,
        DEVICE_CONNECTED,
        DEVICE_BOARDED,
        APP_EVENT,
        BOARDING_APP,
        BOARDING_DEVICE,
        TRANSACTION_STARTED,
        /**
         * The four TRANSACTION_COMPLETED values split a finished transaction by outcome: approved,
         * declined, cancelled or error.
         */
        TRANSACTION_COMPLETED_APPROVED,
        TRANSACTION_COMPLETED_DECLINED,
        TRANSACTION_COMPLETED_CANCELLED,
        TRANSACTION_COMPLETED_ERROR,
        REFUND_STARTED,
        REFUND_SCHEDULED,
        REFUND_NOT_SCHEDULED,
        MOTO_STARTED,
        MOTO_SCHEDULED,
        MOTO_NOT_SCHEDULED,
        BACKGROUND_PROCESS_STARTED,
        BACKGROUND_PROCESS_COMPLETED,
        TERMINAL_UPDATE_RECEIVED_FROM_PSP,
        TERMINAL_UPDATE_PUSHED_TO_DEVICE,
        SOFTWARE_UPGRADE_RECEIVED_FROM_PSP,
        /**
         * A partial push of an upgrade is reported as a different event from a complete push.
         */
        SOFTWARE_UPGRADE_PARTIAL_PUSHED_TO_DEVICE,
        SOFTWARE_UPGRADE_PUSHED_TO_DEVICE,
        EXCEPTION,
        VARIOUS
    }
}
