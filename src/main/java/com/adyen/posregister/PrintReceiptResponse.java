/*
 * Reports whether a receipt was printed, keeping a Status and a mirrored PrintStatus in step
 * through applyStatus. describe prints both, adding error code and message lines when either one
 * is Error.
 */
package com.adyen.posregister;

public class PrintReceiptResponse
{
    public enum Status
    {
        Printed,
        Error
    };

    public enum PrintStatus
    {
        Printed,
        Error
    };

    private Status status;
    private PrintStatus printStatus;

    private String errorCode;

    private String errorMessage;

    /**
     * Printed maps to Printed and Error to Error; a null status throws NullPointerException from
     * the switch after the field is assigned.
     */
    private void applyStatus(Status status)
    {
        this.status = status;
        switch (status)
        {
            case Printed:
                this.printStatus = PrintStatus.Printed;
                break;
            case Error:
                this.printStatus = PrintStatus.Error;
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

    public String describe()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("\n\nPrintReceiptResponse\n");
        builder.append("--------------------\n");
        builder.append("Status                         : " + status + "\n");
        builder.append("PrintStatus                    : " + printStatus + "\n");
        // Matching is by constant name, so a response with no status set prints only the two
        // status lines, both showing "null".
        if ((status != null && status.name().equals(Status.Error.name()))
                || (printStatus != null && printStatus.name().equals(PrintStatus.Error.name())))
        {
            builder.append("Error Code                     : " + errorCode + "\n");
            builder.append("Error Message                  : " + errorMessage + "\n");
        }
        return builder.toString();
    }
}
