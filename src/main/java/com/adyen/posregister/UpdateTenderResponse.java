/*
 * Carries the reply to a tender update: the tender and request references, an update result code
 * and how many seconds to wait before the next status poll. The setters fill it, and
 * toDisplayString renders the fields as a labelled block.
 */
package com.adyen.posregister;

public class UpdateTenderResponse
{
    /**
     * Primitive long, so an unset value displays as 0 rather than null.
     */
    private long nextStatusPollSeconds;
    private String tenderReference;
    private String requestReference;
    private UpdateResultCodes resultCode;

    public void setNextStatusPollSeconds(long nextStatusPollSeconds)
    {
        this.nextStatusPollSeconds = nextStatusPollSeconds;
    }

    public String getTenderReference()
    {
        return tenderReference;
    }

    public void setTenderReference(String tenderReference)
    {
        this.tenderReference = tenderReference;
    }

    public void setRequestReference(String requestReference)
    {
        this.requestReference = requestReference;
    }

    public UpdateResultCodes getResultCode()
    {
        return resultCode;
    }

    public void setResultCode(UpdateResultCodes resultCode)
    {
        this.resultCode = resultCode;
    }

    /**
     * Builds the field lines first and puts the title and underline in front only at the return,
     * so the header always comes first in the output.
     */
    public String toDisplayString()
    {
        StringBuilder sb = new StringBuilder();
        String merc = "Tender Reference               : " + tenderReference + "\n";
        sb.append(merc);
        merc = "Request Reference              : " + requestReference + "\n";
        sb.append(merc);
        merc = "Result Code                    : " + resultCode + "\n";
        sb.append(merc);
        merc = "Next Tender Status Poll Seconds: " + nextStatusPollSeconds + "\n";
        sb.append(merc);
        return "\n\nUpdateTenderResponse\n" + "--------------------\n" + sb.toString();
    }
}
