package com.adyen.services.posregistration;

import javax.xml.bind.annotation.XmlElement;

/**
 * Response for the register device request (<b>POS</b>)
 * 
 */
public class RegisterDeviceResponse implements RegisterResponse {

    /**
     * Registration status (<b>POS</b>)
     */
    public enum RegisterDeviceStatus {
        /**
         * Operation failed
         */
        Failed,
        /**
         * Terminal device is already registered
         */
        AlreadyRegistered,
        /**
         * Successfully registered
         */
        Registered;
    }

    /**
     * <strong>Required</strong>. Registration status
     */
    @XmlElement(required = true)
    private RegisterDeviceStatus status;

    /**
     * Error code if something went wrong
     */
    private String errorCode;

    /**
     * Error message if something went wrong
     */
    private String errorMessage;

    /**
     * Terminal ID (<b>POS</b>)
     */
    private String terminalId;

    public RegisterDeviceResponse() {
    }

    public RegisterDeviceStatus getStatus() {
        return status;
    }

    public void setStatus(RegisterDeviceStatus status) {
        this.status = status;
    }

    public String getTerminalId() {
        return terminalId;
    }

    /**
     * Sets status to Failed before recording the code, keeping the required status field filled on
     * every error path; terminalId stays unset.
     */
    @Override
    public void fillError(ErrorCodes errorcode, String errorMessage) {
        this.status = RegisterDeviceStatus.Failed;
        this.errorCode = errorcode.name();
        this.errorMessage = errorMessage;
    }

}
