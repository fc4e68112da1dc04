package com.adyen.services.posregistration;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;

import org.adyen.mvesoap.annotations.SoapVersion;

/**
 * Response class for the app registration request (<b>POS</b>)
 *
 */
public class RegisterAppResponse implements RegisterResponse {

    /**
     * Registration status
     */
    public enum RegisterAppStatus {
        /**
         * operation failed
         */
        Failed,
        /**
         * app is already registered
         */
        AlreadyRegistered,
        /**
         * app is registered
         */
        Registered,
    }

    /**
     * Available POS application names
     */
    private List<String> appNames;
    /**
     * Available payment methods list for the terminal
     */
    private List<PosPaymentMethod> paymentMethods;

    /**
     * Only present from SOAP version 3 on; earlier versions leave this list out, so callers must
     * accept null.
     */
    @SoapVersion(addedInVersion = 3)
    private List<String> features;
    /**
     * <strong>Required</strong>. Registration status
     */
    @XmlElement(required = true)
    private RegisterAppStatus status;

    /**
     * Additional message text
     */
    private String message;

    /**
     * Error code if something went wrong
     */
    private String errorCode;

    /**
     * Error message if something went wrong
     */
    private String errorMessage;

    public RegisterAppResponse() {
    }

    public List<String> getAppNames() {
        return appNames;
    }

    public void setAppNames(List<String> appNames) {
        this.appNames = appNames;
    }

    public List<PosPaymentMethod> getPaymentMethods() {
        return paymentMethods;
    }

    public void setPaymentMethods(List<PosPaymentMethod> paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    public RegisterAppStatus getStatus() {
        return status;
    }

    public void setStatus(RegisterAppStatus status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    /**
     * Any error forces status to Failed, so a response carrying an error code never reports
     * Registered or AlreadyRegistered.
     */
    @Override
    public void fillError(ErrorCodes errorcode, String errorMessage) {
        this.status = RegisterAppStatus.Failed;
        // The stored code is the enum constant name; renaming an ErrorCodes constant changes what
        // clients receive. A null errorcode throws NullPointerException here.
        this.errorCode = errorcode.name();
        this.errorMessage = errorMessage;
    }

    public List<String> getFeatures() {
        return features;
    }

    public void setFeatures(List<String> features) {
        this.features = features;
    }
}
