/*
 * Describes the terminal that answered an identify request: a status mirrored into IdentifyStatus,
 * an error message, and the terminal's names, addresses, versions, server mode, readiness and
 * additional data. setStatus goes through applyStatus, so status and identifyStatus stay in step.
 * Besides its terminal-named getters, a second set of getters reads the same fields under other
 * names, several of them sharing one field, and a few read named entries out of additionalData.
 * describe prints either the error message or the terminal details, chosen by whether either
 * status is Error, and then any additional data.
 */
package com.adyen.posregister;

import java.util.Map;

public class IdentifyPaymentDeviceResponse
{
    public enum Status
    {
        IdentityProvided,
        Error
    };

    private Status status;

    private IdentifyStatus identifyStatus;

    private String errorMessage;

    private String terminalConfiguredName;

    private String terminalMacAddress;

    private String terminalId;

    private String terminalBrand;

    private String terminalType;

    private String terminalSerialNumber;

    private String terminalApiVersion;

    private String terminalSoftwareVersion;

    /**
     * Primitive version number, 0 until set.
     */
    private int terminalMajorVersion;

    private int terminalMinorVersion;

    private String terminalOsVersion;

    private String terminalHardwareVersion;

    private Map<String, String> additionalData;

    /**
     * Mirror of Status with the same constants, assigned only by applyStatus.
     */
    public enum IdentifyStatus
    {
        IdentityProvided,
        Error
    };

    /**
     * False until set; isReadyForTender and isTerminalReadyForTender both return this value.
     */
    private boolean terminalReadyForTender;

    public enum ServerMode
    {
        DEV_OR_TEST_TERMINAL,
        LIVE_TERMINAL,
        UNKNOWN
    };

    /**
     * Starts at UNKNOWN rather than null, so describe and getServerMode report UNKNOWN until a
     * mode is set; setTerminalServerMode(null) can still clear it.
     */
    private ServerMode terminalServerMode = ServerMode.UNKNOWN;

    /**
     * Maps IdentityProvided to IdentityProvided and Error to Error; a null status makes the switch
     * throw NullPointerException after the status field is assigned.
     */
    private void applyStatus(Status status)
    {
        this.status = status;
        switch (status)
        {
            case IdentityProvided:
                this.identifyStatus = IdentifyStatus.IdentityProvided;
                break;
            case Error:
                this.identifyStatus = IdentifyStatus.Error;
                break;
        }
    }

    public Status getStatus()
    {
        return status;
    }

    public void setStatus(Status status)
    {
        applyStatus(status);
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage)
    {
        this.errorMessage = errorMessage;
    }

    public String getTerminalConfiguredName()
    {
        return terminalConfiguredName;
    }

    public void setTerminalConfiguredName(String terminalConfiguredName)
    {
        this.terminalConfiguredName = terminalConfiguredName;
    }

    public String getTerminalMacAddress()
    {
        return terminalMacAddress;
    }

    public void setTerminalMacAddress(String terminalMacAddress)
    {
        this.terminalMacAddress = terminalMacAddress;
    }

    public String getTerminalId()
    {
        return terminalId;
    }

    public void setTerminalId(String terminalId)
    {
        this.terminalId = terminalId;
    }

    public String getTerminalBrand()
    {
        return terminalBrand;
    }

    public void setTerminalBrand(String terminalBrand)
    {
        this.terminalBrand = terminalBrand;
    }

    public String getTerminalType()
    {
        return terminalType;
    }

    public void setTerminalType(String terminalType)
    {
        this.terminalType = terminalType;
    }

    public String getTerminalSerialNumber()
    {
        return terminalSerialNumber;
    }

    public void setTerminalSerialNumber(String terminalSerialNumber)
    {
        this.terminalSerialNumber = terminalSerialNumber;
    }

    public String getTerminalApiVersion()
    {
        return terminalApiVersion;
    }

    public void setTerminalApiVersion(String terminalApiVersion)
    {
        this.terminalApiVersion = terminalApiVersion;
    }

