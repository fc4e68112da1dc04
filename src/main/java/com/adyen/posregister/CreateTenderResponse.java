/*
 * Reports the outcome of creating a tender: the tender reference, a status mirrored into a second
 * CreateStatus field, error details, a result code and the delay before the next poll. setStatus
 * goes through applyStatus, which keeps status and createStatus in step, so Created maps to
 * Created and Error to Error. describe prints the error code and message only when either status
 * is Error, and the result code only when one was set.
 */
package com.adyen.posregister;

public class CreateTenderResponse
{
    public enum Status
    {
        Created,
        Error
    };

    /**
     * Same constants as Status; createStatus has no setter of its own and is assigned only from
     * status in applyStatus.
     */
    public enum CreateStatus
    {
        Created,
        Error
    };

    private String tenderReference;

    private Status status;

    private CreateStatus createStatus;

    private String errorCode;

    private String errorMessage;

    /**
     * Seconds before the next status poll; a primitive, so it reads 0 until set, and describe
     * always prints it.
     */
    private long nextPollSeconds;

    private PosResultCode resultCode;

    public String getTenderReference()
    {
        return tenderReference;
    }

    public void setTenderReference(String tenderReference)
    {
        this.tenderReference = tenderReference;
    }

    public Status getStatus()
    {
        return status;
    }

    /**
     * Copies the matching CreateStatus constant; a null status makes the switch throw
     * NullPointerException after the status field has already been assigned.
     */
    private void applyStatus(Status status)
    {
        this.status = status;
        switch (status)
        {
            case Created:
                this.createStatus = CreateStatus.Created;
                break;
            case Error:
                this.createStatus = CreateStatus.Error;
                break;
        }
    }

    public void setStatus(Status status)
    {
        applyStatus(status);
    }

    public String getErrorCode()
    {
        return errorCode;
    }

    public void setErrorCode(String errorCode)
    {
        this.errorCode = errorCode;
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage)
    {
        this.errorMessage = errorMessage;
    }

    public void setNextPollSeconds(long nextPollSeconds)
    {
        this.nextPollSeconds = nextPollSeconds;
    }

    public void setResultCode(PosResultCode resultCode)
    {
        this.resultCode = resultCode;
    }

    public String describe()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("\n\nCreateTenderResponse\n");
        builder.append("--------------------\n");
        builder.append("Tender Reference               : " + tenderReference + "\n");
        builder.append("Status                         : " + status + "\n");
        builder.append("CreateStatus                   : " + createStatus + "\n");
        // Compares constant names, so Error in either status or its mirrored CreateStatus shows
        // the error lines; with both null, only the status lines print.
        if ((status != null && status.name().equals(Status.Error.name()))
                || (createStatus != null && createStatus.name().equals(CreateStatus.Error.name())))
        {
            builder.append("Error Code                     : " + errorCode + "\n");
            builder.append("Error Message                  : " + errorMessage + "\n");
        }

        if (resultCode != null)
        {
            builder.append("Result Code                    : " + resultCode + "\n");
        }

        builder.append("Next Tender Status Poll Seconds: " + nextPollSeconds + "\n");

        return builder.toString();
    }

}
