/*
 * Reports a synchronisation result: the request reference, a Successful or Error status, an
 * optional error message and the list of returned BatchSync entries. describe prints the reference
 * and the status, then the error message only when it is non-empty. It ends with one line per
 * batch, giving its id and data length.
 */
package com.adyen.posregister;

import java.util.List;

public class SynchroniseResponse
{
    public enum SynchroniseStatus
    {
        Successful,
        Error
    };

    private String requestReference;

    private SynchroniseStatus synchroniseStatus;

    private String errorMessage;

    private List<BatchSync> batchSyncs;

    public void setRequestReference(String requestReference)
    {
        this.requestReference = requestReference;
    }

    public SynchroniseStatus getSynchroniseStatus()
    {
        return synchroniseStatus;
    }

    public void setSynchroniseStatus(SynchroniseStatus synchroniseStatus)
    {
        this.synchroniseStatus = synchroniseStatus;
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage)
    {
        this.errorMessage = errorMessage;
    }

    public String describe()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("\n\nSynchroniseResponse\n");
        builder.append("-------------------\n");
        builder.append("Request Reference              : " + requestReference + "\n");
        builder.append("Synchronise Status             : " + synchroniseStatus + "\n");
        // Both null and zero-length messages are left out, so no blank error line appears.
        if (errorMessage != null && errorMessage.length() != 0)
        {
            builder.append("Error Message                  : " + errorMessage + "\n");
        }

        if (batchSyncs != null)
        {
            for (final BatchSync b : batchSyncs)
            {
                // Reads each batch's data length, so every listed BatchSync needs non-null data
                // here; e.g. id b1 with 512 bytes prints "b1, size512", with no space before the
                // number.
                builder.append("  batchSync          : " + b.getBatchId() + ", size" + b.getBatchData().length + "\n");
            }
        }

        return builder.toString();
    }

    public List<BatchSync> getBatchSyncs()
    {
        return batchSyncs;
    }

    public void setBatchSyncs(List<BatchSync> batchSyncs)
    {
        this.batchSyncs = batchSyncs;
    }

}