    public Map<String, String> getAdditionalData()
    {
        return additionalData;
    }

    public void setAdditionalData(Map<String, String> additionalData)
    {
        this.additionalData = additionalData;
    }

    /**
     * Builds an aligned text block; the error and detail branches exclude each other, so a failed
     * response lists no terminal details and a successful one lists no error message.
     */
    public String describe()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("\n\nIdentifyPaymentDeviceResponse\n");
        builder.append("-----------------------------\n");
        builder.append("Status                         : ");
        builder.append(status);
        builder.append("\n");
        builder.append("IdentifyStatus                 : ");
        builder.append(identifyStatus);
        builder.append("\n");

        // Error in either field selects the error branch; with both null, e.g. before setStatus is
        // called, the terminal details are printed instead.
        if ((status != null && status.name().equals(Status.Error.name()))
                || (identifyStatus != null && identifyStatus.name().equals(IdentifyStatus.Error.name())))
        {
            builder.append("Error Message                  : " + errorMessage + "\n");
        }
        else
        {
            // The software, major and minor version fields are not among the printed details.
            builder.append("terminalConfiguredName         : ");
            builder.append(terminalConfiguredName);
            builder.append("\n");
            builder.append("terminalMacAddress             : ");
            builder.append(terminalMacAddress);
            builder.append("\n");
            builder.append("terminalId                     : ");
            builder.append(terminalId);
            builder.append("\n");
            builder.append("terminalBrand                  : ");
            builder.append(terminalBrand);
            builder.append("\n");
            builder.append("terminalType                   : ");
            builder.append(terminalType);
            builder.append("\n");
            builder.append("terminalSerialNumber           : ");
            builder.append(terminalSerialNumber);
            builder.append("\n");
            builder.append("terminalApiVersion             : ");
            builder.append(terminalApiVersion);
            builder.append("\n");
            builder.append("terminalOsVersion              : ");
            builder.append(terminalOsVersion);
            builder.append("\n");
            builder.append("terminalHardwareVersion        : ");
            builder.append(terminalHardwareVersion);
            builder.append("\n");
            builder.append("terminalServerMode             : ");
            builder.append(terminalServerMode);
            builder.append("\n");
            builder.append("terminalIsReadyForTender       : ");
            builder.append(terminalReadyForTender);
            builder.append("\n");
        }

        // Additional data prints after either branch, one "key=value" line per entry.
        if (additionalData != null)
        {
            for (Map.Entry<String, String> entry : additionalData.entrySet())
            {
                builder.append("additional data                : ");
                builder.append(entry.getKey());
                builder.append("=");
                builder.append(entry.getValue());
                builder.append("\n");
            }
        }

        return builder.toString();
    }

    public IdentifyStatus getIdentifyStatus()
    {
        return identifyStatus;
    }

    public String getTerminalOsVersion()
    {
        return terminalOsVersion;
    }

    public void setTerminalOsVersion(String terminalOsVersion)
    {
        this.terminalOsVersion = terminalOsVersion;
    }

    public String getTerminalHardwareVersion()
    {
        return terminalHardwareVersion;
    }

    public void setTerminalHardwareVersion(String terminalHardwareVersion)
    {
        this.terminalHardwareVersion = terminalHardwareVersion;
    }

    public String getTerminalSoftwareVersion()
    {
        return terminalSoftwareVersion;
    }

    public void setTerminalSoftwareVersion(String terminalSoftwareVersion)
    {
        this.terminalSoftwareVersion = terminalSoftwareVersion;
    }

    public int getTerminalMajorVersion()
    {
        return terminalMajorVersion;
    }

    public void setTerminalMajorVersion(int terminalMajorVersion)
    {
        this.terminalMajorVersion = terminalMajorVersion;
    }

    public int getTerminalMinorVersion()
    {
        return terminalMinorVersion;
    }

    public void setTerminalMinorVersion(int terminalMinorVersion)
    {
        this.terminalMinorVersion = terminalMinorVersion;
    }

    public boolean isTerminalReadyForTender()
    {
        return terminalReadyForTender;
    }

    public void setTerminalReadyForTender(boolean terminalReadyForTender)
    {
        this.terminalReadyForTender = terminalReadyForTender;
    }

    public ServerMode getTerminalServerMode()
    {
        return terminalServerMode;
    }

    public void setTerminalServerMode(ServerMode terminalServerMode)
    {
        this.terminalServerMode = terminalServerMode;
    }

    /*
     * The names the library's tasks read the terminal details under.
     */

    public String getStatusMessage()
    {
        // Returns errorMessage whatever the status, not only when it is Error.
        return errorMessage;
    }

    public String getDeviceId()
    {
        return terminalId;
    }

    public String getBrand()
    {
        return terminalBrand;
    }

    /**
     * The terminal type is its model within the brand.
     */
    public String getBrandModel()
    {
        return terminalType;
    }

    /**
     * getBrandModel, getDeviceModel and getDeviceType all return terminalType, so one
     * setTerminalType call changes all three.
     */
    public String getDeviceModel()
    {
        return terminalType;
    }

    public String getDeviceType()
    {
        return terminalType;
    }

    public String getSerialNumber()
    {
        return terminalSerialNumber;
    }

    public String getMacAddress()
    {
        return terminalMacAddress;
    }

    public String getApiVersion()
    {
        return terminalApiVersion;
    }

    /**
     * getApiVersionUpgrade, getSoftwareVersion and getFirmwareVersion all read
     * terminalSoftwareVersion; only getApiVersion reads terminalApiVersion.
     */
    public String getApiVersionUpgrade()
    {
        return terminalSoftwareVersion;
    }

    public String getSoftwareVersion()
    {
        return terminalSoftwareVersion;
    }

    public String getFirmwareVersion()
    {
        return terminalSoftwareVersion;
    }

    public String getOsVersion()
    {
        return terminalOsVersion;
    }

    public String getHardwareVersion()
    {
        return terminalHardwareVersion;
    }

    /**
     * The Bluetooth name and address are the configured name and the MAC address, the same values
     * getTerminalConfiguredName and getTerminalMacAddress return.
     */
    public String getBluetoothName()
    {
        return terminalConfiguredName;
    }

    public String getBluetoothAddress()
    {
        return terminalMacAddress;
    }

    public ServerMode getServerMode()
    {
        return terminalServerMode;
    }

    public boolean isReadyForTender()
    {
        return terminalReadyForTender;
    }

    /**
     * The upgrade install order is stored as the major version.
     */
    public int getUpgradeLastReceivedInstallOrder()
    {
        return terminalMajorVersion;
    }

    /**
     * The upgrade bytes received are stored as the minor version.
     */
    public int getUpgradeBytesReceived()
    {
        return terminalMinorVersion;
    }

    /**
     * Splits the comma-separated SupportedCurrencies entry without trimming, so "EUR,USD" gives
     * [EUR, USD] while "EUR, USD" gives a second element " USD" with a leading space. A missing
     * entry or a missing map gives null, and otherwise the result is a fixed-size list backed by
     * the split array.
     */
    public java.util.List<String> getSupportedCurrencies()
    {
        String currencies = additional("SupportedCurrencies");
        return currencies == null ? null : java.util.Arrays.asList(currencies.split(","));
    }

    /**
     * These capability getters return the raw additionalData value for their key, or null when the
     * key or the whole map is absent.
     */
    public String getSupportedPaymentMethods()
    {
        return additional("SupportedPaymentMethods");
    }

    public String getSupportedLanguages()
    {
        return additional("SupportedLanguages");
    }

    public String getCardReaderCapabilities()
    {
        return additional("CardReaderCapabilities");
    }

    public String getPinPadCapabilities()
    {
        return additional("PinPadCapabilities");
    }

    /**
     * Shared lookup that returns null for a null map instead of calling get on it.
     */
    private String additional(String key)
    {
        return additionalData != null ? additionalData.get(key) : null;
    }
}
